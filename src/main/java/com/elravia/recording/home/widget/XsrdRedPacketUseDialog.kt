/*
 * The coupon list is handed in through setCouponValues before the dialog is shown. showCoupons
 * then renders the leading coupon and a line for the others. A countdown from SessionTimer
 * restarts itself until dismissal cancels it. Close and use both dismiss; use then opens the VIP
 * charge page with a fixed source tag.
 */
package com.elravia.recording.home.widget

import android.content.DialogInterface
import android.graphics.Paint
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.media.importer.SessionTimer
import app.recording.binding.RedPacketUseBinding
import app.recording.utils.StringUtil
import click.DebouncedClickListener
import com.dordenia.common.app.KiiBaseDialog
import com.elravia.recording.module.coupon.objects.XsrdCouponEntity
import com.elravia.recording.module.uservip.XsrdVipChargeActivity
import density.DensityUtils
import java.text.DecimalFormat
import kotlin.math.min

/**
 * Red packet dialog for a signed-in user whose coupons are already in the account: it shows the
 * leading coupon (a VIP or popup coupon, else the last one) with a countdown and leads to the
 * charge page to use it.
 */
class XsrdRedPacketUseDialog : KiiBaseDialog<RedPacketUseBinding>() {

    /**
     * Pads to two digits, so 5 minutes shows as 05.
     */
    private val mDecimalFormat = DecimalFormat("00")
    private var mCountDownTimer: CountDownTimer? = null
    /**
     * Read once in onInitializeView; null or empty leaves the coupon texts as laid out.
     */
    private var mCouponValues: MutableList<XsrdCouponEntity>? = null

    fun setCouponValues(couponValues: MutableList<XsrdCouponEntity>?) {
        mCouponValues = couponValues
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): RedPacketUseBinding {
        return RedPacketUseBinding.inflate(inflater, container, attachToParent)
    }

    /**
     * Caps the width at 283 dp in pixels, or the base width if that is smaller.
     */
    override fun getDialogWidth(): Int = min(DensityUtils.dpToPx(283).toInt(), super.getDialogWidth())

    override fun onInitializeView(savedInstanceState: Bundle?) {
        binding.closeView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                dismissAllowingStateLoss()
            }
        })
        val useListener = object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                dismissAllowingStateLoss()
                XsrdVipChargeActivity.start(context, "home_dialog_yhq_sy")
            }
        }
        binding.imageView.setOnClickListener(useListener)
        binding.buttonView.setOnClickListener(useListener)
        showCoupons()
        startCountDownTimer()
    }

    private fun showCoupons() {
        // Strikes through the original price before any early return, so it holds even with no
        // coupons.
        binding.originPriceView.paintFlags = binding.originPriceView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        val coupons = mCouponValues ?: return
        // Picks the last coupon that is a VIP kind or was shown in a popup, else the last coupon
        // of all; an empty list returns here.
        val lead = coupons.lastOrNull { it.isVipKind || it.isPopupShown } ?: coupons.lastOrNull() ?: return
        binding.rightMiddleView.text = "限购买" + lead.vipTitle + "会员使用"
        binding.rightBottomView.text = StringUtil.toHtml("券后仅<font color='#FF3F22'>${lead.productPrice}</font>元")
        // Original price is price plus denomination: a price of 58 with a 30 coupon shows 原价¥88.
        binding.originPriceView.text = "原价¥" + (lead.productPrice + lead.denomination)
        binding.priceView.text = lead.denomination.toString()
        // The others exclude the lead and every VIP or popup coupon; their amounts and names run
        // together after 同时可用 and end with 。.
        val others = coupons.filter { it !== lead && !it.isVipKind && !it.isPopupShown }
        binding.descView.text = if (others.isEmpty()) "" else
            others.joinToString("", "同时可用", "。") { "${it.denomination}元${it.couponName}" }
    }

    private fun startCountDownTimer() {
        // Cancels any earlier timer so only one ticks at a time.
        mCountDownTimer?.cancel()
        // Loops over the session's remaining time while the dialog is open.
        mCountDownTimer = object : CountDownTimer(SessionTimer.INSTANCE.getRemainingTime(), 1_000) {
            // Leaves the views alone once the dialog is no longer active; 125000 ms left shows
            // 02:05.
            override fun onTick(millisUntilFinished: Long) {
                if (!isDialogActive()) return
                binding.minuteView.text = mDecimalFormat.format(millisUntilFinished / 60_000)
                binding.secondView.text = mDecimalFormat.format(millisUntilFinished % 60_000 / 1_000)
            }

            override fun onFinish() {
                startCountDownTimer()
            }
        }.start()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Cancelling here ends the loop; without it onFinish would keep restarting the timer after
        // dismissal.
        mCountDownTimer?.cancel()
    }
}
