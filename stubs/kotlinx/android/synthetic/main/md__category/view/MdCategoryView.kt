// Stand-in for the Kotlin Android Extensions synthetic views of layout md__category (the compiler
// plug-in is not served): the views SlideMenuFragment reads, each a findViewById.
package kotlinx.android.synthetic.main.md__category.view

import android.view.View
import android.widget.TextView
import com.talbeTro.lite.R

val View.text: TextView
    get() = findViewById(R.id.text)
