/*
 * Runs the VIP purchase screen: it shows a loading state, loads products through VipViewModel, and
 * switches to content or an empty view when the product LiveData emits. Picking a product
 * refreshes the bottom price and coupon banner. The pay button runs checkLoginAndPay, then
 * startPay, which checks the selected product, the agreement toggle and the `paying` guard before
 * it hands a PayRequest to VipChecker. Leaving the screen may first show a coupon exit dialog that
 * can start payment itself. When rating is enabled, a two-tab strip and the scroll view keep each
 * other in sync, with a time window so they do not fight.
 */
package com.elravia.recording.module.uservip

import android.text.method.LinkMovementMethod
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsHelper
import click.DebouncedClickListener
import density.DensityUtils
import app.coupon.CouponCache
import app.info.AppLogger
import pay.core.PayConfig
import pay.core.PayRequest
import payment.VipChecker
import account.AccountStorage
import app.recording.account.VipManager
import app.recording.binding.ActivityVipChargeBinding
import app.usercenter.UserCenterFacade
import app.usercenter2.LoginCallback
import app.vip.VipViewModel
import com.google.android.material.tabs.TabLayout
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.utils.AppInfoUtils
import com.dordenia.common.utils.IntentUtils
import com.dordenia.common.utils.NetworkUtils
import com.dordenia.common.utils.ToastUtils
import com.dordenia.common.widget.LoadingToast
import com.elravia.recording.config.SwitchManager
import com.elravia.recording.module.ucenter.objects.XsrdVIPProduct
import com.elravia.recording.module.uservip.widget.XsrdChargeExitDialog
import com.elravia.recording.module.uservip.widget.XsrdMemberServDialog
import com.elravia.recording.usual.widget.XsrdCommonTipsDialog
import com.elravia.recording.usual.widget.XsrdCommonUsualDialog
import protocol.ProtocolLinkSpan
import vipadapter.VipBannerAdapter
import vipadapter.VipBenefitAdapter
import vipadapter.VipCouponAdapter
import ui.vip.VipProductAdapter
import java.text.DecimalFormat

/**
 * Products load in onPostLayout, not initViews, so the LiveData observers registered in initViews
 * are in place before the first emission.
 */
class XsrdVipChargeActivity : KiiBaseActivity<ActivityVipChargeBinding>() {

    private val viewModel: VipViewModel by viewModels()
    private var productAdapter: VipProductAdapter? = null
    private var couponAdapter: VipCouponAdapter? = null
    private var benefitAdapter: VipBenefitAdapter? = null

    /**
     * Source tag from the launch extras; checkLoginAndPay uses it as its default `from`, and
     * startPay sends it in the request's extra map.
     */
    private var sourceFrom: String? = null
    // 1 = Alipay, 2 = WeChat Pay
    private var payMethod: Int = 2
    /**
     * Set just before VipChecker.pay and cleared in every pay callback and in onResume; while it
     * is true, startPay refuses to start a second payment.
     */
    private var paying: Boolean = false
    private val timeFormat = DecimalFormat("00")
    private var loadingToast: LoadingToast? = null
    /**
     * Product id from the launch extras; 0 means none was given, and bindProducts only matches ids
     * when it is above 0.
     */
    private var vipProductId: Int = 0
    /**
     * Time of the last tab selection, read by isTabSwitchAllowed to ignore scroll events that the
     * tab's own smooth scroll causes.
     */
    private var lastTabClickTime: Long = 0
    /**
     * Holds the exit dialog while it is shown; both of its buttons clear it before acting.
     */
    private var chargeExitDialog: XsrdChargeExitDialog? = null

    private fun showLoading() {
        binding.vipChargeLoadingView.visibility = View.VISIBLE
        binding.vipChargeEmptyView.visibility = View.GONE
        binding.vipChargeContentView.visibility = View.GONE
    }

    private fun showVipContent() {
        binding.vipChargeLoadingView.visibility = View.GONE
        binding.vipChargeEmptyView.visibility = View.GONE
        binding.vipChargeContentView.visibility = View.VISIBLE
    }

    private fun showEmptyState() {
        binding.vipChargeLoadingView.visibility = View.GONE
        binding.vipChargeEmptyView.visibility = View.VISIBLE
        binding.vipChargeContentView.visibility = View.GONE
    }

