/*
 * Lets the user pick background music from category pages and returns the choice to the caller as
 * an activity result. The screen shows a loading panel until the view model's categories LiveData
 * emits; each emission rebuilds the tab views and the ViewPager2 adapter, which must list pages in
 * the same order: current category, local music, then the loaded categories. Choices made in the
 * pages go through the shared BgMusicViewModel, and its selectionChanged emission finishes the
 * activity with the selected music or a close flag. A preselected music item can arrive in the
 * arguments and is put into the view model before categories load.
 */
package com.elravia.recording.module.cynovia.texttoa.pages

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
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
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.utils.ToastUtils
import com.elravia.recording.R
import com.elravia.recording.module.cynovia.texttoa.pages.fragment.XsrdBGMChooseFragment
import com.elravia.recording.module.cynovia.texttoa.pages.fragment.XsrdBGMLocalFragment
import com.elravia.recording.module.remoted.objects.XsrdBGMusic
import com.elravia.recording.module.remoted.objects.XsrdBGMusicCategory
import app.recording.binding.BgmChooseBinding
import click.DebouncedClickListener
import resource.BitmapLoader
import app.torronor.BgMusicViewModel

class XsrdBGMChooseActivity : KiiBaseActivity<BgmChooseBinding>() {

    /**
     * Intent extra keys: EXTRA_BGM carries the music both in the arguments and in the result, and
     * EXTRA_CLOSE is set in the result when nothing is selected.
     */
    companion object {
        const val EXTRA_BGM = "extra_bgm"
        const val EXTRA_CLOSE = "extra_close"
    }

    private val viewModel: BgMusicViewModel by viewModels()

