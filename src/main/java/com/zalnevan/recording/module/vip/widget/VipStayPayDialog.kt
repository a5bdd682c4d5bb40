/*
 * Shows a VIP offer dialog. At setup it fills the price views from a coupon config saved in
 * preferences, or from fixed prices, and shows the payment rows that two preference flags allow.
 * The chosen method is held in mVipChargeMethod, where 1 picks the llAli row and 2 picks the
 * llWechat row. Tapping rlContainer passes that value to OnVipStayDialogListener and closes the
 * dialog, while ivClose calls the negative listener instead. The setters only store references, so
 * they affect only clicks and dismissals that come after them.
 */
package com.zalnevan.recording.module.vip.widget

import android.content.DialogInterface
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalnevan.recording.module.coupon.CouponEntity
import com.dordenia.common.app.KiiBaseDialog
import com.elravia.recording.R
import core.app.main.databinding.DialogVipStayPayBinding
import core.app.main.module.coupon.CouponListTypeToken
import core.lib.common.click.SafeClickListener
import core.lib.common.json.gson.JsonUtils
import core.lib.common.log.Logger
import core.lib.common.prefs.PrefsManager
import core.lib.common.display.DensityUtils
import java.lang.reflect.Type
import java.math.BigDecimal

class VipStayPayDialog: KiiBaseDialog<DialogVipStayPayBinding>() {

    private var mOnVipStayDialogListener: OnVipStayDialogListener? = null
    private var mOnDismissListener: DialogInterface.OnDismissListener? = null
    private var mNegativeClickListener: View.OnClickListener? = null

    // 1.支付宝 2.微信
    private var mVipChargeMethod = 2

    override fun onInitializeView(savedInstanceState: Bundle?) {
        binding.rlContainer.setOnClickListener(object: SafeClickListener() {
            override fun onSafeClick(view: View?) {
                // Reports the method selected when the tap happens, which refreshPayMethod may
                // have forced to the only visible row.
                mOnVipStayDialogListener?.onPayMethodSelected(mVipChargeMethod)
                dismissAllowingStateLoss()
            }
        })
        binding.ivClose.setOnClickListener(object: SafeClickListener() {
            override fun onSafeClick(view: View?) {
                // The close icon never reaches the pay listener; the clicked view is handed on
                // unchanged.
                mNegativeClickListener?.onClick(view)
                dismissAllowingStateLoss()
            }
        })
        refreshPriceView()
        refreshPayMethod()
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): DialogVipStayPayBinding {
        return DialogVipStayPayBinding.inflate(inflater, container, attachToRoot)
    }

    override fun getDialogWidth(): Int {
        return DensityUtils.dpToPx(268f).toInt()
    }

    fun setDialogDismissListener(listener: DialogInterface.OnDismissListener?) {
        mOnDismissListener = listener
    }

    /**
     * Only this setter returns the dialog, so it is the only one that can be chained.
     */
    fun setNegativeClickListener(listener: View.OnClickListener?): VipStayPayDialog {
        mNegativeClickListener = listener
        return this
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Both buttons end in dismissAllowingStateLoss, which leads here, so the external listener
        // hears every dismissal after the base handling has run.
        super.onDismiss(dialog)
        mOnDismissListener?.onDismiss(dialog)
    }

    fun setOnVipStayDialogListener(listener: OnVipStayDialogListener?) {
        mOnVipStayDialogListener = listener
    }

