/*
 * Returns the activity's default ViewModel factory on each invoke, reading it at call time rather
 * than at construction.
 */
package com.elravia.recording.module.uservip

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class XsrdVipChargeActivityViewModelFactory(private val activity: ComponentActivity) : Function0<ViewModelProvider.Factory> {

    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
