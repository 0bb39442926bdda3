// Stand-in for the Kotlin Android Extensions synthetic views of layout slide_menu_content (the
// compiler plug-in is not served): the views SlideMenuFragment reads from its own view, each a
// findViewById.
package kotlinx.android.synthetic.main.slide_menu_content

import android.widget.ListView
import androidx.fragment.app.Fragment
import com.talbeTro.lite.R

/**
 * Looks the list up on every read and throws from requireView when the fragment has no view,
 * unlike Kotlin Android Extensions, which caches the view and gives null there.
 */
val Fragment.list: ListView
    get() = requireView().findViewById(R.id.list)
