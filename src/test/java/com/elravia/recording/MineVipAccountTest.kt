/*
 * Tests the mine tab's pages, VIP purchase, invoices, SMS login and the account pages against
 * StandInServer, whose request log is a list of request paths. mark holds the log's size when a
 * test starts, so requests() returns only that test's calls. VipManager's isRefreshing flag and
 * cached VIP info are reset by reflection around each test, and becomeMember writes that cache to
 * act as a paid account. The file-level waitFor helper returns true or false instead of throwing,
 * which is why tests wrap it in assertTrue. The row helpers at the end read the file explorer's
 * numbered name views.
 */
package com.elravia.recording

import android.content.Intent
import android.net.Uri
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import account.token.AccountTokenStore
import app.recording.account.VipManager
import app.usercenter.UserCenterFacade
import com.elravia.recording.home.XsrdTabPageActivity
import com.elravia.recording.home.module.mine.XsrdFileExploreActivity
import com.elravia.recording.home.module.mine.XsrdMakeInvoiceActivity
import com.elravia.recording.module.storefile.RecordStoreFileProvider
import com.elravia.recording.module.ucenter.objects.XsRecordUserVIPInfo
import com.elravia.recording.module.uservip.XsrdVipChargeActivity
import com.elravia.recording.module.webview.XsrdWebViewActivity
import com.zalnevan.uc.login.JBUserCenterLoginActivity
import agreement.AgreementHelper
import androidx.lifecycle.MutableLiveData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import standin.StandInServer
import storage.FileDirs
import java.io.File

/** The mine tab's pages, VIP purchase (billing never pays), login and the account pages. */
class MineVipAccountTest : AppTest() {

    /**
     * Every use goes through StandInServer.start(); requests(), baseUrl() and lastSmsCode() are
     * read from what it returns.
     */
    private val server get() = StandInServer.start()
    private var mark = 0
    /**
     * Requests logged before this test's mark are dropped, so counts such as "exactly one submit"
     * cover this test only.
     */
    private fun requests() = server.requests().drop(mark)

    @Before
    fun fresh() {
        System.setProperty("standin.upgrade.version_code", "1")
        // The flag is cleared before each test because becomeMember waits for it to read false.
        VipManager::class.java.getDeclaredField("isRefreshing").apply { isAccessible = true }.set(null, false)
        // The mark is taken before the test does anything, so the app's startup requests in mine()
        // still count.
        mark = server.requests().size
    }

    /** The VIP info a test stored lives on in VipManager, which Robolectric keeps from test to test. */
    @After
    fun done() {
        System.clearProperty("standin.upgrade.version_code")
        (VipManager::class.java.getDeclaredField("vipInfoStore").apply { isAccessible = true }.get(null) as MutableLiveData<*>).value = null
    }

    // ---- 21: mine tab pages

    @Test
    fun feedbackReachesTheServerAndIsListedUnderMyFeedback() {
        val ui = mine()
        ui.tap("mine_feedback_container")
        // Submitting with no content must be refused with the toast below.
        ui.tap("button1")
        assertEquals("请输入反馈内容", ui.toast())
        ui.step("type:edit=The recorder stops after an hour")
        ui.tap("button2")
        // The result step returns an image as the picked file; the upload preview must then show a
        // drawable.
        ui.step("result:${Inputs.image("shot.png", null)}")
        assertTrue((ui.find("feedback_upload_image_image") as ImageView).drawable != null)
        ui.step("wait:600")
        ui.tap("button1")
        assertTrue(ui.waitFor { ui.toast() == "提交成功，感谢您的反馈" })
        // One submit call only: the empty attempt must not have reached the server.
        assertEquals(1, requests().count { it == "/api/feedback/submit" })
        ui.tap("feedback_main_mine_view")
        assertTrue(ui.waitFor { "The recorder stops after an hour" in ui.texts() })
        // find throws if the listed feedback has no image view, so the attached image must appear
        // in the list.
        ui.find("feedback_list_item_image_view1")
    }

