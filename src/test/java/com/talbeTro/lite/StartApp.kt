/*
 * Registers fake launcher apps with the shadow package manager, starts the launcher activity and
 * waits until the app's background loading shows one of those labels. It then prints the visible
 * texts as an indented tree and renders the decor view into a PNG. The companion helpers are
 * imported by the other tests. Those tests depend on installApps running before any activity is
 * built, and on waitUntil pumping the main looper, because results posted from background threads
 * reach the views only when the looper is idled.
 */
package com.talbeTro.lite

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.io.FileOutputStream

/**
 * The README's start command: `mvn -q test -Dtest=StartApp`. Starts the launcher activity under
 * Robolectric from the app's own Application, with a few installed apps as input, prints what the
 * screen shows and saves a PNG of the window to target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        // This must run before buildActivity, so that the app's first launcher query already sees
        // these four packages.
        installApps("Calculator", "Calendar", "Camera", "Clock")
        val controller = Robolectric.buildActivity(LabelListActivity::class.java).setup()
        val activity = controller.get()
        val root = activity.window.decorView
        // Calculator appearing shows that the app list was loaded and bound. The Boolean result is
        // ignored, so on a timeout the test still prints and saves whatever is on screen.
        waitUntil { texts(root).contains("Calculator") }
        println("== ${activity.javaClass.simpleName} ==")
        printTexts(root, "")
        try {
            // coerceAtLeast(1) is needed because createBitmap rejects a zero width or height,
            // which a decor view that was never laid out would report.
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val file = File("target/start.png")
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("saved ${file.absolutePath}")
        } catch (e: Throwable) {
            // Failures of native rendering or of writing the file, such as a missing target
            // directory, are only printed and never fail the test.
            println("no PNG on this machine: $e")
        }
    }

    private fun printTexts(view: View, indent: String) {
        // An INVISIBLE or GONE view is skipped together with its whole subtree.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("$indent${view.text}")
        // Each level of nesting adds two spaces to the indent.
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i), "$indent  ")
    }

    companion object {
        /** Texts of the TextViews under view, depth first. */
        fun texts(view: View): List<String> =
            if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else listOfNotNull((view as? TextView)?.text?.toString())

        /** v and every view under it, depth first. */
        fun views(v: View): List<View> =
            listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

        /** Installs launcher apps named as given, package com.example.<name>. */
        fun installApps(vararg names: String) {
            val pm = shadowOf(org.robolectric.RuntimeEnvironment.getApplication().packageManager)
            for (name in names) {
                // For example, "Calendar" gives the package com.example.calendar and the activity
                // com.example.calendar.MainActivity.
                val pkg = "com.example." + name.lowercase()
                val component = ComponentName(pkg, "$pkg.MainActivity")
                pm.installPackage(PackageInfo().apply {
                    packageName = pkg
                    applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = name }
                })
                // The returned ActivityInfo is the one the shadow keeps, so the label and paths
                // set here show up in later resolve results.
                pm.addActivityIfNotPresent(component).apply {
                    nonLocalizedLabel = name
                    applicationInfo.publicSourceDir = "/data/app/$pkg/base.apk"
                    applicationInfo.dataDir = "/data/data/$pkg"
                }
                // The MAIN plus LAUNCHER filter is what makes the activity appear in launcher
                // queries.
                pm.addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
            }
        }

        /**
         * Runs the main looper until the condition holds (the app loads on background threads), for
         * at most a minute: the first test of a run also loads and instruments the classes.
         */
        fun waitUntil(condition: () -> Boolean): Boolean {
            val end = System.currentTimeMillis() + 60_000
            while (System.currentTimeMillis() < end) {
                // This runs the tasks already posted to the main looper, which is where background
                // work hands its results to the views.
                ShadowLooper.idleMainLooper()
                if (condition()) return true
                // The short sleep gives the background threads time to make progress between
                // polls.
                Thread.sleep(10)
            }
            // A last check after the deadline counts a condition that came true during the final
            // sleep.
            return condition()
        }

        /** waitUntil, failing the test when the condition does not come true in time. */
        fun waitFor(condition: () -> Boolean) = assertTrue("timed out", waitUntil(condition))
    }
}
