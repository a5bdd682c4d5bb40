package db.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * 数据库迁移工具：定义数据库版本升级的迁移脚本
 */
internal object DatabaseMigrations {

    /**
     * 迁移1：为 Event 表添加 params 字段
     * 此迁移在数据库版本从 1 升级到 2 时执行
     */
    private val ADD_PARAMS_MIGRATION = object : Migration(1, 2) {
        // Runs only when upgrading from schema version 1 to 2; rows that already exist get NULL in
        // the new params column.
        override fun migrate(database: SupportSQLiteDatabase) {
            // 为 events 表添加 params 列
            database.execSQL("ALTER TABLE `events` ADD COLUMN `params` TEXT")
        }
    }

    /**
     * 获取所有迁移列表
     */
    fun getMigrations(): Array<Migration> {
        return arrayOf(
            ADD_PARAMS_MIGRATION
        )
    }
}
