/*
 * Lists the text templates of one category and hands a tapped template to a view model shared
 * across the activity. The host supplies the category through setTTemplateCategory before the view
 * is built. onViewInitialized fills the adapter once from that category and switches between the
 * list and an empty-state view.
 */
package com.elravia.recording.module.cynovia.texttoa.pages.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.dordenia.common.app.KiiBaseFragment
import com.elravia.recording.R
import com.elravia.recording.module.remoted.objects.XsrdTextTemplate
import com.elravia.recording.module.remoted.objects.XsrdTextTemplateCategory
import app.torronor.TextTemplateViewModel
import app.lanvitro.TextTemplateAdapter
import app.recording.binding.TtemplateFragmentBinding
import widget.DividerDecoration

class XsrdTTemplateFragment : KiiBaseFragment<TtemplateFragmentBinding>() {
    /**
     * Activity-scoped, so a template picked here can be read by anything else in the activity that
     * uses this view model.
     */
    private val mViewModel: TextTemplateViewModel by activityViewModels()
    private var mTTemplateCategory: XsrdTextTemplateCategory? = null
    private var mAdapter: TextTemplateAdapter? = null

    override fun onViewInitialized(view: View) {
        mAdapter = TextTemplateAdapter(requireContext())
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.addItemDecoration(DividerDecoration(requireContext()))
        binding.recyclerView.adapter = mAdapter
        // The category is read only at this point, so a category set after the view exists is not
        // shown.
        mAdapter?.setItems(mTTemplateCategory?.data)
        mAdapter?.listener = (object : TextTemplateAdapter.TextTemplateListener {
            override fun onTemplateAction(item: XsrdTextTemplate?) {
                // Passes the tapped item to the shared view model exactly as received, including
                // null.
                mViewModel.setTemplate(item)
            }
        })

        binding.emptyView.setEmptyButtonVisible(false)
        binding.emptyView.setEmptyImage(R.mipmap.xs_audio_common_empty_voice)
        binding.emptyView.setEmptyDesc("暂无数据")

        // Both views are toggled: a null category or an empty list hides the recycler view and
        // shows the empty state, and any other list does the reverse.
        val data = mTTemplateCategory?.data
        if(data != null && data.isNotEmpty()){
            binding.emptyView.visibility = View.GONE
            binding.recyclerView.visibility = View.VISIBLE
        }else{
            binding.emptyView.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.GONE
        }
    }

    /**
     * Must run before onViewInitialized, because that is the only place the stored category is
     * read.
     */
    fun setTTemplateCategory(ttemplateCategory: XsrdTextTemplateCategory?) {
        mTTemplateCategory = ttemplateCategory
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): TtemplateFragmentBinding {
        return TtemplateFragmentBinding.inflate(inflater, container, attachToRoot)
    }
}
