/*
 * Checks the app's networking against StandInServer. Each test first calls newProcess() and
 * records how many requests the server has already logged, so requests() shows only that test's
 * traffic. The test then drives the UI through toHome() and UiDriver and compares what the app
 * shows or stores with the server's JSON files and request log. Waiting uses within(), which moves
 * the main looper and the wall clock forward together in 100 ms steps until a condition holds.
 * Tests that change server behaviour through system properties, or that stop the server, undo this
 * in finally, so a failed assertion does not leak the setting into the next test.
 */
package com.elravia.recording

import account.token.AccountTokenStore
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.http2.ApiConfig
import app.init.OaidStarter
import app.logupload.LogUploadManager
import app.security.SecurityManager
import app.servertime.ServerTimeManager
import app.statistic2.StatisticReporter
import app.upgrade.UpgradeStatus
import app.usercenter.UserCenterFacade
import com.dordenia.common.utils.AppInfoUtils
import com.elravia.recording.module.uservip.XsrdVipChargeActivity
import com.elravia.recording.module.webview.XsrdWebViewActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zalnevan.uc.login.SmsLoginViewModel
import device.DeviceIdManager
import oaid.OaidCertManager
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import prefs.PrefsStore
import standin.StandInServer
import start.RecordStartManager
import java.io.File

/** Tests against the stand-in server: banner, server time, upgrade, failures, background work. */
class ServerJobsTest : AppTest() {

    /**
     * Relative to the working directory; json() parses one file from it and throws if its top
     * level is not an object.
     */
    private val data = File("stubs/standin/data")
    private fun json(name: String): JsonObject = JsonParser.parseString(File(data, name).readText()).asJsonObject
    /**
     * Each read calls StandInServer.start() and uses the server it returns.
     */
    private val server get() = StandInServer.start()
    /**
     * Size of the request log when the test began; requests() drops that many entries, and setting
     * it to 0 widens the view to the whole log.
     */
    private var mark = 0

    /** Requests the stand-in answered since this test began. */
    private fun requests() = server.requests().drop(mark)

    /**
     * Matches the event name anywhere in a report request's logged path, including its query.
     */
    private fun reported(event: String) = requests().any { it.startsWith("/api/event/report") && it.contains(event) }

    @Before
    fun freshProcess() {
        newProcess()
        // Taken after newProcess() and before any launch, so every request made by toHome() counts
        // as this test's.
        mark = server.requests().size
    }

    @Test
    fun homeBannerShowsTheServersBannersAndOpensWhatEachNames() {
        val ui = toHome()
        // The banner container's first child is the ViewPager2; getRealCount() gives the distinct
        // banners, however many pages the pager holds.
        val pager = (ui.find("home_main_top_banner_view") as ViewGroup).getChildAt(0) as ViewPager2
        val adapter = pager.adapter as homelist.BannerAdapter
        val banners = json("banners.json").getAsJsonArray("list").map { it.asJsonObject }
        val items = (0 until adapter.getRealCount()).map { adapter.getItem(it)!! }
        assertEquals(banners.map { it["title"].asString }, items.map { it.title })
        // The JSON writes image addresses with a {base}/ placeholder, which must come out as the
        // server's base URL.
        assertEquals(banners.map { it["image"].asString.replace("{base}/", server.baseUrl()) }, items.map { it.image })
        // newProcess() sets UpgradeStatus so the upgrade dialog appears on every launch. It is
        // cancelled first because UiDriver.touch sends touches to a dialog that lies on top.
        assertTrue(ui.within { ui.topDialog() != null })
        ui.tap("upgrade_dialog_cancel_view")
        // As the banner turns by itself, each page shows its banner's picture, and a tap opens
        // what that banner names.
        val opened = HashSet<String>()
        // The loop ends once as many types are opened as there are banners. Each round waits up to
        // 10 s for the pager to turn to a banner whose type is still unopened and whose drawn
        // centre pixel matches the centre of its picture file.
        while (opened.size < items.size) {
            assertTrue(ui.within(10_000) {
                val shown = adapter.getItem(pager.currentItem)!!
                shown.type !in opened && samePixel(centerPixel(ui.find("home_main_banner_image_view") as ImageView), pictureCenter(shown.image!!))
            })
            val shown = adapter.getItem(pager.currentItem)!!
            ui.tap("home_main_banner_image_view")
            // native must open the VIP charge screen, and web must open the web view with the
            // banner's value as its URL; any other type is not checked.
            when (shown.type) {
                "native" -> assertEquals(XsrdVipChargeActivity::class.java, ui.current!!.javaClass)
                "web" -> assertEquals(shown.value, ui.current!!.intent.getStringExtra(XsrdWebViewActivity.EXTRA_DATA_URL))
            }
            opened += shown.type!!
            // Returns to the home page so the next banner can turn into view.
            ui.step("back")
        }
        assertEquals(setOf("native", "web"), opened)
    }

