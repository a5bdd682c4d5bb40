/*
 * Shares one existing local file through an ACTION_SEND chooser. The path becomes a
 * RecordStoreFileProvider Uri, its MIME type comes from the ContentResolver, and createChooser
 * wraps the intent before launch. Any failure along the way is swallowed, so callers get no
 * signal.
 */
package app.recording.image;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.elravia.recording.module.storefile.RecordStoreFileProvider;

import java.io.File;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

public final class ShareHelper {
    @NonNull
    public static final ShareHelper instance = new ShareHelper();

    public final void shareFile(@Nullable Context context, @Nullable String path) {
        if (context == null || path == null || path.length() == 0) {
            return;
        }
        File file = new File(path);
        // Directories and missing paths are skipped silently.
        if (!file.exists() || !file.isFile()) {
            return;
        }
        try {
            Uri sharedPdfUri = RecordStoreFileProvider.Companion.getFileUri(context, file);
            String pdfContentType = context.getApplicationContext().getContentResolver().getType(sharedPdfUri);
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sendIntent.addCategory(Intent.CATEGORY_DEFAULT);
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            sendIntent.putExtra(Intent.EXTRA_STREAM, sharedPdfUri);
            // API 25 and below get the wildcard type, and newer versions get the type the resolver
            // reported.
            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1){
                sendIntent.setDataAndType(sharedPdfUri, "*/*");
            } else {
                sendIntent.setDataAndType(sharedPdfUri, pdfContentType);
            }
            Intent analyzeIntent = instance.createChooser(context, sendIntent);
            context.startActivity(analyzeIntent);
        } catch (Throwable e) {
            // ignore
        }
    }

    public final Intent createChooser(Context context, Intent content) {
        if (context == null || content == null) {
            return null;
        }
        // Wraps content so the user picks a target every time. Null input yields null, which
        // shareFile never passes.
        return Intent.createChooser(content, "导出");
    }
}
