/*
 * Bottom sheet that lists translation languages from RecordTranslateManager, lets the user pick
 * one and hands the pick to LanguageSelectCallback on confirm. setIncludeAuto and setCurrentSelect
 * should be called before the view is built: the first chooses once between getAllLanguages and
 * getLanguages, and the second sets which row starts highlighted. Tapping a row only changes
 * mCurrentSelect and redraws the list. Nothing is reported until confirm, and cancel discards the
 * pick.
 */
package com.elravia.recording.module.cynovia.ttrans.widget

import app.recording.adapter.BaseRecyclerAdapter
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.dordenia.common.app.KiiBaseDialog
import com.dordenia.common.utils.ScreenUtils
import com.elravia.recording.AppResources
import com.elravia.recording.module.basetool.objects.XsrdLanguageData
import app.recording.binding.LanguageSelectBinding
import ui.language.LanguageAdapter
import click.DebouncedClickListener
import app.scene.RecordTranslateManager
import widget.DividerDecoration

class XsrdLanguageSelectDialog : KiiBaseDialog<LanguageSelectBinding>() {

    interface LanguageSelectCallback {
        fun onLanguageSelected(language: XsrdLanguageData?)
    }

    private var mCallback: LanguageSelectCallback? = null

    /**
     * The language being picked. It stays null until it is set or a row is tapped, and it is
     * passed on confirm as it is, including null.
     */
    private var mCurrentSelect: XsrdLanguageData? = null
    private var mAdapter: LanguageAdapter? = null

    private var mIncludeAuto: Boolean = false

    override fun getDialogStyle(): Int = AppResources.style.Theme_XsrdBottomDialog

    override fun getDialogWidth(): Int = ScreenUtils.getScreenWidth()

    override fun getWindowAnimation(): Int = AppResources.style.XsrdBottomAnimation

    override fun onInitializeView(savedInstanceState: Bundle?) {
        binding.apply {
            cancelView.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View?) {
                    this@XsrdLanguageSelectDialog.dismissAllowingStateLoss()
                }
            })

            confirmView.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View?) {
                    if (mCallback != null) {
                        mCallback!!.onLanguageSelected(this@XsrdLanguageSelectDialog.mCurrentSelect)
                    }
                    this@XsrdLanguageSelectDialog.dismissAllowingStateLoss()
                }
            })

            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.addItemDecoration(DividerDecoration(requireContext()))

            mAdapter = LanguageAdapter(requireContext())
            recyclerView.adapter = mAdapter

            // Read only here, so changing mIncludeAuto after the view exists does not change the
            // list.
            if (mIncludeAuto) {
                mAdapter?.setItems(RecordTranslateManager.getAllLanguages().toMutableList())
            } else {
                mAdapter?.setItems(RecordTranslateManager.getLanguages().toMutableList())
            }

            // Rows are highlighted by matching code, not object identity, so a language passed to
            // setCurrentSelect marks its row even when it is a different instance from the list
            // item.
            mAdapter?.setSelectionFilter(object : LanguageAdapter.SelectionFilter {
                override fun matches(data: XsrdLanguageData?): Boolean {
                    return data?.code == mCurrentSelect?.code
                }
            })

            mAdapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                @SuppressLint("NotifyDataSetChanged")
                override fun onItemClick(v: View, position: Int) {
                    // The whole list is redrawn so that the filter runs again for every row,
                    // removing the old highlight and showing the new one.
                    mCurrentSelect = mAdapter?.getItem(position)
                    mAdapter?.notifyDataSetChanged()
                }
            })
        }
    }

    fun setCallback(callback: LanguageSelectCallback?) {
        this.mCallback = callback
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setCurrentSelect(currentSelect: XsrdLanguageData?) {
        this.mCurrentSelect = currentSelect
        mAdapter?.notifyDataSetChanged()
    }

    fun setIncludeAuto(includeAuto: Boolean) {
        this.mIncludeAuto = includeAuto
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean,
    ): LanguageSelectBinding {
        return LanguageSelectBinding.inflate(inflater, container, attachToParent)
    }

    override fun getWindowGravity(): Int = Gravity.BOTTOM
}
