/*
 * Runs a fixed list of initializers together, wrapping each call in runCatching so that one
 * failure does not stop the rest. The started flag records whether startAll has run.
 */
package start

import app.init.BaiduStatInitializer
import app.init.OaidStarter
import app.init.SignatureInitializer
import app.init.UmengInitializer
import app.init.WeChatInitializer
import app.protocol.ProtocolAgreement

object RecordStartManager {

    private var started = false
    private val managers = listOf(
        WeChatInitializer(),
        SignatureInitializer(),
        UmengInitializer(),
        BaiduStatInitializer(),
        OaidStarter(),
    )

    fun startAll() {
        managers.forEach { runCatching { it.start() } }
        started = true
    }


    fun updateAll(processName: String?) {
        managers.forEach { runCatching { it.setProcessName(processName) } }
    }

    fun stopAll() {
        managers.forEach { runCatching { it.prepare() } }
    }

    fun restart() {
        stopAll()
        // After stopping, the initializers start again only if the protocol has been accepted.
        if (ProtocolAgreement.isProtocolAccepted()) {
            startAll()
        }
    }

    fun startIfNeeded() {
        if (!started) startAll()
    }
}
