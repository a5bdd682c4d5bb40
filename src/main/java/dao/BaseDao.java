/*
 * Generic Room DAO contract for any XsDatabaseModel entity: inserts use onConflict 1, which is
 * Room's REPLACE strategy, so a row whose key already exists is replaced, while delete and update
 * match rows by primary key.
 */
package dao;

import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Update;

import com.elravia.recording.module.database.objects.XsDatabaseModel;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BaseDao<T extends XsDatabaseModel> {

    @Insert(onConflict = 1)
    long insert(T value);

    @Insert(onConflict = 1)
    void insert(List<? extends T> value);

    @Insert(onConflict = 1)
    void insert(@NotNull T... value);

    @Delete
    void delete(T value);

    @Update
    void update(T value);

    @Update
    void update(List<? extends T> value);
}
