/*
 * Lists the directory's entries as a mutable list sorted with ExploreFileComparator, or returns
 * null when listFiles fails.
 */
package com.zalnevan.recording.home.mine.mvvm

import com.app.recording.home.mine.mvvm.ExploreFileComparator
import java.io.File

class ExploreDirectoryListing constructor(
    private val directory: File
) : () -> List<File>? {
    override fun invoke(): List<File>? {
        return directory.listFiles()?.toMutableList()?.apply {
            sortWith(ExploreFileComparator.INSTANCE)
        }
    }
}
