/*
 * Reads theme attribute values from a Context or Theme, returning the caller's default or null
 * when the context, theme or attribute is missing. Every lookup resolves into the one shared
 * TypedValue, so each method reads the fields it needs right after resolveAttribute and before any
 * further lookup. Int, drawable and color-list lookups follow attribute-to-attribute references by
 * recursing on the referenced attribute. The $default variants replace the third argument with a
 * fixed default when bit 4 of their mask is set.
 */
package app.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import kotlin.jvm.JvmStatic;

public final class ThemeResources {

    // Shared lookup buffer, reused by every call.
    @NonNull
    public static final TypedValue sharedValue = new TypedValue();

    @NonNull
    public static final ThemeResources instance = new ThemeResources();

    @JvmStatic
    public static final int getRawInt(@Nullable Context context, int attr, int defaultValue) {
        Resources.Theme theme;
        // Returns the data word exactly as resolved, with no unit conversion and no following of
        // attribute references.
        return (context == null || (theme = context.getTheme()) == null || !theme.resolveAttribute(attr, sharedValue, true)) ? defaultValue : sharedValue.data;
    }

    public static int getRawInt$default(Context context, int attr, int defaultValue, int i, Object obj) {
        // Bit 4 of the mask marks the default as not supplied, so getRawInt$default(ctx, attr, 99,
        // 4, null) ignores 99 and uses 0.
        if ((i & 4) != 0) {
            defaultValue = 0;
        }
        return getRawInt(context, attr, defaultValue);
    }

    @JvmStatic
    public static final int resolveInt(@Nullable Resources.Theme theme, int attr, int defaultValue) {
        if (theme == null || !theme.resolveAttribute(attr, sharedValue, true)) {
            return defaultValue;
        }
        // The attribute points to another attribute
        if (sharedValue.type == TypedValue.TYPE_ATTRIBUTE) {
            // The nested lookup passes 0 as its default, not the caller's defaultValue, so a chain
            // that ends unresolved returns 0.
            return resolveInt$default(theme, sharedValue.data, 0, 4, null);
        }
        return sharedValue.data;
    }

    public static int resolveInt$default(Resources.Theme theme, int attr, int defaultValue, int i, Object obj) {
        if ((i & 4) != 0) {
            defaultValue = 0;
        }
        return resolveInt(theme, attr, defaultValue);
    }

    @JvmStatic
    public static final int getThemeInt(@Nullable Context context, int attr, int defaultValue) {
        return resolveInt(context != null ? context.getTheme() : null, attr, defaultValue);
    }

    public static int getThemeInt$default(Context context, int attr, int defaultValue, int i, Object obj) {
        if ((i & 4) != 0) {
            defaultValue = 0;
        }
        return getThemeInt(context, attr, defaultValue);
    }

    @JvmStatic
    public static final int getDimensionPixelSize(@Nullable Context context, int attr, int defaultValue) {
        Resources.Theme theme;
        // complexToDimensionPixelSize scales the packed dimension by the display metrics; for
        // example 16dp at density 2.0 gives 32 pixels.
        return (context == null || (theme = context.getTheme()) == null || !theme.resolveAttribute(attr, sharedValue, true)) ? defaultValue : TypedValue.complexToDimensionPixelSize(sharedValue.data, context.getResources().getDisplayMetrics());
    }

    public static int getDimensionPixelSize$default(Context context, int attr, int defaultValue, int i, Object obj) {
        if ((i & 4) != 0) {
            defaultValue = 0;
        }
        return getDimensionPixelSize(context, attr, defaultValue);
    }

    @JvmStatic
    public static final float resolveFloat(@Nullable Resources.Theme theme, int attr, float defaultValue) {
        // getFloat reads the data word as float bits, so the result is a meaningful number for
        // float-typed attributes; a null theme or failed lookup gives defaultValue.
        return theme != null && theme.resolveAttribute(attr, sharedValue, true) ? sharedValue.getFloat() : defaultValue;
    }

    public static float resolveFloat$default(Resources.Theme theme, int attr, float defaultValue, int i, Object obj) {
        if ((i & 4) != 0) {
            defaultValue = 0.0f;
        }
        return resolveFloat(theme, attr, defaultValue);
    }

    @JvmStatic
    public static final float getFloat(@Nullable Context context, int attr, float defaultValue) {
        return resolveFloat(context != null ? context.getTheme() : null, attr, defaultValue);
    }

