/*
 * Lists the feedback sent from the current account or, when there is no token, from this device,
 * together with the replies. initViews sets up the back button, the title, the list and the retry
 * button of the no-network view. onPostLayout then starts the first loadData. Each load shows the
 * loading view and calls fetchMyFeedback on the IO scheduler. The result comes back on the main
 * thread, where showState switches to the list, the empty view or the no-network view.
 */
package com.zalnevan.feedback.activity

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import adapter.FeedbackContentAdapter
import app.http2.ResultObserver
import app.usercenter.UserCenterFacade
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import com.zalnevan.feedback.FeedbackConfig
import com.zalnevan.feedback.objects.FeedbackContentResult
import device.DeviceIdManager
import feedback.binding.FeedbackMineBinding
import feedbackapi.FeedbackApiClient
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/** The feedback this user or device has sent, with the replies. */
class FeedbackMineActivity : KiiBaseActivity<FeedbackMineBinding>() {

    /**
     * Created in initViews; the load callback reaches it through ?.
     */
    private var adapter: FeedbackContentAdapter? = null

    override fun createBinding(inflater: LayoutInflater): FeedbackMineBinding = FeedbackMineBinding.inflate(inflater)

    override fun getStatusBarView(): View = binding.statusHolder

    override fun initViews() {
        binding.titleBack.setOnClickListener { finish() }
        // A non-empty mineTitle wins. Otherwise feedbackType 1 or 2 picks its own title and any
        // other value picks the message-board one, e.g. feedbackType 3 gives "我的留言".
        binding.titleView.text = FeedbackConfig.mineTitle?.takeIf { it.isNotEmpty() } ?: when (FeedbackConfig.feedbackType) {
            1 -> "我的投诉"
            2 -> "我的反馈"
            else -> "我的留言"
        }
        adapter = FeedbackContentAdapter(this)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        // Retry runs the whole load again, starting from the loading state.
        binding.noNetworkView.retryButton.setOnClickListener { loadData() }
    }

    override fun onPostLayout() {
        loadData()
    }

    /**
     * The three flags are independent. The list is visible only when all three are false, so a
     * call with loading true hides the list even if it already holds items.
     */
    private fun showState(loading: Boolean, empty: Boolean, failed: Boolean) {
        binding.loadingView.root.visibility = if (loading) View.VISIBLE else View.GONE
        binding.emptyView.root.visibility = if (empty) View.VISIBLE else View.GONE
        binding.noNetworkView.root.visibility = if (failed) View.VISIBLE else View.GONE
        binding.recyclerView.visibility = if (loading || empty || failed) View.GONE else View.VISIBLE
    }

    private fun loadData() {
        showState(loading = true, empty = false, failed = false)
        val params = HashMap<String, String>()
        val accountId = UserCenterFacade.getToken()
        // Exactly one key is sent: accountId when the token is non-empty, otherwise device_no,
        // where a null device id is sent as an empty string.
        if (!accountId.isNullOrEmpty()) params["accountId"] = accountId else params["device_no"] = DeviceIdManager.getDeviceId() ?: ""
        FeedbackApiClient.obtainService().fetchMyFeedback(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultObserver<FeedbackContentResult>() {
                override fun onNext(t: FeedbackContentResult) {
                    val items = t.items
                    // A null list and an empty list both show the empty view; the list is still
                    // handed to the adapter as it came.
                    showState(loading = false, empty = items.isNullOrEmpty(), failed = false)
                    adapter?.setItems(items)
                }

                override fun onError(e: BaseHttpException, type: HttpExceptionType) {
                    // The error type is not looked at; every failure shows the no-network view
                    // with its retry button.
                    showState(loading = false, empty = false, failed = true)
                }
            })
    }
}
