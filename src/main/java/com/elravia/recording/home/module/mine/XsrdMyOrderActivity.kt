/*
 * Lists the user's order records and switches between loading, list and empty views. Records come
 * from the LiveData in OrderRecordViewModel, which initViews observes. A load starts in
 * onPostLayout, from the empty view's retry button, and whenever an XsMakeInvoiceSuccess event
 * arrives through the RxBus subscription made in onAfterBinding. Each update shows the list when
 * there are records, and the empty view when the list is null or empty.
 */
package com.elravia.recording.home.module.mine

import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.eventbus.RxBus
import app.recording.binding.MyOrderBinding
import app.ui.adapter.OrderRecordAdapter
import com.dordenia.common.app.KiiBaseActivity
import com.elravia.recording.R
import com.elravia.recording.usual.rxevent.XsMakeInvoiceSuccess
import click.DebouncedClickListener
import resource.BitmapLoader as ResourceUtils
import app.viewmodel.OrderRecordViewModel

class XsrdMyOrderActivity : KiiBaseActivity<MyOrderBinding>() {
    private val viewModel: OrderRecordViewModel by viewModels()
    private val adapter = OrderRecordAdapter(this)

    /**
     * Each of the three view-state helpers makes exactly one of the loading, empty and content
     * views visible.
     */
    private fun showLoading() {
        binding.contentView.visibility = View.GONE
        binding.emptyView.visibility = View.GONE
        binding.loadingView.visibility = View.VISIBLE
    }

    private fun showList() {
        binding.loadingView.visibility = View.GONE
        binding.emptyView.visibility = View.GONE
        binding.contentView.visibility = View.VISIBLE
    }

    private fun showEmpty() {
        binding.loadingView.visibility = View.GONE
        binding.emptyView.visibility = View.VISIBLE
        binding.contentView.visibility = View.GONE
    }

    override fun initViews() {
        // 顶部返回按钮事件
        binding.titleBack.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                finish()
            }
        })

        binding.emptyView.setEmptyImage(R.mipmap.xsrd_image_data_empty)
        binding.emptyView.setEmptyDesc("暂无订单记录")
        binding.emptyView.setEmptyButtonVisible(true)
        binding.emptyView.setEmptyButtonText("点击刷新")
        binding.emptyView.setRetryButtonListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                // Shows the loading view first so the empty view does not stay on screen while the
                // reload runs.
                showLoading()
                viewModel.loadOrderRecords()
            }
        })

        binding.contentView.layoutManager = LinearLayoutManager(this)
        binding.contentView.adapter = adapter

        viewModel.getOrderRecords().observe(this, { items ->
            if(!items.isNullOrEmpty()) {
                showList()
                // The adapter gets a mutable copy, so it does not share the observed list.
                adapter.setItems(items.toMutableList())
            } else {
                showEmpty()
            }
        })
        // Loading stays visible until the first LiveData update picks the list or the empty view.
        showLoading()
    }

    override fun onPostLayout() {
        // The first fetch starts here, not in initViews, so it begins only after layout.
        viewModel.loadOrderRecords()
    }

    override fun getNavigationBarColor(): Int? {
        return ResourceUtils.getColor(R.color.project_content_area_color)
    }

    override fun getStatusBarView(): View {
        return binding.myOrderStatusBar
    }

    override fun isLightStatusBar(): Boolean {
        return true
    }

    override fun onAfterBinding() {
        // Reloads the records when an invoice submission succeeds, so the list reflects the change
        // once the user returns from the invoice screen.
        RxBus.register(this, XsMakeInvoiceSuccess::class.java) { event ->
            if(event != null) {
                viewModel.loadOrderRecords()
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater): MyOrderBinding {
        return MyOrderBinding.inflate(inflater)
    }
}
