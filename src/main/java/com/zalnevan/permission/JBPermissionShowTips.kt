/*
 * Shows a list of permission tips as a dialog anchored to the top of the screen and as wide as the
 * screen. The list is stored by setPermissionTips and handed to a new adapter in onInitializeView,
 * so it must be set before the view is created. Gravity, animation, style and width come from
 * overrides that the base dialog class asks for.
 */
package com.zalnevan.permission

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.dordenia.common.app.KiiBaseDialog
import com.dordenia.common.utils.ScreenUtils
import databinding.PermissionTipsBinding
import adapter.PermissionTipsAdapter

class JBPermissionShowTips : KiiBaseDialog<PermissionTipsBinding>() {

    /**
     * May still be null when the view initializes. It is passed to the adapter unchanged.
     */
    private var mPermissionTips: List<JBPermissionTips>? = null

    /**
     * The adapter takes the list held at this moment, so a later setPermissionTips call does not
     * reach the shown list.
     */
    override fun onInitializeView(savedInstanceState: Bundle?) {
        val mTipsAdapter = PermissionTipsAdapter(mPermissionTips)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = mTipsAdapter
    }

    override fun getWindowGravity(): Int {
        return Gravity.TOP
    }

    override fun getWindowAnimation(): Int {
        return R.style.PermissionTipsAnim
    }

    override fun getDialogStyle(): Int {
        return R.style.PermissionTipsShow
    }

    /**
     * Uses the full screen width instead of a narrower dialog width.
     */
    override fun getDialogWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    fun setPermissionTips(mPermissionTips: List<JBPermissionTips>?) {
        this.mPermissionTips = mPermissionTips
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): PermissionTipsBinding {
        return PermissionTipsBinding.inflate(inflater, container, attachToRoot)
    }
}
