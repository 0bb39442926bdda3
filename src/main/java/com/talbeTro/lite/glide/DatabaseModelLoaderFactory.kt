/*
 * Creates DatabaseModelLoader instances for Glide. Each build call returns a fresh loader and
 * ignores the multi-model factory, and teardown has nothing to release.
 */
package com.talbeTro.lite.glide

import com.talbeTro.lite.db.BaseItem
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory

import java.nio.ByteBuffer

class DatabaseModelLoaderFactory : ModelLoaderFactory<BaseItem, ByteBuffer> {
    override fun teardown() {}

    override fun build(unused: MultiModelLoaderFactory): DatabaseModelLoader {
        return DatabaseModelLoader()
    }
}
