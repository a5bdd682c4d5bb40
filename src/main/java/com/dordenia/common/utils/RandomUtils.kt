/*
 * Produces pseudo-random lowercase-alphanumeric strings and bounded numbers, all from one shared
 * generator seeded with the current time.
 */
package com.dordenia.common.utils

import kotlin.random.Random

object RandomUtils {

    @JvmStatic
    private val random = Random(System.currentTimeMillis())

    fun randomString(len: Int = 16): String {
        // A zero or negative length yields an empty string rather than an error.
        if(len <= 0) return ""
        val alphabetSize = alphabet.size
        return StringBuilder().apply {
            for(index in 0 until len) append(alphabet[random.nextInt(alphabetSize)])
        }.toString()
    }

    @JvmOverloads
    fun randomLong(from: Long = 0L, until: Long = 100L): Long {
        // The upper bound is exclusive, so the defaults give 0 to 99, and from >= until throws.
        return random.nextLong(from, until)
    }

    @JvmOverloads
    fun randomInt(from: Int = 0, until: Int = 100): Int {
        return random.nextInt(from, until)
    }

    @JvmStatic
    private val alphabet: Array<Char> = arrayOf(
        'a', 'b', 'c', 'd', 'e',
        'f', 'g', 'h', 'i', 'j',
        'k', 'l', 'm', 'n', 'o',
        'p', 'q', 'r', 's', 't',
        'u', 'v', 'w', 'x', 'y',
        'z',
        '1', '2', '3', '4', '5',
        '6', '7', '8', '9', '0',
    )
}
