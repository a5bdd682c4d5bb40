/*
 * Shows a paged list of feedback entries in a RecyclerView. An edit view sits above the entries as
 * the header, and a load view sits below them as the footer. Pages are fetched from the feedback
 * API on an IO scheduler and delivered on the main thread to applyContentResult, which appends
 * them and advances page. The loading flag keeps requests from overlapping. A refresh resets page
 * to 1, so the next result replaces the list. Images picked from the header return through
 * onActivityResult.
 */
package com.zalnevan.feedback.activity

import adapter.FeedbackContentAdapter
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import feedback.binding.FeedbackMainBinding
import com.zalnevan.feedback.FeedbackConfig
import com.zalnevan.feedback.objects.FeedbackContentEntity
import com.zalnevan.feedback.objects.FeedbackContentResult
import com.zalnevan.feedback.widget.FeedbackEditView
import com.zalnevan.feedback.widget.FeedbackLoadView
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import com.dordenia.common.utils.ActivityUtils
import com.dordenia.common.utils.ScreenUtils
import com.dordenia.common.utils.ToastUtils
import feedbackapi.FeedbackApiClient
import feedbackui.LoadMoreAction
import feedbackui.SelectPictureAction
import feedbackui.SpaceItemDecoration
import app.http2.ResultObserver
import lifecycle.ActivityStack
import mainthread.MainScheduler
import schedulers.IoScheduler

class FeedbackMainActivity: KiiBaseActivity<FeedbackMainBinding>(),
    SelectPictureAction,  LoadMoreAction{

    private companion object {
        const val REQUEST_PICK_IMAGE = 12009
    }

    /**
     * Set just before a request and cleared in both observer callbacks, so a refresh or load-more
     * that arrives in between is ignored.
     */
    private var loading: Boolean = false

    /**
     * The next page to request, starting at 1. It advances only after a non-empty page arrives, so
     * an empty or failed response leaves the same page to be retried.
     */
    private var page: Int = 1

    private var editView: FeedbackEditView? = null
    private var loadView: FeedbackLoadView? = null

    private var adapter: FeedbackContentAdapter? = null

    private val contentItems = ArrayList<FeedbackContentEntity>()

    override fun onRefresh() {
        // Skipping here also keeps page from being reset while a request is still on its way.
        if (loading) {
            return
        }
        resetPage()
        loadData()
    }

    override fun onSelectPicture() {
        val pickIntent = Intent(Intent.ACTION_PICK)
        pickIntent.type = "image/*"
        startActivityForResult(pickIntent, REQUEST_PICK_IMAGE)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK) {
            // The picked image's URI goes to the header edit view. A cancelled pick does nothing.
            data?.let { editView?.setImageUri(it.data) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(FeedbackConfig.themeResId)
        super.onCreate(savedInstanceState)
    }

    override fun createBinding(inflater: LayoutInflater): FeedbackMainBinding {
        return FeedbackMainBinding.inflate(inflater)
    }

    override fun reloadContent() {
        loadData()
    }

    override fun initViews() {
        binding.titleBack.setOnClickListener {
            ActivityStack.finishActivity(this@FeedbackMainActivity)
        }
        binding.mineView.setOnClickListener {
            ActivityUtils.startActivity(this, Intent(this, FeedbackMineActivity::class.java))
        }

        val config = FeedbackConfig
        // A feedbackType of 1 or 2 selects complaint or feedback wording, and any other value
        // falls back to message-board wording. A non-empty title or mineTitle later overrides
        // these labels.
        if (config.feedbackType == 1) {
            binding.titleView.text = "投诉"
            binding.mineView.text = "我的投诉"
        } else if(config.feedbackType == 2) {
            binding.titleView.text = "意见反馈"
            binding.mineView.text = "我的反馈"
        } else {
            binding.titleView.text = "留言板"
            binding.mineView.text = "我的留言"
        }

        adapter = FeedbackContentAdapter(this)
        editView = FeedbackEditView(this)
        editView?.setSelectPictureAction(this)
        loadView = FeedbackLoadView(this)
        loadView?.setLoadMoreAction(this)

        adapter?.addHeaderView(editView)
        adapter?.addFooterView(loadView)

        binding.recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.itemAnimator = DefaultItemAnimator()
        val itemMax = ScreenUtils.dpToPxByDensityAlt(8f).toInt()
        val itemMin = ScreenUtils.dpToPxByDensityAlt(8f).toInt()
        val spaceItemDecoration = SpaceItemDecoration(itemMax, itemMin)
        binding.recyclerView.addItemDecoration(spaceItemDecoration)
        binding.recyclerView.adapter = adapter

        config.mineTitle?.let {
            if (it.isNotEmpty()) {
                binding.mineView.text = FeedbackConfig.mineTitle
            }
        }

        config.title?.let {
            if (it.isNotEmpty()) {
                binding.titleView.text = FeedbackConfig.title
            }
        }
    }

    override fun onPostLayout() {
        // The first load runs silently, so an empty first page shows the no-more footer without a
        // toast.
        loadData(true)
    }

    override fun getStatusBarView(): View {
        return binding.feedbackMainStatusHolder
    }

    private fun resetPage() {
        page = 1
    }

    private fun loadData(silent: Boolean = false) {
        if (loading) {
            return
        }

        // An error is passed on as a null result, so applyContentResult shows the failure toast.
        val observer = object: ResultObserver<FeedbackContentResult>() {
            override fun onNext(t: FeedbackContentResult) {
                loading = false
                applyContentResult(t, silent)
            }

            override fun onError(e: BaseHttpException, type: HttpExceptionType) {
                loading = false
                applyContentResult(null, silent)
            }
        }

        loading = true
        loadView?.showLoading()
        // observeOn puts the callbacks on the main thread, where the views and contentItems are
        // changed.
        FeedbackApiClient.obtainService().fetchFeedbackList(buildPageParams())
            .observeOn(MainScheduler.mainThread())
            .subscribeOn(IoScheduler.io())
            .subscribe(observer)
    }

    private fun applyContentResult(result: FeedbackContentResult?, silent: Boolean) {
        if (result != null) {
            // An empty page marks the end of the list. The toast is skipped for silent loads.
            if (result.items.isNullOrEmpty()) {
                if (!silent) {
                    ToastUtils.showToast("暂无更多数据")
                }
                loadView?.showNoMore()
            } else {
                // Page 1 replaces the list and later pages append. For example, after a refresh,
                // 10 items replace the list and page becomes 2.
                if (page == 1) {
                    contentItems.clear()
                }
                contentItems.addAll(result.items!!)
                adapter?.setItems(contentItems)
                page++
                loadView?.showLoadComplete()
            }
        } else {
            // Failures always toast, even for silent loads, and leave page unchanged.
            ToastUtils.showToast("网络请求失败，请重试")
            loadView?.showLoadComplete()
        }
    }

    private fun buildPageParams(): Map<String, String> {
        return  LinkedHashMap<String, String>().apply {
            put("page", page.toString())
        }
    }

}
