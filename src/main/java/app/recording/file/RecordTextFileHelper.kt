/*
 * Reads text from a content URI, a bundled asset or a local file into a string, and writes a
 * string to a file. Each reader reads line by line, drops empty lines, appends a newline after
 * each kept line and stops once an optional character cap would be passed; any exception yields
 * null. File reads first guess the encoding with ICU's CharsetDetector, assets use the platform
 * default charset and URIs are read as UTF-8. The three write methods all end in writeTextToFile,
 * which makes sure the parent directory exists first.
 */
package app.recording.file

import android.net.Uri
import app.bootstrap.AppEntry
import com.dordenia.common.utils.FileUtils
import com.dordenia.common.utils.closeQuietly
import android.icu.text.CharsetDetector
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileWriter
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.charset.Charset

object RecordTextFileHelper {

    /**
     * Used only when reading assets.
     */
    private val DEFAULT_CHARSET: String = Charset.defaultCharset().name() ?: "UTF-8"

    private const val BUFFER_SIZE = 8 * 1024

    /**
     * A maxLength of zero or below means no cap. Null comes back for a null URI, a stream that
     * cannot be opened or any exception.
     */
    fun readUriText(uri: Uri?, maxLength: Int = -1): String? {
        val resolver = AppEntry.getAppContext().contentResolver ?: return null
        if (uri == null) return null
        var inputStream: InputStream? = null
        var reader: BufferedReader? = null
        try {
            val sb = StringBuilder()
            inputStream = resolver.openInputStream(uri)
            reader = inputStream?.let { BufferedReader(InputStreamReader(it, Charsets.UTF_8), BUFFER_SIZE) }
            reader ?: return null

            do {
                val line = reader.readLine() ?: break
                // Blank lines in the source are dropped, so they never appear in the result.
                if (line.isNotEmpty()) {
                    // Newlines already appended count toward the cap. With maxLength 10 and
                    // "abcdef\n" (7 chars) collected, a line "ghijk" gives 7 + 5 > 10, so only
                    // "ghi" is appended and reading stops at exactly 10 chars.
                    if (maxLength > 0 && (sb.length + line.length) > maxLength) {
                        // coerceAtLeast keeps the end index from going negative if the collected
                        // text is already at or past the cap.
                        sb.append(line, 0, (maxLength - sb.length).coerceAtLeast(0))
                        break
                    }
                    sb.append(line).append("\n")
                }
            } while (true)

            return sb.toString()
        } catch (e: Throwable) {
            return null
        } finally {
            // Closing the reader also closes the stream it wraps; the separate close covers the
            // case where no reader was built.
            closeQuietly(reader)
            closeQuietly(inputStream)
        }
    }

    /**
     * Uses the same cap and blank-line rules as readUriText, but decodes with the platform default
     * charset rather than UTF-8.
     */
    fun readAssetText(assetPath: String?, maxLength: Int = -1): String? {
        if (assetPath.isNullOrEmpty()) return null
        var inputStream: InputStream? = null
        var streamReader: InputStreamReader? = null
        var reader: BufferedReader? = null
        try {
            val sb = StringBuilder()
            inputStream = AppEntry.getAppContext().assets.open(assetPath)

            streamReader = InputStreamReader(inputStream, DEFAULT_CHARSET)
            reader = BufferedReader(streamReader, BUFFER_SIZE)

            do {
                val line = reader.readLine() ?: break
                if (line.isNotEmpty()) {
                    if (maxLength > 0 && (sb.length + line.length) > maxLength) {
                        sb.append(line, 0, (maxLength - sb.length).coerceAtLeast(0))
                        break
                    }
                    sb.append(line).append("\n")
                }
            } while (true)

            return sb.toString()
        } catch (e: Throwable) {
            return null
        } finally {
            closeQuietly(reader)
            closeQuietly(streamReader)
            closeQuietly(inputStream)
        }
    }

    fun readFileText(filePath: String?, maxLength: Int = -1): String? {
        if (filePath.isNullOrEmpty()) return null
        val file = File(filePath)
        return readFileContent(file, maxLength)
    }

    /**
     * Returns false for null or empty content, a null target, a parent directory that cannot be
     * created, or a write error. With append true the text goes to the end of the file instead of
     * replacing it.
     */
    fun writeTextToFile(content: String?, targetFile: File?, append: Boolean = false): Boolean {
        if (content.isNullOrEmpty() || targetFile == null) return false
        val parentFile = targetFile.parentFile
        if (!FileUtils.createOrExistsDir(parentFile)) return false

        var writer: BufferedWriter? = null
        try {
            writer = BufferedWriter(FileWriter(targetFile, append))
            writer.write(content)
            // Flushing inside the try means a failed write is caught and reported as false, rather
            // than being swallowed by the quiet close.
            writer.flush()
        } catch (e: Throwable) {
            return false
        } finally {
            closeQuietly(writer)
        }
        return true
    }

    fun writeTextToPath(content: String?, targetFilePath: String?, append: Boolean = false): Boolean {
        if (content.isNullOrEmpty() || targetFilePath.isNullOrEmpty()) return false
        val targetFile = File(targetFilePath)
        return writeTextToFile(content, targetFile, append)
    }

    fun writeTextToDir(content: String?, targetFileName: String?, targetDir: File?, append: Boolean = false): Boolean {
        if (content.isNullOrEmpty() || targetFileName.isNullOrEmpty() || targetDir == null) return false
        val targetFile = File(targetDir, targetFileName)
        return writeTextToFile(content, targetFile, append)
    }

    // Falls back to UTF-8 when the encoding cannot be detected.
    private fun detectCharset(file: File?): String {
        var bis: BufferedInputStream? = null
        try {
            val detector = CharsetDetector()
            // The !! turns a null file into an exception, which the catch maps to UTF-8.
            bis = BufferedInputStream(FileInputStream(file!!))
            // The detector samples the start of the stream and needs mark and reset support, which
            // the buffered wrapper provides.
            detector.setText(bis)
            val match = detector.detect()
            return match?.name ?: "UTF-8"
        } catch (e: Throwable) {
            return "UTF-8"
        } finally {
            closeQuietly(bis)
        }
    }

    fun readFileContent(file: File?, maxLength: Int = -1): String? {
        // Missing files and directories return null before any encoding detection.
        if (file == null || !file.exists() || !file.isFile) return null
        // Detection opens the file in its own stream, so the file is read twice: once to guess the
        // encoding and once for the content.
        val charset = detectCharset(file)

        var inputStream: FileInputStream? = null
        var reader: InputStreamReader? = null
        var bufReader: BufferedReader? = null
        try {
            val sb = StringBuilder()
            inputStream = FileInputStream(file)
            reader = InputStreamReader(inputStream, charset)
            bufReader = BufferedReader(reader, BUFFER_SIZE)

            do {
                val line = bufReader.readLine() ?: break
                if (line.isNotEmpty()) {
                    if (maxLength > 0 && (sb.length + line.length) > maxLength) {
                        sb.append(line, 0, (maxLength - sb.length).coerceAtLeast(0))
                        break
                    }
                    sb.append(line).append("\n")
                }
            } while (true)

            return sb.toString()
        } catch (e: Throwable) {
            return null
        } finally {
            closeQuietly(bufReader)
            closeQuietly(reader)
            closeQuietly(inputStream)
        }
    }
}