    // 分类标签视图
    private val tabViews = mutableListOf<View>()
    /**
     * Kept so the page change callback can read categories by position.
     */
    private var pagerAdapter: CategoryPagerAdapter? = null
    /**
     * Kept so a later categories emission can unregister the old callback before registering a new
     * one, so pages are not reported twice.
     */
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    override fun initViews() {
        binding.titleBack.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) { finish() }
        })

        binding.disableView.setOnClickListener(object : DebouncedClickListener() {
            // The disable view passes null as the selection, which ends up in the cancel branch of
            // finishWithSelection once selectionChanged fires.
            override fun onDebouncedClick(v: View) { viewModel.selectMusic(null) }
        })

        viewModel.categories.observe(this) { categories ->
            showSecondaryPanel()
            populateTabs(categories)
        }

        viewModel.selectionChanged.observe(this) { closeActivity ->
            finishWithSelection(closeActivity)
        }

        // The loading panel shows from creation until the first categories emission switches to
        // the content panel.
        showPrimaryPanel()
    }

    override fun onReadArguments(bundle: Bundle?) {
        // Only a serializable XsrdBGMusic is accepted; any other value under EXTRA_BGM is ignored.
        val preselected = bundle?.getSerializable(EXTRA_BGM)
        if (preselected != null && preselected is XsrdBGMusic) {
            // notifySelection = false is passed here, unlike the disable button's call.
            viewModel.selectMusic(preselected, notifySelection = false)
        }
    }

    override fun onPostLayout() {
        // Category loading starts here; its result reaches the categories observer registered in
        // initViews.
        viewModel.loadCategories()
    }

    override fun onReleaseResources() {
        viewModel.clearSelection()
    }

    // ═══════════════════════════════════════════════════════
    // UI Panels & Completion
    // ═══════════════════════════════════════════════════════

    private fun showPrimaryPanel() {
        binding.loadingView.visibility = View.VISIBLE
        binding.contentView.visibility = View.GONE
    }

    private fun showSecondaryPanel() {
        binding.loadingView.visibility = View.GONE
        binding.contentView.visibility = View.VISIBLE
    }

    /**
     * Both outcomes return RESULT_OK, so the caller tells them apart by the extras: EXTRA_BGM with
     * the music, or EXTRA_CLOSE set to true.
     */
    private fun finishWithSelection(hasSelection: Boolean?) {
        val music = viewModel.selectedMusic
        if (music != null) {
            setResult(RESULT_OK, Intent().apply {
                putExtra(EXTRA_BGM, music)
            })
            // Only a real selection is added to the recent list.
            viewModel.addToRecent()
        } else {
            ToastUtils.showShortToast("已取消背景音乐")
            setResult(RESULT_OK, Intent().apply {
                putExtra(EXTRA_CLOSE, true)
            })
        }
        finish()
    }

    // ═══════════════════════════════════════════════════════
    // TabLayout + ViewPager2
    // ═══════════════════════════════════════════════════════

    private fun populateTabs(categories: List<XsrdBGMusicCategory>?) {
        // Cleared first because each categories emission builds the whole tab list again.
        tabViews.clear()
        // Tabs are added in adapter page order, so tab index equals page position: 0 current
        // category, 1 local music, 2 onward the loaded categories.
        addTab(viewModel.currentCategory)

        val localMusic = XsrdBGMusicCategory().also { cat ->
            cat.category = "本地音乐"
            // This category object only supplies the tab label; the adapter builds page 1 without
            // it.
            cat.id = -1
        }
        addTab(localMusic)

        // A null list gives an adapter with just the two fixed pages.
        pagerAdapter = CategoryPagerAdapter(this, categories)
        binding.viewPager.adapter = pagerAdapter

        if (categories != null) {
            for (cat in categories) {
                addTab(cat)
            }
        }

        TabLayoutMediator(binding.tabView, binding.viewPager) { tab, position ->
            bindTabTitle(tab, position)
        }.attach()

        pageChangeCallback?.let { binding.viewPager.unregisterOnPageChangeCallback(it) }
        pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                pagerAdapter?.getCategoryAt(position)?.reportCategoryClick()
            }
        }.also { binding.viewPager.registerOnPageChangeCallback(it) }

        postRunnable({ selectFirstCategory() })
    }

    private fun bindTabTitle(tab: TabLayout.Tab, position: Int) {
        // getOrNull leaves the tab without a custom view if no tab view exists for the position.
        tab.setCustomView(tabViews.getOrNull(position))
    }

    private fun addTab(category: XsrdBGMusicCategory) {
        val tabView = TextView(this).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)

            val projectColor = BitmapLoader.getColor(R.color.project_color)
            // The label uses the project colour while the tab is selected and dark grey in every
            // other state.
            setTextColor(
                ColorStateList(
                    arrayOf(
                        intArrayOf(android.R.attr.state_selected),
                        intArrayOf()
                    ),
                    intArrayOf(projectColor, Color.parseColor("#333333"))
                )
            )

            text = category.category
            getPaint().setFakeBoldText(false)
            gravity = Gravity.CENTER
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        tabViews.add(tabView)
    }

    private fun selectFirstCategory() {
        // Page 2 is the first loaded category, skipping the current-category and local-music
        // pages.
        binding.viewPager.currentItem = 2
    }

    // ═══════════════════════════════════════════════════════
    // ViewPager2 Adapter
    // ═══════════════════════════════════════════════════════

    private inner class CategoryPagerAdapter(
        activity: FragmentActivity,
        categories: List<XsrdBGMusicCategory>?
    ) : FragmentStateAdapter(activity) {

        /**
         * Null becomes an empty list, so getItemCount is 2 and every lookup past the fixed pages
         * returns null.
         */
        private val categories: List<XsrdBGMusicCategory> = categories ?: ArrayList()

        // Page 0 is the current category, page 1 the local music, the rest the loaded categories
        override fun getItemCount(): Int = categories.size + 2

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> {
                    XsrdBGMChooseFragment().apply {
                        setBGMCategory(viewModel.currentCategory)
                    }
                }
                1 -> XsrdBGMLocalFragment()
                else -> {
                    XsrdBGMChooseFragment().apply {
                        // Positions from 2 map to category index position - 2; with three loaded
                        // categories there are five pages and position 4 gets categories[2].
                        setBGMCategory(categories.getOrNull(position - 2))
                    }
                }
            }
        }

        fun getCategoryAt(position: Int): XsrdBGMusicCategory? {
            return when (position) {
                0 -> viewModel.currentCategory
                // The local music page has no category, so selecting it reports nothing.
                1 -> null
                else -> categories.getOrNull(position - 2)
            }
        }
    }

    // ═══════════════════════════════════════════════════════
    // Base Overrides
    // ═══════════════════════════════════════════════════════

    override fun isLightStatusBar(): Boolean = true
    override fun getStatusBarView(): View = binding.statusBar
    override fun createBinding(inflater: LayoutInflater): BgmChooseBinding =
        BgmChooseBinding.inflate(inflater)
}
