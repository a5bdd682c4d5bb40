package com.dordenia.common.utils

import android.view.View
import android.view.ViewGroup

object ViewRemover {

    val instance: ViewRemover
        get() = this

    /** Detaches the view from its parent, if it has one. */
    fun removeFromParent(view: View?) {
        (view?.parent as? ViewGroup)?.removeView(view)
    }
}
