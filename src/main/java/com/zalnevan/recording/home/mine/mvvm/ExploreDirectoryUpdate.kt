/*
 * Callback that casts an untyped value to a list of files and passes it to the view model's
 * exploreFileList.
 */
package com.zalnevan.recording.home.mine.mvvm

import com.app.recording.home.mine.mvvm.FileExploreViewModel
import java.io.File

class ExploreDirectoryUpdate constructor(
    private val viewModel: FileExploreViewModel
) : (Any?) -> Unit {

    override fun invoke(files: Any?) {
        viewModel.exploreFileList.j(files as List<File>)
    }
}