    public static float getFloat$default(Context context, int attr, float defaultValue, int i, Object obj) {
        if ((i & 4) != 0) {
            defaultValue = 0.0f;
        }
        return getFloat(context, attr, defaultValue);
    }

    @JvmStatic
    public static final boolean getBoolean(@Nullable Context context, int attr, boolean defaultValue) {
        Resources.Theme theme;
        // Any nonzero data word counts as true and 0 as false.
        return (context == null || (theme = context.getTheme()) == null || !theme.resolveAttribute(attr, sharedValue, true)) ? defaultValue : sharedValue.data != 0;
    }

    public static boolean getBoolean$default(Context context, int attr, boolean defaultValue, int i, Object obj) {
        if ((i & 4) != 0) {
            defaultValue = false;
        }
        return getBoolean(context, attr, defaultValue);
    }

    @JvmStatic
    @Nullable
    public static final String getString(@Nullable Context context, int attr, @Nullable String defaultValue) {
        Resources.Theme theme;
        if (context != null && (theme = context.getTheme()) != null && theme.resolveAttribute(attr, sharedValue, true)) {
            CharSequence charSequence = sharedValue.string;
            // A resolved attribute without string data returns null rather than defaultValue; the
            // default applies only when resolution fails.
            if (charSequence != null) {
                return charSequence.toString();
            }
            return null;
        }
        return defaultValue;
    }

    public static String getString$default(Context context, int attr, String defaultValue, int i, Object obj) {
        if ((i & 4) != 0) {
            defaultValue = null;
        }
        return getString(context, attr, defaultValue);
    }

    @JvmStatic
    @Nullable
    public static final Drawable getDrawable(@Nullable Context context, int attr) {
        Resources.Theme theme = context != null ? context.getTheme() : null;
        // An attribute id of 0 is rejected before any lookup and yields null.
        if (context == null || theme == null || attr == 0 || !theme.resolveAttribute(attr, sharedValue, true)) {
            return null;
        }
        // Color literal
        if (sharedValue.type >= 28 && sharedValue.type <= 31) {
            return new ColorDrawable(sharedValue.data);
        }
        // The attribute points to another attribute
        if (sharedValue.type == TypedValue.TYPE_ATTRIBUTE) {
            return getDrawable(context, sharedValue.data);
        }
        // With no color data and no resource id there is nothing to load, so null is returned.
        if (sharedValue.resourceId == 0) {
            return null;
        }
        // Any failure while loading through AppCompatResources becomes null.
        try {
            return AppCompatResources.getDrawable(context, sharedValue.resourceId);
        } catch (Throwable e) {
            return null;
        }
    }

    @JvmStatic
    @Nullable
    public static final ColorStateList getColorStateList(@Nullable Context context, int attr) {
        Resources.Theme theme = context != null ? context.getTheme() : null;
        if (context == null || theme == null || attr == 0 || !theme.resolveAttribute(attr, sharedValue, true)) {
            return null;
        }
        // Color literal
        if (sharedValue.type >= 28 && sharedValue.type <= 31) {
            // A literal color becomes a single-color list used for every state.
            return ColorStateList.valueOf(sharedValue.data);
        }
        // The attribute points to another attribute
        if (sharedValue.type == TypedValue.TYPE_ATTRIBUTE) {
            return getColorStateList(context, sharedValue.data);
        }
        if (sharedValue.resourceId == 0) {
            return null;
        }
        // This call has no try block, so exceptions from ContextCompat.getColorStateList reach the
        // caller.
        return ContextCompat.getColorStateList(context, sharedValue.resourceId);
    }

    @JvmStatic
    @Nullable
    public static final Drawable getDrawableFromArray(@Nullable Context context, @Nullable TypedArray typedArray, int index) {
        if (context == null || typedArray == null) {
            return null;
        }
        try {
            // peekValue reads the raw entry without resolving it; an attribute reference or an
            // entry with no resource id gives null, and any exception while reading or loading
            // also gives null.
            TypedValue typedValue = typedArray.peekValue(index);
            if (typedValue == null) {
                return null;
            }
            return (typedValue.type == TypedValue.TYPE_ATTRIBUTE || typedValue.resourceId == 0) ? null : AppCompatResources.getDrawable(context, typedValue.resourceId);
        } catch (Throwable e) {
            return null;
        }
    }
}
