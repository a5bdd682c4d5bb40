/*
 * Holds fixed event-name strings plus a stateless singleton instance, and computes nothing. Each
 * value is a compile-time String constant, so Java inlines it into every class that reads it, and
 * a changed value reaches those callers only after they are recompiled. Java names are case
 * sensitive, so each lowercase letter and its uppercase partner are separate constants with
 * unrelated values. Renaming a field breaks its readers at compile time, while changing its value
 * fails silently until rebuild.
 */
package app.analytics;

import androidx.annotation.NonNull;

public final class DialogEventKeys {
    /**
     * Carries no state. Every constant is static, so any of them can be read without this
     * reference.
     */
    @NonNull public static final DialogEventKeys instance = new DialogEventKeys();

    @NonNull public static final String a = "home_dialog_yhq_lq"; // 优惠券弹窗-领取
    @NonNull public static final String b = "tool_tscy_trans";
    @NonNull public static final String c = "vip_tip_dialog_ssly_db";
    @NonNull public static final String d = "vip_tip_dialog_tscy_db";
    @NonNull public static final String e = "tscy_syjstk";
    @NonNull public static final String f = "home_right_gif";
    @NonNull public static final String g = "audio_convert_ypzx_db";
    @NonNull public static final String h = "home_tscy_trans";
    @NonNull public static final String i = "real_record_xztk";
    @NonNull public static final String j = "home_image_trans";
    @NonNull public static final String k = "tool_pay_banner";
    @NonNull public static final String l = "vip_tip_zwz_wjk";
    @NonNull public static final String m = "home_recent_zwz";
    @NonNull public static final String n = "audio_detail_click";
    @NonNull public static final String o = "audio_simul_tools";
    @NonNull public static final String p = "home_title_vip";
    @NonNull public static final String q = "home_top_banner";
    @NonNull public static final String r = "tool_voice_trans";
    @NonNull public static final String s = "exit_notpay_tips";
    @NonNull public static final String t = "mine_renew";
    @NonNull public static final String u = "mine_pay_banner";
    @NonNull public static final String v = "vip_tip_zwz_ypzx";
    @NonNull public static final String x = "home_voice_trans";
    @NonNull public static final String y = "mine_red_packet";
    @NonNull public static final String z = "splash_start"; // 闪屏页-启动

    /**
     * A and B are independent of a and b. A lookup by letter must match case exactly or it reads a
     * different key.
     */
    @NonNull public static final String A = "vip_tip_dialog_wzzyy_db";
    @NonNull public static final String B = "vip_tip_dialog_yyfy";

    @NonNull public static final String C = "wzfy_trans_text";
    @NonNull public static final String D = "video_to_text_xztk";
    @NonNull public static final String E = "audio_more_dialog";
    @NonNull public static final String F = "vip_tip_zwz_spzwz";

    /**
     * Each value here is its own literal, so editing one never changes a similar-looking entry
     * elsewhere in the class.
     */
    @NonNull public static final String N = "video_to_text_ypzx_db"; // 引导至音频转写弹窗
    @NonNull public static final String O = "text_to_audio_save"; // 保存音频（转语音）

    @NonNull public static final String Q = "voice_trans_xztk"; // 选择弹框-语音翻译

    @NonNull public static final String T = "video_to_audio_spzx_db"; // 引导至视频转写弹窗
    @NonNull public static final String U = "video_to_audio_xztk"; // 选择弹框-视频-视频转音频
    @NonNull public static final String V = "voice_trans_tip_yyfy_db"; // 弹窗：引导至语音翻译

    @NonNull public static final String X = "wzfy_copy_text"; // 文字翻译-复制原文

    @NonNull public static final String Y = "vip_exit_dialog";

    @NonNull public static final String Z = "tscy_copy_yw"; // 同声传译-复制原文
}
