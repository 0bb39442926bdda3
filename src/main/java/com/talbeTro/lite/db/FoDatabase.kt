/*
 * Declares the five Room DAOs the app reads and writes through. create builds the database named
 * DATABASE_NAME against the application context, so the instance holds no activity. Each call to
 * create builds a new instance.
 */
package com.talbeTro.lite.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import com.talbeTro.lite.db.queryHelper.AppLabelRoomDao
import com.talbeTro.lite.db.queryHelper.AppRoomDao
import com.talbeTro.lite.db.queryHelper.BookmarkRoomDao
import com.talbeTro.lite.db.queryHelper.LabelRoomDao
import com.talbeTro.lite.db.queryHelper.ShortcutRoomDao

/**
 * The app's Room database; FoDatabase_Impl holds the schema (version 65) and builds the DAOs.
 */
abstract class FoDatabase : RoomDatabase() {
    abstract fun appDao(): AppRoomDao
    abstract fun appLabelDao(): AppLabelRoomDao
    abstract fun labelDao(): LabelRoomDao
    abstract fun bookmarkDao(): BookmarkRoomDao
    abstract fun shortcutDao(): ShortcutRoomDao

    companion object {
        /**
         * Changing this name would open a new, empty database file instead of the existing one.
         */
        const val DATABASE_NAME = "folder_organizer.db"

        fun create(context: Context): FoDatabase =
            Room.databaseBuilder(context.applicationContext, FoDatabase::class.java, DATABASE_NAME).build()
    }
}
