/*
 * Real-time transcription variant of the scene picker: the title, scene tree and current scene all
 * come from SceneRepository's real-time entries. On a choice, it saves the scene and the
 * no-more-tips flag there and then tells onSelectListener.
 */
package com.elravia.recording.module.recorder.realt.widget

import app.scene.SceneRepository
import com.elravia.recording.module.basetool.objects.XsrdYunSceneData
import com.elravia.recording.module.basetool.objects.XsrdYunSceneFirst
import com.elravia.recording.module.cynovia.atotext.widget.XsrdConvertSceneDialog

/**
 * The scene picker of real-time transcription, over the real-time scene tree.
 */
class XsrdRealTimeSceneDialog : XsrdConvertSceneDialog() {

    interface SceneSelectListener {
        fun onSelect(sceneData: XsrdYunSceneData, isNoMoreTips: Boolean)
    }

    var onSelectListener: SceneSelectListener? = null

    override fun dialogTitle(): String = "选择实时转写场景"

    override fun sceneTree(): List<XsrdYunSceneFirst> = SceneRepository.getRealtimeSceneTree()

    override fun currentScene(): XsrdYunSceneData = SceneRepository.getRealtimeScene()

    /**
     * Saving comes first, so a listener that reads getRealtimeScene already sees the new scene.
     */
    override fun onSceneChosen(scene: XsrdYunSceneData, noMoreTips: Boolean) {
        SceneRepository.saveRealtimeScene(scene, noMoreTips)
        onSelectListener?.onSelect(scene, noMoreTips)
    }
}