    /**
     * Strips the base URL to find the same picture under the data folder, then reads the pixel at
     * its centre.
     */
    private fun pictureCenter(url: String): Int =
        File(data, url.substringAfter(server.baseUrl())).inputStream().use { BitmapFactory.decodeStream(it) }.run { getPixel(width / 2, height / 2) }

    @Test
    fun serverTimeIsStoredAndSignsRequests() {
        // One hour ahead; the property carries it in seconds, so 3600.
        val ahead = 3_600_000L
        System.setProperty("standin.time_offset_seconds", (ahead / 1000).toString())
        try {
            val ui = toHome()
            assertTrue(ui.within { PrefsStore.getLong(ServerTimeManager.SAVED_TIME_KEY, 0) > 0 })
            assertTrue("/api/tools/time" in requests())
            val now = System.currentTimeMillis() + ahead
            // Both the stored time and getServerTimeMillis may differ from device time plus an
            // hour by up to 5 s.
            assertEquals(now.toDouble(), PrefsStore.getLong(ServerTimeManager.SAVED_TIME_KEY, 0).toDouble(), 5000.0)
            assertEquals(now.toDouble(), ServerTimeManager.getServerTimeMillis().toDouble(), 5000.0)
            val signed = SecurityManager.buildSignedParams(Request.Builder().url(ApiConfig.getBaseUrl() + "api/qa").build())
            // The signed timestamp is in seconds, so it is compared with now / 1000 and a 5 s
            // tolerance.
            assertEquals(now / 1000.0, signed["timestamp"]!!.toDouble(), 5.0)
        } finally {
            System.clearProperty("standin.time_offset_seconds")
        }
    }

    @Test
    fun aServerTimeThatIsNotPositiveIsNotStoredAndDeviceTimeSigns() {
        // An offset of minus twice the current time in seconds puts the server's clock near minus
        // the current time, which is below zero.
        System.setProperty("standin.time_offset_seconds", (-2 * System.currentTimeMillis() / 1000).toString())
        try {
            val ui = toHome()
            assertTrue(ui.within { "/api/tools/time" in requests() })
            // Gives the time response a moment to be handled, so the check that nothing was stored
            // is not made too early.
            ui.step("wait:300")
            assertEquals(0L, PrefsStore.getLong(ServerTimeManager.SAVED_TIME_KEY, 0))
            // With nothing stored, the server time falls back to the device clock.
            assertEquals(System.currentTimeMillis().toDouble(), ServerTimeManager.getServerTimeMillis().toDouble(), 5000.0)
        } finally {
            System.clearProperty("standin.time_offset_seconds")
        }
    }

    @Test
    fun upgradeOfferedToAnOlderVersionDownloadsThenLatestSaysSo() {
        val upgrade = json("upgrade.json")
        val ui = toHome()
        assertTrue(ui.within { ui.topDialog() != null })
        assertTrue("Version ${upgrade["version_name"].asString} is available" in ui.texts())
        assertTrue(upgrade["content"].asString in ui.texts())
        // Update now: the package comes from the server, its md5 is checked, then it is installed.
        ui.tap("upgrade_dialog_confirm_view")
        // After the download and md5 check, the install is handed outside the app as an intent
        // with the APK MIME type.
        assertTrue(ui.within { ui.pendingExternal?.type == "application/vnd.android.package-archive" })
        assertTrue("Install now" in ui.texts())
        ui.tap("upgrade_dialog_cancel_view")
        // A version code of 1 makes the server offer nothing newer, so a manual check from the
        // fifth tab finds no upgrade and shows no dialog.
        System.setProperty("standin.upgrade.version_code", "1")
        try {
            ui.tap("home_tab_type_text_view#4")
            ui.tap("mine_upgrade_container")
            assertTrue(ui.within { ShadowToast.getTextOfLatestToast() == "You already have the latest version" })
            assertNull(ui.topDialog())
        } finally {
            System.clearProperty("standin.upgrade.version_code")
        }
    }

