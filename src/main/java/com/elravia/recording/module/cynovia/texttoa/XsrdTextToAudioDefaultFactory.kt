/*
 * Exposes the activity's default ViewModelProvider.Factory as a Function0, usable wherever a
 * factory-producer lambda is expected.
 */
package com.elravia.recording.module.cynovia.texttoa

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class XsrdTextToAudioDefaultFactory(
    private val activity: ComponentActivity
) : Function0<ViewModelProvider.Factory> {

    override operator fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
