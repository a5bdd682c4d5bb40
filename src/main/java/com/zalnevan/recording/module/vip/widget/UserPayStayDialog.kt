/*
 * A fixed-width dialog that shows a struck-through original price and a current price, read from a
 * coupon list stored as JSON in preferences. When the dialog initializes, it wires its confirm and
 * close views. Each one runs an optional callback supplied by the caller and then dismisses the
 * dialog. After that it fills in the price text. A missing, empty or unparsable coupon list falls
 * back to hard-coded default text. The setters return the dialog so calls can be chained before it
 * is shown.
 */
package com.zalnevan.recording.module.vip.widget

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.app.recording.databinding.DialogUserPayStayBinding
import com.app.recording.module.coupon.CouponListTypeToken
import com.zalnevan.recording.module.coupon.CouponEntity
import com.library.common.click.SafeClickListener
import com.library.common.data.json.JsonUtils
import com.library.common.log.Logger
import com.library.common.storage.PreferenceStorage
import com.library.common.utils.DensityUtils
import com.dordenia.common.app.KiiBaseDialog
import com.elravia.recording.R
import java.math.BigDecimal

class UserPayStayDialog : KiiBaseDialog<DialogUserPayStayBinding>() {

    /**
     * Read at click time, so they can be set any time before the tap. When null, the button only
     * dismisses the dialog.
     */
    private var mPositiveClickListener: View.OnClickListener? = null
    private var mNegativeClickListener: View.OnClickListener? = null

    /**
     * 刷新价格展示信息
     */
    private fun refreshPriceView() {
        try {
            // The flag is OR-ed in so the view's existing paint flags are kept.
            binding.dialogUserPayOriginPriceView.paintFlags = binding.dialogUserPayOriginPriceView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

            val couponJson: String? = PreferenceStorage.getString("sp_coupon_config_key", null)
            val couponList: List<CouponEntity>? = if (!couponJson.isNullOrEmpty()) {
                try {
                    val type = CouponListTypeToken().type
                    JsonUtils.getInstance().fromJson(couponJson, type)
                } catch (t: Throwable) {
                    Logger.error("Utils.runSafety", t)
                    null
                }
            } else {
                null
            }
            if (couponList.isNullOrEmpty()) {
                showDefaultView()
            } else {
                // If no entry has isPopShow set, couponEntity is null. The prices then fall back
                // to 69 and 50, giving "原价¥119", and the description texts keep their layout
                // values.
                val couponEntity: CouponEntity? = couponList.firstOrNull { it.isPopShow }
                // 展示“原价¥xx”-> 折扣价格 + 优惠价格
                val discountPrice = if (couponEntity?.productPrice.isNullOrEmpty()) BigDecimal(69) else BigDecimal(
                    couponEntity!!.productPrice
                )
                val favourablePrice = if (couponEntity?.couponPrice.isNullOrEmpty()) BigDecimal(50) else BigDecimal(couponEntity!!.couponPrice)
                // The original price is the discount price plus the coupon amount. For example,
                // productPrice "39" and couponPrice "20" show "原价¥59" and "39".
                val price = discountPrice.add(favourablePrice)
                binding.dialogUserPayOriginPriceView.text = "原价¥${price}"

                binding.dialogUserPayPriceView.text = discountPrice.toString()

                couponEntity?.also { couponItem ->
                    binding.dialogUserPayOriginDailyPriceDesc.text = if (couponItem.isVip) {
                        getString(R.string.dialog_user_pay_stay_forever_daily_desc)
                    } else {
                        getString(R.string.dialog_user_pay_stay_daily_desc).format(
                            couponItem.dailyPrice ?: ""
                        )
                    }

                    binding.dialogUserPayOriginXsthDesc.text = getString(R.string.dialog_user_pay_stay_xsth_desc).format(
                        couponItem.vipTitle ?: ""
                    )
                    binding.dialogUserPayTitleDesc.text = getString(R.string.dialog_user_pay_stay_title_desc).format(
                        couponItem.vipTitle ?: ""
                    )
                }
            }
        } catch (t: Throwable) {
            // A non-numeric price string makes BigDecimal throw and lands here. Any views set
            // before the failure keep their new text.
            Logger.error("Utils.runSafety", t)
        }
    }

    /**
     * Hard-coded fallback used when no coupon list is stored.
     */
    private fun showDefaultView() {
        try {
            // 原价¥119 69
            binding.dialogUserPayOriginPriceView.text = "原价¥119"
            binding.dialogUserPayPriceView.text = "69"
        } catch (t: Throwable) {
            Logger.error("Utils.runSafety", t)
        }
    }

    override fun getDialogWidth(): Int {
        return DensityUtils.dpToPx(271f).toInt()
    }

    override fun onInitializeView(savedInstanceState: Bundle?) {
        // The caller's callback runs first, then the dialog dismisses itself.
        binding.dialogUserPayStayConfirmRl.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View) {
                mPositiveClickListener?.onClick(v)
                dismissAllowingStateLoss()
            }
        })
        binding.dialogUserPayStayCloseView.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View) {
                mNegativeClickListener?.onClick(v)
                dismissAllowingStateLoss()
            }
        })
        // Runs after the listeners are attached, using the binding that is already inflated.
        refreshPriceView()
    }

    fun setNegativeClickListener(mNegativeClickListener: View.OnClickListener?): UserPayStayDialog = apply {
        this.mNegativeClickListener = mNegativeClickListener
    }

    fun setPositiveClickListener(mPositiveClickListener: View.OnClickListener?): UserPayStayDialog = apply {
        this.mPositiveClickListener = mPositiveClickListener
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): DialogUserPayStayBinding {
        // Inflates without attaching, then adds the view by hand only when asked. The !! throws if
        // attachToRoot is true with a null container.
        val view = inflater.inflate(R.layout.dialog_user_pay_stay, container, false)
        if (attachToRoot) {
            container!!.addView(view)
        }
        val viewBinding = DialogUserPayStayBinding.bind(view)
        return viewBinding
    }

}
