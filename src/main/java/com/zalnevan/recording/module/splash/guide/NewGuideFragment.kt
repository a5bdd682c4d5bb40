/*
 * Hosts the five-page onboarding pager, where each page is a GuideLottieFragment built from one
 * entry of mGuideLotties. The next button advances one page; on the last page it calls
 * navigateToMain on the SplashControl, which the skip button also does at any time.
 * setSplashControl must be called before those clicks, otherwise they do nothing because the
 * control is null.
 */
package com.zalnevan.recording.module.splash.guide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.dordenia.common.app.KiiBaseFragment
import com.elravia.recording.R
import com.recorder.app.databinding.FragmentNewGuideBinding
import com.recorder.app.module.splash.SplashControl
import com.base.common.listener.SafeClickListener

class NewGuideFragment : KiiBaseFragment<FragmentNewGuideBinding>() {

    private var mSplashControl: SplashControl? = null
    private var mNewGuidePagerAdapter: GuidePagerAdapter? = null
    /**
     * The list size sets the page count and the last-page index, 4 with five entries, which both
     * the icon swap and the next button use.
     */
    private val mGuideLotties = arrayListOf(
        "guide/user_guide_1.zip", "guide/user_guide_2.zip", "guide/user_guide_3.zip",
        "guide/user_guide_4.zip", "guide/user_guide_5.zip"
    )

    override fun onViewInitialized(view: View) {
        mNewGuidePagerAdapter = GuidePagerAdapter(requireActivity())
        binding.newGuideViewPager.adapter = mNewGuidePagerAdapter
        binding.newGuideViewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Selecting page 4 switches the next button to its last-page icon; any other page,
                // including swiping back from 4, restores the normal icon.
                if (position == mGuideLotties.size - 1) {
                    binding.newGuideIvNext.setImageResource(R.mipmap.icon_new_guide_ljty)
                } else {
                    binding.newGuideIvNext.setImageResource(R.mipmap.icon_new_guide_next)
                }
            }
        })
        binding.newGuideIvSkip.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                mSplashControl?.navigateToMain()
            }
        })
        binding.newGuideIvNext.setOnClickListener(object :
            SafeClickListener() {
            override fun onSafeClick(v: View?) {
                // For example, on page 2 the click moves to page 3, and on page 4 it leaves for
                // the main screen.
                val currentItem = binding.newGuideViewPager.currentItem
                if (currentItem == mGuideLotties.size - 1) {
                    mSplashControl?.navigateToMain()
                } else if (currentItem < mGuideLotties.size - 1) {
                    binding.newGuideViewPager.currentItem = currentItem + 1
                }
            }
        })
    }

    fun setSplashControl(mSplashControl: SplashControl?) {
        this.mSplashControl = mSplashControl
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): FragmentNewGuideBinding {
        return FragmentNewGuideBinding.inflate(inflater, parent, attachToParent)
    }

    /**
     * Built on the activity, so pages are managed by the activity's fragment manager rather than
     * this fragment's child manager.
     */
    inner class GuidePagerAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {
        override fun getItemCount(): Int = mGuideLotties.size

        override fun createFragment(position: Int): Fragment {
            val itemGuideLottie = mGuideLotties[position]
            val fragment = GuideLottieFragment()
            val bundle = Bundle()
            // This literal must match GuideLottieFragment's private key, or the page receives no
            // animation name.
            bundle.putString("bundle_guide_lottie_key", itemGuideLottie)
            fragment.arguments = bundle
            return fragment
        }
    }

}
