/*
 * Builds the database entry for an imported audio file. It probes the source's container format,
 * picks a file name whose extension agrees with it, resolves a unique path in the output
 * directory, copies the file there, fills a DBAudioFile record and inserts it. The record and
 * insert flag are written into the shared Ref holders and also returned, so the caller can read
 * them either way.
 */
package com.zalnevan.recording.module.audioimport.mvvm

import app.recording.core.base.audio.AudioDurationUtil
import app.recording.core.base.file.FileUtils
import app.recording.core.data.db.convert.DBAudioFileConverter
import app.recording.core.module.db.DBAudioFileHelper
import com.arthenica.ffmpegkit.Level
import com.zalnevan.recording.module.audioimport.bean.AudioFile
import com.zalnevan.recording.module.db.model.DBAudioFile
import com.zalnevan.recording.module.ffmpeg.AudioFormat
import f.d.a.e_2
import org.json.JSONObject
import java.io.File
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * Copies the imported audio file into the output directory and inserts it into the database.
 */
internal class DealDBAudioFileSaveTask(
    private val audioFile: AudioFile,
    private val dbAudioFile: Ref.ObjectRef<DBAudioFile?>,
    private val insertResult: Ref.BooleanRef
) : Function0<Pair<Boolean, DBAudioFile?>> {

    override fun invoke(
    ): Pair<Boolean, DBAudioFile?> {
        // 复制文件
        val sourceFile = File(audioFile.filePath!!)
        var newFileName = run {
            val path = audioFile.filePath
            // With an empty path the source's own name is kept and no probing happens.
            if (path.isNullOrEmpty()) {
                return@run sourceFile.name
            }
            // 检测文件类型
            // Reads the container format name reported by ffprobe
            val command = "-hide_banner -print_format json -show_format -i \"$path\""
            // Any failure while running the probe gives null output, which leaves the extension
            // unchanged.
            val output = runCatching {
                val builder = StringBuilder()
                for (log in e_2.a(command).e()) {
                    if (log.b == Level.AV_LOG_STDERR) {
                        builder.append(log.c)
                    }
                }
                builder.toString()
            }.getOrNull()
            val mimeType = if (!output.isNullOrEmpty()) {
                runCatching {
                    // Only format.format_name is read; malformed JSON or a missing field gives
                    // null.
                    JSONObject(output).optJSONObject("format")?.optString("format_name")
                }.getOrNull()
            } else {
                null
            }
            var ext = try {
                // The extension is the lowercased text after the last dot, counted only when that
                // dot lies after the last separator. For example, /a.b/Song.MP3 gives mp3, while
                // /a.b/song or a path ending in a dot gives an empty string.
                if (!path.endsWith(".")) {
                    val index = path.lastIndexOf(".")
                        .takeIf { it > path.lastIndexOf(File.separatorChar) } ?: -1
                    if (index != -1) {
                        path.substring(index + 1).lowercase(Locale.US)
                    } else {
                        ""
                    }
                } else {
                    ""
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
            // A probed format replaces the extension only when both are non-empty, they differ
            // ignoring case, and the format equals some AudioFormat formatName.
            if (!mimeType.isNullOrEmpty() && ext.isNotEmpty() && !mimeType.equals(
                    ext, true
                )
            ) { // make sure ext == mimetype
                val newExt =
                    AudioFormat.values().firstOrNull {
                        mimeType.equals(
                            it.formatName,
                            true
                        )
                    }?.formatName
                // an aac stream inside an m4a file keeps the m4a extension
                if (newExt != null && newExt != ext &&
                    (newExt != AudioFormat.AAC.formatName || ext != AudioFormat.M4A.formatName)
                ) {
                    ext = newExt
                }
            }
            StringBuilder().apply {
                append(
                    sourceFile.nameWithoutExtension
                ).append(
                    '.'
                ).append(
                    ext
                )
            }.toString()
        }
        val outDir = FileUtils.getOutputDir()
        val outDirPath = outDir?.absolutePath
        // With no output directory, destPath stays empty but is still passed to resolveUniqueName
        // and copyFile.
        var destPath = if (outDirPath == null) {
            ""
        } else {
            StringBuilder().apply {
                append(
                    outDirPath
                ).append(
                    File.separator
                ).append(
                    newFileName
                )
            }.toString()
        }
        val result =
            FileUtils.resolveUniqueName(
                destPath, newFileName, null
            )
        // The resolved name and path replace the first choice only when both are non-empty.
        if (result.first.isNotEmpty() && result.second.isNotEmpty()) {
            destPath = result.second
            newFileName = result.first
        }
        // Only a successful copy leads to an insert; otherwise both Ref holders keep their earlier
        // values.
        if (FileUtils.copyFile(
                audioFile.filePath,
                destPath
            )
        ) {
            val nowTime = System.currentTimeMillis()
            // The record from createAudioFile is replaced by the converter's result built from
            // audioFile, and then the copy's own name, path and type are written over it.
            dbAudioFile.element = DBAudioFileHelper.createAudioFile(7)
            dbAudioFile.element = DBAudioFileConverter.toDBAudioFile(audioFile, dbAudioFile.element)
            dbAudioFile.element?.fileName = newFileName
            dbAudioFile.element?.filePath = destPath
            dbAudioFile.element?.mimeType =
                FileUtils.getMimeType(
                    destPath
                )
            // Duration is measured from the copy only when the AudioFile reports zero; otherwise
            // it is not set here.
            if (audioFile.duration == 0L) {
                dbAudioFile.element?.duration =
                    AudioDurationUtil.getDuration(destPath)
            }
            // Creation and update times share one timestamp.
            dbAudioFile.element?.createTime =
                nowTime
            dbAudioFile.element?.updateTime =
                nowTime
            dbAudioFile.element?.fileType = 7
            dbAudioFile.element?.isConvert = false
            dbAudioFile.element?.textPath = ""
            insertResult.element = DBAudioFileHelper.insertAudioFile(
                dbAudioFile.element
            )
        }
        return Pair<
                Boolean,
                DBAudioFile?,
                >(
            insertResult.element,
            dbAudioFile.element,
        )
    }
}