    @Test
    fun debugPageExportsTheLogOnceStorageIsAllowedAndThePermissionPageSaysSo() {
        val ui = mine()
        ui.tap("mine_aboutus_container")
        ui.tap("aboutus_permission_container")
        // Storage and recording both start not allowed.
        assertEquals(listOf("未允许", "未允许"), listOf(ui.text("permission_storage_status"), ui.text("permission_record_status")))
        ui.step("back")
        ui.step("back")
        ui.tap("mine_backdoor_view")
        ui.tap("backdoor_reset_trail") // trial counts may be reset on test channels only
        assertEquals("禁止重置~", ui.toast())
        assertFalse("/api/trial/reset" in requests())
        // The first export asks for storage access and reports it was granted; only the second tap
        // writes the log.
        ui.tap("backdoor_export_logger")
        assertEquals("权限获取成功，请再次导出日志看看", ui.toast())
        ui.step("wait:600")
        ui.tap("backdoor_export_logger")
        assertTrue(ui.waitFor { ui.toast() == "导出成功" })
        // The captured group is the text after the path label, trimmed, and it must name a
        // non-empty file.
        val path = Regex("日志路径：(.*)").find(ui.text("backdoor_logger_detail"))!!.groupValues[1].trim()
        assertTrue(File(path).length() > 0)
        ui.step("back")
        ui.tap("mine_aboutus_container")
        ui.tap("aboutus_permission_container")
        // After the export, only storage shows as allowed, while recording still does not.
        assertEquals(listOf("已允许", "未允许"), listOf(ui.text("permission_storage_status"), ui.text("permission_record_status")))
        ui.tap("permission_record_container")
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, ui.pendingExternal!!.action)
    }

    @Test
    fun fileExplorerListsTheRecordingsFolderAndSharesAFile() {
        val ui = mine()
        // 1536 bytes go in the recordings folder, and the list shows them as "1.5KB " because 1536
        // / 1024 = 1.5.
        val recording = File(FileDirs.recordDirectory(ui.app), "meeting.wav").apply { writeBytes(ByteArray(1536)) }
        ui.tap("mine_backdoor_view")
        ui.tap("backdoor_open_files")
        assertTrue(ui.waitFor { "record" in ui.rows() })
        ui.tapRow("record")
        assertTrue(ui.waitFor { ui.rows() == listOf("meeting.wav") })
        assertTrue(ui.text("file_explore_item_desc_view").startsWith("1.5KB "))
        // A long press on a row sends the file out through a chooser whose stream URI comes from
        // RecordStoreFileProvider.
        ui.holdRow("meeting.wav")
        val chooser = ui.pendingExternal!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(RecordStoreFileProvider.getFileUri(ui.app, recording), share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        // Back inside a folder goes up to the root, which lists record again.
        ui.step("back") // up to the root
        assertTrue(ui.waitFor { "record" in ui.rows() })
    }

    @Test
    fun aboutOpensTheAgreementsKeepsThePushSwitchAndOnlyMembersSeeTheStoragePage() {
        val ui = mine()
        ui.tap("mine_aboutus_container")
        ui.tap("aboutus_protocol_container")
        assertEquals(AgreementHelper.getUserAgreementUrl(), ui.current!!.intent.getStringExtra(XsrdWebViewActivity.EXTRA_DATA_URL))
        ui.step("back")
        // find fails while the storage page entry is hidden, as it is for a non-member.
        assertTrue(runCatching { ui.find("aboutus_filedir_container") }.isFailure)
        // Push settings: the switch, on by default, stays off once turned off.
        ui.step("wait:600")
        ui.tap("aboutus_directpush_container")
        // The switch starts on, and turning it off must survive leaving and reopening the page.
        assertTrue((ui.find("direct_push_switch_view") as CompoundButton).isChecked)
        ui.tap("direct_push_switch_view")
        ui.step("back")
        ui.step("wait:600")
        ui.tap("aboutus_directpush_container")
        assertFalse((ui.find("direct_push_switch_view") as CompoundButton).isChecked)
        ui.step("back")
        ui.step("back")
        ui.step("wait:600")
        // becomeMember runs back on the mine tab, so the about page shows the storage entry when
        // reopened.
        becomeMember(ui)
        ui.tap("mine_aboutus_container")
        ui.tap("aboutus_filedir_container")
        assertEquals(FileDirs.getRootDir(ui.app)!!.absolutePath, ui.text("storage_directory_desc"))
        // Five quick taps on the folder open the hidden file explorer.
        ui.tap("storage_directory_container", 5)
        ui.settle()
        assertEquals(XsrdFileExploreActivity::class.java, ui.current!!.javaClass)
    }

    @Test
    fun ordersListNoPaidOrderAndAnInvoiceForAnUnpaidOrderIsRefused() {
        val ui = mine()
        ui.tap("mine_order_container")
        assertTrue(ui.waitFor { "暂无订单记录" in ui.texts() })
        assertTrue("/api/vip/order/records" in requests())
        // The invoice page, as an order's row opens it.
        XsrdMakeInvoiceActivity.start(ui.current, "202612170000000001")
        ui.settle()
        ui.tap("mi_select_type_company")
        // Each pair types one more field, then expects the next check's toast. The first pair
        // types nothing and gets the title error. The last entry fills the email, so the request
        // reaches the server and fails there.
        val steps = listOf("" to "请输入正确的发票抬头~", "mi_taitou_edit_view=Elravia Ltd" to "请输入正确的税号~",
            "mi_suihao_edit_view=91310000MA1K000000" to "请输入正确的邮箱地址~", "mi_email_edit_view=billing@example.com" to "提交申请失败~")
        for ((typed, message) in steps) {
            if (typed.isNotEmpty()) ui.step("type:$typed")
            ui.step("wait:600")
            ui.tap("make_invoice_button_view")
            assertTrue(message, ui.waitFor { ui.toast() == message })
        }
        // Only one submit reached the server, so the three failed field checks stayed on the
        // device.
        assertEquals(1, requests().count { it == "/api/vip/order/invoice/submit" })
        assertEquals(XsrdMakeInvoiceActivity::class.java, ui.current!!.javaClass)
    }

    // ---- 22: VIP purchase

    @Test
    fun vipPurchaseMakesAnOrderOnTheServerThatStaysUnpaid() {
        val ui = mine()
        // Ordering needs a logged-in account, unlike the guest test below.
        ui.logIn("13500135000")
        ui.tap("mine_vip_charge_view")
        assertTrue(ui.waitFor { ui.find("vip_charge_content_view").isShown })
        // A finger on the agreement's tick, left of the text, unticks it: Open VIP asks first.
        ui.step("drag:vip_charge_rule_container=0.04,0.04")
        assertFalse(ui.find("vip_charge_rule_view").isSelected)
        ui.tap("vip_charge_bottom_button")
        assertTrue(ui.text("member_serv_title_view").endsWith("会员服务协议"))
        // With the agreement unticked, no order request is sent until the dialog's button is
        // tapped.
        assertTrue(requests().none { it.startsWith("/api/vip/order/") })
        ui.tap("member_serv_button_view")
        // WeChat Pay: the SDK finds no WeChat on the device.
        assertTrue(ui.waitFor { ui.toast() == "支付失败，请安装微信后重试" })
        // WeChat Pay sends exactly create, then prepay, before failing on the device.
        assertEquals(listOf("/api/vip/order/create", "/api/vip/order/prepay"), requests().filter { it.startsWith("/api/vip/order/") })
        // Alipay: whatever the SDK answers, the order is not paid.
        ui.tap("vip_charge_pay_method_alipay")
        ui.step("wait:600")
        ui.tap("vip_charge_bottom_button")
        // Alipay's failure may take longer, so this wait is 10 s instead of the default 6.
        assertTrue(ui.waitFor(10_000) { "支付失败，请重新支付" in ui.texts() })
        // A second order is created for the second attempt, and membership stays off.
        assertEquals(2, requests().count { it == "/api/vip/order/create" })
        assertFalse(VipManager.isVipValid())
        ui.step("back")
        ui.step("back")
        assertTrue(ui.waitFor { ui.app.getString(R.string.mine_vip_not_open) in ui.texts() })
    }

    @Test
    fun aRedPacketOpensTheVipPageWithItsDiscountAndLeavingOffersItAgain() {
        // The property is cleared in finally, so a failed assertion cannot leave red packets on
        // for later tests.
        System.setProperty("standin.red_packets", "true")
        try {
            val ui = mine()
            ui.tap("mine_red_packet_container")
            assertTrue(ui.waitFor { ui.topDialog() != null })
            assertEquals(listOf("10", "券后仅48元", "限购买季度会员使用"),
                listOf("price", "right_bottom", "right_middle").map { ui.text("red_packet_get_${it}_view") })
            ui.tap("red_packet_get_button_view")
            assertEquals(XsrdVipChargeActivity::class.java, ui.current!!.javaClass)
            assertTrue(ui.waitFor { ui.find("vip_charge_content_view").isShown })
            // The red packet's price shows on the VIP page, marking its plan as the chosen one.
            assertEquals("10", ui.text("red_packet_number_view")) // the plan the red packet is for is selected
            // Leaving without paying: the exit dialog offers the red packet's price once more.
            ui.step("back")
            assertTrue("每天只要0.53元！" in ui.texts())
            ui.tap("charge_guide_close_view")
            assertEquals(XsrdTabPageActivity::class.java, ui.current!!.javaClass)
            // Neither opening the page nor leaving it sends any order request.
            assertFalse(requests().any { it.startsWith("/api/vip/order/") })
        } finally {
            System.clearProperty("standin.red_packets")
        }
    }

    @Test
    fun aGuestIsAskedToLogInBeforeAnOrderIsMade() {
        val ui = mine()
        ui.tap("mine_vip_charge_view")
        assertTrue(ui.waitFor { ui.find("vip_charge_content_view").isShown })
        ui.tap("vip_charge_bottom_button")
        // An order attempt by a guest opens the login screen first; closing it goes back to the
        // VIP page with no order sent.
        assertEquals(JBUserCenterLoginActivity::class.java, ui.current!!.javaClass)
        ui.tap("jbuser_login_close_button")
        assertEquals(XsrdVipChargeActivity::class.java, ui.current!!.javaClass)
        assertFalse(requests().any { it.startsWith("/api/vip/order/") })
    }

    // ---- 23: login and account

    @Test
    fun smsLoginShowsTheAccountOnMineTheProfileRenamesAndLogoutClearsIt() {
        val ui = mine()
        ui.logIn("13800138000")
        // The token is shown on the mine tab as "ID: " followed by its value.
        val id = UserCenterFacade.getToken()!!
        assertTrue(ui.waitFor { "ID: $id" in ui.texts() && "用户8000" in ui.texts() })
        ui.tap("mine_user_container_view")
        ui.tap("jbuser_profile_name_layout")
        // A nickname of one space is refused as empty.
        ui.step("type:edit= ")
        ui.tap("button1")
        assertEquals("昵称不能为空", ui.toast())
        ui.step("wait:600")
        ui.tap("jbuser_profile_name_layout")
        ui.step("type:edit=Ada")
        ui.tap("button1")
        assertTrue(ui.waitFor { ui.text("jbuser_profile_nick_text") == "Ada" })
        // The access token is kept before logout so the server can be asked about it afterwards.
        val token = AccountTokenStore.getToken(id)!!.accessToken
        ui.tap("jbuser_profile_logout_button")
        ui.tap("button1")
        assertTrue(ui.waitFor { !UserCenterFacade.isLoggedIn() })
        assertTrue(ui.waitFor { ui.app.getString(R.string.mine_login_now) in ui.texts() })
        // The server was told: the account's token is no longer taken.
        val check = java.net.URL(server.baseUrl() + "api/user").openConnection() as java.net.HttpURLConnection
        check.setRequestProperty("Authorization", "Bearer $token")
        // A 401 for the old token shows logout ended the session on the server too.
        assertEquals(401, check.responseCode)
    }

    @Test
    fun loginRejectsAnInvalidPhoneAndAWrongCode() {
        val ui = mine()
        ui.tap("mine_user_container_view")
        ui.tap("jbuser_login_onekey_button")
        // One-key login is refused with its error toast, and the screen stays on login.
        assertEquals(ui.app.getString(R.string.jbuser_login_onekey_error_tips), ui.toast())
        // A seven-digit number fails the phone check before any code is sent.
        ui.step("type:jbuser_login_phone_input=1380013")
        ui.tap("jbuser_login_smscode_button")
        assertEquals(ui.app.getString(R.string.jbuser_login_input_right_pnumber_tips), ui.toast())
        assertEquals(JBUserCenterLoginActivity::class.java, ui.current!!.javaClass)
        ui.step("type:jbuser_login_phone_input=13400134000")
        ui.step("wait:600")
        ui.tap("jbuser_login_smscode_button")
        ui.tap("button1")
        assertTrue(ui.waitFor { server.lastSmsCode("13400134000") != null })
        // The code typed is always different from the one sent: "111111" when the real code is
        // "000000", else "000000".
        val wrong = if (server.lastSmsCode("13400134000") == "000000") "111111" else "000000"
        ui.step("type:jbuser_login_smscode_input=$wrong")
        ui.tap("jbuser_login_protocol_checkbox")
        ui.tap("jbuser_login_submit_button")
        assertTrue(ui.waitFor { ui.toast() == "验证码错误或已过期" })
        assertFalse(UserCenterFacade.isLoggedIn())
    }

    @Test
    fun phoneChangeReachesTheServerAndRevokeRemovesTheAccount() {
        val ui = mine()
        ui.logIn("13700137000")
        ui.tap("mine_phone_container")
        ui.step("type:input=13600136000")
        ui.tap("button3")
        ui.tap("button1")
        assertTrue(ui.waitFor { ui.toast() == "验证码已发送" })
        // The code for the new number is read from the server's log of sent codes.
        ui.step("type:edit=" + server.lastSmsCode("13600136000"))
        ui.tap("button1")
        assertTrue(ui.waitFor { "13600136000" in ui.texts() })
        assertEquals("13600136000", UserCenterFacade.getProfile()!!.userPhone)
        ui.tap("mine_user_container_view")
        ui.tap("jbuser_profile_revoke_button")
        ui.tap("jbuser_revoke_submit_view")
        ui.tap("button1")
        // Revoking asks for a code sent to the current number, now the changed one.
        ui.step("type:edit=" + server.lastSmsCode("13600136000"))
        ui.tap("button1")
        assertTrue(ui.waitFor { !UserCenterFacade.isLoggedIn() })
        // After revoking, the app is logged out and the revoke call is in this test's log.
        assertTrue("/api/auth/project/revoke" in requests())
        assertTrue(ui.waitFor { ui.app.getString(R.string.mine_login_now) in ui.texts() })
    }

    /** Stores the VIP info the program caches, as a paid account's server answer would (test-only). */
    @Suppress("UNCHECKED_CAST")
    private fun becomeMember(ui: UiDriver) {
        val refreshing = VipManager::class.java.getDeclaredField("isRefreshing").apply { isAccessible = true }
        // The cache is written only once no refresh is flagged as running.
        assertTrue(ui.waitFor { refreshing.get(null) == false })
        val info = XsRecordUserVIPInfo().apply {
            vipStatus = XsRecordUserVIPInfo.STATUS_YEARLY
            vipExpireTime = System.currentTimeMillis() / 1000 + 86_400
        }
        (VipManager::class.java.getDeclaredField("vipInfoStore").apply { isAccessible = true }.get(null)
            as MutableLiveData<Pair<XsRecordUserVIPInfo?, String?>>).value = info to null
        // The written info must make the program see a valid membership at once.
        assertTrue(VipManager.isVipValid())
    }

    private fun mine(): UiDriver = UiDriver().apply {
        home()
        // The fourth home tab is the mine tab.
        tap("home_tab_type_text_view#4")
    }

    /** Logs in from the mine tab with the code the stand-in server sent to the phone. */
    private fun UiDriver.logIn(phone: String) {
        tap("mine_user_container_view")
        step("type:jbuser_login_phone_input=$phone")
        tap("jbuser_login_smscode_button")
        // The code-sent toast is awaited before lastSmsCode is read, so the server already holds
        // the code.
        tap("button1") // the human check
        assertTrue(waitFor { toast() == app.getString(R.string.jbuser_login_smscode_send_tips) })
        step("type:jbuser_login_smscode_input=" + server.lastSmsCode(phone))
        tap("jbuser_login_protocol_checkbox")
        tap("jbuser_login_submit_button")
        assertTrue(waitFor { UserCenterFacade.isLoggedIn() })
        // A final 600 ms wait follows login before the caller's next tap.
        step("wait:600")
    }
}

