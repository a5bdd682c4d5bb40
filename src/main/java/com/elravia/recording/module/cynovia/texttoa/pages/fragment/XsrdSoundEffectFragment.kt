/*
 * Lists the sound effects of one category in a RecyclerView and acts as the adapter's action
 * listener. The adapter's chosen and playing queries, and its choose and play actions, are passed
 * to the activity-scoped SoundEffectViewModel, so every page shares one selection. Any change to
 * the model's effect or playing value redraws the whole list.
 */
package com.elravia.recording.module.cynovia.texttoa.pages.fragment

import app.lanvitro.SoundEffectAdapter
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.recording.binding.SoundEffectFragmentBinding
import com.dordenia.common.app.KiiBaseFragment
import com.elravia.recording.R
import com.elravia.recording.module.remoted.objects.XsrdSoundEffect
import com.elravia.recording.module.remoted.objects.XsrdSoundEffectCategory
import app.torronor.SoundEffectViewModel
import widget.DividerDecoration

class XsrdSoundEffectFragment : KiiBaseFragment<SoundEffectFragmentBinding>(), SoundEffectAdapter.SoundEffectActionListener {
	/**
	 * This is read only in onViewInitialized, so setCategory must be called before the view is
	 * built; a later call does not refresh the list.
	 */
	private var mCategory: XsrdSoundEffectCategory? = null
	private var mAdapter: SoundEffectAdapter? = null
	private val mViewModel by activityViewModels<SoundEffectViewModel>()

	override fun isThisChoose(item: XsrdSoundEffect?): Boolean {
		return mViewModel.isCurrent(item)
	}

	override fun isThisPlaying(item: XsrdSoundEffect?): Boolean {
		return mViewModel.isSelected(item)
	}

	override fun onChooseAction(item: XsrdSoundEffect?) {
		mViewModel.setEffect(item)
	}

	override fun onPlayAction(item: XsrdSoundEffect?) {
		mViewModel.select(item)
	}

	@SuppressLint("NotifyDataSetChanged")
	override fun onViewInitialized(view: View) {
		val context = requireContext()
		mAdapter = SoundEffectAdapter(context)

		binding.recyclerView.setLayoutManager(LinearLayoutManager(getContext()))
		binding.recyclerView.addItemDecoration(DividerDecoration(requireContext()))
		binding.recyclerView.setAdapter(mAdapter)
		// A null category hands null to the adapter.
		mAdapter?.setItems(mCategory?.data)
		mAdapter?.listener = this

		binding.emptyView.setEmptyButtonVisible(false)
		binding.emptyView.setEmptyImage(R.mipmap.xs_audio_common_empty_image)
		binding.emptyView.setEmptyDesc("暂无数据")
		// The empty view shows when the category is null, its data is null or it has no items.
		if (!mCategory?.data.isNullOrEmpty()) {
			binding.emptyView.visibility = View.GONE
		} else {
			binding.emptyView.visibility = View.VISIBLE
		}

		// The whole list is redrawn because any row's chosen or playing flag may have changed, not
		// just one row's.
		mViewModel.effect.observe(this) { item: XsrdSoundEffect? -> mAdapter?.notifyDataSetChanged() }
		mViewModel.playing.observe(this) { playing: Boolean? -> mAdapter?.notifyDataSetChanged() }
	}

	fun setCategory(category: XsrdSoundEffectCategory?) {
		mCategory = category
	}

	override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): SoundEffectFragmentBinding {
		return SoundEffectFragmentBinding.inflate(inflater, container, attachToParent)
	}
}
