// Stand-in for the Kotlin Android Extensions synthetic views of layout slide_menu_buttons (the
// compiler plug-in is not served): the views SlideMenuFragment reads, each a findViewById.
package kotlinx.android.synthetic.main.slide_menu_buttons.view

import android.view.View
import com.talbeTro.lite.R

val View.button_new_label: View
    get() = findViewById(R.id.button_new_label)

val View.button_new_shortcut: View
    get() = findViewById(R.id.button_new_shortcut)

val View.button_reload: View
    get() = findViewById(R.id.button_reload)