private fun UiDriver.text(id: String) = (find(id) as TextView).text.toString()

/** The names in the file explorer's rows, top to bottom. */
private fun UiDriver.rows(): List<String> =
    generateSequence(1) { it + 1 }.map { runCatching { text("file_explore_item_name_view#$it") }.getOrNull() }.takeWhile { it != null }.filterNotNull().toList()

/**
 * The name must be listed; its position plus one gives the view's "#n".
 */
private fun UiDriver.tapRow(name: String) = tap("file_explore_item_name_view#" + (rows().indexOf(name) + 1))

/** A finger held on the row (a long press). */
private fun UiDriver.holdRow(name: String) {
    var v: android.view.View? = find("file_explore_item_name_view#" + (rows().indexOf(name) + 1))
    // The walk climbs from the name view to the first long-clickable ancestor, usually the row
    // itself.
    while (v != null && !v.isLongClickable) v = v.parent as? android.view.View
    v!!.performLongClick()
    settle()
}

/** Lets time pass, 100 ms a step, until cond holds or ms ran out. */
private fun UiDriver.waitFor(ms: Long = 6000, cond: () -> Boolean): Boolean {
    // The default 6000 ms gives 60 checks, each followed by a 100 ms wait step.
    repeat((ms / 100).toInt()) {
        // An exception thrown by cond, such as find missing a view, counts as false.
        if (runCatching(cond).getOrDefault(false)) return true
        step("wait:100")
    }
    // One last check runs after the final wait, so a condition met on the last step still passes.
    return runCatching(cond).getOrDefault(false)
}
