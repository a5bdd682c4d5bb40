/*
 * Room database for statistic events, with a single events table reached through eventDao.
 * getInstance keeps one lazily built instance per process and uses double-checked locking.
 * buildDatabase opens the file under DATABASE_NAME and logs when it is opened or created. It
 * applies the registered migrations, falls back to destructive migration when no path exists, and
 * permits queries on the main thread.
 */
package com.zalnevan.statistic.data

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import app.bootstrap.AppEntry
import app.info.AppLogger
import com.zalnevan.statistic.event.JBStatisticEvent
import db.migration.DatabaseMigrations
import dao.JBStatisticEventDao

/**
 * 统计事件数据库
 */
@Database(entities = [JBStatisticEvent::class], version = JBStatisticDatabase.VERSION)
abstract class JBStatisticDatabase : RoomDatabase() {

    abstract fun eventDao(): JBStatisticEventDao

    companion object {

        const val VERSION = 2
        const val DATABASE_NAME = "jb_statistic.db"

        /**
         * Volatile makes an instance assigned inside the lock visible to threads that read it on
         * the unlocked fast path.
         */
        @Volatile
        private var INSTANCE: JBStatisticDatabase? = null

        /**
         * Only logs on open and on create. It performs no migration work itself.
         */
        private val MIGRATION_CALLBACK: Callback = object : Callback() {
            override fun onOpen(db: SupportSQLiteDatabase) {
                super.onOpen(db)
                AppLogger.i("JBStatistic database onOpen")
            }

            override fun onCreate(db: SupportSQLiteDatabase) {
                super.onCreate(db)
                AppLogger.i("JBStatistic database onCreate")
            }
        }

        /**
         * Each call builds a separate database object. getInstance is the shared path.
         */
        fun buildDatabase(): JBStatisticDatabase {
            return Room.databaseBuilder(AppEntry.getAppContext(), JBStatisticDatabase::class.java, DATABASE_NAME)
                    .addCallback(MIGRATION_CALLBACK)
                    .fallbackToDestructiveMigration()
                    .addMigrations(*DatabaseMigrations.getMigrations())
                    .allowMainThreadQueries()
                    .build()
        }

        fun getInstance(): JBStatisticDatabase {
            // The first null check skips locking once the instance exists. The second check,
            // inside the lock, stops two threads from both building one.
            return INSTANCE ?: synchronized (this) {
                INSTANCE ?: buildDatabase().also { INSTANCE = it }
            }
        }

    }

}
