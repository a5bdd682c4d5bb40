/*
 * Lets the user pick a text template from categorized tabs and hands the chosen text back to the
 * caller. templateViewModel.loadTemplates() runs in onPostLayout and again from the retry button.
 * A null or empty categories list shows the empty view. Any other list fills a ViewPager2 with one
 * XsrdTTemplateFragment per category and pairs it with the TabLayout. When the template LiveData
 * emits, non-empty content is stored through TextToAudioHelper.setPendingText and RESULT_OK is
 * set, and the activity finishes in every case.
 */
package com.elravia.recording.module.cynovia.texttoa.pages

import android.app.Activity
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
import app.torronor.TextTemplateViewModel
import app.recording.binding.TemplateActivityBinding
import app.ssml.TextToAudioHelper
import com.google.android.material.tabs.TabLayoutMediator
import com.dordenia.common.app.KiiBaseActivity
import com.elravia.recording.R
import com.elravia.recording.module.cynovia.texttoa.pages.fragment.XsrdTTemplateFragment
import com.elravia.recording.module.remoted.objects.XsrdTextTemplateCategory
import click.DebouncedClickListener
import resource.BitmapLoader

class XsrdTTemplateActivity : KiiBaseActivity<TemplateActivityBinding>() {

    private val templateViewModel: TextTemplateViewModel by viewModels()

    override fun createBinding(inflater: LayoutInflater): TemplateActivityBinding {
        return TemplateActivityBinding.inflate(inflater)
    }

    override fun getStatusBarView(): View {
        return binding.ttemplateStatusBar
    }

    override fun isLightStatusBar(): Boolean {
        return true
    }

    override fun initViews() {
        binding.titleBackView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                finish()
            }
        })

        // A null list and an empty list are both treated as a failed request.
        templateViewModel.categories.observe(this) { categories ->
            if (categories.isNullOrEmpty()) {
                showRetryView()
            } else {
                showProgressView()
                setupTemplateTabs(categories)
            }
        }
        binding.emptyView.setEmptyImage(R.mipmap.xs_audio_common_empty_voice)
        binding.emptyView.setEmptyDesc("数据请求失败，请重试~")
        // Retry goes back to the loading state before reloading, so the next categories emission
        // switches to either the content or the empty view again.
        binding.emptyView.setRetryButtonListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                showContentView()
                templateViewModel.loadTemplates()
            }
        })

        templateViewModel.template.observe(this) { template ->
            val content = template?.content
            // A null template or empty content finishes without setting a result, so the caller
            // gets the default RESULT_CANCELED and no pending text is stored.
            if (!content.isNullOrEmpty()) {
                TextToAudioHelper.setPendingText(content)
                setResult(Activity.RESULT_OK)
            }
            finish()
        }

        // The screen starts in the loading state until the first categories emission arrives.
        showContentView()
    }

    override fun onPostLayout() {
        templateViewModel.loadTemplates()
    }

    /**
     * Shows the loading view and hides the other two; each of the three helpers leaves exactly one
     * view visible.
     */
    private fun showContentView() {
        binding.loadingView.visibility = View.VISIBLE
        binding.contentView.visibility = View.GONE
        binding.emptyView.visibility = View.GONE
    }

    /**
     * Shows the tabs and pager only.
     */
    private fun showProgressView() {
        binding.loadingView.visibility = View.GONE
        binding.contentView.visibility = View.VISIBLE
        binding.emptyView.visibility = View.GONE
    }

    /**
     * Shows only the empty view with its retry button.
     */
    private fun showRetryView() {
        binding.loadingView.visibility = View.GONE
        binding.contentView.visibility = View.GONE
        binding.emptyView.visibility = View.VISIBLE
    }

    /**
     * Holds the custom tab views in category order; the mediator callback reads them by pager
     * position.
     */
    private val tabViews = mutableListOf<View>()
    private fun setupTemplateTabs(data: List<XsrdTextTemplateCategory>) {
        // The list is cleared before rebuilding so that a second categories emission does not
        // leave the old tabs at the front, and a new adapter replaces the old one.
        tabViews.clear()
        binding.viewPager.adapter = TemplateCategoryAdapter(this@XsrdTTemplateActivity, data)
        data.forEach {
            tabViews.add(TextView(this).apply {
                val selectedColor = BitmapLoader.getColor(R.color.project_color)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                // Selected tabs use project_color; the empty state array matches every other state
                // and gives #333333.
                setTextColor(ColorStateList(arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()), intArrayOf(selectedColor, Color.parseColor("#333333"))))
                text = it.category
                paint.isFakeBoldText = false
                gravity = Gravity.CENTER
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            })
        }

        // No page is selected here in code, so the pager opens on the first category.
        TabLayoutMediator(binding.tabView, binding.viewPager) { tabs, pos ->
            tabs.customView = tabViews.getOrNull(pos)
        }.attach()
    }


    /**
     * ViewPager2 Category Adapter
     */
    inner class TemplateCategoryAdapter(fa: FragmentActivity, val data: List<XsrdTextTemplateCategory>) : FragmentStateAdapter(fa) {

        /**
         * Each page gets a new XsrdTTemplateFragment with its category set directly on it; a
         * position beyond data passes null.
         */
        override fun createFragment(position: Int): Fragment {
            return XsrdTTemplateFragment().also {
                it.setTTemplateCategory(data.getOrNull(position))
            }
        }

        override fun getItemCount(): Int {
            return data.size
        }
    }
}
