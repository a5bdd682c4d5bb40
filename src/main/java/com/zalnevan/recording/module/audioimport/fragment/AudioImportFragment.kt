/*
 * A fragment that lists the scanned audio files of one category and shares an activity-scoped
 * AudioImportViewModel. It reacts to the view model's scan state: 1 shows a loading view, and 2
 * loads the category's list, then shows either the list or an empty view. Selecting an entry stops
 * playback and checks the file's validity and duration before the view model prepares the import.
 * On Android 11 and later, categories 1–4 show a guide-image list in place of the plain empty
 * message. Tapping that list's last image opens a WeChat customer-service chat.
 */
package com.zalnevan.recording.module.audioimport.fragment

import android.annotation.SuppressLint
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalnevan.recording.common.widget.SafeLinearLayoutManager
import com.zalnevan.recording.module.audioimport.bean.AudioFile
import com.recorder.core.common.adapter.AudioListDataSource
import com.recorder.core.common.util.AudioFormatChecker
import com.recorder.core.databinding.FragmentAudioImportBinding
import com.recorder.core.module.audioimport.adapter.AudioImportAdapter
import com.recorder.core.module.audioimport.adapter.ImportTipAdapter
import com.recorder.core.module.audioimport.viewmodel.AudioImportViewModel
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.toolkit.common.log.Logger
import com.toolkit.common.storage.prefs.PreferenceStore
import com.toolkit.common.utils.ToastUtils
import com.dordenia.common.app.KiiBaseFragment
import com.elravia.recording.R
import g.a.z.a_2

class AudioImportFragment: KiiBaseFragment<FragmentAudioImportBinding>() {
    private val TAG = "AudioImportFragment"

    private val mAudioImportViewModel: AudioImportViewModel by activityViewModels()

    /**
     * Stays -1 until setAudioImportType is called. With -1, showEmptyView falls back to the plain
     * empty layout.
     */
    private var mAudioImportType = -1

    private var mAudioImportAdapter: AudioImportAdapter? = null

