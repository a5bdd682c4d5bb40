/*
 * Starts an advertising-identifier SDK during app startup and forwards the identifier it reports.
 * start() hands the Application to initOaidSdk, which skips three hard-coded device models,
 * installs a certificate once per process and then registers a shared listener. The SDK later
 * calls that listener, which stores any non-empty identifier and passes it to RecordStartManager.
 * certReady and the listener live in the companion, so every starter instance and every repeated
 * call share them.
 */
package app.init

import android.app.Application
import android.content.Context
import android.os.Build
import oaid.OaidCertManager
import start.RecordStartManager
import startup.Starter
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.interfaces.IIdentifierListener
import com.bun.miitmdid.interfaces.IdSupplier
import com.dordenia.common.utils.AppInfoUtils
import app.info.AppLogger

class OaidStarter : Starter {

    companion object {
        /**
         * Becomes true only after InitCert succeeds; while it is false, each initOaidSdk call
         * reloads the certificate and tries again.
         */
        private var certReady = false
        private val oaidListener = IIdentifierListener { supplier ->
            onOaidSupplied(supplier)
        }

        /**
         * Runs on first use of the companion, before any SDK call; a failed native library load is
         * swallowed rather than crashing startup.
         */
        init {
            runCatching {
                System.loadLibrary("msaoaidsec")
            }
        }

        private fun onOaidSupplied(supplier: IdSupplier?) {
            runCatching {
                supplier?.let {
                    val oaid = it.oaid
                    AppLogger.d("JBOaidStarter", "oaid return: $oaid")
                    // Null or empty identifiers are neither stored nor forwarded, so a value
                    // stored earlier and read through getOaid stays in place.
                    if (!oaid.isNullOrEmpty()) {
                        storeOaid(oaid)
                        RecordStartManager.updateAll(oaid)
                    }
                }
            }
        }

        private fun isBlockedModel(): Boolean {
            return Build.MODEL.let {
                it == "Lenovo L38111" || it == "Lenovo L78051" || it == "Lenovo L78071"
            }
        }

        /**
         * 初始化oaid sdk，同步调用
         */
        fun initOaidSdk(context: Context?, retry: Boolean = false) {
            // A null context does nothing, and any exception thrown inside is logged, not
            // rethrown.
            kotlin.runCatching {
                context?.let {
                    if (isBlockedModel()) {
                        return@runCatching
                    }
                    if (!certReady) {
                        val cert = OaidCertManager.loadCert()
                        certReady = MdidSdkHelper.InitCert(it, cert)
                    }
                    // InitSdk runs even when the certificate failed to install. Its return code is
                    // only logged and compared with 1008616, while the identifier itself arrives
                    // later through oaidListener.
                    val result = MdidSdkHelper.InitSdk(it, true, oaidListener)
                    AppLogger.d("JBOaidStarter", "MdidSdkHelper.InitSdk = $result")

                    // 返回码1008616且非重试时重新下载证书
                    if (result == 1008616) {
                        if (!retry) {
                            OaidCertManager.startDownload()
                        }
                    }
                }
            }.getOrElse { t ->
                AppLogger.e("Utils.runSafety", t)
            }
        }

        /**
         * 存储oaid
         */
        fun storeOaid(oaid: String) {
            AppInfoUtils.setOaid(oaid)
        }

        /**
         * 获取之前存储的oaid，可能为空
         */
        fun getOaid(): String? {
            return AppInfoUtils.getOaid()
        }
    }

    override fun prepare() {
        super.prepare()
    }

    override fun setProcessName(processName: String?) {
        super.setProcessName(processName)
    }

    override fun getApplication(): Application {
        return super.getApplication()
    }

    /**
     * getApplication returns a non-null Application, so the null-context check in initOaidSdk
     * always passes on this path.
     */
    override fun start() {
        initOaidSdk(getApplication())
    }
}
