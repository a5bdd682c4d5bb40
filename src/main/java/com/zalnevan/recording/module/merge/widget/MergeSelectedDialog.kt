/*
 * Shows the given list of AudioFile items in a RecyclerView inside a dialog. The dialog sits at
 * the bottom of the window, spans the screen width and uses the bottom-dialog style and animation.
 * The overrides supply the style, gravity, animation, width and view binding to KiiBaseDialog, and
 * onInitializeView then attaches a vertical list adapter.
 */
package com.zalnevan.recording.module.merge.widget

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.zalnevan.recording.module.audioimport.bean.AudioFile
import com.zalnevan.recording.module.merge.adapter.MergeSelectedAdapter
import com.dordenia.common.app.KiiBaseDialog
import com.dordenia.common.utils.DensityUtils
import com.elravia.recording.R
import com.elravia.recording.databinding.DialogMergeSelectedBinding

class MergeSelectedDialog(private val selectedList: List<AudioFile>) : KiiBaseDialog<DialogMergeSelectedBinding>() {
    /**
     * Set only in onInitializeView, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mMergeSelectedAdapter: MergeSelectedAdapter

    override fun getDialogStyle(): Int = R.style.BottomDialogTheme

    override fun getWindowGravity(): Int = Gravity.BOTTOM

    override fun getWindowAnimation(): Int = R.style.BottomDialogAnimation

    override fun getDialogWidth(): Int = DensityUtils.getScreenWidth()

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): DialogMergeSelectedBinding {
        return DialogMergeSelectedBinding.inflate(inflater, container, attachToRoot)
    }

    override fun onInitializeView(savedInstanceState: Bundle?) {
        // requireActivity throws IllegalStateException if the dialog is not attached to an
        // activity, so this must run only while it is attached.
        mMergeSelectedAdapter = MergeSelectedAdapter(requireActivity(), selectedList)
        getBinding().dialogMergeSelectedRv.let {
            it.layoutManager = LinearLayoutManager(requireActivity())
            it.adapter = mMergeSelectedAdapter
        }
    }
}