    /**
     * Shown by the vipInfoLiveData observer when a login finishes and the user is already VIP;
     * confirming closes this screen.
     */
    fun showBackToParentDialog() {
        val dialog = XsrdCommonUsualDialog()
        dialog.setContentString("您当前已是会员用户，是否需要返回上层页面？")
        dialog.setConfirmString("返回上层")
        dialog.onDialogCallback = object : XsrdCommonUsualDialog.DialogCallback {
            override fun onConfirm() {
                finishActivity()
            }
        }
        dialog.show(supportFragmentManager, "vip_exit")
    }

    /**
     * The default `from` is read when the call is made, so the bottom button sends the launch
     * source and the exit dialog passes its own tag.
     */
    fun checkLoginAndPay(from: String? = sourceFrom) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast("网络未连接，请连网后重试")
            return
        }
        // Login is only forced when the user is logged out and paying without login is switched
        // off; otherwise payment starts at once.
        if (!UserCenterFacade.isLoggedIn() && !SwitchManager.isPayWithoutLoginEnabled) {
            UserCenterFacade.startDefaultLogin(this, resultCallback = object : LoginCallback {
                override fun onResult(success: Boolean, message: String?) {
                    if (success) {
                        // The pay is posted rather than called directly, so it runs after the
                        // login flow has returned control to this screen.
                        postRunnable({ startPay(from) })
                    }
                }
            })
            return
        }
        startPay(from)
    }

    /**
     * The checks run in a fixed order: product, then agreement, then in-progress guard. Only after
     * all three pass is `paying` set, so an early return never leaves the guard set.
     */
    fun startPay(from: String?) {
        val product = productAdapter?.getSelectedProduct()
        if (product == null) {
            ToastUtils.showToast("未获取到产品信息，请稍后重试")
            // With no selected product, a reload is started in the background; the user has to tap
            // again once products arrive.
            viewModel.loadVipProducts()
            return
        }
        if (!binding.vipChargeRuleView.isSelected) {
            // The agreement dialog's confirm marks the toggle selected and calls startPay again
            // with the same `from`, so the second pass gets past this check.
            showMemberAgreementDialog(from)
            return
        }

        if (paying) {
            ToastUtils.showToast("支付中，请稍后...")
            return
        }
        val extraMap = mutableMapOf<String, String>()
        if (from != null) {
            extraMap["from"] = from
        }
        // payMethod is passed both as the method and, through getPayChannelCode, as the matching
        // channel code from SwitchManager.
        val request = PayRequest(
            UserCenterFacade.getToken(),
            AccountStorage.getAccountId(),
            product.productId,
            getPayChannelCode(),
            payMethod,
            0,
            extraMap
        )
        AppLogger.info(
            "VIPCharge",
            "start to pay: [userId: " + request.userId + "], [channel: "
                    + request.channel + "], [method: " + request.method + "]"
        )
        // The guard and the loading dialog are set up together, and every callback below clears
        // both.
        paying = true
        showLoadingDialog()
        VipChecker.pay(this, request, object : PayConfig {
            override fun onSuccess() {
                paying = false
                dismissLoadingDialog()
                ToastUtils.showToast("支付成功，您已成为超级会员")
                // The account is refreshed on success and on failure alike, so VIP state follows
                // the server whichever way the result came back.
                VipManager.fetchAccountInfo(true)
                // A user who paid while logged out is sent to login with PayCallback instead of
                // leaving at once; a logged-in user just leaves the screen.
                if (!UserCenterFacade.isLoggedIn()) {
                    UserCenterFacade.startDefaultLogin(
                        this@XsrdVipChargeActivity,
                        resultCallback = PayCallback(this@XsrdVipChargeActivity)
                    )
                } else {
                    finishActivity()
                }
            }

            override fun onFailure(code: Int, message: String?) {
                AppLogger.error("VIPCharge", "pay failed: $code, $message")
                paying = false
                dismissLoadingDialog()
                // Failure code 6 gets its own toast instead of the retry dialog.
                if (code == 6) {
                    ToastUtils.showToast("支付失败，请安装微信后重试")
                } else {
                    showPayFailedDialog()
                }
                VipManager.fetchAccountInfo(true)
            }

            override fun onCancel() {
                paying = false
                dismissLoadingDialog()
                ToastUtils.showToast("取消支付")
            }
        })
    }

    private fun showPayFailedDialog() {
        val dialog = XsrdCommonTipsDialog()
        dialog.titleString = "支付失败"
        dialog.setContentString("支付失败，请重新支付")
        dialog.contentGravity = Gravity.CENTER
        dialog.show(supportFragmentManager, "pay_failed")
    }

    /**
     * Back only falls through to the default behaviour when no exit dialog was shown.
     */
    override fun onBackPressed() {
        if (!showExitDialogIfNeeded()) {
            super.onBackPressed()
        }
    }

    override fun onPause() {
        super.onPause()
        // The loading toast is dismissed on pause, so it does not stay up while another app or
        // screen is in front.
        dismissLoadingDialog()
    }

    override fun onResume() {
        super.onResume()
        // Any resume clears the guard, so a payment that never reported back cannot block later
        // attempts.
        paying = false
        VipChecker.refreshPayState()
    }

    override fun onReadArguments(arguments: Bundle?) {
        sourceFrom = arguments?.getString(EXTRA_FROM)
        // A missing extra also gives 0, the same as start() with no vpid.
        vipProductId = arguments?.getInt(EXTRA_VPID) ?: 0
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        // The title back button uses the same exit-dialog check as onBackPressed before it
        // finishes.
        binding.vipChargeTitleBack.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                if (!showExitDialogIfNeeded()) {
                    finishActivity()
                }
            }
        })
        binding.vipChargeRuleView.text = buildAgreementText()
        binding.vipChargeRuleView.movementMethod = LinkMovementMethod.getInstance()
        // The rule view's selected state serves as the agreement checkbox that startPay reads; its
        // starting value comes from UserVipHelper.isChannelAllowed().
        binding.vipChargeRuleView.isSelected = UserVipHelper.isChannelAllowed()
        // Tapping the container flips the toggle; the link span inside the text still handles taps
        // on the agreement title through LinkMovementMethod.
        binding.vipChargeRuleContainer.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                binding.vipChargeRuleView.isSelected = !binding.vipChargeRuleView.isSelected
            }
        })

        binding.vipChargeBannerView.setBannerAdapter(VipBannerAdapter())

        // ---- ViewModel Observers ----
        viewModel.getVipProducts().observe(this) { products ->
            // Show content or empty based on data
            if (!products.isNullOrEmpty()) {
                // The view state is chosen here from the product list, so retry and the first load
                // both leave the loading view through this observer.
                showVipContent()
            } else {
                showEmptyState()
            }
            // Price and coupon display depend on the selection that bindProducts makes, so it has
            // to run first.
            bindProducts(products)
            updatePriceDisplay()
        }

        viewModel.getRemainingTimeData().observe(this) { millis ->
            val minute = millis / (60 * 1000)
            // Example: 125000 ms gives minute 2 and second 5, shown as "02:05"; the DecimalFormat
            // pads single digits.
            val second = millis % (60 * 1000) / 1000
            val time = timeFormat.format(minute) + ":" + timeFormat.format(second)
            binding.redPacketDescView.text = time
        }

        VipManager.vipInfoLiveData.observe(this) { pair ->
            if (pair?.second == "login_success" && VipManager.isVip) {
                showBackToParentDialog()
            }
        }

        // ---- Empty View Retry ----
        binding.vipChargeEmptyView.setRetryButtonListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                showLoading()
                viewModel.loadVipProducts()
            }
        })

        // Product RecyclerView
        val width = (AppInfoUtils.getScreenWidth() - DensityUtils.dipToPx(10).toInt()) / 3
        // Each product cell is a third of the screen width minus 10dp. With a 1080px screen where
        // 10dp is 30px, each cell is (1080 - 30) / 3 = 350px wide.
        binding.vipChargeRecyclerView.layoutManager = object : LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
            override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                return RecyclerView.LayoutParams(width, RecyclerView.LayoutParams.WRAP_CONTENT)
            }
        }
        productAdapter = VipProductAdapter(this)
        binding.vipChargeRecyclerView.adapter = productAdapter
        productAdapter?.setSelectionListener(object : VipProductAdapter.ProductSelectionListener {
            override fun shouldShowOriginalPrice(product: XsrdVIPProduct?): Boolean {
                // The struck-through original price is shown only for products that have a coupon
                // in the view model.
                return viewModel.findCouponById(product?.productId) != null
            }

            override fun onProductSelected(product: XsrdVIPProduct?) {
                // Product ids "1" to "3" each send their own analytics event; other ids send none
                // but still refresh the price.
                if (product?.productId == "1") {
                    AnalyticsHelper.trackEventWithSub("chonzhi_onemonth")
                } else if (product?.productId == "2") {
                    AnalyticsHelper.trackEventWithSub("chonzhi_threemonths")
                } else if (product?.productId == "3") {
                    AnalyticsHelper.trackEventWithSub("chonzhi_onelife")
                }
                updatePriceDisplay()
            }
        })

        // Privilege RecyclerView
        binding.vipChargePrivilegeRecyclerView.layoutManager = LinearLayoutManager(this)
        couponAdapter = VipCouponAdapter(this)
        binding.vipChargePrivilegeRecyclerView.adapter = couponAdapter

        // Praise RecyclerView
        binding.vipChargePraiseRecyclerView.layoutManager = LinearLayoutManager(this)
        benefitAdapter = VipBenefitAdapter(this)
        binding.vipChargePraiseRecyclerView.adapter = benefitAdapter

        // Payment method click listeners
        binding.vipChargePayMethodWechat.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                AnalyticsHelper.trackEventWithSub("chonzhi_wechat")
                payMethod = 2
                updatePayMethodSelection()
            }
        })
        binding.vipChargePayMethodAlipay.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                AnalyticsHelper.trackEventWithSub("chonzhi_alipay")
                payMethod = 1
                updatePayMethodSelection()
            }
        })
        // The enabled switches are applied first, since they may change payMethod, and the
        // highlight is then drawn from the result.
        initPayMethodSelection()
        updatePayMethodSelection()

        // Bottom button
        binding.vipChargeBottomButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                AnalyticsHelper.trackEvent("chongzhi_kaitong")
                checkLoginAndPay()
            }
        })

        // Tab layout setup (only when VIP rating is enabled)
        if (SwitchManager.isVipRatingEnabled) {
            binding.vipChargePraiseContainer.visibility = View.VISIBLE
            binding.vipScrollTabLine.visibility = View.VISIBLE
            binding.vipScrollTabView.visibility = View.VISIBLE
            // Scrolling above the praise section selects tab 0 and scrolling past its top selects
            // tab 1. Scroll events within 250 ms of a tab selection are ignored, so a tab's smooth
            // scroll does not select the other tab partway.
            binding.vipScrollContainerView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
                if (isTabSwitchAllowed()) {
                    val position = binding.vipScrollTabView.selectedTabPosition
                    if (scrollY < binding.vipChargePraiseContainer.top) {
                        if (position != 0) {
                            // selectTab here also fires onTabSelected, which restarts the 250 ms
                            // window; tab 0 is only chosen when scrollY is above the section, so
                            // its handler does not scroll.
                            binding.vipScrollTabView.selectTab(binding.vipScrollTabView.getTabAt(0))
                        }
                    } else {
                        if (position != 1) {
                            binding.vipScrollTabView.selectTab(binding.vipScrollTabView.getTabAt(1))
                        }
                    }
                }
            })
            binding.vipScrollTabView.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    if (tab != null) {
                        // The time is recorded for every selection, whether the user tapped or the
                        // scroll listener chose the tab.
                        lastTabClickTime = System.currentTimeMillis()
                        when (tab.position) {
                            // Each tab scrolls only when the view is not already on its side of
                            // the praise section's top edge.
                            0 -> if (binding.vipScrollContainerView.scrollY >= binding.vipChargePraiseContainer.top) {
                                binding.vipScrollContainerView.smoothScrollTo(0, 0)
                            }
                            1 -> if (binding.vipScrollContainerView.scrollY <= binding.vipChargePraiseContainer.top) {
                                binding.vipScrollContainerView.smoothScrollTo(0, binding.vipChargePraiseContainer.top)
                            }
                        }
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }
            })
        } else {
            // With rating off the section and the tabs are hidden, and the scroll listener is
            // never attached.
            binding.vipChargePraiseContainer.visibility = View.GONE
            binding.vipScrollTabLine.visibility = View.GONE
            binding.vipScrollTabView.visibility = View.GONE
        }

        // Start loading
        showLoading()
    }

    /**
     * Starts the product load, then queues a reset of the scroll view to the top so layout changes
     * during loading do not leave it part way down.
     */
    override fun onPostLayout() {
        viewModel.loadVipProducts()
        postRunnable({ binding.vipScrollContainerView.scrollTo(0, 0) }, 100)
    }

    override fun getStatusBarView(): View = binding.vipChargeStatusView

    override fun isLightStatusBar(): Boolean = true

    /**
     * Returns true only when a dialog was shown, so the caller must not finish. It returns false
     * when the entry is not allowed, when VIP is still valid, or when CouponCache has no best
     * coupon.
     */
    private fun showExitDialogIfNeeded(): Boolean {
        if (!UserVipHelper.canShowVipEntry()) {
            return false
        }
        if (VipManager.isVipValid()) {
            return false
        }
        val coupon = CouponCache.INSTANCE.getBestCoupon() ?: return false
        val dialog = XsrdChargeExitDialog()
        dialog.setCurrentPayMethod(payMethod)
        dialog.setShowCoupon(coupon)
        dialog.setCancelOutside(false)
        dialog.setOnChargeExitListener(object : XsrdChargeExitDialog.ChargeExitListener {
            override fun onCloseClick() {
                AnalyticsHelper.trackEventWithSub("chonzhi_vipadoff")
                chargeExitDialog = null
                finishActivity()
            }

            override fun onPayClick(payMethod: Int) {
                AnalyticsHelper.trackEvent("chongzhi_tckaitong")
                AnalyticsHelper.trackEventWithSub("chonzhi_vipadkaitong")
                chargeExitDialog = null
                // The dialog's own payment choice replaces the screen's and is highlighted before
                // payment starts, tagged "vip_exit_dialog".
                this@XsrdVipChargeActivity.payMethod = payMethod
                updatePayMethodSelection()
                checkLoginAndPay("vip_exit_dialog")
            }
        })
        dialog.show(supportFragmentManager, "charge_exit")
        chargeExitDialog = dialog
        // UserVipHelper.suppress() is called each time the dialog is shown.
        UserVipHelper.suppress()
        return true
    }

    @SuppressLint("SetTextI18n")
    private fun updatePriceDisplay() {
        val product = productAdapter?.getSelectedProduct()
        val price = product?.productPrice ?: 0
        val oldPrice = product?.originPrice ?: 0
        if (oldPrice > 0 && price > 0) {
            binding.vipChargeBottomPrice.text = "立即开通 ¥$price"
            binding.vipChargeBottomDesc.visibility = View.VISIBLE
            binding.vipChargeBottomDesc.text = "已减" + (oldPrice - price) + "元"
        } else {
            binding.vipChargeBottomPrice.text = "立即开通"
            binding.vipChargeBottomDesc.visibility = View.GONE
        }
        // 选择商品时更新优惠券信息（因为优惠券跟商品绑定）
        val coupon = viewModel.findCouponById(product?.productId)
        if (coupon == null) {
            binding.redPacketContainer.visibility = View.GONE
        } else {
            binding.redPacketContainer.visibility = View.VISIBLE
            binding.redPacketNumberView.text = coupon.denomination.toString()
        }
    }

    /**
     * The shown code only sets payMethod to 1 or 2; any other value falls back to channel code 1.
     */
    private fun getPayChannelCode(): Int {
        return when (payMethod) {
            1 -> SwitchManager.getAlipayChannel()
            2 -> SwitchManager.getWeipayChannel()
            else -> 1
        }
    }

    /**
     * The two buttons' selected states always mirror payMethod, so each change to payMethod is
     * followed by this call.
     */
    private fun updatePayMethodSelection() {
        binding.vipChargePayMethodWechat.isSelected = payMethod == 2
        binding.vipChargePayMethodAlipay.isSelected = payMethod == 1
    }

    private fun showMemberAgreementDialog(from: String?) {
        val dialog = XsrdMemberServDialog()
        dialog.setCancelOutside(false)
        dialog.setAgreementType(false)
        dialog.setCallback(object : XsrdMemberServDialog.MemberServDialogCallback {
            override fun onConfirm() {
                binding.vipChargeRuleView.isSelected = true
                startPay(from)
            }

            override fun onCancel() {}
        })
        dialog.show(supportFragmentManager, "agree_member")
    }

    private fun showLoadingDialog() {
        // A toast that is already up is dismissed first, so only one loading toast is ever
        // tracked.
        loadingToast?.dismissAllowingStateLoss()
        loadingToast = ToastUtils.showLoadingToast(this, "请稍后...")
    }

    private fun dismissLoadingDialog() {
        loadingToast?.dismissAllowingStateLoss()
        loadingToast = null
    }

    // Ignore scroll-driven tab changes shortly after a tab was selected
    private fun isTabSwitchAllowed(): Boolean {
        // 250ms time interval
        return System.currentTimeMillis() - lastTabClickTime > 250
    }

    /**
     * Only the bracketed agreement title carries the link span; the leading text is plain.
     */
    private fun buildAgreementText(): Spanned {
        val builder = SpannableStringBuilder("已阅读并同意")
        val start = builder.length
        builder.append("《会员服务协议》")
        val end = builder.length
        builder.setSpan(ProtocolLinkSpan(2), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return builder
    }

    /**
     * One method is hidden only when exactly one switch is true and the other false; any other
     * mix, including unset values, shows both with payMethod 2.
     */
    private fun initPayMethodSelection() {
        val weipayEnabled = SwitchManager.isWeipayEnabled
        val alipayEnabled = SwitchManager.isAlipayEnabled
        when {
            weipayEnabled == true && alipayEnabled == false -> {
                binding.vipChargePayMethodWechat.visibility = View.VISIBLE
                binding.vipChargePayMethodAlipay.visibility = View.GONE
                payMethod = 2
            }
            weipayEnabled == false && alipayEnabled == true -> {
                binding.vipChargePayMethodWechat.visibility = View.GONE
                binding.vipChargePayMethodAlipay.visibility = View.VISIBLE
                payMethod = 1
            }
            else -> {
                binding.vipChargePayMethodWechat.visibility = View.VISIBLE
                binding.vipChargePayMethodAlipay.visibility = View.VISIBLE
                payMethod = 2
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindProducts(products: List<XsrdVIPProduct>?) {
        if (products == null || products.isEmpty()) {
            return
        }
        // The adapter gets a mutable copy, so the list held by the LiveData is not the one passed
        // to setItems.
        productAdapter?.setItems(products.toMutableList())
        var selectPos = 0
        var defaultPos = 0
        for (i in products.indices) {
            if (products[i].isDefaultSelect) {
                defaultPos = i
            }
            if (vipProductId > 0 && products[i].productId == vipProductId.toString()) {
                selectPos = i
                break
            }
        }
        // 传递 vpid 优先 vpid
        if (selectPos <= 0 && defaultPos > 0) {
            // 使用默认指定的商品
            selectPos = defaultPos
        }
        productAdapter?.selectPosition(selectPos)
    }

    override fun createBinding(inflater: LayoutInflater): ActivityVipChargeBinding {
        return ActivityVipChargeBinding.inflate(inflater)
    }

    private fun finishActivity() {
        finish()
    }

    companion object {
        const val EXTRA_FROM = "extra_from"

        const val EXTRA_VPID = "extra_vpid"

        /**
         * Lets outside callers close a given instance through the same private finish path used
         * inside the class.
         */
        fun finishOf(activity: XsrdVipChargeActivity) = activity.finishActivity()

        /**
         * `from` is only stored when non-empty, while vpid is always stored; 0 means no product
         * should be preselected.
         */
        fun start(context: Context?, from: String?, vpid: Int = 0) {
            val bundle = Bundle()
            if (from != null && !from.isEmpty()) {
                bundle.putString(EXTRA_FROM, from)
            }
            bundle.putInt(EXTRA_VPID, vpid)
            IntentUtils.startActivity(context, XsrdVipChargeActivity::class.java, bundle)
        }
    }
}
