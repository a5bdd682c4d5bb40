package database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Room 数据库迁移策略管理类，用于管理所有 Room 数据库的版本升级迁移逻辑。
 */
object DatabaseMigrations {
    /**
     * 获取所有 Room 数据库版本迁移对象的数组。
     *
     * @return Room 框架所需的 [Array] 实例
     */
    fun getMigrations(): Array<Migration> {
        // Room gets no migrations from here, and emptyMigration is not part of this array.
        return arrayOf()
    }

    /**
     * 空壳迁移示例，用于占位，当前不执行任何结构变更。
     */
    val emptyMigration: EmptyMigration = EmptyMigration()

    /**
     * 从版本 1 到版本 2 的空迁移类，仅用于占位，不执行任何数据库操作。
     */
    class EmptyMigration : Migration(1, 2) {
        // Moving from 1 to 2 changes nothing, so the two schema versions must match.
        override fun migrate(database: SupportSQLiteDatabase) {
        }
    }
}
