/*
 * Shows a coupon price offer with a choice between two pay methods, and reports close or pay
 * clicks to a listener. Callers set the coupon, listener and pay method first. onInitializeView
 * then wires the debounced buttons and fills pay-method visibility and price texts from that
 * state. Later setter calls do not redraw the views. Pay method 1 means alipay and 2 means weipay.
 */
package com.elravia.recording.module.uservip.widget

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.recording.binding.ChargeExitBinding
import com.dordenia.common.app.KiiBaseDialog
import com.dordenia.common.utils.SpanTextBuilder as ColorSpanBuilder
import com.dordenia.common.utils.ScreenUtils
import com.elravia.recording.config.SwitchManager
import com.elravia.recording.module.coupon.objects.XsrdCouponEntity
import click.DebouncedClickListener
import density.DensityUtils

class XsrdChargeExitDialog : KiiBaseDialog<ChargeExitBinding>() {
    /**
     * This coupon supplies the prices for the texts. When it is null, the price views keep their
     * layout contents.
     */
    private var mShowCoupon: XsrdCouponEntity? = null
    /**
     * Defaults to 2. refreshPayMethodVisible overrides it when exactly one pay switch is on.
     */
    private var mSelectPayMethod = 2 /* 1 ： alipay， 2：weipay */

    private var mChargeExitListener: ChargeExitListener? = null

    @SuppressLint("SetTextI18n")
    private fun refreshChargeExitViews() {
        // The strike-through is set before the null-coupon return, so the right text is struck
        // even without a coupon.
        val flags: Int = binding.rightTextView.getPaintFlags()
        binding.rightTextView.setPaintFlags(flags or Paint.STRIKE_THRU_TEXT_FLAG)
        val couponEntity = mShowCoupon ?: return

        val spanBuilder = ColorSpanBuilder()
        spanBuilder.append("每天只要")
        // Only the daily price part is colored; the text around it stays plain.
        spanBuilder.appendColored(couponEntity.getDailyPrice(), Color.parseColor("#FF3612"))
        spanBuilder.append("元！")
        binding.everyDayPriceView.setText(spanBuilder.build())

        binding.leftTextView.setText(couponEntity.getVipTitle() + "\nVIP")
        // The struck-through right text combines the product price with the coupon denomination,
        // while the middle text shows the product price alone.
        binding.rightTextView.setText(
            (couponEntity.getProductPrice() + couponEntity.getDenomination())
                .toString() + "\n元"
        )
        binding.middlePriceView.setText(couponEntity.getProductPrice().toString())
    }

    /**
     * Shows only the enabled option, centered, and forces the selection to it. With both switches
     * on, or neither, both options show and the current selection is kept.
     */
    private fun refreshPayMethodVisible() {
        val weipaySwitchOpen: Boolean = SwitchManager.isWeipayEnabled
        val alipaySwitchOpen: Boolean = SwitchManager.isAlipayEnabled

        if (weipaySwitchOpen && !alipaySwitchOpen) {
            binding.weipayView.setVisibility(View.VISIBLE)
            binding.weipayView.setGravity(Gravity.CENTER)
            binding.alipayView.setVisibility(View.GONE)

            mSelectPayMethod = 2 /* 1 ： alipay， 2：weipay */
        } else if (!weipaySwitchOpen && alipaySwitchOpen) {
            binding.weipayView.setVisibility(View.GONE)
            binding.alipayView.setVisibility(View.VISIBLE)
            binding.alipayView.setGravity(Gravity.CENTER)

            mSelectPayMethod = 1 /* 1 ： alipay， 2：weipay */
        } else {
            binding.weipayView.setVisibility(View.VISIBLE)
            binding.weipayView.setGravity(Gravity.CENTER)

            binding.alipayView.setVisibility(View.VISIBLE)
            binding.alipayView.setGravity(Gravity.CENTER)
        }


        // Any value other than 2, not just 1, marks alipay as selected.
        if (mSelectPayMethod == 2) {
            binding.weipayView.setSelected(true)
            binding.alipayView.setSelected(false)
        } else {
            binding.weipayView.setSelected(false)
            binding.alipayView.setSelected(true)
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean) =
        ChargeExitBinding.inflate(inflater, container, attachToRoot)

    override fun getDialogWidth(): Int {
        // Caps 281dp at the screen height minus 32dp. For example, at density 3, 281dp is 843px: a
        // height of 2000px gives 843, and a height of 800px gives 800 − 96 = 704.
        val maxWidth: Int = ScreenUtils.getScreenHeight() - DensityUtils.dpToPx(32).toInt()
        val minWidth = Math.min(DensityUtils.dpToPx(281).toInt(), maxWidth)
        return minWidth
    }

    override fun onInitializeView(savedInstanceState: Bundle?) {
        // Each listener call comes after dismissAllowingStateLoss, which dismisses without
        // throwing if the state is already saved.
        binding.closeView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                dismissAllowingStateLoss()
                mChargeExitListener?.onCloseClick()
            }
        })

        binding.imageView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                dismissAllowingStateLoss()
                // Passes mSelectPayMethod as it stands after initialization and any later taps.
                mChargeExitListener?.onPayClick(mSelectPayMethod)
            }
        })

        // Each pay button sets both views' selected state, so exactly one is marked and the views
        // stay in step with mSelectPayMethod.
        binding.weipayView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                binding.weipayView.setSelected(true)
                binding.alipayView.setSelected(false)
                mSelectPayMethod = 2
            }
        })

        binding.alipayView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                binding.weipayView.setSelected(false)
                binding.alipayView.setSelected(true)
                mSelectPayMethod = 1
            }
        })

        // Runs after the listeners are set and reads mSelectPayMethod, so any setCurrentPayMethod
        // call must come before this point.
        refreshPayMethodVisible()
        refreshChargeExitViews()
    }

    /**
     * Shows on screen only if called before onInitializeView, and is overridden there when exactly
     * one pay switch is on.
     */
    fun setCurrentPayMethod(payMethod: Int) {
        mSelectPayMethod = payMethod
    }

    fun setOnChargeExitListener(chargeExitListener: ChargeExitListener?) {
        this.mChargeExitListener = chargeExitListener
    }

    /**
     * Read only in refreshChargeExitViews, so it must be set before the view is initialized.
     */
    fun setShowCoupon(couponEntity: XsrdCouponEntity?) {
        this.mShowCoupon = couponEntity
    }

    /**
     * The dialog has already been dismissed when either method runs.
     */
    interface ChargeExitListener {
        fun onPayClick(currentPayMethod: Int /* 1 ： alipay， 2：weipay */)

        fun onCloseClick()
    }
}
