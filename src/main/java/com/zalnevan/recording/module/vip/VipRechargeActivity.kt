/*
 * Runs the VIP recharge screen: it shows the plans, lets the user pick a plan and a pay channel,
 * and starts the payment. Plans come first from ObjectCache and are then replaced by a
 * VipProductApi fetch, which feeds resolvePlanSelection and updateCouponPrice through
 * updatePlanContent. Pay results flow back through PayCallback into VipManager, and the
 * VipStatusObserver and PayStatusObserver registered in observeViewModels then update the page. A
 * 30-minute coupon countdown keeps its start time and remaining millis in PreferenceStore, so it
 * resumes across visits. It runs only when a coupon config is stored, and releaseCountDownTimer
 * must run before any new CountDownHelper starts.
 */
package com.zalnevan.recording.module.vip

import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.graphics.Rect
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.baidu.mobstat.StatService
import com.zalnevan.recording.module.coupon.CouponEntity
import com.zalnevan.recording.module.vip.bean.UserVipResult
import com.zalnevan.recording.module.vip.bean.VipPlanEntity
import com.zalnevan.recording.module.vip.bean.VipProductEntity
import com.zalnevan.recording.module.vip.mvvm.UserVipViewModel
import com.zalnevan.recording.module.vip.widget.VipChargeTipsDialog
import com.zalnevan.recording.module.vip.widget.VipStayPayDialog
import com.zalnevan.recording.module.vip.widget.VipTabLayout
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.profile.objects.AccountProfile
import com.elravia.recording.R
import com.youth.banner.indicator.CircleIndicator
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import lib.base.common.AppGlobals
import lib.base.common.app.stack.ActivityUtils
import lib.base.common.click.SafeClickListener
import lib.base.common.log.Logger
import lib.base.common.net.json.AppCodec
import lib.base.common.storage.ObjectCache
import lib.base.common.storage.PreferenceStore
import lib.base.common.utils.ActivityNavigator
import lib.base.common.utils.DensityUtils
import lib.base.common.utils.NetworkUtils
import lib.base.common.utils.ToastUtils
import lib.biz.account.manager.AccountManager
import lib.biz.app.common.adapter.AudioListDataSource
import lib.biz.app.common.time.DateUtils
import lib.biz.app.common.timer.CountDownHelper
import lib.biz.app.databinding.ActivityVipRechargeBinding
import lib.biz.app.module.coupon.CouponListTypeToken
import lib.biz.app.module.coupon.CouponUseUtil
import lib.biz.app.module.member.VipManager
import lib.biz.app.module.stat.EventTracker
import lib.biz.app.module.vippage.BannerClickListener
import lib.biz.app.module.vippage.BannerImageAdapter
import lib.biz.app.module.vippage.PayChannelClickListener
import lib.biz.app.module.vippage.PayStatusObserver
import lib.biz.app.module.vippage.StayPayNegativeListener
import lib.biz.app.module.vippage.StayPayState
import lib.biz.app.module.vippage.UpdateCountDownTextTask
import lib.biz.app.module.vippage.VipPrivilegeSource
import lib.biz.app.module.vippage.VipStatusObserver
import lib.biz.app.module.vippage.VipStayDialogListener
import lib.biz.app.module.vippage.WeiPayChannelClickListener
import lib.biz.app.module.vippage.adapter.VipListDataAdapter
import lib.biz.app.module.vippage.adapter.VipPlanAdapter
import lib.biz.app.module.vippage.api.ProductLoadListener
import lib.biz.app.module.vippage.api.ProductLoadWrapper
import lib.biz.app.module.vippage.api.VipProductApi
import lib.biz.pay.PayCallback
import lib.biz.pay.PayRequest
import lib.biz.pay.flow.PayFlow
import lib.biz.pay.flow.aggregate.AggregatePayFlow
import lib.biz.pay.flow.alipay.AlipayPayFlow
import lib.biz.pay.flow.wechat.WechatPayFlow
import lib.biz.stat.StatAgent
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class VipRechargeActivity : KiiBaseActivity(), CountDownHelper.CountDownListener {

    /**
     * Holds the running coupon countdown, or null when none runs; only startCountDown sets it and
     * only releaseCountDownTimer clears it.
     */
    var countDownHelper: CountDownHelper? = null
    /**
     * Records the tab the scroll listener last selected (0 for privileges, 1 for comments), so it
     * calls setCurrentTab only when the tab changes.
     */
    var tabState = 0

    companion object {

        /**
         * Opens the page with coupon plan id 0, so resolvePlanSelection picks the recommended plan
         * instead of matching a coupon plan; a null or empty source leaves the "from" extra unset.
         */
        @JvmStatic
        fun startFromPay(context: Context?, payFromSrc: String?) {
            if (context == null) return
            val intent = Intent(context, VipRechargeActivity::class.java)
            if (!payFromSrc.isNullOrEmpty()) {
                intent.putExtra("intent_vip_pay_from_key", payFromSrc)
            }
            intent.putExtra("intent_vip_coupon_plan_id_key", 0)
            ActivityNavigator.start(context, intent)
        }

        /**
         * Opens the page with a plan id that resolvePlanSelection compares against each plan's
         * product id string; any value of 0 or below falls back to the recommended plan.
         */
        @JvmStatic
        fun startWithCoupon(context: Context?, payFromSrc: String, couponPlanId: Int) {
            if (context == null) return
            val intent = Intent(context, VipRechargeActivity::class.java)
            if (payFromSrc.isNotEmpty()) {
                intent.putExtra("intent_vip_pay_from_key", payFromSrc)
            }
            intent.putExtra("intent_vip_coupon_plan_id_key", couponPlanId)
            ActivityNavigator.start(context, intent)
        }

        /**
         * Starts a new countdown whose length depends on the first-visit timestamp kept in
         * PreferenceStore, and registers the activity as its listener so ticks and the finish
         * event reach it.
         */
        @JvmStatic
        fun startCountDown(activity: VipRechargeActivity) {
            // The full countdown length is 1,800,000 ms.
            val maxCount = TimeUnit.MINUTES.toMillis(30) //30分钟

            //先释放上一次的任务
            activity.releaseCountDownTimer()
            val countDownHelper = CountDownHelper()
            activity.countDownHelper = countDownHelper
            activity.countDownHelper?.listener = activity
            //开始计时
            val pref = PreferenceStore
            // A value of 0 means no first-visit timestamp has been stored, so this visit starts
            // the full 30 minutes.
            var lastTime = pref.getLong("sp_new_user_vip_recharge_time_key", 0L)
            if (lastTime == 0L) {
                //第一次进入vip充值页面，保存一个事件戳
                lastTime = System.currentTimeMillis()
                Logger.d(activity.logTag, "first count: $lastTime")
                pref.putLong("sp_new_user_vip_recharge_time_key", lastTime)
                //半小时
                countDownHelper?.totalMillis = maxCount
            } else {
                //判断时间戳与当前的时间差是否大于半小时
                var delta = System.currentTimeMillis() - lastTime
                Logger.d(activity.logTag, "not first count: $delta")
                // A delta of zero or less (the clock is at or before the stored time) and a delta
                // of 30 minutes or more both restart the full length. In between, the timer
                // resumes from the remaining millis that onCountDownTick saved; for example, a
                // saved 1,200,000 ms resumes at 20:00. The value read there is 0 if no tick was
                // ever saved.
                if (delta <= 0L) {
                    //半小时
                    countDownHelper?.totalMillis = maxCount
                } else if (delta < maxCount) {
                    //时间还没到30分钟
                    delta = pref.getLong("sp_new_user_coupon_use_count_time_key", 0L)
                    Logger.d(activity.logTag, "first 30 min: $delta")
                    countDownHelper?.totalMillis = delta
                } else {
                    //半小时
                    countDownHelper?.totalMillis = maxCount
                }
            }
            // The same helper object was assigned to activity.countDownHelper above, so starting
            // the local one starts the field's timer.
            countDownHelper?.start()
        }

    }

    /**
     * Holds the caller's source tag, which startPay sends as the "from" extra of the pay request,
     * with "" when null.
     */
    var payFromSource: String? = null
    /**
     * Holds the plan id the page opens on; values of 0 or below mean no coupon plan was asked for.
     */
    var couponPlanId: Int = 0
    val viewModel: UserVipViewModel by viewModels()
    /**
     * Holds the cached product list at first, then the product list from the latest successful
     * fetch; every plan list the adapter shows comes from here.
     */
    var product: VipProductEntity? = null
    var accountProfile: AccountProfile? = null
    /**
     * Holds the locally stored VIP result; startPay and the success toast treat a role of 3 as
     * lifetime membership.
     */
    var vipResult: UserVipResult? = null
    var planAdapter: VipPlanAdapter? = null
    private val binding: ActivityVipRechargeBinding
        get() = getViewBinding() as ActivityVipRechargeBinding
    val logTag = "VipRechargeActivity"
    /**
     * Marks the selected pay channel: 1 is Alipay and 2 is WeChat, both for the check icons and as
     * payType in startPay. It starts at 2, so WeChat shows as checked.
     */
    var payChannel = 2

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        return ActivityVipRechargeBinding.inflate(inflater)
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    override fun getStatusView(): View {
        return binding.actVipRechargeStatusView
    }

    /**
     * Runs at start-up and again from the retry button, so each retry also re-reads the intent and
     * records the enter statistics again.
     */
    override fun initData() {
        parseIntent(intent)
        // Without a cached product the loading view shows and the bottom bar stays INVISIBLE, so
        // its space is kept while nothing can be tapped.
        if (product == null) {
            //当缓存没有的时候，显示正在加载的View
            binding.vipChargeLoadingLayout.root.visibility = View.VISIBLE
            binding.vipChargeEmptyLayout.root.visibility = View.GONE
            binding.vipChargeContentView.visibility = View.GONE
            binding.actVipRechargeLlBottom.visibility = View.INVISIBLE
        } else {
            //先使用server缓存的信息
            showContent()
            updatePlanContent()
        }
        // Offline, no VIP status or recharge info is requested; the product fetch below still
        // runs.
        if (NetworkUtils.isNetworkAvailable(this)) {
            val profile = AccountManager.getAccountProfile()
            accountProfile = profile
            if (profile != null && profile.isLoggedIn()) {
                viewModel.requestUserVipStatus()
            } else {
                viewModel.requestVipRechargeInfo()
            }
        }
        // Loaded before the fetch, because both callbacks need it to decide whether the coupon
        // countdown runs.
        val couponData = loadCouponData()
        // Fetches on the io scheduler and delivers on the main thread, because the callbacks touch
        // views directly.
        VipProductApi.getInstance().fetch(LinkedHashMap())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                ProductLoadWrapper(object : ProductLoadListener {
                    override fun onError(code: Int, msg: String?) {
                        Logger.d("VipRechargeActivity", "code:$code,msg:$msg")
                        // The activity may be gone by the time the result arrives, and binding
                        // views after destroy must be avoided.
                        if (isDestroyed) return
                        // A failed fetch shows the empty layout only when nothing is cached;
                        // otherwise the cached plans stay usable and the countdown logic runs as
                        // on success.
                        if (product == null) {
                            //当缓存没有的时候，显示空布局
                            binding.vipChargeLoadingLayout.root.visibility = View.GONE
                            binding.vipChargeEmptyLayout.root.visibility = View.VISIBLE
                            binding.vipChargeContentView.visibility = View.GONE
                            binding.actVipRechargeLlBottom.visibility = View.INVISIBLE
                        } else {
                            showContent()
                            updatePlanContent()
                            if (couponData.isNullOrEmpty()) {
                                releaseCountDownTimer()
                            } else {
                                startCountDown(this@VipRechargeActivity)
                            }
                        }
                    }

                    override fun onSuccess(data: VipProductEntity) {
                        if (isDestroyed) return
                        product = data
                        showContent()
                        updatePlanContent()
                        // An empty or unparsable coupon config stops any timer; otherwise the
                        // countdown restarts from the stored timestamps.
                        if (couponData.isNullOrEmpty()) {
                            releaseCountDownTimer()
                        } else {
                            startCountDown(this@VipRechargeActivity)
                        }
                    }
                })
            )
    }

    /**
     * Shared by the back icon and the hardware back key. The stay dialog appears once per
     * StayPayState.show being true, because the flag is cleared before showing; the next back
     * press then finishes the page.
     */
    fun handleBackPressed() {
        if (!VipManager.isVip() && StayPayState.show) {
            StayPayState.show = false
            // The flag is cleared even when the activity is not active, so a skipped dialog is not
            // shown later.
            if (isActive) {
                VipStayPayDialog().apply {
                    setCancelOutside(false)
                    setNegativeClickListener(StayPayNegativeListener(this@VipRechargeActivity))
                    setOnVipStayDialogListener(VipStayDialogListener(this@VipRechargeActivity))
                }.show(supportFragmentManager, "vip_stay")
            }
        } else {
            ActivityUtils.finishActivity(this)
        }
    }

    /**
     * Called through the base activity's clearState, which stops the countdown so it doesn't keep
     * writing preferences for a dead page.
     */
    override fun clearState() {
        releaseCountDownTimer()
    }

    /**
     * Reads the source and coupon plan id from the intent, reloads cached product, account and VIP
     * state, and records the page-enter statistics.
     */
    fun parseIntent(intent: Intent?) {
        payFromSource = intent?.getStringExtra("intent_vip_pay_from_key")
        couponPlanId = intent?.getIntExtra("intent_vip_coupon_plan_id_key", 0) ?: 0

        // 读取缓存的商品信息
        product = ObjectCache.get("vip_product_cache_key") as VipProductEntity?
        accountProfile = AccountManager.getAccountProfile()
        // Uses the locally stored VIP result, so startPay can block lifetime members before the
        // network status comes back.
        vipResult = VipManager.getResultWithLocal()
        // 统计部分
        val start = System.currentTimeMillis()
        // Stores the enter flag and the enter time for statistics read elsewhere.
        PreferenceStore.putBoolean("sp_stat_enter_vip_recharge_key", true)
        PreferenceStore.putLong(
            "sp_stat_enter_vip_recharge_time_key",
            start
        )
        try {
            val isAlreadyClick = PreferenceStore.getBoolean("sp_stat_inner_operate_click_key", false)
            if (isAlreadyClick) {
                // Reports only when a stored click exists within 86,400,000 ms (24 hours) of now,
                // in either direction because of abs. A click stored 10 hours ago is reported; one
                // stored 25 hours ago is not.
                if (abs(PreferenceStore.getLong("sp_stat_inner_operate_click_time_key", 0L) - start) > 86400000L) {
                    Log.e("JBStatisticManager", "不上报--->时间超过24小时")
                } else {
                    Log.e("JBStatisticManager", "上报")
                    onClickEvent("chongzhi_useandczy")
                }
            } else {
                Log.e("JBStatisticManager", "不上报--->click:$isAlreadyClick,enter:true")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val isEnterSend = false
        if (!isEnterSend) {
            onClickEvent("chongzhi_jinru")
        }
    }

    /**
     * Replaces the stored intent before parsing, so an already-open page picks up the new source
     * and coupon plan id.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        parseIntent(getIntent())
    }

    /**
     * Wires all listeners and adapters; planAdapter is created here, and any code before this that
     * reads planAdapter sees null.
     */
    override fun observeViewModels() {
        VipManager.vipStatusLiveData.observe(this, VipStatusObserver(this))
        VipManager.payStatusLiveData.observe(this, PayStatusObserver(this))
        binding.actVipRechargeIvBack.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                handleBackPressed()
            }
        })
        planAdapter = VipPlanAdapter(this)
        binding.actVipRechargeProductRv.layoutManager = GridLayoutManager(this, 2)
        binding.actVipRechargeProductRv.adapter = planAdapter
        // Clicking a plan moves the selection, refreshes every cell and updates the price and
        // coupon views for that plan.
        planAdapter?.onItemClickListener = object : AudioListDataSource.OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                val lastPosition = planAdapter?.selectedPosition
                planAdapter?.let { adapter ->
                    adapter.selectedPosition = position
                    adapter.notifyDataSetChanged()
                }
                // The plan-choice statistic is sent only when exactly three plans are shown and
                // the selection actually changed: position 0 reports one month, 1 reports years,
                // and anything else reports lifetime.
                if (planAdapter != null &&
                    3 == planAdapter?.itemCount
                ) {
                    if (position != lastPosition) {
                        if (position == 0) {
                            onStatEvent("chonzhi_onemonth")
                        } else if (position == 1) {
                            onStatEvent("chonzhi_years")
                        } else {
                            onStatEvent("chonzhi_onelife")
                        }
                    }
                }
                updateCouponPrice(planAdapter?.getItem(position))
            }
        }
        // These listeners are expected to set payChannel and refresh the check icons; both receive
        // the activity.
        binding.vipChargeAlipayLayout.setOnClickListener(PayChannelClickListener(this))
        binding.vipChargeWeipayLayout.setOnClickListener(WeiPayChannelClickListener(this))

        binding.actVipRechargeRlOpen.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                // Passes false so the statistic recorded is the main open button, not the bottom
                // dialog path.
                startPay(false)
            }
        })
        binding.vipChargeEmptyLayout.emptyLayoutReTry.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                initData()
            }
        })
        // Index 1 scrolls to the comment section and any other index to the privilege section,
        // over 250 ms.
        binding.actVipChargeTabLayout.setOnTabSelectListener(object : VipTabLayout.OnTabSelectListener {
            override fun onTabSelected(index: Int) {
                var top: Int = binding.actVipChargePrivilegeLl.top
                if (index == 1) {
                    top = binding.actVipChargeCommentLl.top
                }
                val view = binding.actVipChargeNestedScroll
                view.smoothScrollTo(0, top, 250)
            }

            override fun onTabReselected(index: Int) {
            }
        })
        binding.actVipChargeNestedScroll.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                // Re-checks comment visibility on every scroll change, so manual scrolling keeps
                // the tab highlight in step with the content.
                val isShow = isViewVisibleInScreen(binding.actVipChargeCommentLl)
                if (isShow) {
                    if (tabState != 1) {
                        binding.actVipChargeTabLayout.setCurrentTab(1)
                    }
                    tabState = 1
                } else {
                    if (tabState != 0) {
                        binding.actVipChargeTabLayout.setCurrentTab(0)
                    }
                    tabState = 0
                }
            }
        })
        binding.actVipChargeTvArrowTool.setOnClickListener(ToolTabClickListener())

        val bannerList = arrayListOf(
            R.mipmap.icon_vip_recharge_top_banner1,
            R.mipmap.icon_vip_recharge_top_banner2,
            R.mipmap.icon_vip_recharge_top_banner3,
            R.mipmap.icon_vip_recharge_top_banner4,
            R.mipmap.icon_vip_recharge_top_banner5,
        )
        // Ties the banner to this lifecycle, in addition to the explicit start in onResume and
        // stop in onStop.
        binding.vipRechargeBanner.addBannerLifecycleObserver(this)
            .setAdapter(BannerImageAdapter(bannerList))
            .setOnBannerListener(BannerClickListener())
            .setIndicator(CircleIndicator(this))

        // A stored channel value of 0 hides that channel's layout. WeChat non-zero with Alipay 0
        // shows only WeChat, the reverse shows only Alipay, and every other combination, including
        // both 0, shows both. Missing keys default to 1.
        if (PreferenceStore.getInt(
                "extra_weipay_channel_key",
                1
            ) != 0
            && PreferenceStore.getInt(
                "extra_alipay_channel_key",
                1
            ) == 0
        ) {
            binding.vipChargeWeipayLayout.visibility = View.VISIBLE
            binding.vipChargeAlipayLayout.visibility = View.GONE
        } else if (PreferenceStore.getInt(
                "extra_weipay_channel_key",
                1
            ) == 0
            && PreferenceStore.getInt(
                "extra_alipay_channel_key",
                1
            ) != 0
        ) {
            binding.vipChargeWeipayLayout.visibility = View.GONE
            binding.vipChargeAlipayLayout.visibility = View.VISIBLE
        } else {
            binding.vipChargeWeipayLayout.visibility = View.VISIBLE
            binding.vipChargeAlipayLayout.visibility = View.VISIBLE
        }
    }

    // 判断view是否在屏幕中可见
    private fun isViewVisibleInScreen(view: View): Boolean {
        // The view is checked against a rect the size of the screen, and its window y is stored in
        // its tag. The result is getLocalVisibleRect's: true when any part of the view is visible.
        // It returns false while finishing or if any step throws.
        return try {
            if (!isFinishing) {
                val point = Point()
                windowManager.defaultDisplay.getSize(point)
                val rect = Rect(0, 0, point.x, point.y)
                val location = IntArray(2)
                location[1] = (location[1] + DensityUtils.dpToPx(30)).toInt()
                view.getLocationInWindow(location)
                view.tag = location[1]
                view.getLocalVisibleRect(rect)
            } else {
                false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Sets only the check icons; any value other than 1 shows WeChat as checked.
     */
    fun updatePayChannelUi() {
        when (payChannel) {
            1 -> {
                binding.vipChargeAlipayIvCheck.setImageResource(R.mipmap.vip_charge_method_checked)
                binding.vipChargeWeipayIvCheck.setImageResource(R.mipmap.vip_charge_method_normal)
            }
            2 -> {
                binding.vipChargeAlipayIvCheck.setImageResource(R.mipmap.vip_charge_method_normal)
                binding.vipChargeWeipayIvCheck.setImageResource(R.mipmap.vip_charge_method_checked)
            }
            else -> {
                binding.vipChargeAlipayIvCheck.setImageResource(R.mipmap.vip_charge_method_normal)
                binding.vipChargeWeipayIvCheck.setImageResource(R.mipmap.vip_charge_method_checked)
            }
        }
    }

    /**
     * Switches from the loading or empty state to the plan content and the bottom pay bar.
     */
    fun showContent() {
        binding.vipChargeLoadingLayout.root.visibility = View.GONE
        binding.vipChargeEmptyLayout.root.visibility = View.GONE
        binding.vipChargeContentView.visibility = View.VISIBLE
        binding.actVipRechargeLlBottom.visibility = View.VISIBLE
    }

    /**
     * Blocks a second startPay while a payment is running; every PayCallback branch resets it.
     */
    var paying = false

    // 点击事件统计
    private fun onClickEvent(eventId: String) {
        // Any Throwable from the stat call is only logged, so statistics never break the page.
        Logger.d("StatisticsManager", "onClickEvent->$eventId")
        try {
            StatAgent.onEvent(eventId, null)
        } catch (e: Throwable) {
            Logger.e("Utils.runSafety", e)
        }
    }

    // 百度统计及自有统计上报
    private fun onStatEvent(eventId: String) {
        // Sends to Baidu StatService only for non-blank ids and silently drops its failures;
        // EventTracker receives even blank ids.
        try {
            if (eventId.isNotBlank()) {
                try {
                    if (AppGlobals.isDebug) {
                        Logger.i("BaiduStatManager", "onEvent->$eventId, sub=")
                    }
                    StatService.onEvent(AppGlobals.application.applicationContext, eventId, "")
                } catch (e: Throwable) {
                }
            }
            EventTracker.onEvent(eventId, "")
        } catch (e: Throwable) {
            Logger.e("Utils.runSafety", e)
        }
    }

    /**
     * Runs in a fixed order of checks: a payment already running, then the statistic, then login,
     * network and lifetime role, then a selected plan. After that it builds a PayRequest and hands
     * it to a PayFlow chosen by sub-channel and pay type.
     */
    fun startPay(isFromBottom: Boolean) {
        if (paying) {
            ToastUtils.show("正在处理支付...")
            return
        }
        if (isFromBottom) {
            onClickEvent("chongzhi_tckaitong")
        } else {
            onClickEvent("chongzhi_kaitong")
        }
        // An unlogged user goes to login and must tap open again afterwards.
        if (!VipManager.isLogin()) {
            VipManager.startLogin(this, null)
            return
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.show("网络未连接，请连网后重试")
            return
        }
        // A role of 3 means the user is already a lifetime member, so no order is created.
        if (vipResult != null &&
            3 == vipResult!!.getRole()
        ) {
            ToastUtils.show("您已是终身会员，无需再开通哦")
            return
        }
        // Returns quietly when the adapter has not been created yet.
        val selectedItem =
            planAdapter?.let { it.getItem(it.selectedPosition) } ?: return

        val uid = PreferenceStore.getString("jb_user_center_current_account_id", null)
        val productId = selectedItem.getProductId()
        // The sub-channel comes from the stored setting of the chosen pay channel; any payChannel
        // other than 1 or 2 keeps 1.
        var subChannel = 1
        when (payChannel) {
            1 -> {
                subChannel = PreferenceStore.getInt(
                    "extra_alipay_channel_key",
                    1
                )
            }
            2 -> {
                subChannel = PreferenceStore.getInt(
                    "extra_weipay_channel_key",
                    1
                )
            }
        }
        val payType = payChannel
        val orderType = 0
        val extra = HashMap<String, String>()
        extra.put("from", payFromSource ?: "")

        val params = PayRequest(uid, productId, subChannel, payType, orderType, extra)
        // Marks paying only for a valid request; an invalid one goes straight to onError, which
        // clears it again.
        paying = params.isAvailable()

        // Every outcome notifies VipManager with the current time, so observers of
        // payStatusLiveData can refresh the page.
        val callback: PayCallback = object : PayCallback {
            override fun onCancel() {
                VipManager.notifyPayStatus(System.currentTimeMillis())
                ToastUtils.show("取消支付")
                paying = false
            }

            // Error code 6 gets a toast to install WeChat; every other code, including the local
            // codes 1 and 2 below, shows the failure dialog.
            override fun onError(errorCode: Int, errorMsg: String?) {
                VipManager.notifyPayStatus(System.currentTimeMillis())
                Log.e("JBPay", "errorCode:$errorCode,,errorMsg:$errorMsg")
                // 6:还没安装微信
                if (errorCode == 6) {
                    ToastUtils.show("支付失败，请安装微信后重试")
                } else {
                    VipChargeTipsDialog().apply {
                        setContent(
                            "支付失败",
                            "支付失败，请重新支付",
                            "知道了"
                        )
                    }.show(this@VipRechargeActivity.supportFragmentManager, "pay_failed")
                }
                paying = false
            }

            override fun onSuccess() {
                paying = false
                VipManager.notifyPayStatus(System.currentTimeMillis())
                if (vipResult != null && 3 == vipResult!!.getRole()) {
                    ToastUtils.show("支付成功，您已成为永久会员")
                } else {
                    ToastUtils.show("支付成功，您已成为超级会员")
                }
                // Fetches the VIP status again from the server after success, so the page reflects
                // the new membership.
                viewModel.requestUserVipStatus()
            }
        }
        if (!params.isAvailable()) {
            callback.onError(1, "invalid product id: $productId")
        } else {
            // Sub-channel 1 pays directly, with payType 1 going to Alipay and 2 to WeChat;
            // sub-channel 2 uses the aggregate flow for either type. For example, payChannel 2
            // with a stored WeChat setting of 2 gives AggregatePayFlow, and any other pair gives
            // null.
            val flow: PayFlow? = when (subChannel) {
                1 -> when (payType) {
                    1 -> AlipayPayFlow(this, params, callback)
                    2 -> WechatPayFlow(this, params, callback)
                    else -> null
                }
                2 -> AggregatePayFlow(this, params, callback)
                else -> null
            }
            // checkPayEnable returns an enable flag plus an error code; when payment is disabled,
            // that code goes through the flow's own error path.
            if (flow != null) {
                val pair = flow.checkPayEnable()
                val enable = pair.first
                val code = pair.second
                if (enable) {
                    flow.startPay(false)
                } else {
                    flow.onPayError(code, "can not do pay action")
                }
            } else {
                callback.onError(2, "Not support pay method: $subChannel->$payType")
            }
        }
    }


    //<editor-fold desc="优惠券计时逻辑">
    private fun loadCouponData(): List<CouponEntity>? {
        // Parses the stored coupon config JSON and shows or hides the coupon container according
        // to whether any coupons result; a parse failure leaves the result null.
        var couponData: List<CouponEntity>? = null
        val couponStr = PreferenceStore.getString("sp_coupon_config_key", null)
        if (!couponStr.isNullOrEmpty()) {
            try {
                couponData = AppCodec.getInstance().fromJson(couponStr, CouponListTypeToken().type) as List<CouponEntity>?
            } catch (e: Throwable) {
                Logger.e("Utils.runSafety", e)
            }
        }
        if (couponData.isNullOrEmpty()) {
            binding.actVipCouponRlContainer.visibility = View.GONE
        } else {
            binding.actVipCouponRlContainer.visibility = View.VISIBLE
        }
        return couponData
    }

    /**
     * Safe to call repeatedly: it does nothing when no helper exists and leaves the field null
     * after cancelling.
     */
    fun releaseCountDownTimer() {
        countDownHelper?.let {
            it.cancel()
            countDownHelper = null
        }
    }

    /**
     * Moves the first-visit timestamp to the finish time, so the next startCountDown measures its
     * delta from here.
     */
    override fun onCountDownFinish() {
        val current = System.currentTimeMillis()
        // 重制时间
        PreferenceStore.putLong("sp_new_user_vip_recharge_time_key", current)
    }


    /**
     * Formats the remaining time as mm:ss and posts the text update as a runnable, then stores the
     * remaining millis for startCountDown to resume from.
     */
    override fun onCountDownTick(millis: Long) {
        val countText = DateUtils.formatMillis(millis, "mm:ss")
        // 更新UI
        postRunnable(UpdateCountDownTextTask(this, countText))
        // 保存剩余的倒计时时间
        PreferenceStore.putLong("sp_new_user_coupon_use_count_time_key", millis)
    }


    /**
     * The order matters: the plan list and selection come first, then the channel icons, then the
     * tab lists. Any Throwable is swallowed, so a failure in an earlier step skips the later ones.
     */
    fun updatePlanContent() {
        try {
            resolvePlanSelection()
            updatePayChannelUi()
            setupTabLayout()
        } catch (e: Throwable) {
        }
    }

    /**
     * Builds new adapters on every call. The tab titles are ordered privileges then comments,
     * matching indices 0 and 1 in the tab and scroll listeners.
     */
    fun setupTabLayout() {
        var privilegeDataSource = VipPrivilegeSource.privilegeData
        val privilegeAdapter = VipListDataAdapter(this, privilegeDataSource)

        var commentDataSource = VipPrivilegeSource.commentData
        val commentAdapter = VipListDataAdapter(this, commentDataSource)

        binding.actVipChargePrivilegeRv.layoutManager = LinearLayoutManager(this)
        binding.actVipChargePrivilegeRv.adapter = privilegeAdapter
        binding.actVipChargeCommentRv.layoutManager = LinearLayoutManager(this)
        binding.actVipChargeCommentRv.adapter = commentAdapter

        val titles = arrayListOf("特权详情", "用户评价")
        binding.actVipChargeTabLayout.setTabData(titles)
    }

    /**
     * Loads the current product's plans into the adapter and then picks the starting position.
     * With couponPlanId > 0, the first plan whose product id equals it as a string wins; otherwise
     * the first recommended plan wins. Position 0 is the fallback. For example, id 12 with product
     * ids "10" and "12" selects position 1.
     */
    fun resolvePlanSelection() {
        planAdapter?.let {
            it.planList = product?.getVipProducts()
            it.notifyDataSetChanged()
        }
        val planList: List<VipPlanEntity>? = product?.getVipProducts()
        if (!planList.isNullOrEmpty()) {
            var position = 0
            val products = product?.getVipProducts()
            if (products != null) {
                val size: Int = products.size
                if (size > 0) {
                    for (i in 0 until size) {
                        // couponPlanId is tested inside the loop, so a coupon id that matches no
                        // plan keeps position 0 and never falls back to the recommended plan.
                        if (couponPlanId > 0) {
                            if (products[i] != null
                                && couponPlanId.toString() == products[i]?.getProductId()
                            ) {
                                position = i
                                break
                            }
                        } else {
                            if (products[i] != null
                                && products[i]?.isRecommend() == true
                            ) {
                                position = i
                                break
                            }
                        }
                    }
                }
            }
            // Selecting and refreshing here also updates the price button and coupon views for the
            // chosen plan.
            planAdapter?.selectedPosition = position
            planAdapter?.notifyDataSetChanged()
            updateCouponPrice(planAdapter?.getItem(position))
        }
    }

    /**
     * A null item falls back to the adapter's selected plan; with no plan at all nothing changes.
     * Errors are logged, not thrown.
     */
    fun updateCouponPrice(item: VipPlanEntity?) {
        try {
            val selectItem = item ?: planAdapter?.let { it.getItem(it.selectedPosition) }
            selectItem?.let {
                // The coupon is looked up by the plan's product id, so changing plans can hide or
                // show the coupon container even after loadCouponData set it.
                val couponEntity = CouponUseUtil.findCoupon(it.getProductId())
                binding.actVipRechargeTvOpen.text = "立即开通 ¥${it.getPriceDisplay()}"
                if (couponEntity == null) {
                    // 隐藏优惠券
                    binding.actVipCouponRlContainer.visibility = View.GONE
                    binding.actVipRechargeTvLabel.visibility = View.GONE
                } else {
                    // 显示优惠券
                    binding.actVipCouponRlContainer.visibility = View.VISIBLE
                    val couponPriceStr = couponEntity.getCouponPrice() ?: ""
                    binding.actVipCouponPriceView.text = couponPriceStr
                    binding.actVipCouponTvCouponType.text = couponEntity.getCouponType() ?: ""
                    // The saved-amount label is hidden when the coupon has no price text, but its
                    // text is still set.
                    if (couponPriceStr.isEmpty()) {
                        binding.actVipRechargeTvLabel.visibility = View.GONE
                    } else {
                        binding.actVipRechargeTvLabel.visibility = View.VISIBLE
                    }
                    binding.actVipRechargeTvLabel.text = "已减${couponPriceStr}"
                }
            }
        } catch (e: Throwable) {
            Logger.e("Utils.runSafety", e)
        }
    }
    //</editor-fold>


    //<editor-fold desc="banner 生命周期">
    override fun onResume() {
        // The banner auto-plays only while the page is in the foreground.
        super.onResume()
        binding.vipRechargeBanner.start()
    }

    /**
     * Stopping in onStop rather than onPause keeps the banner running while a dialog partly covers
     * the page.
     */
    override fun onStop() {
        super.onStop()
        binding.vipRechargeBanner.stop()
    }
    //</editor-fold>

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is consumed here and routed through handleBackPressed, so the stay-pay dialog can
        // intercept the first press.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPressed()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }
}
