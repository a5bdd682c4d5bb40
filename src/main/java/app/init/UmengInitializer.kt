package app.init

import app.statistic2.StatisticReporter
import com.dordenia.common.utils.AppInfoUtils
import com.umeng.commonsdk.UMConfigure
import startup.Starter

/**
 * Umeng analytics and the program's own statistics (events, device register, log upload check).
 * The app key is read by the SDK from the manifest (UMENG_APPKEY); started only after the protocol
 * was accepted.
 */
class UmengInitializer : Starter {

    override fun start() {
        val app = getApplication()
        StatisticReporter.initialize(app)
        val channel = AppInfoUtils.getChannel(app)
        UMConfigure.setLogEnabled(false)
        UMConfigure.preInit(app, null, channel)
        UMConfigure.init(app, null, channel, UMConfigure.DEVICE_TYPE_PHONE, null)
    }
}
