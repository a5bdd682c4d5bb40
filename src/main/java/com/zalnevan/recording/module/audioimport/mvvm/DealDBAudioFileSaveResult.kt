/*
 * Turns the save task's nullable pair of success flag and record into the final import result.
 */
package com.zalnevan.recording.module.audioimport.mvvm

import app.recording.core.base.file.FileUtils
import app.recording.core.module.audioimport.mvvm.AudioImportViewModel
import com.zalnevan.recording.module.db.model.DBAudioFile
import java.io.File

/**
 * Posts the saved audio file, or deletes its copy and posts null when saving failed.
 */
internal class DealDBAudioFileSaveResult(
    private val viewModel: AudioImportViewModel
) : Function1<Pair<Boolean, DBAudioFile?>?, Unit> {

    override fun invoke(
        result: Pair<Boolean, DBAudioFile?>?
    ) {
        // Success needs a non-null pair, a true flag and a non-null record; a true flag with no
        // record counts as failure.
        if (result != null && result.first && result.second != null) {
            viewModel.resultLiveData.j(
                result.second
            )
        } else {
            val filePath = result?.second?.filePath
            // Deletion happens only when the failed pair still carries a record with a non-empty
            // path.
            if (!filePath.isNullOrEmpty()) {
                FileUtils.deleteFile(
                    File(filePath)
                )
            }
            viewModel.resultLiveData.j(
                null
            )
        }
    }
}