    @Test
    fun serverDownShowsTheHelpPagesRetryViewAndRetryLoadsOnceItIsBack() {
        val ui = toHome()
        ui.tap("home_tab_type_text_view#4")
        // The server is stopped before the help page loads, and restarted in finally even if the
        // assertion fails.
        StandInServer.stop()
        try {
            ui.tap("mine_problem_container")
            assertTrue(ui.within { ui.find("problems_empty_view").isShown })
        } finally {
            StandInServer.start()
        }
        ui.tap("empty_data_retry_button")
        assertTrue(ui.within { (ui.find("problems_content_text") as TextView).text.contains("如何开始录音") })
        // find() throws when no shown view carries the id, so failure means the empty view is
        // gone.
        assertTrue(runCatching { ui.find("problems_empty_view") }.isFailure)
    }

    @Test
    fun analyticsRegisterTheDeviceThenReportEvents() {
        val ui = toHome()
        ui.tap("main_tools_text_view#3") // video to text, counted as index_spzwz
        assertTrue(ui.within { reported("index_spzwz") })
        // The device registration must come before the first request reporting the event; if
        // registration is missing, indexOf gives -1 and the check fails.
        assertTrue(requests().indexOf("/api/device/register") in 0 until requests().indexOfFirst { it.contains("index_spzwz") })
        // D followed by 20 lowercase hex digits.
        assertTrue(StatisticReporter.deviceId!!.matches(Regex("D[0-9a-f]{20}")))
    }

    @Test
    fun anEventCountedWhileTheServerIsDownIsSentOnceItIsBack() {
        val ui = toHome()
        // Waits for device registration so that only the event, not registration, falls into the
        // outage.
        assertTrue(ui.within { StatisticReporter.deviceId != null })
        StandInServer.stop()
        try {
            ui.tap("main_tools_text_view#3")
            ui.step("wait:500")
        } finally {
            StandInServer.start()
        }
        // The whole log is searched, so the held event is found in any request since the server
        // came back.
        mark = 0
        ui.step("back")
        ui.tap("main_tools_text_view#4") // audio translate, counted as index_yyfy
        assertTrue(ui.within { reported("index_spzwz") && reported("index_yyfy") })
    }

    @Test
    fun expiredAccessTokenIsRefreshedBeforeTheRequest() {
        val ui = toHome()
        val phone = "13800138000"
        val login = SmsLoginViewModel()
        login.requestSmsCode(phone, "random", "ticket")
        assertTrue(ui.within { login.smsCodeLiveData.value != null })
        login.verifySmsCode(login.smsCodeLiveData.value!!, server.lastSmsCode(phone), null)
        assertTrue(ui.within { UserCenterFacade.isLoggedIn() })
        val accountId = UserCenterFacade.getToken()!!
        // Shifting effectiveTime back by expiresIn seconds makes the access token expire now. For
        // example, with expiresIn 7200, it moves back 7,200,000 ms while the longer refresh window
        // still holds.
        val old = AccountTokenStore.getToken(accountId)!!
        // A month on: the access token has run out, the refresh token has not.
        old.effectiveTime -= old.expiresIn * 1000L
        assertTrue(!old.isAccessTokenValid && old.isRefreshTokenValid)
        assertTrue(ui.within { ui.topDialog() != null })
        ui.tap("upgrade_dialog_cancel_view")
        ui.tap("home_tab_type_text_view#4")
        ui.tap("mine_order_container")
        assertTrue(ui.within { AccountTokenStore.getToken(accountId)!!.accessToken != old.accessToken })
        assertTrue(AccountTokenStore.getToken(accountId)!!.isAccessTokenValid)
        assertTrue("/api/v2/token/refresh" in requests())
        // The order request must appear after the refresh request, so the refresh ran before it.
        assertTrue("/api/vip/order/records" in requests().dropWhile { it != "/api/v2/token/refresh" })
        // Once the refresh token has run out too, no refresh is tried: the request goes without it.
        val renewed = AccountTokenStore.getToken(accountId)!!
        // The same shift with refreshExpiresIn expires the refresh token as well.
        renewed.effectiveTime -= renewed.refreshExpiresIn * 1000L
        ui.step("back")
        ui.step("wait:500")
        ui.tap("mine_order_container")
        // Two order requests but still one refresh, and the token stays unchanged: the second
        // request went out without any refresh.
        assertTrue(ui.within { requests().count { it == "/api/vip/order/records" } == 2 })
        assertEquals(1, requests().count { it == "/api/v2/token/refresh" })
        assertEquals(renewed.accessToken, AccountTokenStore.getToken(accountId)!!.accessToken)
    }

