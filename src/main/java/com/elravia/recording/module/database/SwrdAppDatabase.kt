/*
 * Room database over the audio, video and translation entity tables, created lazily once per
 * process and shared through the companion. The first access to database or getInstance() builds
 * it with the application context, a logging callback, the registered migrations and destructive
 * fallback. Callers then reach the tables through the three abstract DAO getters, which Room
 * implements.
 */
package com.elravia.recording.module.database

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import app.bootstrap.AppEntry
import app.info.AppLogger
import com.elravia.recording.module.database.objects.XsrdAudioEntity
import com.elravia.recording.module.database.objects.XsrdTransEntity
import com.elravia.recording.module.database.objects.XsrdVideoEntity
import database.DatabaseMigrations
import dao.AudioRecordDao
import dao.VideoRecordDao
import dao.VoiceDao

@Database(
    entities = [
        XsrdAudioEntity::class,
        XsrdVideoEntity::class,
        XsrdTransEntity::class],
    version = SwrdAppDatabase.VERSION)
abstract class SwrdAppDatabase : RoomDatabase() {
    companion object {
        const val DATABASE_NAME = "xs_recording.db"
        const val VERSION = 1
        val database: SwrdAppDatabase
            get() = instance ?: synchronized(this) {
                instance ?: createDatabase().also { instance = it }
            }

        @Volatile
        private var instance: SwrdAppDatabase? = null

        fun getInstance(): SwrdAppDatabase = database
        /**
         * Destructive fallback means that when no added migration covers a version change, Room
         * drops and recreates the tables and the stored rows are lost. Main-thread queries are
         * allowed, so DAO calls on the UI thread will not throw.
         */
        private fun createDatabase(): SwrdAppDatabase {
            val builder = Room.databaseBuilder(
                AppEntry.appContext,
                SwrdAppDatabase::class.java,
                DATABASE_NAME
            )
            builder.addCallback(callback)
                .fallbackToDestructiveMigration()
            val migrations = DatabaseMigrations.getMigrations()
            builder.addMigrations(*migrations)
            return builder.allowMainThreadQueries().build()
        }

        /**
         * Only logs open and create events and does no schema work.
         */
        private val callback = object : RoomDatabase.Callback() {
            override fun onOpen(db: SupportSQLiteDatabase) {
                super.onOpen(db)
                AppLogger.log("Record database onOpen")
            }

            override fun onCreate(db: SupportSQLiteDatabase) {
                super.onCreate(db)
                AppLogger.log("Record database onCreate")
            }
        }
    }

    /**
     * Go by the return types here, since the getter names and DAO types differ.
     */
    abstract fun getRecordDao(): VideoRecordDao
    abstract fun getTransDao(): VoiceDao
    abstract fun getVoiceDao(): AudioRecordDao
}
