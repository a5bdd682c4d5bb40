package com.dordenia.common.utils

import app.bootstrap.AppEntry

/** Five quick taps (each within a second of the last) switch the app's debug mode. */
object DebugTapCounter {

    private var count = 0
    private var lastTapTime = 0L

    fun onDebugToggleTap() {
        val now = System.currentTimeMillis()
        count = if (now - lastTapTime < 1000L) count + 1 else 1
        lastTapTime = now
        if (count >= 5) {
            count = 0
            AppEntry.setDebugMode(!AppEntry.isDebugMode())
            ToastUtils.showShortToast(if (AppEntry.isDebugMode()) "调试模式已开启" else "调试模式已关闭")
        }
    }
}
