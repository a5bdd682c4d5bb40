/*
 * Exposes the activity's ViewModelStore as a Function0, the store-producer counterpart of
 * XsrdTextToAudioDefaultFactory.
 */
package com.elravia.recording.module.cynovia.texttoa

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class XsrdTextToAudioViewStore(
    private val activity: ComponentActivity
) : Function0<ViewModelStore> {

    override operator fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
