/*
 * An onboarding pager that shows five Lottie guide pages in a ViewPager2 and reports completion
 * through a splash callback. onViewInitialized creates the adapter, links the page indicator, and
 * registers a page-change callback that relabels the main button; doThingsWhenDestroy unregisters
 * it. The main button moves forward one page, or reports completion on the last page, and the skip
 * view reports completion from any page. Both read mSplashControl at click time and do nothing
 * while it is null.
 */
package com.elravia.recording.splash.novice

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.recording.binding.NoviceGuideFragmentBinding
import click.DebouncedClickListener
import com.zalnevan.jbui.widget.JBUIPagerIndicator
import com.dordenia.common.app.KiiBaseFragment
import app.callback.Callback as SplashControl

internal class XsrdNoviceGuideFragment : KiiBaseFragment<NoviceGuideFragmentBinding>() {

    /**
     * Page order and count come from this list; each entry names a zipped Lottie asset, and adding
     * an entry adds a page.
     */
    private val mNoviceGuideData = listOf<NoviceGuideItem>(
        NoviceGuideItem("user_guide_1.zip"),
        NoviceGuideItem("user_guide_2.zip"),
        NoviceGuideItem("user_guide_3.zip"),
        NoviceGuideItem("user_guide_4.zip"),
        NoviceGuideItem("user_guide_5.zip"),
    )
    /**
     * Set in onViewInitialized; while it is null, the ?. checks treat every position as not the
     * last page.
     */
    private var mNoviceGuideAdapter: GuideAdapter? = null

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): NoviceGuideFragmentBinding {
        return NoviceGuideFragmentBinding.inflate(inflater, container, attachToRoot)
    }

    override fun doThingsWhenDestroy() {
        // Any exception thrown while unregistering is ignored, so teardown continues.
        kotlin.runCatching {
            binding.noviceGuideViewPager.unregisterOnPageChangeCallback(mPageChangeCallback)
        }
    }

    override fun onViewInitialized(view: View) {
        mNoviceGuideAdapter = GuideAdapter()
        binding.noviceGuideViewPager.apply {
            adapter = mNoviceGuideAdapter
        }

        // Bind the page indicator to the ViewPager2
        binding.noviceGuidePageIndicator.setupWithViewPager(
            binding.noviceGuideViewPager
        )

        binding.noviceGuideSkipView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                mSplashControl?.onComplete()
            }
        })

        // 监听页面切换（如果想改变翻页时的页面展示）
        binding.noviceGuideViewPager.registerOnPageChangeCallback(mPageChangeCallback)
        // With five pages, item 4 gives isLastPage true (4 + 1 == 5) and reports completion, while
        // item 2 moves the pager to item 3.
        binding.noviceGuideButtonView.setOnClickListener {
            val currentItem = binding.noviceGuideViewPager.currentItem
            if (mNoviceGuideAdapter?.isLastPage(currentItem) == true) {
                mSplashControl?.onComplete()
            } else {
                val nextItem = currentItem + 1
                binding.noviceGuideViewPager.setCurrentItem(nextItem)
            }
        }
    }

    /**
     * A property initializer runs at construction, so this object exists before onViewInitialized
     * registers it. It sets one label on the last page and another elsewhere, covering swipes as
     * well as button taps.
     */
    private val mPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            if (mNoviceGuideAdapter?.isLastPage(position) == true) {
                binding.noviceGuideButtonView.text = "\u7acb\u5373\u4f53\u9a8c"
            } else {
                binding.noviceGuideButtonView.text = "\u4e0b\u4e00\u6b65"
            }
        }
    }

    private var mSplashControl: SplashControl? = null

    fun setSplashControl(control: SplashControl?) {
        this.mSplashControl = control
    }


    /**
     * Carries the asset name handed to the Lottie view for one page.
     */
    class NoviceGuideItem(val lottieAssetName: String)

    // ViewPager2 Adapter
    class GuideViewHolder(
        val lottieView: XsrdNoviceGuideLottieView
    ) : RecyclerView.ViewHolder(lottieView)

    /**
     * An inner class, so it reads the fragment's list directly; it declares the base ViewHolder
     * type and checks for GuideViewHolder when binding.
     */
    inner class GuideAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int {
            return mNoviceGuideData.size
        }

        /**
         * True only for index itemCount - 1; any other index, including an out-of-range one, gives
         * false.
         */
        fun isLastPage(position: Int): Boolean {
            return position + 1 == itemCount
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            // Each page gets a new Lottie view sized MATCH_PARENT, because ViewPager2 requires its
            // pages to fill the pager.
            val imageView = XsrdNoviceGuideLottieView(parent.context)
            imageView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            return GuideViewHolder(imageView)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // getOrNull turns a position outside the list into a skipped bind instead of an
            // exception.
            val data = mNoviceGuideData.getOrNull(position)
            if (data != null && holder is GuideViewHolder) {
                holder.lottieView.setLottieAssetName(data.lottieAssetName)
                // Both the index and the last-page flag are passed so the view can vary per step.
                holder.lottieView.setStep(position, isLastPage(position))
            }
        }

    }

}
