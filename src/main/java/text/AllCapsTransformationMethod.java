/*
 * Text transformation that shows text in upper case using the locale captured when the object was
 * created.
 */
package text;

import android.content.Context;
import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import androidx.annotation.RestrictTo;

import java.util.Locale;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class AllCapsTransformationMethod implements TransformationMethod {
    public Locale locale;

    public AllCapsTransformationMethod(Context context) {
        // The locale is read once, here. Later configuration changes are not picked up unless the
        // public field is reassigned.
        locale = context.getResources().getConfiguration().locale;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        if (source != null) {
            // toString drops any spans, so styled text comes back plain. Upper-casing follows the
            // locale; in Turkish, for example, "i" becomes "İ". A null source yields null.
            return source.toString().toUpperCase(locale);
        }
        return null;
    }

    @Override
    public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction,
                               Rect previouslyFocusedRect) {
        // Do nothing.
    }
}
