/*
 * Builds and hands out a single Room database for audio data, stored in one file, and gives access
 * to six DAOs for audio items, files, tags, records, segments and config. getDatabase builds the
 * database lazily, using double-checked locking on the companion object. The builder allows
 * queries on the main thread and registers no migrations. With the destructive fallback, a schema
 * version change with no migration path drops the tables and recreates them, so stored rows are
 * lost. A callback only logs when the database file is created and each time it is opened.
 */
package com.zalnevan.recording.module.db.room

import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.common.base.AppGlobals
import app.common.base.log.Logger
import app.recording.core.module.db.dao.AudioConfigDao
import app.recording.core.module.db.dao.AudioDao
import app.recording.core.module.db.dao.AudioFileDao
import app.recording.core.module.db.dao.AudioRecordDao
import app.recording.core.module.db.dao.AudioSegmentDao
import app.recording.core.module.db.dao.AudioTagDao

abstract class AppAudioDatabase : RoomDatabase() {

    companion object {

        private const val DATABASE_NAME = "elravia_record.db"

        @Volatile
        private var instance: AppAudioDatabase? = null

        /**
         * Logging only: onCreate runs once when the database file is first created, while onOpen
         * runs on every open.
         */
        private val callback = object : RoomDatabase.Callback() {

            override fun onCreate(db: SupportSQLiteDatabase) {
                Logger.i("JBAudio database onCreate")
            }

            override fun onOpen(db: SupportSQLiteDatabase) {
                Logger.i("JBAudio database onOpen")
            }
        }

        @JvmStatic
        fun getDatabase(): AppAudioDatabase {
            // The first check returns an existing instance without locking; the second check
            // inside the lock stops two threads that both saw null from each building a database.
            return instance ?: synchronized(this) {
                // The application context is used so the singleton holds no Activity.
                // allowMainThreadQueries stops Room from throwing when a DAO is called on the UI
                // thread.
                instance ?: Room.databaseBuilder(
                    AppGlobals.application.applicationContext,
                    AppAudioDatabase::class.java,
                    DATABASE_NAME
                ).addCallback(callback)
                    .allowMainThreadQueries()
                    .addMigrations(*arrayOf<Migration>())
                    .fallbackToDestructiveMigration()
                    .build()
                    .also {
                        instance = it
                    }
            }
        }
    }

    abstract fun getAudioDao(): AudioDao

    abstract fun getAudioFileDao(): AudioFileDao

    abstract fun getAudioTagDao(): AudioTagDao

    abstract fun getAudioRecordDao(): AudioRecordDao

    abstract fun getAudioSegmentDao(): AudioSegmentDao

    abstract fun getAudioConfigDao(): AudioConfigDao
}
