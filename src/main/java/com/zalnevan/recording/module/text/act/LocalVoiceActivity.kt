/*
 * Lists local audio files by category in a ViewPager2 of LocalVoiceFragment pages, kept in step
 * with a CategoryTabWidget, and returns the picked file to the caller. The AudioImportViewModel
 * supplies categories, the audio list, load state, play state and the player. The observers
 * registered in initViews are built with this activity. When a fragment reports a selection
 * through LocalVoiceSelectCallback, the file is put in the result Intent and the activity
 * finishes.
 */
package com.zalnevan.recording.module.text.act

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.app.recording.databinding.ActivityLocalVoiceBinding
import com.app.recording.module.audioimport.viewmodel.AudioImportViewModel
import com.app.recording.module.text.LocalVoiceSelectCallback
import com.app.recording.module.text.act.AudioListObserver
import com.app.recording.module.text.act.LoadStateObserver
import com.app.recording.module.text.act.PlayStateObserver
import com.zalnevan.recording.module.audioimport.bean.AudioFile
import com.zalnevan.recording.module.audioimport.widget.CategoryTabWidget
import com.zalnevan.recording.module.text.fragment.LocalVoiceFragment
import com.lib.common.app.utils.ActivityUtils
import com.lib.common.listener.SafeClickListener
import com.dordenia.common.app.KiiBaseActivity

class LocalVoiceActivity : KiiBaseActivity() , LocalVoiceSelectCallback {

    /**
     * Scoped to this activity through viewModels(), so the instance and its player outlive
     * configuration changes.
     */
    val viewModel: AudioImportViewModel by viewModels()
    private var selectedAudio: AudioFile? = null


    override fun releaseResources() {
        // Stops playback when the base activity releases its resources.
        viewModel.player.stop()
    }

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding = ActivityLocalVoiceBinding.inflate(inflater)

    @SuppressLint("NotifyDataSetChanged")
    override fun initViews() {
        // LiveData observers tied to this activity's lifecycle receive updates only while it is at
        // least started and are removed when it is destroyed.
        viewModel.audioListData.observe(this, AudioListObserver(this))
        viewModel.loadStateData.observe(this, LoadStateObserver(this))

        (getBinding() as ActivityLocalVoiceBinding).backView.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                ActivityUtils.finishSafety(this@LocalVoiceActivity)
            }
        })
        viewModel.playStateData.observe(this, PlayStateObserver(this))

        (getBinding() as ActivityLocalVoiceBinding).viewPager.adapter = LocalVoiceAdapter(this)
        (getBinding() as ActivityLocalVoiceBinding).viewPager.isUserInputEnabled = true
        (getBinding() as ActivityLocalVoiceBinding).tabWidget.setTabData(viewModel.categories, TAB_INDEX)
        (getBinding() as ActivityLocalVoiceBinding).tabWidget.setOnTabSelectListener(object : CategoryTabWidget.OnTabSelectListener {
            // Stops any playback before switching pages, so audio from the previous category does
            // not keep playing.
            override fun onTabSelected(index: Int) {
                viewModel.player.stop()
                (getBinding() as ActivityLocalVoiceBinding).viewPager.currentItem = index
            }

            override fun onTabReselected(index: Int) {}
        })
        (getBinding() as ActivityLocalVoiceBinding).viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // A swipe updates the tab here, and a tab tap sets currentItem above, which keeps tabs
            // and pages in step in both directions.
            override fun onPageSelected(index: Int) {
                (getBinding() as ActivityLocalVoiceBinding).tabWidget.setCurrentTab(index)
            }
        })
    }

    override fun loadData() {
        viewModel.loadData()
    }

    override fun enableImmersive() = true

    override fun statusBarView(): View? = (getBinding() as ActivityLocalVoiceBinding).statusView

    /**
     * Hides the error view and keeps the container visible in both states. true shows only the
     * loading view and false shows only the content view.
     */
    fun setLoadingState(isLoading: Boolean) {
        (getBinding() as ActivityLocalVoiceBinding).errorView.visibility = View.GONE
        (getBinding() as ActivityLocalVoiceBinding).loadingView.visibility = if (isLoading) View.VISIBLE else View.GONE
        (getBinding() as ActivityLocalVoiceBinding).containerView.visibility = View.VISIBLE
        (getBinding() as ActivityLocalVoiceBinding).contentView.visibility = if (!isLoading) View.VISIBLE else View.GONE
    }

    /**
     * A null audio still finishes the screen, but setResult is never called, so the caller gets
     * RESULT_CANCELED unless a result was set earlier.
     */
    override fun onLocalVoiceSelect(audio: AudioFile?) {
        selectedAudio = audio
        selectedAudio?.let { setSelectResult(it) }
        ActivityUtils.finishSafety(this)
    }

    private fun setSelectResult(audioFile: AudioFile) {
        val intent = Intent()
        val bundle = Bundle()
        bundle.putSerializable("intent_local_bgm_select_key", audioFile)
        intent.putExtras(bundle)
        // Result code 53024 and the key intent_local_bgm_select_key are what the launching screen
        // has to read; AudioFile is Serializable, as putSerializable requires.
        setResult(53024, intent)
    }

    /**
     * One page per category; an out-of-range position falls back to type -1, and each fragment
     * reports its selection straight to this activity.
     */
    inner class LocalVoiceAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {

        override fun getItemCount(): Int = viewModel.categories.size

        override fun createFragment(position: Int): Fragment {
            val audioImportType = viewModel.categories.getOrNull(position)?.type ?: -1

            val fragment = LocalVoiceFragment()
            fragment.setAudioImportType(audioImportType)

            fragment.setLocalVoiceSelectCallback(this@LocalVoiceActivity)

            return fragment
        }

    }


    companion object {

        /**
         * Index of the tab selected when the tab data is first set.
         */
        private const val TAB_INDEX = 0
    }

}
