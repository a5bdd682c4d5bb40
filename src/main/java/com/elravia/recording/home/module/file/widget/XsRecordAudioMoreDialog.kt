/*
 * A bottom dialog that shows one audio record's actions in a four-column grid and passes the
 * chosen action to a listener. The caller must set the entity and listener before the view is
 * initialized, because the action list is picked from the entity only once, in onInitializeView.
 * Tapping an action always dismisses the dialog first. A VIP-only action tapped without valid
 * membership opens the charge screen instead of reaching the listener.
 */
package com.elravia.recording.home.module.file.widget

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import app.recording.account.VipManager
import app.recording.adapter.BaseRecyclerAdapter
import app.recording.binding.AudioMoreBinding
import com.dordenia.common.app.KiiBaseDialog
import click.DebouncedClickListener
import com.dordenia.common.utils.ScreenUtils
import com.elravia.recording.R
import com.elravia.recording.home.module.file.objects.RecordAudioMoreTools
import com.elravia.recording.module.database.objects.XsrdAudioEntity
import com.elravia.recording.module.uservip.XsrdVipChargeActivity
import recording.adapter.RecordMoreToolsAdapter

class XsRecordAudioMoreDialog : KiiBaseDialog<AudioMoreBinding>() {

    /**
     * Shown when the entity is null, or when neither isTextTag nor hasLocalFile returns true.
     */
    private val mNonTextMoreData = listOf(
        RecordAudioMoreTools.MORE_CUT,
        RecordAudioMoreTools.MORE_SPLIT,
        RecordAudioMoreTools.MORE_RENAME,
        RecordAudioMoreTools.MORE_DELETE,
        RecordAudioMoreTools.MORE_FORMAT,
        RecordAudioMoreTools.MORE_SHARE_AUDIO,
    )

    /**
     * Adds text sharing and translation to the audio actions, and is chosen for a non-text-tagged
     * entity whose hasLocalFile returns true.
     */
    private val mHasTextMoreData = listOf(
        RecordAudioMoreTools.MORE_CUT,
        RecordAudioMoreTools.MORE_SPLIT,
        RecordAudioMoreTools.MORE_RENAME,
        RecordAudioMoreTools.MORE_DELETE,
        RecordAudioMoreTools.MORE_FORMAT,
        RecordAudioMoreTools.MORE_SHARE_AUDIO,
        RecordAudioMoreTools.MORE_SHARE_TEXT,
        RecordAudioMoreTools.MORE_TRANSLATE,
    )
    /**
     * Text-tagged records get only rename, delete, text sharing and translation, with no audio
     * editing actions.
     */
    private val mPureTextMoreData = listOf(
        RecordAudioMoreTools.MORE_RENAME,
        RecordAudioMoreTools.MORE_DELETE,
        RecordAudioMoreTools.MORE_SHARE_TEXT,
        RecordAudioMoreTools.MORE_TRANSLATE,
    )
    /**
     * Read in onInitializeView to pick the list, and handed back unchanged, possibly null, with
     * each chosen action.
     */
    private var mAudioEntity: XsrdAudioEntity? = null
    private var mMoreListener: MoreActionListener? = null

    override fun getDialogStyle(): Int {
        return R.style.Theme_XsrdBottomDialog
    }

    override fun getWindowAnimation(): Int {
        return R.style.XsrdBottomAnimation
    }

    override fun getWindowGravity(): Int {
        return Gravity.BOTTOM
    }

    /**
     * Spans the full screen width so the bottom sheet fills the screen horizontally.
     */
    override fun getDialogWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    private var mAdapter: RecordMoreToolsAdapter? = null
    override fun onInitializeView(savedInstanceState: Bundle?) {
        binding.cancelView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                dismissAllowingStateLoss()
            }
        })
        // With no attached context, the cancel button works but the grid never gets an adapter.
        val context = context ?: return

        mAdapter = RecordMoreToolsAdapter(context)

        // 根据音频类型选择不同的工具列表
        if (mAudioEntity?.isTextTag() == true) {
            mAdapter?.setItems(mPureTextMoreData.toMutableList())
        } else {
            // isTextTag is checked first, so a text-tagged entity gets the pure-text list even if
            // it also has a local file.
            if (mAudioEntity?.hasLocalFile() == true) {
                // toMutableList gives the adapter a new list, so the shared field lists are never
                // changed through it.
                mAdapter?.setItems(mHasTextMoreData.toMutableList())
            } else {
                mAdapter?.setItems(mNonTextMoreData.toMutableList())
            }
        }
        binding.recyclerView.layoutManager = GridLayoutManager(context, 4)
        binding.recyclerView.adapter = mAdapter
        mAdapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Dismissal comes before the item lookup and VIP check, so the dialog closes on
                // every tap, even one that leads nowhere.
                dismissAllowingStateLoss()
                val tools = mAdapter?.getItem(position) ?: return
                // 会员功能，非会员跳转开通页面
                if (tools.isVipRequired() && !VipManager.isVipValid()) {
                    // Returning here means the listener never hears about VIP actions chosen by
                    // non-members.
                    XsrdVipChargeActivity.start(this@XsRecordAudioMoreDialog.context, "audio_more_dialog")
                    return
                }

                mMoreListener?.onMoreAction(mAudioEntity, tools)
            }
        })
    }

    /**
     * Has effect only if called before onInitializeView, since the list is not rebuilt later.
     */
    fun setAudioEntity(mAudioEntity: XsrdAudioEntity?) {
        this.mAudioEntity = mAudioEntity
    }

    fun setMoreListener(mMoreListener: MoreActionListener?) {
        this.mMoreListener = mMoreListener
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): AudioMoreBinding {
        return AudioMoreBinding.inflate(inflater, container, attachToParent)
    }

    interface MoreActionListener {
        fun onMoreAction(
            audioEntity: XsrdAudioEntity?,
            action: RecordAudioMoreTools
        )
    }
}
