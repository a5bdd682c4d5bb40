/*
 * Shows local background music as category pages in a ViewPager2 that is kept in step with a
 * category tab strip, and both take their pages from the activity-scoped view model's tab list.
 * When the fragment becomes visible, it asks for storage permissions through a tips request if
 * they are missing. After a grant or a denial, it starts the model's scan, which initializes the
 * model only when it holds no state. Each state change rebuilds the tab views.
 */
package com.elravia.recording.module.cynovia.texttoa.pages.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.recording.binding.MediaImportBinding3
import com.zalnevan.permission.JBPermissionTips
import com.zalnevan.permission.PermissionHelper
import com.dordenia.common.app.KiiBaseFragment
import com.elravia.recording.module.imported.widget.XsCategoryTabWidget
import permissions.PermissionChecker
import app.torronor.BgMusicViewModel

class XsrdBGMLocalFragment : KiiBaseFragment<MediaImportBinding3>() {
	private val mViewModel by activityViewModels<BgMusicViewModel>()
	private val mPermissionHelper = PermissionHelper(this)
	/**
	 * Makes the permission request happen at most once per fragment instance; after that, each
	 * visibility goes straight to scanning, even if permission is still missing.
	 */
	private var mHasRequestStoragePermission = false

	private fun startToRequestPermissionTips() {
		// Scan either way: granted or denied
		mPermissionHelper.setCallback(object : PermissionHelper.PermissionCallback {
			override fun onGranted() {
				startToScanMediaFile()
			}

			override fun onDenied(permissions: MutableList<String>) {
				startToScanMediaFile()
			}
		})

		val permissionTips = JBPermissionTips().apply {
			setPermissions(listOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"))
			setTitle("存储")
			setMessage("用于访问您设备上的音频等媒体数据，以便您选择及进一步处理。")
		}
		mPermissionHelper.request(listOf(permissionTips))
	}

	private fun startToScanMediaFile() {
		// Because the model is shared at activity scope, a second visibility or a recreated
		// fragment does not initialize it again once it has state.
		if (!mViewModel.hasState()) {
			mViewModel.initialize()
		}
	}

	override fun onViewInitialized(view: View) {
		// The page count is read from mViewModel.tabs whenever the adapter asks, so pages follow
		// the current tab list.
		binding.viewPager.adapter = MediaCategoryPagerAdapter(this)
		binding.viewPager.isUserInputEnabled = true

		binding.categoryTab.setTabs(mViewModel.tabs)
		binding.categoryTab.setOnTabSelectListener(object : XsCategoryTabWidget.TabSelectListener {
			override fun onTabSelected(position: Int) {
				// The tab and the pager each set the other's position, so either control moves
				// both.
				binding.viewPager.setCurrentItem(position)
			}

			override fun onTabReselected(position: Int) {
				super.onTabReselected(position)
			}
		})
		binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
			override fun onPageSelected(position: Int) {
				binding.categoryTab.setCurrentTab(position)
			}
		})

		mViewModel.state.observe(this) {
			binding.categoryTab.rebuildTabViews()
		}
	}

	override fun onVisibleToUser() {
		// For example, on the first visibility without permission, the flag is set and the tips
		// request runs; on the next visibility, the else branch scans.
		if (!mHasRequestStoragePermission && !PermissionChecker.hasPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")) {
			mHasRequestStoragePermission = true
			startToRequestPermissionTips()
		} else {
			startToScanMediaFile()
		}
	}

	override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): MediaImportBinding3 {
		return MediaImportBinding3.inflate(inflater, container, attachToParent)
	}

	inner class MediaCategoryPagerAdapter(fa: Fragment) : FragmentStateAdapter(fa) {
		override fun getItemCount(): Int {
			return mViewModel.tabs.size
		}

		override fun createFragment(position: Int): Fragment {
			val pageState = mViewModel.tabs.getOrNull(position)
			// An out-of-range position gets a null tab, so the child receives page -1.
			return XsrdBGMLChildFragment().also { it.setMediaScanType(pageState?.page ?: -1) }
		}
	}
}
