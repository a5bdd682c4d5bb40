/*
 * Shows one category of text-to-speech speakers in a list and routes row actions to a view model
 * shared across the activity. The host passes the category through setSpeakerCategory before the
 * view is built. onViewInitialized then fills the adapter once and shows an empty-state view when
 * the list is null or empty. The adapter asks back through the listener methods whether each row
 * is chosen or playing, and either of the view model's two change streams rebinds every row so
 * those answers are read again.
 */
package com.elravia.recording.module.cynovia.texttoa.pages.fragment

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.dordenia.common.app.KiiBaseFragment
import com.elravia.recording.R
import com.elravia.recording.module.cynovia.texttoa.pages.objects.XsrdTTASpeaker
import com.elravia.recording.module.cynovia.texttoa.pages.objects.XsrdTTASpeakerCategory
import com.elravia.recording.usual.widget.XsrdCommonUsualDialog
import app.torronor.TtsSpeakerViewModel
import app.lanvitro.SpeakerAdapter
import app.recording.binding.TtaSpeakerBinding2
import evtara.SpeakerHelper
import widget.DividerDecoration

class XsrdTTASpeakerFragment : KiiBaseFragment<TtaSpeakerBinding2>(), SpeakerAdapter.SpeakerActionListener {
    /**
     * Scoped to the activity, so fragments for other speaker categories in the same activity read
     * and change the same selection state.
     */
    private val mViewModel: TtsSpeakerViewModel by activityViewModels()
    private var mSpeakerCategory: XsrdTTASpeakerCategory? = null
    private var mAdapter: SpeakerAdapter? = null

    /**
     * Called by the adapter for each row, and answered from the shared view model so the answer
     * stays consistent across fragments.
     */
    override fun isThisChoose(speaker: XsrdTTASpeaker?): Boolean {
        return mViewModel.isCurrent(speaker)
    }

    /**
     * A row counts as playing when the view model's isSelectable returns true for that speaker.
     */
    override fun isThisPlaying(speaker: XsrdTTASpeaker?): Boolean {
        return mViewModel.isSelectable(speaker)
    }

    override fun onChooseAction(speaker: XsrdTTASpeaker?) {
        // Foreign speakers only convert foreign text; ask for confirmation once
        if(speaker?.isForeign() == true){
            // When the tip is due, the selection waits for the dialog's confirm button, and
            // cancelling leaves the current speaker unchanged.
            if(SpeakerHelper.shouldShowSpeakerTips()){
                val dialog = XsrdCommonUsualDialog()
                dialog.setContentString("外语主播只能转换外语哦，是否选择？")
                dialog.setShowCancel(true)
                dialog.setShowTitle(false)

                dialog.setCancelString("取消")
                dialog.setConfirmString("选择")

                dialog.setOnDialogCallback(object : XsrdCommonUsualDialog.DialogCallback {
                    override fun onConfirm() {
                        mViewModel.updateSelectedSpeaker(speaker)
                    }
                })
                dialog.show(childFragmentManager, "waiyu_tips")
                
                // The tip is marked as shown right after show rather than on confirm, so
                // cancelling the dialog still uses it up.
                SpeakerHelper.markSpeakerTipsShown()
                return
            }
        }
        // Reached for non-foreign speakers, a null speaker, or a foreign speaker once the tip is
        // no longer due.
        mViewModel.updateSelectedSpeaker(speaker)
    }

    override fun onPlayAction(speaker: XsrdTTASpeaker?) {
        mViewModel.select(speaker)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewInitialized(view: View) {
        mAdapter = SpeakerAdapter(requireContext())
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.addItemDecoration(DividerDecoration(requireContext()))
        binding.recyclerView.adapter = mAdapter
        // Items are set only here, so a category passed in later never reaches the list.
        mAdapter?.setItems(mSpeakerCategory?.getData())
        mAdapter?.listener = this

        binding.emptyView.setEmptyButtonVisible(false)
        binding.emptyView.setEmptyImage(R.mipmap.xs_audio_common_empty_voice)
        binding.emptyView.setEmptyDesc("还没有记录哦，快去体验吧")
        
        // A null category and an empty list both show the empty-state view, while the recycler
        // view stays visible either way.
        val data = mSpeakerCategory?.getData()
        if(data != null && data.isNotEmpty()){
            binding.emptyView.visibility = View.GONE
        }else{
            binding.emptyView.visibility = View.VISIBLE
        }

        // Each event rebinds all rows, which makes the adapter call isThisChoose and isThisPlaying
        // again.
        mViewModel.speakerChanged.observe(this) {
            mAdapter?.notifyDataSetChanged()
        }
        mViewModel.speakerEvents.observe(this) {
            mAdapter?.notifyDataSetChanged()
        }
    }

    fun setSpeakerCategory(speakerCategory: XsrdTTASpeakerCategory?) {
        mSpeakerCategory = speakerCategory
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): TtaSpeakerBinding2 {
        return TtaSpeakerBinding2.inflate(inflater, container, attachToRoot)
    }
}
