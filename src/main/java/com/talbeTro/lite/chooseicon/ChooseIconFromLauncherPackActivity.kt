/*
 * Shows the drawables of an installed icon pack in a grid and returns the tapped one as a byte
 * array under the "image" extra of the result Intent. The icon list is built once in onCreate,
 * from the pack's "theme_iconpack" or "icon_pack" string array, or else from assets/drawable.xml
 * inside the file named by the "apkName" extra. applyAll walks every stored application item,
 * matches it to an icon by activity name or app name, and writes the matched bitmap to the
 * database while a progress fragment counts through the apps.
 */
package com.talbeTro.lite.chooseicon

import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Xml
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView

import androidx.core.os.bundleOf

import com.talbeTro.lite.ItemTypeConstants
import com.talbeTro.lite.R
import com.talbeTro.lite.db.AbcAppItem
import com.talbeTro.lite.db.BaseItem
import com.talbeTro.lite.db.DatabaseHelperBasic
import com.talbeTro.lite.utils.BaseActivity
import com.talbeTro.lite.utils.ImageUtils

import java.io.IOException
import java.util.zip.ZipFile

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.android.ext.android.inject
import org.xmlpull.v1.XmlPullParser

class ChooseIconFromLauncherPackActivity : BaseActivity() {

    private var iconPackPackage: String? = null
    /**
     * Assigned only in loadIcons, before any icon is added, so getIcon and updateIcon can read it
     * whenever icons holds an entry.
     */
    private lateinit var iconPackResources: Resources
    private var mGrid: GridView? = null

    /**
     * Index in this list equals the grid position, which is how the click listener and adapter
     * find the resource id.
     */
    internal val icons = ArrayList<IconInfo>()
    internal val dbHelper: DatabaseHelperBasic by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        iconPackPackage = intent.getStringExtra("package")
        // Runs before the adapter is attached so that getCount sees the finished list.
        loadIcons()
        setContentView(R.layout.icon_grid_apply_all)
        mGrid = findViewById<GridView>(R.id.iconGrid)
        mGrid!!.adapter = IconsAdapter()

