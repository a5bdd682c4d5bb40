/*
 * Shows the file tab screen, with an import button, two tab header views and a two-page ViewPager2
 * whose page 0 is XsNotConvertTabFragment and page 1 is XsHasConvertTabFragment. Taps on the
 * headers go through setCurrentSelectTab, which restyles the headers and moves the pager. Swipes
 * reach refreshCurSelectTab through the page-change callback, so the headers match the page either
 * way. A type-0 XsDataChangedEvent reloads the activity-scoped RecordFileViewModel and switches
 * tabs based on hasTranslation(). Hiding the screen clears the model's selection.
 */
package com.elravia.recording.home.module.file

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.analytics.AnalyticsHelper
import app.eventbus.RxBus
import app.recording.binding.HomeFileBinding
import app.recording.files.RecordFileViewModel
import click.DebouncedClickListener
import com.elravia.recording.home.XsrdTabBaseFragment
import com.elravia.recording.home.module.file.fragment.XsHasConvertTabFragment
import com.elravia.recording.home.module.file.fragment.XsNotConvertTabFragment
import com.elravia.recording.module.constant.XsrdFuncType
import com.elravia.recording.module.imported.XsAudioImportActivity
import com.elravia.recording.usual.rxevent.XsDataChangedEvent

class XsrdHomeFileFragment : XsrdTabBaseFragment<HomeFileBinding>() {

    companion object {

        /**
         * Bundle key in mChangeFragmentArgs naming the tab to open on; it is removed once read, so
         * it takes effect a single time.
         */
        const val EXTRA_CHANGE_TAB_INDEX = "extra_change_tab_index"
    }

    /**
     * Scoped to the activity, so the child tab fragments that also use activityViewModels get this
     * same instance, and loadData here feeds both pages.
     */
    private val mViewModel: RecordFileViewModel by activityViewModels()

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): HomeFileBinding {
        return HomeFileBinding.inflate(inflater, parent, attach)
    }

    override fun provideStatusBarView(): View {
        return binding.fileStatusViewHolder
    }

    override fun isStatusBarDarkMode(): Boolean {
        return true
    }

    override fun onRegisterEvents() {
        RxBus.register(this, XsDataChangedEvent::class.java) { xsDataChangedEvent ->
            if (xsDataChangedEvent != null && xsDataChangedEvent.type == 0) {
                mViewModel.loadData()
                // Example: a type-0 event whose hasTranslation() is true reloads data and then
                // selects tab 1; otherwise tab 0.
                if (!xsDataChangedEvent.hasTranslation()) {
                    setCurrentSelectTab(0)
                } else {
                    setCurrentSelectTab(1)
                }
            }
        }
    }

    override fun onViewInitialized(view: View) {
        binding.importView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                AnalyticsHelper.trackEvent("wjk-audiodr")
                XsAudioImportActivity.start(context, XsrdFuncType.NONE)
            }
        })

        binding.tabNotTransView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                AnalyticsHelper.trackEvent("wjk-noatot")
                setCurrentSelectTab(0)
            }
        })

        binding.tabHasTransView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                AnalyticsHelper.trackEvent("wjk-yesatot")
                setCurrentSelectTab(1)
            }
        })

        binding.viewPager.adapter = FileTabAdapter(this)
        // Swipes change the page without going through setCurrentSelectTab, so this callback keeps
        // the header colours in step.
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                refreshCurSelectTab(position)
            }
        })

        // Tab index handed over by the caller, otherwise the pager's current page
        val args = mChangeFragmentArgs
        // The pager's current item is used only when args is null; if args exists but lacks the
        // key, Bundle.getInt returns 0 and tab 0 is chosen.
        val curIndex = args?.getInt(EXTRA_CHANGE_TAB_INDEX) ?: binding.viewPager.currentItem
        args?.remove(EXTRA_CHANGE_TAB_INDEX)
        // The tab switch runs after a 150 ms delay, while loadData below is called at once.
        postRunnable({
            setCurrentSelectTab(curIndex)
        }, 150)
        mViewModel.loadData()
    }

    /**
     * Position 0 highlights the tabNotTransView header; every other position highlights
     * tabHasTransView, and the other header gets grey text on a light grey background.
     */
    private fun refreshCurSelectTab(position: Int) {
        if (position == 0) {
            binding.tabNotTransView.setTextColor(Color.parseColor("#FF3130"))
            binding.tabNotTransView.setRoundBackgroundColor(Color.WHITE)
            binding.tabHasTransView.setTextColor(Color.parseColor("#888888"))
            binding.tabHasTransView.setRoundBackgroundColor(Color.parseColor("#EDEDED"))
        } else {
            binding.tabNotTransView.setTextColor(Color.parseColor("#888888"))
            binding.tabNotTransView.setRoundBackgroundColor(Color.parseColor("#EDEDED"))
            binding.tabHasTransView.setTextColor(Color.parseColor("#FF3130"))
            binding.tabHasTransView.setRoundBackgroundColor(Color.WHITE)
        }
    }

    private fun setCurrentSelectTab(position: Int) {
        // Restyles directly instead of waiting for onPageSelected, so the headers update at the
        // moment of the call.
        refreshCurSelectTab(position)
        binding.viewPager.currentItem = position
    }

    override fun onHiddenToUser() {
        mViewModel.clearSelection()
    }

    /**
     * Fixed at two pages; any position other than 0 gets a new XsHasConvertTabFragment.
     */
    inner class FileTabAdapter(fa: Fragment) : FragmentStateAdapter(fa) {
        override fun getItemCount(): Int {
            return 2
        }

        override fun createFragment(position: Int): Fragment {
            return if (position == 0) {
                XsNotConvertTabFragment()
            } else {
                XsHasConvertTabFragment()
            }
        }

    }
}
