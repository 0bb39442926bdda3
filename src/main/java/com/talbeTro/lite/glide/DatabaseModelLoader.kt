/*
 * Maps a BaseItem to a Glide load whose cache key is built from the item's type, id and image
 * version, and whose bytes come from a DatabaseDataFetcher.
 */
package com.talbeTro.lite.glide

import com.talbeTro.lite.FolderOrganizerApplication
import com.talbeTro.lite.db.BaseItem
import com.talbeTro.lite.db.DatabaseHelperBasic
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.signature.ObjectKey

import java.nio.ByteBuffer

class DatabaseModelLoader : ModelLoader<BaseItem, ByteBuffer> {

    private val dbHelper: DatabaseHelperBasic = FolderOrganizerApplication.dbHelper

    override fun buildLoadData(model: BaseItem, width: Int, height: Int, options: Options): ModelLoader.LoadData<ByteBuffer>? {
        // For type 2, id 15 and imageVersion 3 the key is "2_15_3". A new imageVersion gives a new
        // key, so an image cached under the old key is not reused.
        return ModelLoader.LoadData(ObjectKey(model.type.toString() + "_" + model.id + "_" + model.imageVersion), DatabaseDataFetcher(dbHelper, model))
    }

    override fun handles(model: BaseItem): Boolean {
        return true
    }
}