        mGrid!!.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                val result = Intent()
                val drawable = getIcon(position)
                // Only a BitmapDrawable produces an "image" extra; any other drawable still
                // returns RESULT_OK, but with an Intent that has no extras.
                if (drawable is BitmapDrawable) result.putExtra(
                    "image",
                    ImageUtils.convertToByteArray(
                        this,
                        drawable.bitmap
                    )
                )
                setResult(RESULT_OK, result)
                finish()
            }
    }

    fun applyAll(v: View) {

        val fragment = ProgressDialogFragment()
        // Starts at 0 because the app count is only known after the database read below.
        fragment.arguments = bundleOf("max" to 0)
        supportFragmentManager.beginTransaction()
            .add(fragment, "progressFragment")
            .commit()


        // Runs on Main so the fragment's progress updates happen on the UI thread, while the
        // database read and the search switch to IO.
        scope.launch(Dispatchers.Main) {
            val apps = withContext(Dispatchers.IO) {
                dbHelper.getItems(ItemTypeConstants.APPLICATION)
            }
            fragment.setMax(apps.size)

            for (app in apps) {
                val appName = app.label
                fragment.setMessageAndProgress(appName)

                val icon = withContext(Dispatchers.IO) {
                    // Takes the first icon in list order that matches. The AbcAppItem cast is
                    // evaluated only for entries that have an activityName.
                    icons.find {
                        (it.activityName != null && isActivityNameEquals(
                            it.activityName,
                            (app as AbcAppItem).name
                        ))
                                || (it.appName != null && isAppNameEquals(it.appName, appName))
                    }
                }
                if (icon != null) {
                    // updateIcon is a suspend call made here in the Main context, so its drawable
                    // decoding and database write run on the main thread.
                    updateIcon(dbHelper, app, icon.icon)
                }
            }
            // Removed only after every app has been processed.
            supportFragmentManager.beginTransaction()
                .remove(fragment)
                .commit()

        }


    }

    internal suspend fun updateIcon(dbHelper: DatabaseHelperBasic, app: BaseItem, resId: Int) {
        val iconDrawable = iconPackResources.getDrawable(resId)
        // A non-bitmap drawable leaves the stored icon of that app unchanged.
        if (iconDrawable is BitmapDrawable) {
            val icon = ImageUtils.convertToByteArray(this, iconDrawable.bitmap)
            dbHelper.updateIcon(app.id, null, icon, 0)
        }
    }

    internal fun isActivityNameEquals(n1: String, n2: String): Boolean {
        // Dots and underscores count as equal and case is ignored, e.g. "com.foo.Main" and
        // "com_foo_main" both become "com_foo_main".
        return n2.replace('.', '_').toLowerCase() == n1.replace('.', '_').toLowerCase()
    }

    internal fun isAppNameEquals(n1: String, n2: String): Boolean {
        // Every "ic_" is removed, not only a leading one, and spaces count as underscores, e.g.
        // "ic_Google Maps" and "google_maps" both become "google_maps".
        return n2.replace("ic_", "").replace(' ', '_').toLowerCase() == n1.replace(
            "ic_",
            ""
        ).replace(' ', '_').toLowerCase()
    }


    @Suppress("DEPRECATION")
    private fun loadIcons() {
        icons.clear()
        try {
            iconPackResources = packageManager.getResourcesForApplication(iconPackPackage)
            var resId =
                iconPackResources.getIdentifier("theme_iconpack", "array", iconPackPackage)
            // "icon_pack" is tried only when "theme_iconpack" does not exist in the pack.
            if (resId == 0) resId = iconPackResources.getIdentifier(
                "icon_pack",
                "array",
                iconPackPackage
            )
            if (resId != 0) {
                val drawableNames = iconPackResources.getStringArray(resId)
                createIconsArray(drawableNames)
            }
            // The asset file is read only when no array existed or none of its names resolved to a
            // drawable.
            if (icons.isEmpty()) loadIconsFromAssetFile()

        } catch (e: PackageManager.NameNotFoundException) {
            // icon pack not installed: the grid stays empty
        }
    }

    private fun loadIconsFromAssetFile() {
        var apk: ZipFile? = null
        try {
            // The "apkName" extra must be present, or the !! throws.
            apk = ZipFile(intent.getStringExtra("apkName")!!)
            // This return still runs the finally block, so the zip is closed.
            val entry = apk.getEntry("assets/drawable.xml") ?: return
            val stream = apk.getInputStream(entry)
            stream.use {
                val parser = Xml.newPullParser()
                // With namespaces off, the attribute is found by its plain name and a null
                // namespace.
                parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
                parser.setInput(stream, null)
                var eventType = parser.eventType
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG && "item".equals(
                            parser.name,
                            ignoreCase = true
                        )
                    ) {
                        val drawable = parser.getAttributeValue(null, "drawable")
                        if (drawable != null) {
                            val id =
                                iconPackResources.getIdentifier(drawable, "drawable", iconPackPackage)
                            // Names that do not resolve to a drawable in the pack are skipped.
                            if (id != 0) icons.add(IconInfo(id, null, drawable))
                        }
                    }
                    eventType = parser.next()
                }
            }
        } finally {
            try {
                apk?.close()
            } catch (e: IOException) {
            }
        }
    }

    private fun createIconsArray(drawableNames: Array<String>) {
        for (i in 0 until drawableNames.size) {
            val id = iconPackResources.getIdentifier(drawableNames[i], "drawable", iconPackPackage)
            // An id of 0 means the name does not exist in the pack, so it gets no grid cell.
            if (id != 0) icons.add(IconInfo(id, drawableNames[i], null))
        }
    }

    private fun getIcon(pos: Int): Drawable {
        // Loads the drawable again on each call; nothing is cached between getView calls.
        @Suppress("DEPRECATION")
        return iconPackResources.getDrawable(icons[pos].icon)
    }

    private inner class IconsAdapter : BaseAdapter() {
        override fun getCount(): Int {
            return icons.size
        }

        override fun getItem(position: Int): Drawable {
            return getIcon(position)
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * 48 density-independent pixels in physical pixels, e.g. density 2.0 gives 96.
         */
        val size = (48 * resources.displayMetrics.density).toInt()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val v: ImageView
            // A recycled view is reused as is; only a fresh one needs scale type and size set.
            if (convertView == null) {
                v = ImageView(this@ChooseIconFromLauncherPackActivity)
                v.scaleType = ImageView.ScaleType.FIT_CENTER
                v.layoutParams =
                    ViewGroup.LayoutParams(size, size)
            } else {
                v = convertView as ImageView
            }
            val drawable = getItem(position)
            v.setImageDrawable(drawable)
            return v
        }

    }
}
