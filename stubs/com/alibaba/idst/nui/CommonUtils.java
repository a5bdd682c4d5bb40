// Stand-in for the Alibaba speech SDK's CommonUtils (com.alibaba.idst.nui): the engine's workspace.
package com.alibaba.idst.nui;

import android.content.Context;

import java.io.File;

public class CommonUtils {
    /** The engine here needs no bundled model files: this only makes sure the workspace exists. */
    public static boolean copyAssetsData(Context context) {
        String path = getModelPath(context);
        return path != null && (new File(path).isDirectory() || new File(path).mkdirs());
    }

    public static String getModelPath(Context context) {
        return context == null ? null : new File(context.getFilesDir(), "nui").getAbsolutePath();
    }
}
