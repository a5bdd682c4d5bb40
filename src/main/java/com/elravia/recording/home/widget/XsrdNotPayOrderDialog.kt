/*
 * Shows a dialog about an order that was created but not paid, with a discounted membership offer
 * built from one coupon. onInitializeView fills the texts once from the coupon stored by
 * setShowCoupon, so the coupon must be set before the view is initialized; a later setShowCoupon
 * does not refresh the views. Both buttons dismiss the dialog first and then call the listener,
 * which is read at click time: close maps to onCancel and the image maps to onConfirm.
 */
package com.elravia.recording.home.widget

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.recording.binding.NotPayOrderBinding
import com.dordenia.common.app.KiiBaseDialog
import com.dordenia.common.utils.SpanTextBuilder
import com.elravia.recording.module.coupon.objects.XsrdCouponEntity
import click.DebouncedClickListener
import density.DensityUtils
import kotlin.math.min

class XsrdNotPayOrderDialog : KiiBaseDialog<NotPayOrderBinding>() {

    private var mListener: NotPayOrderListener? = null
    private var mShowCoupon: XsrdCouponEntity? = null

    interface NotPayOrderListener {
        fun onConfirm()
        fun onCancel()
    }

    @SuppressLint("SetTextI18n")
    private fun refreshNotPayViews() {
        // 价格添加删除线
        binding.originPrice.paintFlags = binding.originPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        // Without a coupon, the title, coupon and price views keep the text defined in the layout.
        val coupon = mShowCoupon ?: return
        // 标题
        binding.titleTextView.text = "您刚刚创建了订单但没有支付，" + coupon.vipTitle + "会员正在打折促销哦～"

        // 优惠券
        binding.couponTextView.text = coupon.vipTitle + "VIP限时特惠"
        // The original price is rebuilt by adding the coupon amount back to the product price, so
        // 68 and 30 show "原价¥98".
        binding.originPrice.text = "原价¥" + (coupon.productPrice + coupon.denomination)
        binding.priceView.text = coupon.denomination.toString()

        val moneySpan = SpanTextBuilder()
        moneySpan.append("每天只要")
        // Only dailyPrice is styled, at size 20 in an accent color, between two plain pieces of
        // text.
        moneySpan.appendStyled(
                coupon.dailyPrice,
                20,
                Color.parseColor("#FF3612")
        )
        moneySpan.append("元！")
        binding.everyDayPriceView.text = moneySpan.build()
    }

    // region Override
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): NotPayOrderBinding {
        return NotPayOrderBinding.inflate(inflater, container, attachToRoot)
    }

    override fun getDialogWidth(): Int {
        // The width is capped at 270dp, or the base width if that is smaller.
        return min(DensityUtils.dpToPx(270).toInt(), super.getDialogWidth())
    }

    override fun onInitializeView(savedInstanceState: Bundle?) {
        binding.closeView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                // The dialog is dismissed before the callback, so the listener runs with the
                // dialog already closing.
                dismissAllowingStateLoss()
                mListener?.onCancel()
            }
        })

        binding.imageView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                dismissAllowingStateLoss()
                mListener?.onConfirm()
            }
        })

        refreshNotPayViews()
    }
    // endregion

    // region Public Operate
    fun setListener(listener: NotPayOrderListener?) {
        mListener = listener
    }

    fun setShowCoupon(showCoupon: XsrdCouponEntity?) {
        mShowCoupon = showCoupon
    }
    // endregion
}
