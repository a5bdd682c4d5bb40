/*
 * Holds another set of fixed event-name strings with a stateless singleton instance. The values
 * are compile-time constants that get inlined into readers, so a changed value needs callers
 * recompiled, while a renamed field breaks them at compile time.
 */
package app.analytics;

import androidx.annotation.NonNull;

public final class PageEventKeys {
    /**
     * Carries no state. All fields are static, so reading them never needs this reference.
     */
    @NonNull public static final PageEventKeys instance = new PageEventKeys();

    /**
     * The field letters carry no meaning of their own, and the trailing comments are the only
     * description of each value.
     */
    @NonNull public static final String a = "index_tscy"; // 首页：同传翻译
    @NonNull public static final String b = "wzzyy_stbutton";
    @NonNull public static final String c = "chongzhi_tckaitong"; // 充值：弹窗开通
    @NonNull public static final String f = "index_yyfy"; // 首页：语音翻译
    @NonNull public static final String g = "yyfy_lybutton"; // 语音翻译：录音按钮
    @NonNull public static final String h = "gongju_wjzx"; // 文件转写(工具)
    @NonNull public static final String j = "gongju_zyy"; // 转语音(工具)
    @NonNull public static final String k = "wjzx_zwzbutton"; // 文件转写：转文字按钮
    @NonNull public static final String l = "index_wjzx"; // 首页：文件转写
    @NonNull public static final String m = "index_zyy"; // 首页：转语音
    @NonNull public static final String n = "tscy_lybutton"; // 同传翻译：录音按钮
    @NonNull public static final String o = "chongzhi_kaitong"; // 充值，开通
    @NonNull public static final String p = "index_spzwz"; // 首页：视频转文字
    @NonNull public static final String q = "index_spzyy"; // 首页：视频转语音
    @NonNull public static final String r = "wjk_zwzbutton"; // 文件库：转文字按钮
    @NonNull public static final String s = "gongju_yyfy"; // 语音翻译(工具)
    @NonNull public static final String t = "gongju_spzwz"; // 视频转文字(工具)
    @NonNull public static final String u = "gongju_tscy"; // 同传翻译(工具)
    @NonNull public static final String v = "spzwz_zwzbutton"; // 视频转文字：转文字按钮
    @NonNull public static final String x = "gongju_sszx"; // 实时转写(工具)
    @NonNull public static final String y = "sszx_lybutton"; // 实时转写：录音按钮
    @NonNull public static final String z = "index_sszx"; // 首页：实时转写
}
