// Stand-in for SmartCropper's CropImageView (me.pqpo.smartcropperlib.view): an ImageView showing
// the picture; crop() returns the region inside the crop points (bitmap pixels), or the whole
// picture when none are set.
package me.pqpo.smartcropperlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows the picture and cuts out the bounding rectangle of the crop points, unlike SmartCropper's
 * view, which draws draggable corner handles and straightens the four-point region by a
 * perspective transform.
 */
public class CropImageView extends ImageView {
    private Bitmap bitmap;
    private Point[] cropPoints;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageToCrop(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.cropPoints = null;
        setImageBitmap(bitmap);
    }

    public void setCropPoints(Point[] cropPoints) {
        this.cropPoints = cropPoints;
        invalidate();
    }

    public Bitmap crop() {
        if (bitmap == null) return null;
        if (cropPoints == null || cropPoints.length == 0) return bitmap;
        int left = Integer.MAX_VALUE, top = Integer.MAX_VALUE, right = 0, bottom = 0;
        for (Point p : cropPoints) {
            left = Math.min(left, p.x);
            top = Math.min(top, p.y);
            right = Math.max(right, p.x);
            bottom = Math.max(bottom, p.y);
        }
        left = Math.max(0, left);
        top = Math.max(0, top);
        right = Math.min(bitmap.getWidth(), right);
        bottom = Math.min(bitmap.getHeight(), bottom);
        if (right <= left || bottom <= top) return bitmap;
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
    }
}
