package dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.zalnevan.statistic.event.JBStatisticEvent;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Dao
public interface JBStatisticEventDao {

    @Insert(onConflict = 1)
    void insert(@NotNull JBStatisticEvent event);

    @Insert(onConflict = 1)
    void insert(@NotNull List<JBStatisticEvent> events);

    @Delete
    void delete(@NotNull JBStatisticEvent event);

    @Query("DELETE FROM events WHERE name = :name")
    void delete(@NotNull String name);

    @Query("DELETE FROM events WHERE time < :time")
    void deleteBefore(long time);

    @Nullable
    @Query("SELECT * FROM events WHERE name = :name LIMIT 1")
    JBStatisticEvent findByName(@NotNull String name);

    /** Events with start <= time < end, oldest first. */
    @Nullable
    @Query("SELECT * FROM events WHERE time >= :start AND time < :end ORDER BY time ASC")
    List<JBStatisticEvent> queryBetween(long start, long end);
}
