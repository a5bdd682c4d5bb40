package dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.elravia.recording.module.database.objects.XsrdVideoEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The record_video table. VideoRecordDaoImpl implements it by hand.
 */
@Dao
public interface VideoRecordDao extends BaseDao<XsrdVideoEntity> {

    /**
     * Newest first by update_time; an empty table gives an empty list.
     */
    @NotNull
    @Query("SELECT * FROM record_video ORDER BY update_time DESC")
    List<XsrdVideoEntity> getAll();

    @Query("SELECT COUNT(*) FROM record_video")
    int count();

    /**
     * Returns null when no row has this id.
     */
    @Nullable
    @Query("SELECT * FROM record_video WHERE _id=:id")
    XsrdVideoEntity findById(@Nullable String id);

    @Query("DELETE FROM record_video")
    void clear();
}
