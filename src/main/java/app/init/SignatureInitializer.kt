package app.init

import app.info.AppLogger
import com.dordenia.common.utils.AppInfoUtils
import com.dordenia.common.verify.VerifyManager
import startup.Starter

/**
 * Reads the signing certificate the requests report, once, and logs it; an empty value means the
 * installed package's signature could not be read.
 */
class SignatureInitializer : Starter {

    override fun start() {
        val app = getApplication()
        val signature = VerifyManager.gfedAnddcba(app, AppInfoUtils.getChannel(app))
        AppLogger.info("SignatureInitializer", "signature-sha1: $signature")
    }
}
