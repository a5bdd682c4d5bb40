package dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.elravia.recording.module.database.objects.XsrdTransEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The voice_trans table: the translation records of audio translation.
 */
@Dao
public interface VoiceDao extends BaseDao<XsrdTransEntity> {

    /**
     * One page of records: the 20 last updated before the given time, newest first.
     */
    @Nullable
    @Query("SELECT * FROM voice_trans WHERE update_time < :beforeTime ORDER BY update_time DESC LIMIT 20")
    List<XsrdTransEntity> query(long beforeTime);

    /**
     * Returns null when no row has this id.
     */
    @Nullable
    @Query("SELECT * FROM voice_trans WHERE _id=:id")
    XsrdTransEntity findById(@NotNull String id);
}
