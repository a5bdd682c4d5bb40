/*
 * Maps four text-size tags to sp sizes and labels, and keeps the chosen tag in preferences under a
 * single key.
 */
package app.settings.textsize;

import prefs.PrefsStore;

import org.jetbrains.annotations.NotNull;

/**
 * 详情页文字大小设置 —— 四档：小(14sp) / 标准(15sp) / 大(16sp) / 特大(17sp)
 */
public final class TextSizeSettings {

    @NotNull
    public static final String PREF_KEY = "sp_cur_detail_text_size_tag";

    public static final int SIZE_SMALL = 0;
    public static final int SIZE_STANDARD = 1;
    public static final int SIZE_LARGE = 2;
    public static final int SIZE_EXTRA_LARGE = 3;

    @NotNull
    public static final TextSizeSettings INSTANCE = new TextSizeSettings();

    private TextSizeSettings() {}

    /** 根据档位获取 sp 值 */
    public static float getTextSizeSp(int sizeTag) {
        // Any tag outside 0 to 3 gives 15 sp, the same as SIZE_STANDARD.
        switch (sizeTag) {
            case SIZE_SMALL: return 14f;
            case SIZE_STANDARD: return 15f;
            case SIZE_LARGE: return 16f;
            case SIZE_EXTRA_LARGE: return 17f;
            default: return 15f;
        }
    }

    /**
     * The tag is stored without a range check; loadTextSize corrects out-of-range values when it
     * reads them.
     */
    public static void saveTextSize(int sizeTag) {
        PrefsStore.Companion.putInt(PREF_KEY, sizeTag);
    }

    public static int loadTextSize() {
        int tag = PrefsStore.Companion.getInt(PREF_KEY, SIZE_STANDARD);
        // A missing key, or a stored value such as 7 or -1, comes back as SIZE_STANDARD.
        return (tag >= 0 && tag <= 3) ? tag : SIZE_STANDARD;
    }

    @NotNull
    public static String getSizeLabel(int sizeTag) {
        // Unknown tags get the standard label, matching the size fallback above.
        switch (sizeTag) {
            case SIZE_SMALL: return "小";
            case SIZE_STANDARD: return "标准";
            case SIZE_LARGE: return "大";
            case SIZE_EXTRA_LARGE: return "特大";
            default: return "标准";
        }
    }
}
