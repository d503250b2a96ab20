/*
 * Declares a Room database holding two entity tables, exposes its DAO, and offers a factory that
 * opens the database file by name.
 */
package org.valnovik.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import dao.AffilateDao

/**
 * Schema version 1; with export off, Room writes no schema file.
 */
@Database(entities = [Photo::class, ADetails::class], version = 1, exportSchema = false)
abstract class ValnovikDatabase : RoomDatabase() {

    abstract fun valnovikDao(): AffilateDao

    companion object {
        private const val Database_NAME = "affilatedatabase.name"

        /**
         * Builds a new instance on each call, with no caching.
         */
        fun getDatabase(context: Context): ValnovikDatabase {
            return Room
                .databaseBuilder(
                    context,
                    ValnovikDatabase::class.java,
                    Database_NAME
                )
                .build()
        }
    }


}
