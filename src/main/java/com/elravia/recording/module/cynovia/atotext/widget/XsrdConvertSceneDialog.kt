/*
 * Opens on the stored scene by searching the tree for it, builds one tab per first-level entry,
 * and keeps two NumberPickers in step. Choosing a tab refills both wheels; turning the second
 * wheel refills the third. Confirm reads the scene at the two wheel positions under the current
 * tab, dismisses, then hands it to onSceneChosen. Subclasses can replace the title, tree, starting
 * scene and the handling of a choice through the open methods.
 */
package com.elravia.recording.module.cynovia.atotext.widget

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import app.recording.binding.ConvertScenePickerBinding
import app.scene.SceneRepository
import click.DebouncedClickListener
import com.dordenia.common.app.KiiBaseDialog
import com.dordenia.common.utils.ScreenUtils
import com.dordenia.common.utils.ToastUtils
import com.elravia.recording.R
import com.elravia.recording.module.basetool.objects.XsrdYunSceneData
import com.elravia.recording.module.basetool.objects.XsrdYunSceneFirst
import com.elravia.recording.module.basetool.objects.XsrdYunSceneSecond

/**
 * Bottom sheet choosing the recognition scene of a transcription: the first level of the scene
 * tree as tabs, the second and the scenes themselves as two wheels. The choice is stored, with
 * the "no more tips" toggle, before the listener hears of it.
 */
open class XsrdConvertSceneDialog : KiiBaseDialog<ConvertScenePickerBinding>() {

    interface OnSelectListener {
        fun onSelect(data: XsrdYunSceneData)
    }

    private var mListener: OnSelectListener? = null
    private var mTree: List<XsrdYunSceneFirst> = emptyList()
    /**
     * Index of the tab whose entries fill the wheels; secondAt reads through it, so it must be set
     * before a wheel is filled.
     */
    private var mFirstIndex = 0

    fun setOnSelectListener(listener: OnSelectListener?) {
        mListener = listener
    }

    protected open fun dialogTitle(): String = "选择转写场景"

    protected open fun sceneTree(): List<XsrdYunSceneFirst> = SceneRepository.getConvertSceneTree()

    protected open fun currentScene(): XsrdYunSceneData = SceneRepository.getConvertScene()

    /**
     * A subclass overriding this takes over both saving and notifying the listener.
     */
    protected open fun onSceneChosen(scene: XsrdYunSceneData, noMoreTips: Boolean) {
        SceneRepository.saveConvertScene(scene, noMoreTips)
        mListener?.onSelect(scene)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): ConvertScenePickerBinding {
        return ConvertScenePickerBinding.inflate(inflater, container, attachToParent)
    }

    override fun getDialogStyle(): Int = R.style.Theme_XsrdBottomDialog

    override fun getWindowAnimation(): Int = R.style.XsrdBottomAnimation

    override fun getWindowGravity(): Int = Gravity.BOTTOM

    override fun getDialogWidth(): Int = ScreenUtils.getScreenWidth()

    override fun onInitializeView(savedInstanceState: Bundle?) {
        binding.ctSceneTitle.text = dialogTitle()
        mTree = sceneTree()
        // Start on the stored scene: find its place in the tree.
        val current = currentScene()
        var secondIndex = 0
        var thirdIndex = 0
        // Matching uses equals and the scan never stops early, so if the scene appears more than
        // once the last match wins; with no match all three indices stay 0. A match at the third
        // scene of the second entry under tab 1 gives 1, 1, 2.
        mTree.forEachIndexed { i, first ->
            first.items?.forEachIndexed { j, second ->
                val k = second.items?.indexOf(current) ?: -1
                if (k >= 0) {
                    mFirstIndex = i; secondIndex = j; thirdIndex = k
                }
            }
        }
        mTree.forEachIndexed { index, first ->
            val tab = TextView(context).apply {
                text = first.title
                gravity = Gravity.CENTER
                textSize = 15f
                // A tab tap always starts at its first second-level entry and that entry's first
                // scene.
                setOnClickListener { selectFirst(index, 0, 0) }
            }
            // Zero width with weight 1 splits the row evenly across the tabs.
            binding.ctSceneTabContainer.addView(tab, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
        }
        // A new second-level entry starts its scene wheel at the first scene.
        binding.ctSceneSelectSecond.setOnValueChangedListener { _, _, newVal -> showScenes(secondAt(newVal), 0) }
        selectFirst(mFirstIndex, secondIndex, thirdIndex)

        // Starts from the stored flag; taps only flip the view, and the value is passed on only at
        // confirm through onSceneChosen.
        binding.ctSceneNoMoreTips.isSelected = SceneRepository.isConvertNoMoreTips()
        binding.ctSceneNoMoreTips.setOnClickListener { it.isSelected = !it.isSelected }
        binding.ctSceneCancel.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                dismissAllowingStateLoss()
            }
        })
        binding.ctSceneConfirm.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                // An empty tab or entry leaves scene null, so a toast shows and the dialog stays
                // open.
                val scene = secondAt(binding.ctSceneSelectSecond.value)?.items
                    ?.getOrNull(binding.ctSceneSelectThird.value)
                if (scene == null) {
                    ToastUtils.showToast("请选择场景~")
                    return
                }
                dismissAllowingStateLoss()
                onSceneChosen(scene, binding.ctSceneNoMoreTips.isSelected)
            }
        })
    }

    /**
     * Null when the tab index or the entry index is out of range.
     */
    private fun secondAt(index: Int): XsrdYunSceneSecond? = mTree.getOrNull(mFirstIndex)?.items?.getOrNull(index)

    private fun selectFirst(index: Int, secondIndex: Int, thirdIndex: Int) {
        mFirstIndex = index
        // Highlights the tab at index and greys every other one.
        for (i in 0 until binding.ctSceneTabContainer.childCount) {
            val tab = binding.ctSceneTabContainer.getChildAt(i) as? TextView ?: continue
            tab.setTextColor(Color.parseColor(if (i == index) "#FF3130" else "#979CB0"))
        }
        val seconds = mTree.getOrNull(index)?.items.orEmpty()
        // Null titles show as empty strings.
        fillWheel(binding.ctSceneSelectSecond, seconds.map { it.title ?: "" }, secondIndex)
        showScenes(seconds.getOrNull(secondIndex), thirdIndex)
    }

    private fun showScenes(second: XsrdYunSceneSecond?, index: Int) {
        fillWheel(binding.ctSceneSelectThird, second?.items.orEmpty().map { it.title ?: "" }, index)
    }

    private fun fillWheel(picker: NumberPicker, titles: List<String>, index: Int) {
        // The shown values are cleared first, as NumberPicker checks them against the range.
        picker.displayedValues = null
        picker.minValue = 0
        // An empty list still gets the range 0..0 with one blank value, so maxValue never falls
        // below minValue.
        picker.maxValue = (titles.size - 1).coerceAtLeast(0)
        picker.displayedValues = if (titles.isEmpty()) arrayOf("") else titles.toTypedArray()
        // Clamps the wanted index into the new range, so index 4 on a three-item list lands on 2.
        picker.value = index.coerceIn(0, picker.maxValue)
    }
}
