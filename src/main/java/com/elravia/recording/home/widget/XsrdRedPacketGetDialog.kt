/*
 * Shows a dialog with a main membership coupon, any extra coupons, and a minutes:seconds
 * countdown. onInitializeView fills the views once from the list given to setCouponValues, then
 * starts a one-second CountDownTimer sized to SessionTimer's remaining time. When that timer
 * finishes it starts a fresh one, so the countdown keeps running until a dismissal cancels it. The
 * image button dismisses the dialog and opens the VIP charge screen with a source tag; the close
 * button only dismisses.
 */
package com.elravia.recording.home.widget

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Paint
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.media.importer.SessionTimer
import app.recording.utils.StringUtil
import app.recording.binding.RedPacketGetBinding
import com.dordenia.common.app.KiiBaseDialog
import com.elravia.recording.module.coupon.objects.XsrdCouponEntity
import com.elravia.recording.module.uservip.XsrdVipChargeActivity
import click.DebouncedClickListener
import density.DensityUtils
import java.text.DecimalFormat
import kotlin.math.min

class XsrdRedPacketGetDialog : KiiBaseDialog<RedPacketGetBinding>() {

    /**
     * Pads to at least two digits, so 5 becomes "05".
     */
    private val mDecimalFormat = DecimalFormat("00")
    private var mCountDownTimer: CountDownTimer? = null
    private var mCouponValues: MutableList<XsrdCouponEntity>? = null

    /**
     * Any coupon that is a VIP kind or already popup-shown becomes the main coupon, and because
     * each match overwrites the last, the final such coupon wins. All other coupons go to the
     * attached list. If no coupon qualifies, the last attached coupon becomes the main one and
     * also stays in the attached list. A null or empty list yields a null coupon and an empty
     * list.
     */
    private fun getShowCouponValues(): Pair<XsrdCouponEntity?, List<XsrdCouponEntity>>  {
        var vipCoupon: XsrdCouponEntity? = null
        val attachCoupons = mutableListOf<XsrdCouponEntity>()
        mCouponValues?.forEach {
            if (it.isVipKind || it.isPopupShown) {
                vipCoupon = it
            } else {
                attachCoupons.add(it)
            }
        }

        // 如果都是优惠券，取最后一个弹出
        if (vipCoupon == null) {
            vipCoupon = attachCoupons.lastOrNull()
        }
        return Pair(vipCoupon, attachCoupons)
    }

    private fun refreshLeftTimeViews(millisUntilFinished: Long) {
        // Ticks can arrive after the views are gone, so updates stop once the dialog is not
        // active.
        if (!isDialogActive()) return

        // 125,400 ms gives minute 2 and second 5 (5,400 ms left over), shown as "02" and "05".
        // Minutes are not capped at 59.
        val minute =  millisUntilFinished / 60_000
        val second =  millisUntilFinished % 60_000 / 1_000
        binding.minuteView.text = mDecimalFormat.format(minute)
        binding.secondView.text = mDecimalFormat.format(second)
    }

    @SuppressLint("SetTextI18n")
    private fun refreshRedPacketViews() {
        // 价格添加删除线
        binding.originPriceView.paintFlags = binding.originPriceView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        // vip优惠券和其他优惠券
        val (vipCoupon, attachCoupons) = getShowCouponValues()
        // With no main coupon, only the strike-through is applied, and the timer still starts
        // afterwards.
        vipCoupon ?: return

        // VIP优惠券信息
        // 限购买会员使用
        binding.rightMiddleView.text = "限购买" + vipCoupon.vipTitle + "会员使用"
        // 券后仅 xxx 元
        val priceColor = "#FF3F22"
        // The price sits inside a font color tag, and the whole string goes through
        // StringUtil.toHtml before display.
        val rightBottomText = "券后仅<font color='$priceColor'>${vipCoupon.productPrice}</font>元"
        binding.rightBottomView.text = StringUtil.toHtml(rightBottomText)
        // 原价
        binding.originPriceView.text = "原价¥" + (vipCoupon.productPrice + vipCoupon.denomination)
        // 抵扣价
        binding.priceView.text = vipCoupon.denomination.toString()

        // 额外的优惠券信息
        if (attachCoupons.isNullOrEmpty()) {
            binding.descView.text = ""
        } else {
            val stringBuilder = StringBuilder()
            stringBuilder.append("同时获得")
            attachCoupons.forEach {
                // Entries are joined without separators, so coupons of 5 and 10 named A and B give
                // "同时获得5元A10元B。".
                stringBuilder.append(it.denomination).append("元").append(it.couponName)
            }
            stringBuilder.append("。")
            binding.descView.text = stringBuilder
        }
    }

    private fun startCountDownTimer() {
        // Cancelling first keeps only one timer writing to the views when this is called again.
        mCountDownTimer?.cancel()

        mCountDownTimer = object : CountDownTimer(SessionTimer.INSTANCE.getRemainingTime(), 1_000) {
            override fun onTick(millisUntilFinished: Long) {
                refreshLeftTimeViews(millisUntilFinished)
            }

            override fun onFinish() {
                // Each restart reads SessionTimer's remaining time again, so the display continues
                // from the session timer's current value.
                startCountDownTimer()
            }
        }
        mCountDownTimer?.start()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Cancelling here stops the self-restarting chain of timers.
        mCountDownTimer?.cancel()
    }

    // region Override
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): RedPacketGetBinding {
        return RedPacketGetBinding.inflate(inflater, container, attachToRoot)
    }

    override fun getDialogWidth(): Int {
        // The width is capped at 283dp, or the base width if that is smaller.
        return min(DensityUtils.dpToPx(283).toInt(), super.getDialogWidth())
    }

    override fun onInitializeView(savedInstanceState: Bundle?) {
        binding.closeView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                dismissAllowingStateLoss()
            }
        })

        binding.imageView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                dismissAllowingStateLoss()
                XsrdVipChargeActivity.start(context, "home_dialog_yhq_lq")
            }
        })
        // The coupon views are filled before the countdown starts.
        refreshRedPacketViews()
        startCountDownTimer()
    }
    // endregion

    // region Public Operate
    fun setCouponValues(couponValues: MutableList<XsrdCouponEntity>?) {
        mCouponValues = couponValues
    }
    // endregion
}
