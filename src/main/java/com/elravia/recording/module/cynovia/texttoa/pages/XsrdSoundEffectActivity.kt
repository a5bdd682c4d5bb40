/*
 * Lets the user pick a sound effect from tabbed category pages and returns the choice to the
 * calling screen. Setup registers LiveData observers on the shared SoundEffectViewModel and shows
 * a loading state. Categories are then requested. When they arrive, one tab view and one pager
 * page are built per category, with an extra leading page for the view model's current category.
 * When the view model emits a chosen effect, the activity stores it in the result Intent, records
 * it as recent and finishes.
 */
package com.elravia.recording.module.cynovia.texttoa.pages

import android.content.Intent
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
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dordenia.common.app.KiiBaseActivity
import com.elravia.recording.AppResources
import com.elravia.recording.module.cynovia.texttoa.pages.fragment.XsrdSoundEffectFragment
import com.elravia.recording.module.remoted.objects.XsrdSoundEffect
import com.elravia.recording.module.remoted.objects.XsrdSoundEffectCategory
import binding.XsrdSoundEffectActivityBinding
import app.torronor.SoundEffectViewModel
import click.DebouncedClickListener
import resource.BitmapLoader

class XsrdSoundEffectActivity : KiiBaseActivity<XsrdSoundEffectActivityBinding>() {
    companion object {
        /**
         * Key under which the chosen XsrdSoundEffect is put into the result Intent; a caller must
         * read the result back with this same key.
         */
        const val EXTRA_SOUND_EFFECT = "extra_sf"
    }

    private val viewModel: SoundEffectViewModel by viewModels()

    private val tabViews: MutableList<View> = mutableListOf()

    override fun createBinding(inflater: LayoutInflater): XsrdSoundEffectActivityBinding {
        return XsrdSoundEffectActivityBinding.inflate(inflater)
    }

    override fun isLightStatusBar(): Boolean {
        return true
    }

    override fun getStatusBarView(): View {
        return binding.seChooseStatusBar
    }

    override fun initViews() {
        binding.backButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                finish()
            }
        })

        // A null category list is passed through as null, and the pager adapter then treats it as
        // empty.
        viewModel.categories.observe(this) { categories -> onCategoriesLoaded(categories?.toMutableList()) }
        viewModel.effect.observe(this) { effect -> onEffectSelected(effect) }
        // The loading state stays up until the categories observer fires and calls showList.
        showLoading()
    }

    override fun onPostLayout() {
        // The result of this load comes back through the categories observer registered in
        // initViews.
        viewModel.loadCategories()
    }

    override fun onReleaseResources() {
        viewModel.clearSelection()
    }

    private fun onCategoriesLoaded(categories: MutableList<XsrdSoundEffectCategory>?) {
        showList()
        setupCategoryTabs(categories)
    }

    private fun onEffectSelected(effect: XsrdSoundEffect?) {
        finishWithSoundEffect(effect)
    }

    private fun setupCategoryTabs(categories: MutableList<XsrdSoundEffectCategory>?) {
        // Clearing first keeps a second categories emission from appending after the old tabs; the
        // current category is added first so tab 0 lines up with pager position 0.
        tabViews.clear()
        addCategoryTab(viewModel.currentCategory)
        binding.viewPager.adapter = CategoryPagerAdapter(this, categories)
        categories?.forEach { category ->
            addCategoryTab(category)
        }
        // The mediator asks bindTabTitle for each pager position, so tabViews must be fully built
        // before attach. Example: 3 categories give 4 tab views and 4 pages.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tabLayout, index ->
            bindTabTitle(tabLayout, index)
        }.attach()
    }

    fun addCategoryTab(category: XsrdSoundEffectCategory) {
        val tv = TextView(this)
        val color = BitmapLoader.getColor(AppResources.color.project_color)
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        // State lists match in order, so the selected state must come before the empty array,
        // which matches every state; selected tabs use the project color and all others use
        // #333333.
        tv.setTextColor(
            ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_selected),
                    intArrayOf()
                ), intArrayOf(
                    color, Color.parseColor("#333333")
                )
            )
        )
        tv.text = category.category
        tv.paint.isFakeBoldText = false
        tv.gravity = Gravity.CENTER
        tv.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        tabViews.add(tv)
    }

    private fun bindTabTitle(tab: TabLayout.Tab, position: Int) {
        // getOrNull returns null for a position with no prebuilt view, which leaves that tab
        // without a custom view instead of throwing.
        tab.customView = tabViews.getOrNull(position)
    }

    private fun showList() {
        binding.loadingView.visibility = View.GONE
        binding.emptyView.visibility = View.VISIBLE
    }

    private fun showLoading() {
        binding.loadingView.visibility = View.VISIBLE
        binding.emptyView.visibility = View.GONE
    }

    /**
     * With a null effect no result is set, so the caller receives the default cancelled result;
     * finish runs in both cases.
     */
    private fun finishWithSoundEffect(effect: XsrdSoundEffect?) {
        effect?.let {
            val intent = Intent()
            intent.putExtra(EXTRA_SOUND_EFFECT, it)
            setResult(RESULT_OK, intent)
            viewModel.addToRecent(it)
        }
        finish()
    }

    inner class CategoryPagerAdapter(
        fa: FragmentActivity,
        categories: MutableList<XsrdSoundEffectCategory>?
    ) : FragmentStateAdapter(fa) {
        /**
         * A null list becomes empty, so getItemCount is then 1 and only the current-category page
         * exists.
         */
        private val categories: MutableList<XsrdSoundEffectCategory> = categories ?: mutableListOf()

        override fun createFragment(position: Int): Fragment {
            // Position 0 is reserved for the view model's current category, so every later page is
            // shifted by one.
            if (position == 0) {
                val fragment = XsrdSoundEffectFragment()
                fragment.setCategory(viewModel.currentCategory)
                return fragment
            }

            val fragment = XsrdSoundEffectFragment()
            // Example: position 2 maps to categories[1]; getOrNull gives the fragment a null
            // category rather than throwing if the list is shorter.
            fragment.setCategory(categories.getOrNull(position - 1))
            return fragment
        }

        override fun getItemCount(): Int {
            return categories.size + 1
        }
    }

}
