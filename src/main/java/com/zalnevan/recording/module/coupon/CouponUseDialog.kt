/*
 * Shows a coupon offer dialog with prices taken from the stored coupon JSON and a 30-minute
 * countdown that carries across openings. onInitializeView wires the two buttons and fills the
 * price texts. It then builds a CountDownHelper whose start value comes from two preference keys:
 * the window start time and the remaining millis that each tick saves. onCountDownTick redraws
 * minutes and seconds and saves the remaining time, onCountDownFinish resets the window start, and
 * dismissing cancels the timer.
 */
package com.zalnevan.recording.module.coupon

import android.content.DialogInterface
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.common.base.click.SafeClickListener
import app.common.base.format.json.JsonUtils
import app.common.base.log.Logger
import app.common.base.storage.PreferenceStore
import app.recording.core.databinding.DialogCouponObtainBinding
import app.recording.core.module.coupon.CouponTypeToken
import app.recording.core.util.time.DateUtils
import app.recording.core.util.timer.CountDownHelper
import com.dordenia.common.app.KiiBaseDialog
import com.elravia.recording.R
import java.lang.reflect.Type
import java.math.BigDecimal
import java.util.concurrent.TimeUnit

/**
 * 优惠券使用弹窗
 */
class CouponUseDialog : KiiBaseDialog<DialogCouponObtainBinding>(), CountDownHelper.Listener {

    /**
     * This stays null until onInitializeView creates it, and becomes null again after stopTimer;
     * this dialog is its listener.
     */
    private var mTimer: CountDownHelper? = null

    /**
     * These optional callbacks run before the dialog dismisses itself.
     */
    private var mPositiveClickListener: View.OnClickListener? = null
    private var mNegativeClickListener: View.OnClickListener? = null

