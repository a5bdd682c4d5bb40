/*
 * Turns a ViewModelStoreOwner supplier into a ViewModelStore supplier, calling the supplier afresh
 * on every invoke.
 */
package com.elravia.recording.home.module.main

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class XsrdHomeMainFragmentViewModelStoreProvider(
    private val ownerProducer: () -> ViewModelStoreOwner
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return ownerProducer().viewModelStore
    }
}
