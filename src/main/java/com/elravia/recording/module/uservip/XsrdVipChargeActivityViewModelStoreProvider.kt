/*
 * Returns the activity's ViewModelStore on each invoke, reading it at call time so construction
 * needs no store yet.
 */
package com.elravia.recording.module.uservip

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class XsrdVipChargeActivityViewModelStoreProvider(private val activity: ComponentActivity) : Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
