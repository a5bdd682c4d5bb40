/*
 * Holds a fixed, ordered table of translation languages, plus a separate auto-detect entry. Each
 * entry carries a display name, a Chinese name, a language code, a key string, a speaker name and
 * an icon resource. The table is built once, when the object is first accessed. It is exposed
 * directly through @JvmField fields and through getters that return the same instances. Lookups
 * use list position for Chinese and English and exact code matching otherwise; getAllLanguages
 * puts the auto-detect entry in front for pickers that offer detection.
 */
package app.scene

import com.elravia.recording.R
import com.elravia.recording.module.basetool.objects.XsrdLanguageData

/**
 * 翻译语言管理器 - 语言配置和管理
 *
 * 提供支持的语言列表和语言配置信息。
 * 包含语言编码、名称以及对应的AppKey和发音人配置信息。
 *
 */
object RecordTranslateManager {

    /**
     * This list is mutable and shared, and getLanguages returns this same ArrayList, so a change
     * made by one caller is seen by every accessor. getChineseLanguage and getEnglishLanguage also
     * depend on the first two positions staying zh and en.
     */
    @JvmField
    val languages = arrayListOf(
        XsrdLanguageData().apply {
            name = "中文"
            chinese = "中文"
            code = "zh"
            key = "YOUR_ZH_APP_KEY"
            speaker = "xiaoyun"
            icon = R.mipmap.xsrd_language_chinese
        },
        XsrdLanguageData().apply {
            name = "English"
            chinese = "英语"
            code = "en"
            key = "YOUR_EN_APP_KEY"
            speaker = "lydia"
            icon = R.mipmap.xsrd_language_english
        },
        XsrdLanguageData().apply {
            name = "日本語"
            chinese = "日语"
            // Codes are not uniformly two letters: this one is "jp", and "kor", "fra", "spa",
            // "yue", "vie" and "hkm" are used elsewhere. findLanguageByCode must therefore get
            // exactly these strings; "ja" or "ko" would match nothing.
            code = "jp"
            key = "YOUR_JP_APP_KEY"
            speaker = "tomoka"
            icon = R.mipmap.xsrd_language_japanese
        },
        XsrdLanguageData().apply {
            name = "한국어"
            chinese = "韩语"
            code = "kor"
            key = "YOUR_KOR_APP_KEY"
            // An empty speaker string leaves the entry with no speaker set; only seven of the
            // nineteen entries (zh, en, jp, vie, fil, may, id) name one.
            speaker = ""
            icon = R.mipmap.xsrd_language_korean
        },
        XsrdLanguageData().apply {
            name = "Français"
            chinese = "法语"
            code = "fra"
            key = "YOUR_FRA_APP_KEY"
            speaker = ""
            icon = R.mipmap.xsrd_language_french
        },
        XsrdLanguageData().apply {
            name = "Deutsch"
            chinese = "德语"
            code = "de"
            key = "YOUR_DE_APP_KEY"
            speaker = ""
            icon = R.mipmap.xsrd_language_german
        },
        XsrdLanguageData().apply {
            name = "Português"
            chinese = "葡萄牙语"
            code = "pt"
            key = "YOUR_PT_APP_KEY"
            speaker = ""
            icon = R.mipmap.xsrd_language_portuguese
        },
        XsrdLanguageData().apply {
            name = "Italiano"
            chinese = "意大利语"
            code = "it"
            key = "YOUR_IT_APP_KEY"
            speaker = ""
            icon = R.mipmap.xsrd_language_italian
        },
        XsrdLanguageData().apply {
            name = "Español"
            chinese = "西班牙语"
            code = "spa"
            key = "YOUR_SPA_APP_KEY"
            speaker = ""
            icon = R.mipmap.xsrd_language_spanish
        },
        XsrdLanguageData().apply {
            name = "\u0440\u0443\u0441\u0441\u043a\u0438\u0439"
            chinese = "俄语"
            code = "ru"
            key = "YOUR_RU_APP_KEY"
            speaker = ""
            icon = R.mipmap.xsrd_language_ussian
        },
        XsrdLanguageData().apply {
            name = "ภาษาไทย"
            chinese = "泰语"
            code = "th"
            key = "YOUR_TH_APP_KEY"
            speaker = ""
            icon = R.mipmap.xsrd_language_thai
        },
        XsrdLanguageData().apply {
            // Unlike most entries, the display name here is in Chinese rather than a native-script
            // name.
            name = "粤语"
            chinese = "粤语"
            code = "yue"
            key = "YOUR_YUE_APP_KEY"
            speaker = ""
            // Reuses the Chinese icon from the first entry, so icons are not unique per language.
            icon = R.mipmap.xsrd_language_chinese
        },
        XsrdLanguageData().apply {
            name = "Tiếng Việt"
            chinese = "越南语"
            code = "vie"
            key = "YOUR_VIE_APP_KEY"
            speaker = "tien"
            icon = R.mipmap.xsrd_language_vietnamese
        },
        XsrdLanguageData().apply {
            name = "Pilipino"
            chinese = "菲律宾语"
            code = "fil"
            key = "YOUR_FIL_APP_KEY"
            speaker = "tala"
            icon = R.mipmap.xsrd_language_filipino
        },
        XsrdLanguageData().apply {
            name = "Melayu"
            chinese = "马来语"
            code = "may"
            key = "YOUR_MAY_APP_KEY"
            speaker = "farah"
            icon = R.mipmap.xsrd_language_malaysian
        },
        XsrdLanguageData().apply {
            name = "عربي"
            chinese = "阿拉伯语"
            code = "ara"
            key = "YOUR_ARA_APP_KEY"
            speaker = ""
            icon = R.mipmap.xsrd_language_arabic
        },
        XsrdLanguageData().apply {
            name = "Indonesia"
            chinese = "印尼语"
            code = "id"
            key = "YOUR_ID_APP_KEY"
            speaker = "indah"
            icon = R.mipmap.xsrd_language_indonesian
        },
        XsrdLanguageData().apply {
            name = "हिन्दी"
            chinese = "印地语\uff08北印度\uff09"
            code = "hi"
            key = "YOUR_HI_APP_KEY"
            speaker = ""
            icon = R.mipmap.xsrd_language_hindi
        },
        XsrdLanguageData().apply {
            name = "\u1797\u17b6\u179f\u17b6\u1781\u17d2\u1798\u17c2\u179a"
            chinese = "高棉语"
            code = "hkm"
            key = "gaomianyu"
            speaker = ""
            icon = R.mipmap.xsrd_language_hkmer
        }
    )

