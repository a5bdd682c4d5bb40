package com.dordenia.common.utils

/** A short toast, for code outside activities (e.g. view models). */
fun showToast(content: String?) = ToastUtils.showShortToast(content)
