// Stand-in for SmartCropper (me.pqpo.smartcropperlib): document edge detection. This one has no
// detector model; scan() proposes the whole picture.
package me.pqpo.smartcropperlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;

public class SmartCropper {
    public static void buildImageDetector(Context context) {
    }

    /** Corners top-left, top-right, bottom-right, bottom-left; null for no bitmap. */
    public static Point[] scan(Bitmap bitmap) {
        if (bitmap == null) return null;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        return new Point[]{new Point(0, 0), new Point(w, 0), new Point(w, h), new Point(0, h)};
    }
}
