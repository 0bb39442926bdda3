package com.talbeTro.lite.glide

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule
import com.talbeTro.lite.db.BaseItem
import java.nio.ByteBuffer

/**
 * The app's Glide module: items (BaseItem) load their image from the database through
 * DatabaseModelLoaderFactory. Glide finds it through com.bumptech.glide.GeneratedAppGlideModuleImpl.
 */
@GlideModule
class FolderOrganizerGlideModule : AppGlideModule() {
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        registry.prepend(BaseItem::class.java, ByteBuffer::class.java, DatabaseModelLoaderFactory())
    }

    override fun isManifestParsingEnabled(): Boolean = false
}
