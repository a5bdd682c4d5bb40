/*
 * Handles a pick from the three-level scene dialog opened by `showAsrScene`. It maps the three
 * wheel indices to a scene and its app key. If the key matches the current scene, nothing changes
 * except an optional record toggle; a new key is stored on the activity, shown in the label and
 * saved as JSON in preferences. The `restart` flag then chooses between toggling the record status
 * and pausing plus a delayed transcriber reset.
 */
package com.zalnevan.recording.module.record.recording

import android.view.View
import com.baidu.mobstat.StatService
import com.zalnevan.recording.module.ali.data.AsrXScene
import com.zalnevan.recording.module.ali.data.AsrXXScene
import com.zalnevan.recording.module.ali.data.AsrXXXScene
import com.zalnevan.recording.module.ali.data.SceneData
import com.zalnevan.recording.module.record.RecordStatus
import lib.common.core.AppGlobals
import lib.common.core.json.gson.GsonUtils
import lib.common.core.log.Logger
import lib.common.core.storage.SpProvider
import lib.recording.app.base.widget.picker.listener.PickerListener
import lib.recording.app.module.record.realtime.ResetTranscriberAction
import lib.recording.app.module.scene.SceneProvider
import lib.recording.app.module.statistics.EventTracker

/**
 * `restart` comes from `showAsrScene`'s `showThird`: when true, a pick toggles the record status;
 * when false, it resets the transcriber.
 */
class SceneSelectListener(
        val restart: Boolean,
        val activity: RealTimeRecordingActivity
) : PickerListener {
    /**
     * The selection event is logged inside the same guarded try blocks as the activity's buttons.
     */
    override fun onOptionsSelected(option1: Int, option2: Int, option3: Int, v: View) {
        val eventId = "sslyzx_cjchoice"
        try {
            val sub = ""
            if (!eventId.isBlank()) {
                try {
                    if (AppGlobals.debug) {
                        Logger.info("BaiduStatManager", "onEvent->$eventId, sub=$sub")
                    }
                    StatService.onEvent(AppGlobals.application.applicationContext, eventId, sub)
                } catch (e: Throwable) {
                }
            }
            EventTracker.onEvent(eventId, sub)
        } catch (e: Throwable) {
            Logger.error("Utils.runSafety", e)
        }

        // The indices follow `activity.scenes` and its nested items, the same data the picker
        // received, so they address `scenes[option1].items[option2].items[option3]`.
        val scene1: AsrXScene? = activity.scenes.get(option1)
        val scene2: AsrXXScene? = scene1?.items!!.get(option2)
        val scene3: AsrXXXScene? = scene2?.items!!.get(option3)
        val key: String? = scene3?.appKey

        // Picking the current app key again keeps `sceneData` and the transcriber as they are.
        if (activity.sceneData!!.appKey.equals(key)) {
            if (restart) {
                RealTimeRecordingActivity.toggleRecordStatus(activity)
            }
            return
        }


        val sd = SceneData()
        // The name joins the top-level and third-level titles with "/", leaving out the middle
        // level.
        sd.name = activity.scenes[option1]?.title + "/" + activity.scenes[option1]?.items!![option2]?.items!![option3]?.title
        sd.appKey = key
        // The indices are kept so the next `showAsrScene` preselects this choice.
        sd.option1 = option1
        sd.option2 = option2
        sd.option3 = option3
        activity.sceneData = sd
        RealTimeRecordingActivity.bindingOf(activity).actRealTimeRecordingTvScene.text = activity.sceneData?.name ?: ""
        val savedScene: SceneData? = activity.sceneData
        // Persisted as JSON under its preference key; a null scene stores an empty string.
        try {
            if (savedScene == null) {
                SpProvider.putString("sp_asr_scene_data_key", "")
            } else {
                SpProvider.putString("sp_asr_scene_data_key", GsonUtils.instance().toJson(savedScene))
            }
        } catch (e: Throwable) {
            Logger.error("Utils.runSafety", e)
        }

        if (restart) {
            RealTimeRecordingActivity.toggleRecordStatus(activity)
        } else {
            // A recording that has started is paused before its transcriber is replaced; one that
            // has not started is left alone.
            if (activity.status != RecordStatus.STATUS_NONE && activity.status != RecordStatus.STATUS_READY) {
                if (activity.status != RecordStatus.STATUS_PAUSE) {
                    activity.status = RecordStatus.STATUS_PAUSE
                    activity.updateRecordingUi()
                }
            }
            // Clearing the flag lets the next `initTranscriber` start a new transcriber;
            // `ResetTranscriberAction` is posted with a 200L delay.
            activity.transcriberStarted = false
            activity.postDelayed(ResetTranscriberAction(activity), 200L)
        }
    }

    /**
     * Acts only in restart mode: a checked switch disables `SceneProvider`, and an unchecked one
     * enables it.
     */
    override fun onSwitchChanged(isShortSwitchChecked: Boolean) {
        if (restart) {
            SceneProvider.setEnabled(!isShortSwitchChecked)
        }
    }

    /**
     * Cancelling keeps the current scene and record state.
     */
    override fun onCancel() {}
}
