/*
 * Bottom-anchored, screen-wide dialog that shows one character and a horizontal list of display
 * strings, and lets the user pick one. On confirm it reports the chosen display string, the option
 * string at the same index, and the replace-all flag through TorronorSelectCallback. The setters
 * must be called before the view is initialized, because onInitializeView reads these fields once
 * to fill the adapter and preselect an item. Cancel only dismisses, while the custom-choice view
 * calls onCancel first and then dismisses.
 */
package com.elravia.recording.module.cynovia.texttoa.pages.widget

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.lanvitro.StringSelectAdapter
import app.recording.binding.TorronorSelectBinding
import com.dordenia.common.app.KiiBaseDialog
import com.dordenia.common.utils.ScreenUtils
import com.elravia.recording.AppResources
import click.DebouncedClickListener

class XsrdTorronorSelectDialog : KiiBaseDialog<TorronorSelectBinding>() {

    /**
     * Paired by index with pinyinShowArray: the entry at index i here is reported together with
     * display entry i.
     */
    private var pinyinOptArray: Array<String>? = null
    private var pinyinShowArray: Array<String>? = null
    /**
     * Display string to preselect; it is looked up in pinyinShowArray by equality.
     */
    private var pinyinShow: String? = null
    private var mAdapter: StringSelectAdapter? = null

    private var char: Char? = null
    /**
     * Starts the replace-all toggle and is flipped by each tap on replaceAllView; confirm passes
     * its current value.
     */
    private var mReplaceAll: Boolean = false

    private var mCallback: TorronorSelectCallback? = null

    override fun getWindowGravity(): Int =
        Gravity.BOTTOM

    override fun getDialogStyle(): Int =
        AppResources.style.Theme_XsrdBottomDialog

    override fun getDialogWidth(): Int =
        ScreenUtils.getScreenWidth()

    override fun getWindowAnimation(): Int =
        AppResources.style.XsrdBottomAnimation

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): TorronorSelectBinding {
        return TorronorSelectBinding.inflate(inflater, container, attachToRoot)
    }

    override fun onInitializeView(savedInstanceState: Bundle?) {

        binding.selectCancelView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                dismissAllowingStateLoss()
            }
        })

        binding.selectConfirmView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                // With no adapter the index falls back to 0. getOrNull yields null for either
                // array if it is missing or shorter than the index, so the callback can receive
                // nulls.
                val index: Int = mAdapter?.getSelectedIndex() ?: 0
                val showText: String? = pinyinShowArray?.getOrNull(index)
                val optionText: String? = pinyinOptArray?.getOrNull(index)
                mCallback?.onTorronorSelected(showText, optionText, mReplaceAll)
                dismissAllowingStateLoss()
            }
        })

        binding.selectRecyclerView.layoutManager = LinearLayoutManager(
            getContext(), RecyclerView.HORIZONTAL, false
        )
        mAdapter = StringSelectAdapter(requireContext())
        binding.selectRecyclerView.adapter = mAdapter
        mAdapter?.setItems(pinyinShowArray?.toMutableList())
        // indexOf returns -1 when pinyinShow is absent or null, and so does a null array here;
        // both cases preselect item 0. For example, a show array of "a", "b" with pinyinShow "b"
        // preselects 1, while "c" preselects 0.
        val selectedIndex = pinyinShowArray?.indexOf(pinyinShow) ?: -1
        mAdapter?.setSelectedIndex(if (selectedIndex >= 0) selectedIndex else 0)
        // If setShowText was never called or was given null, the text becomes "null".
        binding.selectTextView.text = char.toString()

        binding.replaceAllView.isSelected = mReplaceAll
        binding.replaceAllView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                // Only the local flag and the view's selected state change; nothing is reported
                // until confirm.
                mReplaceAll = !mReplaceAll
                binding.replaceAllView.isSelected = mReplaceAll
            }
        })

        binding.chooseCustomView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(p0: View?) {
                // This is the only path that calls onCancel; the plain cancel button dismisses
                // without notifying the callback.
                mCallback?.onCancel()
                dismissAllowingStateLoss()
            }
        })
    }

    /**
     * Both arrays are stored as given, without copying or checking their lengths.
     */
    fun setArrays(pinyinOptArray: Array<String>?, pinyinShowArray: Array<String>?) {
        this.pinyinOptArray = pinyinOptArray
        this.pinyinShowArray = pinyinShowArray
    }

    fun setCallback(mCallback: TorronorSelectCallback?) {
        this.mCallback = mCallback
    }

    fun setPinyinShow(pinyinShow: String?) {
        this.pinyinShow = pinyinShow
    }

    fun setShowText(char: Char?) {
        this.char = char
    }

    interface TorronorSelectCallback {
        fun onTorronorSelected(showPinyin: String?, optPinyin: String?, replaceAll:Boolean)
        fun onCancel()
    }
}
