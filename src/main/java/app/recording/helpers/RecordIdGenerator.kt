/*
 * Builds string ids from the current millis, a two-digit kind code and a four-digit random number;
 * millis 123, kind 1 and random 42 give "123010042".
 */
package app.recording.helpers

import kotlin.random.Random

object RecordIdGenerator {
    const val FORMAT = "%d%02d%04d"
    val random = Random(System.currentTimeMillis())

    fun newVideoId(): String = FORMAT.format(System.currentTimeMillis(), 2, random.nextInt(10000))

    fun newAudioId(): String = FORMAT.format(System.currentTimeMillis(), 1, random.nextInt(10000))

    fun newTransId(): String = FORMAT.format(System.currentTimeMillis(), 3, random.nextInt(10000))
}
