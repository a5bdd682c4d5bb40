/*
 * Opens a local video file in an outside player. playVideo turns the path into a content Uri
 * through RecordStoreFileProvider and tries the brand-specific components from
 * videoPlayerComponents one by one. If none is found or all of them fail, it falls back to a
 * system-resolved ACTION_VIEW through openWithChooser. The result is true only when a specific
 * component starts, and invalid input or any fallback gives false.
 */
package app.player;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.dordenia.common.utils.IntentUtils;
import com.dordenia.common.utils.RomUtils;
import com.elravia.recording.module.storefile.RecordStoreFileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.text.StringsKt;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

public final class VideoPlayerLauncher {
    @NonNull
    public static final VideoPlayerLauncher instance = new VideoPlayerLauncher();

    public final boolean playVideo(@Nullable Context context, @Nullable String path) {
        if (context == null || path == null || path.length() == 0) {
            return false;
        }
        // The provider Uri together with FLAG_GRANT_READ_URI_PERMISSION lets the receiving app
        // read the file without access to its path.
        Uri fileUri = RecordStoreFileProvider.Companion.getFileUri(context, new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(fileUri, "video/*");
        List<ComponentName> players = videoPlayerComponents();
        // 没有匹配到特定播放器组件，交给系统选择
        if (players.isEmpty()) {
            return openWithChooser(context, fileUri);
        }
        // 有机型特定播放器组件
        for (ComponentName component : players) {
            // The same intent is reused and each pass only swaps the target component. A failed
            // start, such as the activity not being installed, moves on to the next candidate.
            intent.setComponent(component);
            try {
                context.startActivity(intent);
                return true;
            } catch (Throwable ignore) {}
        }
        // 机型特定播放器通通打不开，交给系统选择
        return openWithChooser(context, fileUri);
    }

    public final boolean openWithChooser(Context context, Uri fileUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(fileUri, "video/*");
        // No component is set, so the system chooses the handler, and the outcome of
        // startActivitySafely is not passed back.
        IntentUtils.startActivitySafely(context, intent);
        return false;
    }

    public final List<ComponentName> videoPlayerComponents() {
        List<ComponentName> players = new ArrayList<>();
        RomUtils rom = RomUtils.instance;
        // The branches are exclusive and checked in this order, so a device matching several
        // checks gets only the first list. One branch adds two components of the same package,
        // which are tried in insertion order.
        if (isSamsung()) {
            players.add(new ComponentName("com.samsung.android.video", "com.samsung.android.video.player.activity.MoviePlayer"));
        } else if (rom.isHuawei()) {
            players.add(new ComponentName("com.huawei.himovie", "com.huawei.hwvplayer.service.player.FullscreenActivity"));
        } else if (rom.isXiaomi()) {
            players.add(new ComponentName("com.miui.video", "com.miui.video.localvideoplayer.LocalPlayerActivity"));
        } else if (rom.isOppo()) {
            players.add(new ComponentName("com.coloros.video", "com.oplus.video.mycenter.MoviePlayerActivity"));
            players.add(new ComponentName("com.coloros.video", "com.oppo.video.mycenter.MoviePlayerActivity"));
        } else if (rom.isVivo()) {
            players.add(new ComponentName("com.android.VideoPlayer", "com.android.VideoPlayer.MovieViewPublicActivity"));
        } else if (rom.isMeizu()) {
            players.add(new ComponentName("com.meizu.media.video", "com.meizu.media.video.player.ui.VideoWindowActivity"));
        }
        return players;
    }

    public final boolean isSamsung() {
        String brand = Build.MANUFACTURER;
        // This is a case-insensitive substring match on Build.MANUFACTURER, so upper- or
        // mixed-case values also match, and a null manufacturer gives false.
        return (brand != null) && StringsKt.contains(brand, "samsung", true);
    }
}
