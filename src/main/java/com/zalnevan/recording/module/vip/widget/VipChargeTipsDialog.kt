/*
 * A tips dialog whose title, content and confirm text can be replaced before it is shown, with a
 * confirm button that only dismisses it. Its width follows the screen minus a 40dp margin on each
 * side.
 */
package com.zalnevan.recording.module.vip.widget

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.app.recording.databinding.DialogVipRechargeTipsBinding
import com.library.common.utils.DensityUtils
import com.dordenia.common.app.KiiBaseDialog
import com.elravia.recording.R

class VipChargeTipsDialog : KiiBaseDialog<DialogVipRechargeTipsBinding>() {

    /**
     * Null means the text from the layout is left as is.
     */
    private var mTitleString: String? = null
    private var mContentString: String? = null
    private var mConfirmString: String? = null

    override fun getDialogWidth(): Int {
        val dialogPadding = DensityUtils.dpToPx(40f)
        // If dpToPx(40f) returns 120 on a 1080px-wide screen, the width is 1080 - 240 = 840px.
        val dialogWidth = DensityUtils.getScreenWidth() - 2 * dialogPadding
        return dialogWidth.toInt()
    }

    @SuppressLint("SetTextI18n")
    override fun onInitializeView(savedInstanceState: Bundle?) {
        mTitleString?.also {
            binding.vipChargeTipsTitleView.text = it
        }
        mContentString?.also {
            binding.vipChargeTipsContentView.text = it
        }
        mConfirmString?.also {
            binding.vipChargeTipsConfirmView.text = it
        }
        binding.vipChargeTipsConfirmView.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    /**
     * The values are read only in onInitializeView, so this must be called before the dialog is
     * shown. Later calls do not change a visible dialog.
     */
    fun setContent(mTitleString: String?, mContentString: String?, mConfirmString: String?) {
        this.mTitleString = mTitleString
        this.mContentString = mContentString
        this.mConfirmString = mConfirmString
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): DialogVipRechargeTipsBinding {
        // Attaches manually only when requested. A null container with attachToRoot true throws at
        // the !!.
        val view = inflater.inflate(R.layout.dialog_vip_recharge_tips, container, false)
        if (attachToRoot) {
            container!!.addView(view)
        }
        val viewBinding = DialogVipRechargeTipsBinding.bind(view)
        return viewBinding
    }

}
