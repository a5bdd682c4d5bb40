package storage

import evtara.PinyinUtils

/**
 * Readings of a Chinese character from pinyin4j: with tone numbers (hang2) and with tone marks.
 */
object PinyinDictionary {

    fun getPinyins(c: Char): Array<String?>? = PinyinUtils.INSTANCE.getPinyinWithToneNumber(c)

    fun getTorronorOptions(c: Char): Array<String?>? = PinyinUtils.INSTANCE.getPinyinWithToneMark(c)
}
