/*
 * Forwards to the top-level closeQuietly function of this package.
 */
package com.dordenia.common.utils

import java.io.Closeable

object CloseUtils {

    fun closeQuietly(closeable: Closeable?) = com.dordenia.common.utils.closeQuietly(closeable)
}
