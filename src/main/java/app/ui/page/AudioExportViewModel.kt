/*
 * Exposes three LiveData streams for a page that acts on audio entities: the result of writing a
 * keyword into a text-tagged entity's file, the result of renaming an entity's file, and the
 * result of exporting a text file as a .docx. Each action checks its inputs on the calling thread
 * and returns false at once if they fail. Otherwise it hands the work off, and the outcome arrives
 * later through postValue on the matching LiveData. A true return therefore means only that the
 * work was started, not that it succeeded.
 */
package app.ui.page

import app.recording.cleanup.StorageDirs
import app.recording.file.RecordTextFileHelper
import app.recording.helpers.RecordAudioHelper
import app.recording.utils.MediaHelper
import app.recording.wordgen.RecordWordGenerator
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dordenia.common.utils.FileUtils
import com.dordenia.common.utils.runInRxJavaWithCallback
import com.elravia.recording.module.database.objects.XsrdAudioEntity
import java.io.File

class AudioExportViewModel : ViewModel() {
    /**
     * First element is the background result with null mapped to false before posting, so
     * observers never receive a null flag even though the type allows one; second is the entity
     * the work ran for.
     */
    private val mutableSearchResult: MutableLiveData<Pair<Boolean?, XsrdAudioEntity?>> = MutableLiveData()
    private val mutableRenameResult: MutableLiveData<Pair<Boolean, XsrdAudioEntity?>> = MutableLiveData()
    private val mutableExportResult: MutableLiveData<Pair<Boolean, File?>> = MutableLiveData()

    fun getSearchResult(): LiveData<Pair<Boolean?, XsrdAudioEntity?>> {
        return mutableSearchResult
    }

    fun getRenameResult(): LiveData<Pair<Boolean, XsrdAudioEntity?>> {
        return mutableRenameResult
    }

    val exportResult: LiveData<Pair<Boolean, File?>>
        get() = mutableExportResult

    /**
     * Returns false without scheduling anything when the entity is null, is not text-tagged, or
     * the keyword is null or empty.
     */
    fun searchEntity(entity: XsrdAudioEntity?, keyword: String?): Boolean {
        if (entity == null || !entity.isTextTag() || keyword.isNullOrEmpty()) {
            return false
        }

        // RecordTextFileHelper.writeTextToPath runs off the caller's thread, and its result
        // reaches mutableSearchResult paired with the same entity.
        runInRxJavaWithCallback(
            { RecordTextFileHelper.writeTextToPath(keyword, entity.filePath) },
            { result -> mutableSearchResult.postValue(Pair(result ?: false, entity)) }
        )

        return true
    }

    /**
     * Reads the whole text file on the calling thread, so this call blocks for the read; an empty
     * or unreadable file returns false and no generator is created. The output is named after the
     * source, so /x/notes.txt becomes notes.docx in the cache directory.
     */
    fun exportToDocx(textFilePath: String?): Boolean {
        if (textFilePath.isNullOrEmpty()) {
            return false
        }
        val text = RecordTextFileHelper.readFileText(textFilePath)
        if (text.isNullOrEmpty()) {
            return false
        }
        val name = File(textFilePath).nameWithoutExtension
        val file = docxFile(name)
        // The listener posts (success, file) to exportResult, which is the only place the final
        // export outcome is reported.
        val generator = RecordWordGenerator(text, file, object : RecordWordGenerator.CompletionListener {
            override fun onComplete(success: Boolean, file: File?) {
                mutableExportResult.postValue(Pair(success, file))
            }
        })

        // Returns whatever generate() returns; the listener still delivers the outcome separately.
        return generator.generate()
    }

    /**
     * A null or empty name falls back to export_text.docx, and two exports with the same base name
     * target the same cache file.
     */
    fun docxFile(name: String?): File {
        val file = StorageDirs.cacheDirectory()
        return File(file, (if (name.isNullOrEmpty()) "export_text" else name) + ".docx")
    }

    /**
     * newName is given without an extension; the extension string MediaHelper returns for the old
     * path is appended to it directly.
     */
    fun renameEntity(entity: XsrdAudioEntity?, newName: String): Boolean {
        if (entity == null || entity.filePath.isNullOrEmpty()) {
            return false
        }

        runInRxJavaWithCallback(
            {
                // filePath is checked again because this block runs later on another thread.
                val oldPath = entity.filePath
                if (oldPath.isNullOrEmpty()) {
                    return@runInRxJavaWithCallback false
                }
                val oldFile = File(oldPath)
                // Parent directory is captured before the rename so the new absolute path can be
                // rebuilt beside the old file.
                val parentFile = oldFile.getParentFile()
                val extension = MediaHelper.getFileExtension(oldPath)
                if (extension.isNullOrEmpty()) {
                    return@runInRxJavaWithCallback false
                }

                var success = false
                val newName = newName + extension
                // The entity's name and path change, and insertAudios writes them back, only when
                // FileUtils.rename succeeds; on failure the entity is left untouched and false is
                // posted.
                if (FileUtils.rename(oldFile, newName)) {
                    entity.fileName = newName
                    entity.filePath = File(parentFile, newName).absolutePath
                    RecordAudioHelper.insertAudios(entity)
                    success = true
                }
                success
            },
            { result -> mutableRenameResult.postValue(Pair(result ?: false, entity)) }
        )

        return true
    }
}
