/*
 * Declares Room queries over the record_audio table on top of the shared insert, delete and update
 * methods; the list queries return the newest rows first by update_time, and getRecent cuts that
 * list off at ten rows.
 */
package dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.elravia.recording.module.database.objects.XsrdAudioEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Dao
public interface AudioRecordDao extends BaseDao<XsrdAudioEntity> {

    @Nullable
    @Query("SELECT * FROM record_audio ORDER BY update_time DESC")
    List<XsrdAudioEntity> getAll();

    @Nullable
    @Query("SELECT * FROM record_audio ORDER BY update_time DESC LIMIT 10")
    List<XsrdAudioEntity> getRecent();

    @Query("SELECT COUNT(*) FROM record_audio")
    int count();

    @Nullable
    @Query("SELECT * FROM record_audio WHERE _id=:id")
    XsrdAudioEntity findById(@NotNull String id);

    @Query("DELETE FROM record_audio")
    void clear();
}