    /**
     * This entry sets no key or speaker, leaving those fields at whatever XsrdLanguageData starts
     * with. It is not part of languages, so findLanguageByCode("auto") returns null.
     */
    @JvmField
    val autoLanguage = XsrdLanguageData().apply {
        name = "自动检测"
        chinese = "自动检测"
        code = "auto"
        icon = R.mipmap.xsrd_language_auto
    }

    fun getLanguages(): List<XsrdLanguageData> {
        return languages
    }

    fun getAutoLanguage(): XsrdLanguageData {
        return autoLanguage
    }

    fun getChineseLanguage(): XsrdLanguageData {
        // Positional lookup: index 0 is the zh entry only while the order of the list above is
        // kept.
        return languages[0]
    }

    fun getEnglishLanguage(): XsrdLanguageData {
        return languages[1]
    }

    /**
     * 获取所有语言列表
     * 
     * @return 包含自动检测在内的完整语言列表
     */
    fun getAllLanguages(): List<XsrdLanguageData> {
        // Builds a new list on each call, so adding to the result leaves languages untouched,
        // though the elements are the shared instances. Auto-detect sits at index 0, which moves
        // every language one position later than in getLanguages.
        return arrayListOf<XsrdLanguageData>().apply {
            add(autoLanguage)
            addAll(languages)
        }
    }

    /**
     * 根据语言编码查找语言配置
     * 
     * @param code 语言编码
     * @return 匹配的语言配置，未找到返回null
     */
    fun findLanguageByCode(code: String?): XsrdLanguageData? {
        // Null and "" both return null without scanning. Otherwise the first entry whose code
        // equals the argument exactly and case-sensitively wins: "en" gives the English entry,
        // while "EN" gives null.
        return if (code.isNullOrEmpty()) {
            null
        } else {
            languages.firstOrNull { it.code == code }
        }
    }
}
