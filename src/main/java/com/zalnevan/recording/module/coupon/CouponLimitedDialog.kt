/*
 * Shows a limited-time coupon offer with a price block and a minutes:seconds countdown.
 * onInitializeView wires the two buttons and fills the prices from the cached coupon JSON, or from
 * fixed fallback values. It then starts a CountDownHelper whose length depends on timestamps kept
 * in PreferenceStore. Each tick refreshes the time views and saves the remaining milliseconds, so
 * a later opening can resume from that value. Dismissal cancels the timer.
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

import com.dordenia.common.app.KiiBaseDialog
import com.elravia.recording.R

import com.zalnevan.recording.common.utils.DateUtils
import com.zalnevan.recording.common.timer.CountDownHelper
import com.zalnevan.recording.databinding.DialogCouponLimitedBinding
import com.dordenia.common.listener.SafeClickListener
import com.dordenia.common.utils.json.JsonUtils
import com.dordenia.common.log.Logger
import com.dordenia.common.storage.PreferenceStore

import java.math.BigDecimal
import java.util.concurrent.TimeUnit

class CouponLimitedDialog : KiiBaseDialog<DialogCouponLimitedBinding>(), CountDownHelper.Callback {

    private var mNegativeClickListener: View.OnClickListener? = null
    private var mPositiveClickListener: View.OnClickListener? = null
    private var mTimer: CountDownHelper? = null

    private fun formatTime(duration: Long): String? {
        return DateUtils.formatDuration(duration, "mm:ss")
    }

    /**
     * Turns a formatted value such as "29:59" into ("29", "59"). An empty result, or one that
     * splits into anything other than two parts, gives ("00", "00").
     */
    private fun getFormatCountTime(ms: Long): Pair<String, String> {
        var result = formatTime(ms)
        if (result.isNullOrEmpty()) {
            return Pair("00", "00")
        }
        val parts = result.split(":")
        return if (parts.size == 2) {
            Pair(parts[0], parts[1])
        } else {
            Pair("00", "00")
        }
    }

    /**
     * Missing or unparsable cached JSON falls back to showDefaultView. A price string that
     * BigDecimal cannot parse throws and is only logged by the outer catch. In that case only the
     * strike-through flag has been applied.
     */
    private fun refreshPriceView() {
        try {
            binding.dialogLimitedCouponTvOriginPrice.paintFlags =
                binding.dialogLimitedCouponTvOriginPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            val json = PreferenceStore.getString("sp_coupon_config_key", null)
            var couponInfos: MutableList<CouponEntity>? = null
            if (!json.isNullOrEmpty()) {
                couponInfos = try {
                    val type = CouponListTypeToken().type
                    JsonUtils.getGson().fromJson<MutableList<CouponEntity>>(json, type)
                } catch (e: Throwable) {
                    Logger.error("Utils.runSafety", e)
                    null
                }
            }
            if (couponInfos.orEmpty().isNotEmpty()) {
                // If no coupon is marked pop, matchedCoupon is null and the prices fall back to 69
                // and 50.
                val matchedCoupon = couponInfos?.firstOrNull { it.isPopShow }
                // 符合条件的实付价格
                val priceOfProduct = if (matchedCoupon?.productPrice.isNullOrEmpty())
                    BigDecimal(69)
                else
                    BigDecimal(matchedCoupon?.productPrice)
                // 使用的优惠券面额
                val priceOfUseCoupon = if (matchedCoupon?.couponPrice.isNullOrEmpty())
                    BigDecimal(50)
                else
                    BigDecimal(matchedCoupon?.couponPrice)

                val xhhb = "券后仅<font color='#FF3F22'>$priceOfProduct</font>元"

                // The overload that takes flags exists only from Android N, so older versions use
                // the single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    binding.dialogLimitedCouponTvPrice.text = Html.fromHtml(
                        xhhb,
                        Html.FROM_HTML_MODE_LEGACY
                    )
                } else {
                    binding.dialogLimitedCouponTvPrice.text = Html.fromHtml(xhhb)
                }

                // The original price is the paid price plus the coupon value. For example, 69 + 50
                // shows ¥119, the same figures that showDefaultView uses.
                binding.dialogLimitedCouponTvOriginPrice.text = "原价¥${priceOfProduct.add(priceOfUseCoupon)}"
                binding.dialogLimitedCouponPriceView.text = priceOfUseCoupon.toString()
                val vipTitle = matchedCoupon?.vipTitle ?: ""
                binding.dialogLimitedCouponTvPayUse.text = String.format(getString(R.string.coupon_vip_status_desc), vipTitle)
            } else {
                showDefaultView()
            }
        } catch (e: Throwable) {
            Logger.error("Utils.runSafety", e)
        }

    }

    /**
     * The text is formatted on the calling thread, and the view update goes through postRunnable.
     * The binding is only touched while isDialogActive is true.
     */
    private fun refreshTimeView(ms: Long) {
        val countTime = getFormatCountTime(ms)
        postRunnable({
            if (isDialogActive) {
                binding.dialogCouponLimitedTvMin.text = countTime.first
                binding.dialogCouponLimitedTvSec.text = countTime.second
            }
        })
    }

    /**
     * With no timer, this does nothing.
     */
    private fun stopTimer() {
        mTimer?.cancel()
        mTimer = null
    }

    private fun showDefaultView() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                binding.dialogLimitedCouponTvPrice.text = Html.fromHtml("券后仅<font color='#FF3F22'>69</font>元", Html.FROM_HTML_MODE_LEGACY)
            } else {
                binding.dialogLimitedCouponTvPrice.text = Html.fromHtml("券后仅<font color='#FF3F22'>69</font>元")
            }

            binding.dialogLimitedCouponPriceView.text = "50"
            binding.dialogLimitedCouponTvOriginPrice.text = "原价¥119"
            binding.dialogLimitedCouponTvPayUse.text = "限购买年度VIP使用"
        } catch (e: Throwable) {
            Logger.error("Utils.runSafety", e)
        }

    }

    //////////////////////////////////////////////////////////////////////
    // CountDownHelper.Callback
    //////////////////////////////////////////////////////////////////////
    override fun onCountDownTick(ms: Long) {
        refreshTimeView(ms)
        // onInitializeView reads this value back to resume a countdown that is reopened within 30
        // minutes of the stored start.
        PreferenceStore.putLong("sp_new_user_first_count_time_key", ms)
    }

    override fun onCountDownFinish() {
        // Stores now as the new start time, so the next opening measures elapsed time from this
        // moment.
        PreferenceStore.putLong("sp_new_user_first_enter_time_key", System.currentTimeMillis())
    }
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Cancels the countdown together with the dialog, which ends the per-tick preference
        // writes.
        stopTimer()
    }

    override fun onInitializeView(savedInstanceState: Bundle?) {
        // Each button first calls its optional listener and then closes the dialog, even if state
        // was already saved.
        binding.dialogCouponLimitedIvObtain.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View) {
                mPositiveClickListener?.onClick(v)
                dismissAllowingStateLoss()
            }

        })

        binding.dialogCouponLimitedIvClose.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View) {
                mNegativeClickListener?.onClick(v)
                dismissAllowingStateLoss()
            }
        })

        refreshPriceView()

        val fistCountMs = TimeUnit.MINUTES.toMillis(30)

        stopTimer()
        mTimer = CountDownHelper().apply { callback = this@CouponLimitedDialog }
        // A stored value of 0 means the dialog has never counted down. In that case the current
        // time becomes the start and a full 30 minutes runs.
        val firstEnterTime = PreferenceStore.getLong("sp_new_user_first_enter_time_key", 0L)
        if (firstEnterTime == 0L) {
            Logger.debug("CouponLimitedDialog", "first count: ${System.currentTimeMillis()}")
            PreferenceStore.putLong(
                "sp_new_user_first_enter_time_key",
                System.currentTimeMillis()
            )
            mTimer?.countDownMillis = fistCountMs
        } else {
            // A zero or negative elapsed time, such as after the clock was set back, restarts at
            // 30 minutes. Under 30 minutes, the countdown resumes from the last saved tick:
            // opening 10 minutes in with 20:00 saved resumes at 20:00. At 30 minutes or more it
            // restarts at 30 minutes without changing the stored start.
            val currentMs = System.currentTimeMillis() - firstEnterTime

            Logger.debug("CouponLimitedDialog", "not first count: ${currentMs}")

            if (currentMs <= 0) {
                mTimer?.countDownMillis = fistCountMs
            } else {
                if (currentMs < fistCountMs) {
                    val ctMs = PreferenceStore.getLong("sp_new_user_first_count_time_key", 0L)
                    Logger.debug("CouponLimitedDialog", "first 30 min: $ctMs")
                    mTimer?.countDownMillis = ctMs
                } else {
                    mTimer?.countDownMillis = fistCountMs
                }
            }
        }
        mTimer?.start()
    }

    /**
     * Both setters return this, so they can be chained before the dialog is shown.
     */
    fun setNegativeClickListener(listener: View.OnClickListener?): CouponLimitedDialog {
        mNegativeClickListener = listener
        return this
    }

    fun setPositiveClickListener(listener: View.OnClickListener?): CouponLimitedDialog {
        mPositiveClickListener = listener
        return this
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attach: Boolean
    ): DialogCouponLimitedBinding {
        return DialogCouponLimitedBinding.inflate(inflater, container, attach)
    }
}