    @Test
    fun logIsUploadedWhenTheServerAsksForIt() {
        System.setProperty("standin.log_upload_for", "*")
        try {
            val ui = toHome()
            assertTrue(ui.within { "/api/logs/upload" in requests() })
            // The newest file the server wrote to its upload folder; its name must be digits, then
            // log_, eight digits, an underscore, six digits and .txt.
            val uploaded = File(System.getProperty("java.io.tmpdir"), "standin-logs").listFiles()!!.maxByOrNull { it.lastModified() }!!
            assertTrue(uploaded.name.matches(Regex("\\d+-log_\\d{8}_\\d{6}\\.txt")))
        } finally {
            System.clearProperty("standin.log_upload_for")
        }
    }

    @Test
    fun logCheckWithoutRequestUploadsNothingAndWaitsAMinuteBeforeTheNext() {
        val ui = toHome()
        assertTrue(ui.within { "/api/logs/check" in requests() })
        ui.tap("home_tab_type_text_view#4")
        // The existing comment gives the reason: the check is rate-limited to one a minute.
        ui.tap("mine_problem_container") // another screen resumes: no second check within the minute
        ui.step("back")
        ui.step("wait:500")
        assertEquals(1, requests().count { it == "/api/logs/check" })
        assertFalse("/api/logs/upload" in requests())
    }

    @Test
    fun deviceIdsComeFromTheServerAndTheOaidStandIn() {
        val ui = toHome()
        assertTrue(ui.within { DeviceIdManager.getDeviceId() != null && StatisticReporter.deviceId != null })
        // SN followed by 16 lowercase hex digits.
        assertTrue(DeviceIdManager.getDeviceId()!!.matches(Regex("SN[0-9a-f]{16}")))
        // OAID: the certificate comes from the server and is kept; the SDK stand-in then reports
        // that this device has no OAID, so none is stored.
        assertTrue(ui.within { OaidCertManager.readCachedCert()?.contains("BEGIN CERTIFICATE") == true })
        assertNull(AppInfoUtils.getOaid())
    }
}

/** Through the protocol and the guide to the home page. */
private fun toHome(): UiDriver = UiDriver().apply {
    // Confirms the protocol dialog, then skips the guide, in that order.
    launch()
    tap("protocol_dialog_confirm_view")
    tap("novice_guide_skip_view")
}

/** Lets time pass, 100 ms a step (the app's clock and the machine's), until cond holds or ms ran out. */
private fun UiDriver.within(ms: Long = 6000, cond: () -> Boolean): Boolean {
    // Makes ms / 100 rounds; the default 6000 gives 60 rounds, about 6 s. An exception in cond
    // counts as false, so a view that is still missing or a null !! just means keep waiting. One
    // final check runs after the last step, so an ms below 100 checks once without waiting.
    repeat((ms / 100).toInt()) {
        if (runCatching(cond).getOrDefault(false)) return true
        step("wait:100")
    }
    return runCatching(cond).getOrDefault(false)
}

/**
 * Compares the four 8-bit channels of two ARGB ints at shifts 0, 8, 16 and 24, and allows up to 8
 * per channel. For example, 0xFF102030 and 0xFF182838 differ by 0, 8, 8 and 8, so they count as
 * the same.
 */
private fun samePixel(a: Int, b: Int) =
    (0..24 step 8).all { Math.abs((a shr it and 0xFF) - (b shr it and 0xFF)) <= 8 }

private fun centerPixel(view: ImageView): Int {
    // Draws the view into a bitmap of its own size; the view must be laid out, because a zero
    // width or height makes createBitmap throw.
    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    return bitmap.getPixel(view.width / 2, view.height / 2)
}

/**
 * Robolectric keeps the program's singletons from test to test in one class loader; a new process
 * starts them with these values (the once-per-process starts, in-flight flags and rate limits).
 */
private fun newProcess() {
    // Sets a static field by reflection through set(null, …), so every field named here must be
    // static and accept the boxed value's type.
    fun reset(cls: Class<*>, field: String, value: Any) =
        cls.getDeclaredField(field).run { isAccessible = true; set(null, value) }
    // Lets the once-per-process start run again in the new test.
    reset(RecordStartManager::class.java, "started", false)
    // Makes the upgrade dialog show at launch; several tests cancel it before tapping anything
    // else.
    reset(UpgradeStatus::class.java, "updateAvailable", true)
    reset(UpgradeStatus::class.java, "dismissed", false)
    reset(ServerTimeManager::class.java, "requesting", false)
    // Clearing the in-flight flags and the last-request times keeps the previous test's request
    // from rate-limiting this one's server-time request and log check.
    reset(ServerTimeManager::class.java, "lastRequestTime", 0L)
    reset(LogUploadManager::class.java, "uploading", false)
    reset(LogUploadManager::class.java, "lastUploadTime", 0L)
    // Makes the OAID certificate get fetched again, which the device-ID test waits for.
    reset(OaidStarter::class.java, "certReady", false)
}
