/*
 * Shows text-to-speech speakers grouped by category, with a ViewPager2 holding one
 * XsrdTTASpeakerFragment per category and a TabLayout above it. Loading starts in onPostLayout
 * through speakerViewModel.reload(). Each emission of the loaded LiveData moves from the loading
 * view to the content and rebuilds the pager, tabs and page callback from
 * speakerViewModel.categories. Selecting a page sends that category's event to AnalyticsHelper.
 * When speakerChanged emits, the selection is saved and the screen closes.
 */
package com.elravia.recording.module.cynovia.texttoa.pages

import android.content.res.ColorStateList
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.analytics.AnalyticsHelper
import app.torronor.TtsSpeakerViewModel
import app.recording.binding.TtaSpeakerBinding
import com.google.android.material.tabs.TabLayoutMediator
import com.dordenia.common.app.KiiBaseActivity
import com.elravia.recording.R
import com.elravia.recording.module.cynovia.texttoa.pages.fragment.XsrdTTASpeakerFragment
import com.elravia.recording.module.cynovia.texttoa.pages.objects.XsrdTTASpeakerCategory
import click.DebouncedClickListener
import resource.BitmapLoader

class XsrdTTASpeakerActivity : KiiBaseActivity<TtaSpeakerBinding>() {

    private val speakerViewModel: TtsSpeakerViewModel by viewModels()

    /**
     * Holds the custom tab views in category order; the mediator callback reads them by pager
     * position.
     */
    private val tabViews = mutableListOf<View>()

    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    override fun createBinding(inflater: LayoutInflater): TtaSpeakerBinding {
        return TtaSpeakerBinding.inflate(inflater)
    }

    override fun initViews() {
        binding.titleBack.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                finish()
            }
        })

        // The emitted value is not read, so every emission rebuilds the pager from the current
        // categories list.
        speakerViewModel.loaded.observe(this) { loaded ->
            showProgressView()
            setupPagerWithTabs(speakerViewModel.categories)
        }

        // Any emission, whatever its value, saves the selection and then closes the screen.
        speakerViewModel.speakerChanged.observe(this) { changed ->
            speakerViewModel.saveSelection()
            finish()
        }

        // The screen starts in the loading state until the first loaded emission arrives.
        showContentView()
    }

    override fun onPostLayout() {
        speakerViewModel.reload()
    }

    /**
     * Shows the loading view and hides the content.
     */
    private fun showContentView() {
        binding.loadingView.visibility = View.VISIBLE
        binding.contentView.visibility = View.GONE
    }

    /**
     * Hides the loading view and shows the tabs and pager.
     */
    private fun showProgressView() {
        binding.loadingView.visibility = View.GONE
        binding.contentView.visibility = View.VISIBLE
    }

    private fun setupPagerWithTabs(data: List<XsrdTTASpeakerCategory>) {
        pagerAdapter = SpeakerCategoryAdapter(this@XsrdTTASpeakerActivity, data)
        binding.viewPager.adapter = pagerAdapter

        // The list is cleared first so that a rebuild maps each position to the new category
        // titles, not to views left over from an earlier load.
        tabViews.clear()
        data.forEach {
            tabViews.add(TextView(this).apply {
                val selectedColor = BitmapLoader.getColor(R.color.project_color)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                // The first matching state wins, so selected tabs use project_color and the empty
                // state array matches everything else and gives #333333.
                setTextColor(ColorStateList(arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()), intArrayOf(selectedColor, Color.parseColor("#333333"))))
                text = it.title
                paint.isFakeBoldText = false
                gravity = Gravity.CENTER
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            })
        }

        // getOrNull leaves a tab without a custom view if there are more positions than entries in
        // tabViews.
        TabLayoutMediator(binding.tabView, binding.viewPager) { tabs, pos ->
            tabs.customView = tabViews.getOrNull(pos)
        }.attach()
        // The previous callback is removed first; otherwise each reload would add another callback
        // and send every page selection to analytics once per load.
        pageChangeCallback?.let { binding.viewPager.unregisterOnPageChangeCallback(it) }
        pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // getCategoryAt returns null for a position outside data, so nothing is tracked in
                // that case.
                pagerAdapter?.getCategoryAt(position)?.also {
                    AnalyticsHelper.trackEventWithSub(it.event)
                }
            }
        }.also { binding.viewPager.registerOnPageChangeCallback(it) }

        // 默认选中第二个
        postRunnable({ binding.viewPager.currentItem = 1 })
    }

    override fun onReleaseResources() {
        speakerViewModel.clearSelection()
    }

    override fun getStatusBarView(): View {
        return binding.ttaSpeakerStatusBar
    }

    override fun isLightStatusBar(): Boolean {
        return true
    }


    /**
     * ViewPager2 Category Adapter
     */
    private var pagerAdapter: SpeakerCategoryAdapter? = null

    /**
     * Creates a new fragment per page and sets its category on that instance; a position beyond
     * data passes null.
     */
    inner class SpeakerCategoryAdapter(fa: FragmentActivity, val data: List<XsrdTTASpeakerCategory>) : FragmentStateAdapter(fa) {

        override fun createFragment(position: Int): Fragment {
            return XsrdTTASpeakerFragment().also {
                it.setSpeakerCategory(data.getOrNull(position))
            }
        }

        override fun getItemCount(): Int {
            return data.size
        }

        fun getCategoryAt(position: Int): XsrdTTASpeakerCategory? {
            return data.getOrNull(position)
        }
    }
}