    override fun onInitializeView(savedInstanceState: Bundle?) {
        getBinding().btnPositive.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View) {
                if (null != mPositiveClickListener) {
                    mPositiveClickListener!!.onClick(v)
                }
                dismissAllowingStateLoss()
            }
        })
        getBinding().ivClose.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View) {
                if (null != mNegativeClickListener) {
                    mNegativeClickListener!!.onClick(v)
                }
                dismissAllowingStateLoss()
            }
        })

        refreshPriceView()

        // One countdown window lasts 30 minutes, or 1,800,000 ms.
        val millisInFuture = TimeUnit.MINUTES.toMillis(30)
        // Cancels any timer left from an earlier init, so only the new one ticks.
        stopTimer()

        mTimer = CountDownHelper().also { it.listener = this }

        // Zero means no window has started yet, so this opening records now as the start and
        // counts the full 30 minutes.
        val firstCountTime = PreferenceStore.getLong("sp_new_user_coupon_use_time_key", 0L)
        if (firstCountTime == 0L) {
            Logger.debug(TAG, "first count: " + System.currentTimeMillis())
            PreferenceStore.putLong("sp_new_user_coupon_use_time_key", System.currentTimeMillis())
            mTimer?.totalMillis = millisInFuture
        } else {
            val totalCountTime = System.currentTimeMillis() - firstCountTime
            Logger.debug(TAG, "not first count: $totalCountTime")
            // A zero or negative elapsed time, such as a clock set back before the stored start,
            // gives the full countdown without changing the start time.
            if (totalCountTime <= 0) {
                mTimer?.totalMillis = millisInFuture
            } else if (totalCountTime < millisInFuture) {
                val leftCountTime = PreferenceStore.getLong("sp_new_use_coupon_use_count_time_key", 0L)
                Logger.debug(TAG, "first 30 min: $leftCountTime")
                mTimer?.totalMillis = leftCountTime
            } else {
                PreferenceStore.putLong("sp_new_user_coupon_use_time_key", System.currentTimeMillis())
                mTimer?.totalMillis = millisInFuture
            }
        }
        mTimer?.start()
    }

    private fun formatTime(millis: Long): String? {
        return DateUtils.format(millis, "mm:ss")
    }

    /**
     * Splits the text at the colon, so "05:07" gives ("05", "07"). An empty text, or one that does
     * not split into exactly two parts, gives ("00", "00").
     */
    private fun getFormatCountTime(millis: Long): Pair<String?, String?> {
        val countTime = DateUtils.format(millis, "mm:ss")
        if (countTime.isNullOrEmpty()) {
            return Pair<String?, String?>("00", "00")
        }
        val times = countTime.split(":")
        if (times.size == 2) {
            return Pair<String?, String?>(
                    times[0],
                    times[1]
            )
        }
        return Pair<String?, String?>("00", "00")
    }

    /**
     * Any exception, including a price string BigDecimal cannot parse, is caught and logged, and
     * the texts already set are kept.
     */
    private fun refreshPriceView() {
        try {
            // ORs in the strike-through flag, so the original price is drawn crossed out.
            getBinding().ivOriginPrice.paintFlags = (getBinding().ivOriginPrice.paintFlags
                    or Paint.STRIKE_THRU_TEXT_FLAG)

            val couponJson = PreferenceStore.getString("sp_coupon_config_key", null)
            var couponList: List<CouponEntity?>? = null
            if (!couponJson.isNullOrEmpty()) {
                try {
                    val type: Type = CouponTypeToken().type
                    couponList = JsonUtils.getInstance().fromJson(couponJson, type) as List<CouponEntity?>?
                } catch (e: Throwable) {
                    Logger.error("Utils.runSafety", e)
                }
            }
            // Missing, empty or unparseable JSON falls back to the fixed texts of showDefaultView.
            if (couponList.isNullOrEmpty()) {
                showDefaultView()
                return
            }
            // Takes the first coupon whose popShow is true. If no coupon has it, both prices use
            // their defaults.
            val selectedCoupon = couponList.firstNotNullOfOrNull { if (it?.popShow ?: false) it else null }
            // With default values, 69 + 50 gives an original price of 119, the same figures that
            // showDefaultView writes.
            val productPrice = if (selectedCoupon?.productPrice.isNullOrEmpty()) BigDecimal(69) else BigDecimal(selectedCoupon!!.productPrice)
            val couponPrice = if (selectedCoupon?.couponPrice.isNullOrEmpty()) BigDecimal(50) else BigDecimal(selectedCoupon!!.couponPrice)

            val couponUseText = "券后仅<font color='#FF3F22'>" + productPrice + "</font>元"
            // The flagged fromHtml overload needs API 24 (N), so older versions use the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                getBinding().ivTextCouponUse.text = Html.fromHtml(couponUseText, Html.FROM_HTML_MODE_LEGACY)
            } else {
                getBinding().ivTextCouponUse.text = Html.fromHtml(couponUseText)
            }
            getBinding().ivXhhb.text = couponPrice.toString()
            val originPrice = productPrice.add(couponPrice)
            getBinding().ivOriginPrice.text = "原价¥" + originPrice

            val vipTitle = selectedCoupon?.vipTitle ?: ""
            getBinding().ivPriceView.text = String.format(getString(R.string.coupon_vip_status_desc), vipTitle)
        } catch (e: Throwable) {
            Logger.error("Utils.runSafety", e)
        }
    }

    private fun refreshTimeView(millis: Long) {
        val timePair = getFormatCountTime(millis)
        // The texts are written only if isDialogActive returns true when the posted runnable runs.
        postRunnable(Runnable {
            if (isDialogActive()) {
                getBinding().tvMin.text = timePair.first
                getBinding().tvSec.text = timePair.second
            }
        })
    }

    private fun showDefaultView() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                getBinding().ivTextCouponUse.text =
                        Html.fromHtml("券后仅<font color='#FF3F22'>69</font>元", Html.FROM_HTML_MODE_LEGACY)
            } else {
                getBinding().ivTextCouponUse.text = Html.fromHtml("券后仅<font color='#FF3F22'>69</font>元")
            }
            getBinding().ivXhhb.text = "50"
            getBinding().ivOriginPrice.text = "原价¥119"
            getBinding().ivPriceView.text = "限购买年度VIP使用"
        } catch (e: Throwable) {
            Logger.error("Utils.runSafety", e)
        }
    }

    /**
     * Returns this so the setters can be chained.
     */
    fun setPositiveClickListener(l: View.OnClickListener?): CouponUseDialog {
        mPositiveClickListener = l
        return this
    }

    fun setNegativeClickListener(l: View.OnClickListener?): CouponUseDialog {
        mNegativeClickListener = l
        return this
    }

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogCouponObtainBinding {
        return DialogCouponObtainBinding.inflate(
            inflater,
            parent,
            attachToParent
        )
    }

    private fun stopTimer() {
        if (mTimer != null) {
            mTimer?.cancel()
            mTimer = null
        }
    }


    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The remaining time saved by the last tick stays stored for the next opening.
        stopTimer()
    }

    override fun onCountDownTick(millisUntilFinished: Long) {
        Logger.debug(TAG, "onCountDownTick: $millisUntilFinished,,,${formatTime(millisUntilFinished)}")
        refreshTimeView(millisUntilFinished)
        // Saved on every tick, so a later opening within the window resumes from this value.
        PreferenceStore.putLong("sp_new_use_coupon_use_count_time_key", millisUntilFinished)
    }

    /**
     * Makes the finish moment the new window start, so a reopening within 30 minutes takes the
     * resume branch with the last saved tick value.
     */
    override fun onCountDownFinish() {
        val finishTime = System.currentTimeMillis()
        PreferenceStore.putLong("sp_new_user_coupon_use_time_key", finishTime)
    }

    companion object {
        private const val TAG: String = "CouponUseDialog"
    }
}