    /**
     * Call this before the scan reports completion, because refreshWithScanComplete and
     * showEmptyView both read the type.
     */
    fun setAudioImportType(type: Int) {
        mAudioImportType = type
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewInitialized(view: View) {
        // The adapter starts with no data; refreshWithScanComplete assigns its list once scanning
        // finishes.
        mAudioImportAdapter = AudioImportAdapter(requireContext(), null)
        binding.audioImportRecyclerView.layoutManager = SafeLinearLayoutManager(
            requireContext()
        )
        binding.audioImportRecyclerView.adapter = mAudioImportAdapter
        // 列表数据变化时刷新
        mAudioImportViewModel.audioListChanged.observe(
            this,
            { changed -> mAudioImportAdapter?.notifyDataSetChanged() })
        mAudioImportViewModel.scanState.observe(
            this,
            { status ->
                Logger.d(TAG, "getScanStateChanged: $status")
                // Only 1 (scanning) and 2 (complete) are handled. Null or any other status leaves
                // the visible views as they are.
                if (status != null && status == 1) {
                    // 扫描中
                    showLoadingView()
                } else if (status == 2) {
                    // 扫描完成
                    Logger.d(TAG, "getScanStateChanged2: $status")
                    refreshWithScanComplete()
                }
            })
        // 选中音频文件时的回调
        mAudioImportAdapter?.onSelectedChangeListener = object : AudioImportAdapter.OnSelectedChangeListener {
            override fun onSelectedChanged(file: AudioFile?, position: Int) {
                // Playback stops before the checks, so even a selection that gets rejected halts
                // the current audio.
                mAudioImportViewModel.audioPlayer.stop()
                // 校验音频文件
                val isFileValid = mAudioImportViewModel.isAudioFileValid(file)
                if (!isFileValid) {
                    ToastUtils.showError("音频资源异常!")
                    return
                }
                // A null file counts as duration 0 here. The allowed duration limit is decided
                // inside AudioFormatChecker.
                if (!AudioFormatChecker.isDurationAllowed(file?.duration ?: 0L)) {
                    ToastUtils.showError("音频文件时长不能超过5小时!")
                    return
                }
                // This is reached only when both checks pass; otherwise a toast is shown and the
                // view model is left untouched.
                mAudioImportViewModel.prepareImport(requireActivity())
                mAudioImportViewModel.selectAudioFile(file)
            }
        }
        mAudioImportAdapter?.apply {
            onItemClickListener = object : AudioListDataSource.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // Plain item clicks are forwarded with their position, separately from the
                    // selection listener above.
                    mAudioImportViewModel.onAudioItemClicked(mAudioImportAdapter?.getItem(position), position)
                }
            }
        }
    }

    /**
     * 扫描完成时更新音频列表并刷新UI
     */
    private fun refreshWithScanComplete() {
        // The category is looked up by mAudioImportType. A null category, null list or empty list
        // all lead to the empty view.
        val type = mAudioImportViewModel.getAudioCategory(mAudioImportType)
        val list = type?.audioFiles
        Logger.d(TAG, "refreshWithScanComplete: type: $type,,,${list?.size}")
        if (list.isNullOrEmpty()) {
            showEmptyView()
        } else {
            showContentView()
            mAudioImportAdapter?.let {
                it.dataList = list
                it.notifyDataSetChanged()
            }
        }
    }

    private fun showContentView() {
        Logger.d(TAG, "showContentView")
        binding.audioImportLoading.visibility = View.GONE
        binding.audioImportEmpty.visibility = View.GONE
        binding.audioImportRecyclerView.visibility = View.VISIBLE
    }

    private fun showEmptyView() {
        Logger.d(TAG, "showEmptyView")
        binding.audioImportLoading.visibility = View.GONE
        binding.audioImportEmpty.visibility = View.VISIBLE
        binding.audioImportRecyclerView.visibility = View.GONE
        // 首先需要判断音频类型
        if ((mAudioImportType == 1
                    || mAudioImportType == 2
                    || mAudioImportType == 3
                    || mAudioImportType == 4)
            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            binding.audioImportEmptyLlEmpty.visibility = View.GONE
            binding.audioImportEmptyLlRTip.visibility = View.VISIBLE
            // 更新图片控件
            showImportTipView()
        } else {
            binding.audioImportEmptyLlEmpty.visibility = View.VISIBLE
            binding.audioImportEmptyLlRTip.visibility = View.GONE
        }
    }

    private fun showLoadingView() {
        binding.audioImportLoading.visibility = View.VISIBLE
        binding.audioImportEmpty.visibility = View.GONE
        binding.audioImportRecyclerView.visibility = View.GONE
    }

    private fun showImportTipView() {
        // Seven guide images, so the last position is 6, which is the one
        // ServiceEntryClickListener reacts to.
        val tipImageResourceList: MutableList<Int> = arrayListOf(
            R.mipmap.icon_import_guide_android_11_import_0,
            R.mipmap.icon_import_guide_android_11_import_1,
            R.mipmap.icon_import_guide_android_11_import_2,
            R.mipmap.icon_import_guide_android_11_import_3,
            R.mipmap.icon_import_guide_android_11_import_4,
            R.mipmap.icon_import_guide_android_11_import_5,
            R.mipmap.icon_import_guide_android_11_import_6
        )
        val adapter = ImportTipAdapter(requireContext(), tipImageResourceList)
        binding.audioImportEmptyTipRv.layoutManager = LinearLayoutManager(requireContext())
        binding.audioImportEmptyTipRv.adapter = adapter
        adapter.onItemClickListener = ServiceEntryClickListener(adapter, this)
    }

    internal fun startWechatServerAction() {
        try {
            // The default URL is used when the preference key has no stored value.
            val qykfUrl = PreferenceStore.getString("extra_contact_qykf_url_key", "https://work.weixin.qq.com/kfid/YOUR_KF_ID")
            // 拉起客服聊天界面
            val api: IWXAPI? = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")
            // If the API object is null or WeChat is not installed, the user gets a tip and
            // nothing else happens.
            if (api == null || !api.isWXAppInstalled) {
                ToastUtils.showTip("请先安装微信并登录")
                return
            }
            // An empty or null URL skips the chat silently, with no tip.
            if (!qykfUrl.isNullOrEmpty()) {
                val apiSupportVersion = api.wxAppSupportAPI
                // 微信客服接口所需的最低版本
                if (apiSupportVersion >= 671090490) {
                    // 拉起微信客服界面
                    val req = WXOpenCustomerServiceChat.Req()
                    req.corpId = "YOUR_WECHAT_CORP_ID"
                    req.url = qykfUrl
                    api.sendReq(req)
                } else {
                    ToastUtils.showTip("请将\"微信\"更新到最新版本~~")
                }
            }
        } catch (e: Throwable) {
            // Any Throwable, including ones from the WeChat SDK calls, is caught here instead of
            // reaching the click handler.
            a_2.F(e)
        }
    }

    class ServiceEntryClickListener(
        private val adapter: ImportTipAdapter,
        private val fragment: AudioImportFragment
    ) : AudioListDataSource.OnItemClickListener {
        override fun onItemClick(view: View, position: Int) {
            // Only the last item opens the chat, and never position 0. With the seven-image list
            // that is position 6; a one-item list never triggers it.
            if (position != 0 && position == adapter.getItemCount() - 1) {
                fragment.startWechatServerAction()
            }
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentAudioImportBinding {
        return FragmentAudioImportBinding.inflate(inflater, container, attachToParent)
    }

}