    private fun refreshPriceView() {
        try {
            // The strike-through is set before any parsing, so the original price stays struck
            // even when the rest fails.
            binding.tvOriginPrice.paintFlags = binding.tvOriginPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            val couponJson = PrefsManager.getString("sp_coupon_config_key", null)
            if (!couponJson.isNullOrEmpty()) {
                val couponType: Type = CouponListTypeToken().type
                // A config that fails to parse falls back to the default prices
                var couponEntityList = try {
                    JsonUtils.get().fromJson<MutableList<CouponEntity>>(couponJson, couponType)
                } catch (e: Throwable) {
                    Logger.e("Utils.runSafety", e)
                    null
                }
                if (!couponEntityList.isNullOrEmpty()) {
                    var couponEntity: CouponEntity? = null
                    // The first entry with isPopShow set wins, and later flagged entries are
                    // ignored; with none, couponEntity stays null.
                    for (eachEntity in couponEntityList) {
                        if (eachEntity.isPopShow) {
                            couponEntity = eachEntity
                            break
                        }
                    }
                    // A null entry or empty field falls back per field: productPrice "39.9" with
                    // an empty couponPrice gives 39.9 and 50, shown as "39.9" and, struck, "89.9".
                    val price = if (couponEntity?.productPrice.isNullOrEmpty())
                        BigDecimal(69) else BigDecimal(couponEntity!!.productPrice)
                    val couponPrice = if (couponEntity?.couponPrice.isNullOrEmpty())
                        BigDecimal(50) else BigDecimal(couponEntity!!.couponPrice)
                    binding.tvPrice.text = price.toString()
                    binding.tvOriginPrice.text = price.add(couponPrice).toString()
                    // With no flagged entry, the daily text and unit keep whatever the layout
                    // holds.
                    if (couponEntity != null) {
                        if (couponEntity.isVip) {
                            binding.tvDailyDesc.text = getString(R.string.coupon_vip_forever_daily_desc)
                        } else {
                            binding.tvDailyDesc.text = String.format(
                                getString(R.string.coupon_vip_daily_desc),
                                couponEntity.dailyPrice ?: ""
                            )
                        }
                        binding.tvPriceUnit.text = couponEntity.vipTitle ?: ""
                    }
                } else {
                    showDefaultView()
                }
            } else {
                showDefaultView()
            }
        } catch (e: Throwable) {
            // A malformed price string makes BigDecimal throw NumberFormatException, which lands
            // here; views set before the throw keep their new text.
            Logger.e("Utils.runSafety", e)
        }
    }

    /**
     * Matches the null-entry case above: 69 shown and 69 + 50 = 119 struck.
     */
    private fun showDefaultView() {
        try {
            binding.tvPrice.text = "69"
            binding.tvOriginPrice.text = "119"
        } catch (e: Throwable) {
            Logger.e("Utils.runSafety", e)
        }
    }

    private fun refreshPayMethod() {
        binding.llWechat.setOnClickListener {
            mVipChargeMethod = 2
            refreshPayMethodViews()
        }
        binding.llAli.setOnClickListener {
            mVipChargeMethod = 1
            refreshPayMethodViews()
        }
        // Both flags default to 1 when unset. If only one flag is non-zero, only that row shows
        // and the method is forced to it; otherwise both rows show and the current method is kept.
        if (PrefsManager.getInt("extra_weipay_channel_key", 1) != 0 &&
            PrefsManager.getInt("extra_alipay_channel_key", 1) == 0) {
            binding.llWechat.visibility = View.VISIBLE
            binding.llAli.visibility = View.GONE
            mVipChargeMethod = 2
        } else if (PrefsManager.getInt("extra_weipay_channel_key", 1) == 0 &&
            PrefsManager.getInt("extra_alipay_channel_key", 1) != 0) {
            binding.llWechat.visibility = View.GONE
            binding.llAli.visibility = View.VISIBLE
            mVipChargeMethod = 1
        } else {
            binding.llAli.visibility = View.VISIBLE
            binding.llWechat.visibility = View.VISIBLE
        }
        // Needed so the checkmarks match the initial or forced method before any row is tapped.
        refreshPayMethodViews()
    }

    private fun refreshPayMethodViews() {
        // Any value other than 1 shows the llWechat checkmark as selected.
        when(mVipChargeMethod) {
            1 -> {
                binding.ivWeCheck.setImageResource(R.mipmap.vip_pay_dialog_icon_cb_normal)
                binding.ivAliCheck.setImageResource(R.mipmap.vip_pay_dialog_icon_cb_selected)
            }
            2 -> {
                binding.ivWeCheck.setImageResource(R.mipmap.vip_pay_dialog_icon_cb_selected)
                binding.ivAliCheck.setImageResource(R.mipmap.vip_pay_dialog_icon_cb_normal)
            }
            else -> {
                binding.ivWeCheck.setImageResource(R.mipmap.vip_pay_dialog_icon_cb_selected)
                binding.ivAliCheck.setImageResource(R.mipmap.vip_pay_dialog_icon_cb_normal)
            }
        }
    }

    interface OnVipStayDialogListener {
        fun onPayMethodSelected(type: Int)
    }
}
