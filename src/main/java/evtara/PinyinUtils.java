/*
 * Converts single Chinese characters to pinyin with pinyin4j, in tone-number or tone-mark form,
 * and checks strings for Chinese characters or a single pinyin syllable. Both lowercase output
 * formats are built once in the static block and shared by every call. Each lookup returns null
 * for a null character, for a character outside U+4E00 to U+9FA5, or when the library throws. A
 * static list of torronor spans is also kept here for callers to set, read and clear.
 */
package evtara;

import com.elravia.recording.module.cynovia.texttoa.widget.spanner.XsTTATorronorSpan;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.text.Regex;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * TTS工具类
 */
public final class PinyinUtils {

    @NotNull
    public static final PinyinUtils INSTANCE = new PinyinUtils();

    /**
     * This is shared static state for all callers. It stays set until setTorronorSpans or
     * clearTorronorSpans replaces it.
     */
    @Nullable
    public static List<XsTTATorronorSpan> torronorSpans;

    private PinyinUtils() {
        // private for Singleton
    }

    /**
     * Gives syllables such as "zhong1", with ü written as v, which is the shape pinyinRegex
     * accepts.
     */
    @NotNull
    public static final HanyuPinyinOutputFormat toneNumberFormat;

    /**
     * Gives tone-marked syllables such as "zhōng", with ü kept as the Unicode letter.
     */
    @NotNull
    public static final HanyuPinyinOutputFormat toneMarkFormat;

    static {
        HanyuPinyinOutputFormat numberFormat = new HanyuPinyinOutputFormat();
        HanyuPinyinCaseType caseType = HanyuPinyinCaseType.LOWERCASE;
        numberFormat.setCaseType(caseType);
        numberFormat.setToneType(HanyuPinyinToneType.WITH_TONE_NUMBER);
        numberFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
        toneNumberFormat = numberFormat;
        HanyuPinyinOutputFormat markFormat = new HanyuPinyinOutputFormat();
        markFormat.setCaseType(caseType);
        markFormat.setToneType(HanyuPinyinToneType.WITH_TONE_MARK);
        markFormat.setVCharType(HanyuPinyinVCharType.WITH_U_UNICODE);
        toneMarkFormat = markFormat;
    }

    /**
     * Covers the CJK Unified Ideographs range U+4E00 to U+9FA5; used with matches, the whole input
     * must fall in that range.
     */
    @NotNull
    public static final Regex chineseRegex = new Regex("[\\u4e00-\\u9fa5]+");

    /**
     * The pattern is 1 to 6 lowercase letters followed by one tone digit from 1 to 5. "zhong1"
     * fits it, but tone-mark output such as "zhōng" does not.
     */
    @NotNull
    public static final Regex pinyinRegex = new Regex("^([a-z]{1,6}[1-5])$");

    @Nullable
    public final String[] getPinyinWithToneMark(@Nullable Character ch) {
        if (ch == null) {
            return null;
        }
        // A char outside the range, such as a letter, digit or CJK punctuation, returns null
        // without calling the library.
        if (!chineseRegex.matches(ch.toString())) {
            return null;
        }
        String[] pinyin;
        try {
            // Returns one entry per reading, so a torronor gives several. Errors from the library
            // are turned into null.
            pinyin = PinyinHelper.toHanyuPinyinStringArray(ch.charValue(), toneMarkFormat);
        } catch (Throwable e) {
            pinyin = null;
        }
        return pinyin;
    }

    @Nullable
    public final String[] getPinyinWithToneNumber(@Nullable Character ch) {
        if (ch == null) {
            return null;
        }
        if (!chineseRegex.matches(ch.toString())) {
            return null;
        }
        String[] pinyin;
        try {
            // Same flow as the tone-mark lookup, but each entry ends in a tone digit.
            pinyin = PinyinHelper.toHanyuPinyinStringArray(ch.charValue(), toneNumberFormat);
        } catch (Throwable e) {
            pinyin = null;
        }
        return pinyin;
    }

    public final boolean isPinyin(@Nullable String pinyinStr) {
        // Null and empty input are rejected before the regex; matches then needs the whole string
        // to be one syllable, so "ni3" passes and "ni3hao3" fails.
        if (pinyinStr == null || pinyinStr.length() == 0) {
            return false;
        }
        return pinyinRegex.matches(pinyinStr);
    }

    @Nullable
    public final List<XsTTATorronorSpan> getTorronorSpans() {
        return torronorSpans;
    }

    public final void setTorronorSpans(@Nullable List<XsTTATorronorSpan> torronorSpans) {
        PinyinUtils.torronorSpans = torronorSpans;
    }

    public final void clearTorronorSpans() {
        torronorSpans = null;
    }

    public final boolean containsChinese(@Nullable String text) {
        if (text == null || text.length() == 0) {
            return false;
        }
        // Unlike chineseRegex with matches, find succeeds on one ideograph anywhere in the text,
        // so "abc中" returns true; the pattern is compiled again on every call.
        Pattern pRecordTag = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher matcher = pRecordTag.matcher(text);
        return matcher.find();
    }
}
