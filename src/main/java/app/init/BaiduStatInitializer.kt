package app.init

import com.baidu.mobstat.StatService
import com.dordenia.common.utils.AppInfoUtils
import startup.Starter

/**
 * Baidu statistics, started once the user has accepted the protocol.
 */
class BaiduStatInitializer : Starter {

    override fun start() {
        val app = getApplication()
        StatService.setAuthorizedState(app, true)
        StatService.setAppChannel(app, AppInfoUtils.getChannel(app), true)
        StatService.start(app)
    }
}
