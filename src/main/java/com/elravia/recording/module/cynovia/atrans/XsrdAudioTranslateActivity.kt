/*
 * Runs a two-sided spoken translation screen. Each record button starts RecordAudioTranslateHelper
 * with one language code and a side flag: 0 for the source side, 1 for the target side. The helper
 * reports back through the ImportCallback methods. Status 3 passes the helper's full text to
 * TranslationViewModel, whose LiveData then drive the list: getEntityList pages stored entries in,
 * getPositionResult appends or refreshes one result, and getSelectionState redraws everything.
 * While recording, a self-reposting 50 ms tick enforces a duration cap for VIP users and a 60 000
 * ms trial for others. The listener is added in onAfterBinding and removed in onBeforeDestroy, and
 * those two calls must stay paired.
 */
package com.elravia.recording.module.cynovia.atrans

import app.recording.account.VipManager
import app.analytics.AnalyticsHelper
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import click.DebouncedClickListener
import com.zalnevan.permission.JBPermissionTips
import com.zalnevan.permission.PermissionHelper
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.utils.ActivityUtils
import com.dordenia.common.utils.AppInfoUtils
import com.dordenia.common.utils.ToastUtils
import com.elravia.recording.config.SwitchManager
import com.elravia.recording.module.cynovia.ttrans.widget.XsrdLanguageSelectDialog
import com.elravia.recording.module.basetool.objects.XsrdLanguageData
import com.elravia.recording.module.constant.XsrdFuncType
import com.elravia.recording.module.database.objects.XsrdTransEntity
import com.elravia.recording.module.uservip.XsrdVipChargeActivity
import com.elravia.recording.usual.widget.XsRecordLoadingDialog
import com.elravia.recording.usual.widget.XsRecordTrailLimitDialog
import app.recording.binding.AudioTranslateBinding
import app.recording.helpers.RecordTransHelper
import app.scene.RecordTranslateManager
import language.TranslateConfigManager
import permissions.PermissionChecker
import app.recording.adapter.BaseRecyclerAdapter
import app.callback2.ImportCallback
import app.callback2.RecordAudioTranslateHelper
import app.translate.adapter.TranslationListAdapter
import usage.FuncTrailManager
import usage.RecordUsageManager
import app.translate.viewmodel.TranslationViewModel

/**
 * The activity is itself the helper's ImportCallback, so the onStatusCode, onSuccess and onFailure
 * overrides below are called by RecordAudioTranslateHelper.
 */
class XsrdAudioTranslateActivity: KiiBaseActivity<AudioTranslateBinding>(), ImportCallback {
companion object {

    /**
     * For non-VIP users the trial check is asynchronous. The early return makes onVipCheckResult
     * run only once, from the callback; VIP users skip the check with available = true.
     */
    fun launch(context: Context, previousPageName: String? = null) {
        if (!VipManager.isVipValid()) {
            // 校验是否还有免费使用次数
            FuncTrailManager.checkTrailAvailable(XsrdFuncType.AUDIO_TRANSLATE) { available ->
                onVipCheckResult(context, previousPageName, available)
            }
            return
        }
        onVipCheckResult(context, previousPageName,available = true)
    }

    /**
     * If not available, the user is sent to the charge page with previousPageName, which may be
     * null, passed through unchanged.
     */
    private fun onVipCheckResult(context: Context, previousPageName: String?, available: Boolean) {
        if (available) {
            ActivityUtils.start(context, XsrdAudioTranslateActivity::class.java)
        } else {
            XsrdVipChargeActivity.start(context, previousPageName)
        }
    }

}

    /**
     * Scoped to this activity by viewModels(), so the list state and pending requests survive a
     * configuration change.
     */
    private val translateViewModel: TranslationViewModel by viewModels()
    /**
     * Nullable because it is only created in initViews; every callback therefore reaches it
     * through ?.
     */
    private var adapter: TranslationListAdapter? = null
    private val permissionRequester: PermissionHelper = PermissionHelper(this)
    /**
     * Registered in a field initializer because an ActivityResult launcher must be registered
     * before the activity reaches STARTED.
     */
    private val editLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> onEditResult(result) }
    /**
     * Both defaults come from RecordTranslateManager and may be null; startTranslation silently
     * does nothing while either side is null.
     */
    private var sourceLanguage: XsrdLanguageData? = RecordTranslateManager.getChineseLanguage()
    private var targetLanguage: XsrdLanguageData? = RecordTranslateManager.getEnglishLanguage()
    // VIP 情况
    private var isVip: Boolean = false
    /**
     * Helper elapsed value at the last startTimer call, used as the VIP baseline. For example,
     * with a baseline of 20 000 and a cap of 30 000, the stop fires once elapsed exceeds 50 000.
     */
    private var recordStartTime: Long = 0L
    // 非 VIP 录制
    private var trailLimitDialog: XsRecordTrailLimitDialog? = null
    private var loadingDialog: XsRecordLoadingDialog? = null
    /**
     * Elapsed value at the previous translation request, so each request is sent only the time
     * since then. For example, elapsed 12 000 with lastElapsed 5 000 gives a duration of 7 000,
     * and lastElapsed becomes 12 000.
     */
    private var lastElapsed: Long = 0

    override fun createBinding(inflater: LayoutInflater): AudioTranslateBinding {
        return AudioTranslateBinding.inflate(inflater)
    }

    override fun getStatusBarView(): View {
        return binding.audioTransStatusBar
    }

    override fun isLightStatusBar(): Boolean {
        return true
    }

    fun initData() {
    }

    /**
     * Must stay paired with removeListener in onBeforeDestroy.
     */
    override fun onAfterBinding() {
        // hint 注意统一放在这里
        RecordAudioTranslateHelper.addListener(this)
    }

    /**
     * Removing the listener here stops the helper from calling back into this activity after it is
     * destroyed.
     */
    override fun onBeforeDestroy() {
        // hint 注意统一放在这里
        RecordAudioTranslateHelper.removeListener(this)
    }

    /**
     * Wires all clicks, list callbacks and LiveData observers, syncs the controls with the
     * helper's current state, then loads the newest page using the current time as the cursor.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun initViews() {
        // title view
        binding.titleBack.setOnClickListener(object : DebouncedClickListener() {
            override fun onClick(v: View?) {
                finishActivity()
            }
        })
        // The fields already hold the default languages, so the labels can be filled before any
        // selection is made.
        updateLanguageLabels()
        binding.languageFromContainer.setOnClickListener(object : DebouncedClickListener() {
            override fun onClick(v: View?) {
                // Language picking, here and below, is ignored while the view model reports busy,
                // so a pending request keeps the languages it was started with.
                if (!translateViewModel.isBusy()) {
                    AnalyticsHelper.trackEventWithSub("")
                    showLanguageDialog(true)
                }
            }
        })

        binding.languageToContainer.setOnClickListener(object : DebouncedClickListener() {
            override fun onClick(v: View?) {
                if (!translateViewModel.isBusy()) {
                    AnalyticsHelper.trackEventWithSub("yyfy_mbyychoice")
                    showLanguageDialog(false)
                }
            }
        })

        binding.languageExchange.setOnClickListener(object : DebouncedClickListener() {
            override fun onClick(v: View?) {
                if (!translateViewModel.isBusy()) {
                    // Swaps through a temporary. The side flags keep their meaning: side 0 always
                    // speaks sourceLanguage, so swapping changes which language each button
                    // records.
                    val origin = sourceLanguage
                    sourceLanguage = targetLanguage
                    targetLanguage = origin
                    updateLanguageLabels()
                }
            }
        })

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = TranslationListAdapter(this)
        binding.recyclerView.setAdapter(adapter)
        // Pages older entries. When scrolling settles and canScrollVertically(-1) is false, the
        // list is at its top, so entries older than the top item's timestamp are requested; the
        // current time is used if there is no top item.
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val firstVisible = !recyclerView.canScrollVertically(-1)
                    if (firstVisible) {
                        translateViewModel.loadEntitiesAsync(adapter?.getTopTimestamp() ?: System.currentTimeMillis())
                    }
                }
            }
        })
        // The adapter asks per position whether the item is selected; the answer comes from the
        // view model, not the adapter.
        adapter?.setFilter(object : BaseRecyclerAdapter.ItemFilter {
            override fun accept(position: Int): Boolean {
                val entity = adapter?.getItem(position)
                return translateViewModel.isSelected(entity)
            }
        })
        adapter?.setListener(object : TranslationListAdapter.ItemActionListener {
            // The entity is deleted through RecordTransHelper before it is removed from the
            // adapter. notifyItemRemoved runs only when removeItem returned something, so the view
            // and data stay in step.
            override fun onItemClick(index: Int) {
                val entity = adapter?.getItem(index)
                if (entity != null) {
                    RecordTransHelper.deleteTrans(entity)
                    val removed = adapter?.removeItem(index)
                    if (removed != null) {
                        adapter?.notifyItemRemoved(index)
                    }
                }
            }

            override fun onCopyClick(index: Int) {
                val entity = adapter?.getItem(index)
                if (entity != null) {
                    // Copies the translated text (trans), not the recognised source text.
                    AppInfoUtils.copyText(this@XsrdAudioTranslateActivity, entity.trans)
                    ToastUtils.showShortToast("已复制译文到剪切板~")
                }
            }

            override fun onPlayClick(index: Int) {
                // Only toggles selection; the visible change arrives through getSelectionState and
                // onItemsUpdated.
                translateViewModel.toggleSelection(adapter?.getItem(index))
            }

            override fun onShareClick(index: Int) {
                openFullScreen(adapter?.getItem(index))
            }

            override fun onEditClick(index: Int) {
                startEdit(index)
            }
        })


        // All three observers are bound to this activity's lifecycle and stop delivering once it
        // is destroyed.
        translateViewModel.getSelectionState().observe(this) { pair -> onItemsUpdated(pair) }
        translateViewModel.getEntityList().observe(this) { list -> onEntriesLoaded(list) }
        VipManager.vipInfoLiveData.observe(this) { onVipStateChanged(it) }

        // The checks run in a fixed order: trial limit, stopping this side, permission, then the
        // async usage check before starting with flag 0 and the source language code.
        binding.fromRecordButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onClick(v: View?) {
                AnalyticsHelper.trackEvent("yyfy_lybutton")
                AnalyticsHelper.trackEventWithSub("yyfy_leftbutton")
                // 判断是否为 VIP，且使用语音超过一分钟
                if (!VipManager.isVipValid() && RecordAudioTranslateHelper.getElapsedMillis() > 60000) {
                    XsrdVipChargeActivity.start(this@XsrdAudioTranslateActivity, "")
                    return
                }

                val helper = RecordAudioTranslateHelper
                // The stop happens only when side 0 is active. If side 1 is active, the press
                // falls through and starts a side-0 translation.
                if (helper.isDialogActive() && helper.getFlag() == 0) {
                    // 停止当前正在录制的
                    helper.stopTranslation(this@XsrdAudioTranslateActivity)
                    return
                }

                // After a permission request the press is not retried; the user has to press again
                // once access is granted.
                if (!PermissionChecker.hasPermission("android.permission.RECORD_AUDIO")) {
                    requestRecordPermission()
                    return
                }

                // 开始录制
                RecordUsageManager.queryUsageStatus(XsrdFuncType.AUDIO_TRANSLATE) { available ->
                    if (available) {
                        RecordAudioTranslateHelper.startTranslation(this@XsrdAudioTranslateActivity, sourceLanguage?.code, 0)
                    } else {
                        ToastUtils.showShortToast("")
                    }
                }
            }
        })

        // Mirrors the left button, but uses flag 1 and the target language code.
        binding.toRecordButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onClick(v: View?) {
                AnalyticsHelper.trackEvent("yyfy_lybutton")
                AnalyticsHelper.trackEventWithSub("yyfy_rightbutton")
                // 判断是否为 VIP，且使用语音超过一分钟
                if (!VipManager.isVipValid() && RecordAudioTranslateHelper.getElapsedMillis() > 60000) {
                    XsrdVipChargeActivity.start(this@XsrdAudioTranslateActivity, "")
                    return
                }

                val helper = RecordAudioTranslateHelper
                // The stop happens only when side 1 is the active side.
                if (helper.isDialogActive() && helper.getFlag() == 1) {
                    // 停止当前正在录制的
                    helper.stopTranslation(this@XsrdAudioTranslateActivity)
                    return
                }

                if (!PermissionChecker.hasPermission("android.permission.RECORD_AUDIO")) {
                    requestRecordPermission()
                    return
                }

                // 开始录制
                RecordUsageManager.queryUsageStatus(XsrdFuncType.AUDIO_TRANSLATE) { available ->
                    if (available) {
                        RecordAudioTranslateHelper.startTranslation(this@XsrdAudioTranslateActivity, targetLanguage?.code, 1)
                    } else {
                        ToastUtils.showShortToast("")
                    }
                }
            }
        })

        // Delivers (entity, position) pairs. A negative position means a new result; otherwise it
        // is the index of an edited item.
        translateViewModel.getPositionResult().observe(this) { pair -> onTransResult(pair) }
        binding.novipTipsContainer.setOnClickListener(object : DebouncedClickListener() {
            override fun onClick(v: View?) {
                XsrdVipChargeActivity.start(this@XsrdAudioTranslateActivity, "")
            }
        })

        // default
        updateRecordControls()
        // Reflects whatever state the helper holds right now, since it is not created by this
        // screen.
        updateVipBanner()
        // prepare data
        translateViewModel.loadEntitiesAsync(System.currentTimeMillis())
    }

    /**
     * 开始录制
     */
    private fun startRecording() {
        // Removing before posting leaves at most one pending tickTask.
        isVip = VipManager.isVipValid()
        removeRunnable(tickTask)
        postRunnable(tickTask)
    }

    /**
     * Status 3 sends the helper's full text for translation with the current side flag. Every code
     * other than 2, including 3, then calls startTimer, which resets the baseline and cancels the
     * tick; code 2 starts the tick loop. The controls are refreshed in all cases.
     */
    override fun onStatusCode(code: Int) {
        if (code == 3) {
            startTranslation(RecordAudioTranslateHelper.getFullText(), RecordAudioTranslateHelper.getFlag())
        }
        if (code == 2) {
            startRecording()
        } else {
            startTimer()
        }
        updateRecordControls()
    }

    /**
     * The argument only decides whether to refresh; what is shown is the helper's accumulated full
     * text, not the argument itself.
     */
    override fun onSuccess(text: String?) {
        if (!text.isNullOrEmpty()) {
            binding.recordingTextView.text = RecordAudioTranslateHelper.getFullText()
        }
    }

    override fun onFailure(text: String?) {
        if (!text.isNullOrEmpty()) {
            binding.recordingTextView.text = RecordAudioTranslateHelper.getFullText()
        }
    }

    override fun onResume() {
        super.onResume()
        // Translation config is re-read each time the screen returns to the foreground.
        TranslateConfigManager.refresh()
    }

    /**
     * Cancels the tick first. A trial use is uploaded only if any elapsed time was recorded, then
     * the helper is asked to stop if idle.
     */
    override fun onReleaseResources() {
        startTimer()
        val helper = RecordAudioTranslateHelper
        if (helper.getElapsedMillis() > 0L) {
            FuncTrailManager.uploadTrail(XsrdFuncType.AUDIO_TRANSLATE)
        }
        helper.stopIfIdle()
    }

    // record

    private val tickTask = Runnable{ onRecordTick() }

    /**
     * VIP users are measured from recordStartTime against SwitchManager.audioTransMaxDuration;
     * non-VIP users are measured on total elapsed time against 60 000. Returning without
     * scheduling ends the loop. For example, a non-VIP tick at 45 300 shows 14 seconds and
     * continues, while one at 60 050 shows the dialog and stops.
     */
    private fun onRecordTick() {
        val helper = RecordAudioTranslateHelper
        val elapsed = helper.getElapsedMillis()
        if (isVip) {
            // VIP 用户
            if (elapsed - recordStartTime > SwitchManager.audioTransMaxDuration) {
                // 通知录制结束
                helper.stopTranslation(this)
                return
            }
        } else {
            // 非 VIP 更新文案
            updateTrialCountdown(elapsed)

            if (elapsed > 60 * 1000) {
                // 非 VIP 录制超过限制，弹窗提醒
                showTrialLimitDialog()
                return
            }
        }
        scheduleRecordTick()
    }

    /**
     * Despite its name, this does not start anything: it records the current elapsed value as the
     * baseline and cancels any pending tick.
     */
    private fun startTimer() {
        recordStartTime = RecordAudioTranslateHelper.getElapsedMillis()
        removeRunnable(tickTask)
    }

    // func

    private fun showLanguageDialog(isSourceLanguage: Boolean) {
        // The auto-detect option is excluded, and the dialog opens on the language currently set
        // for the chosen side.
        val dialog = XsrdLanguageSelectDialog()
        dialog.setIncludeAuto(false)
        dialog.setCurrentSelect(if (isSourceLanguage) sourceLanguage else targetLanguage)
        dialog.setCallback(LanguageSelectCallback(isSourceLanguage,this))
        dialog.show(supportFragmentManager, "show_select_language")
    }

    /**
     * As a nested class it can write the activity's private language fields directly. A null
     * selection is stored as is and later makes startTranslation skip.
     */
    internal class LanguageSelectCallback(private val isSourceLanguage: Boolean,private val activity: XsrdAudioTranslateActivity) : XsrdLanguageSelectDialog.LanguageSelectCallback {
        override fun onLanguageSelected(data: XsrdLanguageData?) {
            if (isSourceLanguage) {
                activity.sourceLanguage = data
            } else {
                activity.targetLanguage = data
            }
            activity.updateLanguageLabels()
        }

    }

    private fun requestRecordPermission() {
        val tips = JBPermissionTips()
        tips.setPermissions(listOf("android.permission.RECORD_AUDIO"))
        tips.setTitle("")
        tips.setContent("用于语音识别及音频录制")
        // Requests only RECORD_AUDIO, with a tips text shown alongside the request.
        permissionRequester.requestPermissions(listOf(tips))
    }

    /**
     * An empty text shows a toast and sends nothing. Flag 0 translates source to target, and any
     * other flag reverses the direction. The loading dialog appears only when a request is
     * actually sent.
     */
    fun startTranslation(text: String?, flag: Int) {
        if (text.isNullOrEmpty()) {
            ToastUtils.showShortToast("当前未检测到声音哦~")
            return
        }
        val sourceLang = sourceLanguage
        if (sourceLang != null) {
            val targetLang = targetLanguage
            if (targetLang != null) {
                val elapsed = RecordAudioTranslateHelper.getElapsedMillis()
                var duration = elapsed - lastElapsed
                lastElapsed = elapsed
                if (flag == 0) {
                    translateViewModel.requestTranslation(text, sourceLang, targetLang, duration, 0)
                } else {
                    translateViewModel.requestTranslation(text, targetLang, sourceLang, duration, 1)
                }
                showLoadingDialog()
            }
        }
    }

    /**
     * Any previous dialog is dismissed first, so at most one loading dialog is referenced; it
     * cannot be dismissed by tapping outside.
     */
    private fun showLoadingDialog() {
        dismissLoadingDialog()
        loadingDialog = XsRecordLoadingDialog()
        loadingDialog?.setCancelOutside(false)
        loadingDialog?.setShowDesc("")
        loadingDialog?.show(supportFragmentManager, "format_dialog")
    }

    private fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    /**
     * Sends the text and its adapter index. Both come back through onEditResult to locate the item
     * to retranslate.
     */
    private fun startEdit(position: Int) {
        val text = adapter?.getItem(position)?.text
        if (!text.isNullOrEmpty()) {
            val intent = Intent(this, XsrdAudioTransEditActivity::class.java).apply {
                putExtra("edit_text", text)
                putExtra("edit_position", position)
            }
            editLauncher.launch(intent)
        }
    }

    /**
     * The loading dialog is shown only when retranslateEntity reports it started. The answer
     * arrives via getPositionResult with this position, which takes the update branch in
     * onTransResult.
     */
    private fun saveEditedText(position: Int, content: String) {
        val entity = adapter?.getItem(position)
        if (entity != null) {
            if (translateViewModel.retranslateEntity(entity, content, position)) {
                // 开启转译，显示等待弹窗
                showLoadingDialog()
            }
        }
    }

    /**
     * The loading dialog is always dismissed first, even for a null result. For a new result the
     * previous last row is refreshed and the list scrolls to the end: after an append giving 5
     * items, row 3 is refreshed and the list scrolls to 4. Every non-null result ends by toggling
     * its selection.
     */
    private fun onTransResult(pair: Pair<XsrdTransEntity?, Int>?) {
        dismissLoadingDialog()
        if (pair?.first == null) {
            ToastUtils.showShortToast("")
            return
        }
        showTranslateList()
        val adapt = adapter ?: return
        if (pair.second < 0) {
            // 新增转译结果
            adapt.addAdapterData(listOf(pair.first!!), true)
            // 更新中间文案
            val previousLast = adapt.itemCount - 2
            if (previousLast >= 0) {
                adapt.notifyItemChanged(previousLast)
            }
            // 移动到新结果
            val last = adapt.itemCount - 1
            if (last >= 0) {
                binding.recyclerView.smoothScrollToPosition(last)
            }
        } else {
            // 已有结果更新
            adapt.notifyItemChanged(pair.second)
        }

        // 播放结果
        translateViewModel.toggleSelection(pair.first)
    }

    private fun openFullScreen(entity: XsrdTransEntity?) {
        val content = entity?.trans
        if (!content.isNullOrEmpty()) {
            // Opens the full-screen view only when there is translated text to show.
            XsrdAudioFullScreenActivity.launch(this@XsrdAudioTranslateActivity, content)
        }
    }

    /**
     * The empty state appears only when both the loaded page and the adapter are empty. The
     * emptiness of the adapter is noted before adding, so only the first fill scrolls to the
     * bottom; later pages of older entries keep the position. For example, a first load of 8
     * scrolls to 7.
     */
    private fun onEntriesLoaded(list: List<XsrdTransEntity>?) {
        val currentAdapt = adapter
        if ((list == null || list.isEmpty()) && currentAdapt != null && currentAdapt.itemCount == 0) {
            showEmptyState()
        } else {
            showTranslateList()
            // 添加前列表是否为空
            val last = currentAdapt != null && currentAdapt.itemCount == 0
            if (!(list == null || list.isEmpty())) {
                adapter?.addAdapterData(list, false)
            }
            // 定位到底部
            if (last) {
                val itemCount = (adapter?.itemCount ?: 0) - 1
                if (itemCount >= 0) {
                    binding.recyclerView.smoothScrollToPosition(itemCount)
                }
            }
        }
    }

    /**
     * The result code is not checked. Bundle.getInt returns 0 when the key is missing, so -1
     * occurs only when the data or extras are null.
     */
    private fun onEditResult(result: ActivityResult?) {
        if (result != null) {
            val text = result.data?.extras?.getString("edit_text")
            val position = result.data?.extras?.getInt("edit_position") ?: -1
            if (!text.isNullOrEmpty() && position >= 0) {
                saveEditedText(position, text)
            }
        }
    }

    private fun finishActivity() {
        finish()
    }

    private fun onItemsUpdated(pair: Pair<XsrdTransEntity?, Boolean>?) {
        // Redraws every row whatever the pair holds, so the filter re-reads each item's selection.
        adapter?.notifyDataSetChanged()
    }

    private fun onVipStateChanged(pair: Pair<*, *>?) {
        // The payload is ignored; the banner is rebuilt from VipManager directly.
        updateVipBanner()
    }

    // widget

    private fun updateVipBanner() {
        // For non-VIP users the banner also shows the current trial countdown.
        if (VipManager.isVipValid()) {
            binding.novipTipsContainer.visibility = View.GONE
        } else {
            binding.novipTipsContainer.visibility = View.VISIBLE
            // 读取录制时长，更新时长
            val helper = RecordAudioTranslateHelper
            val elapsed = helper.getElapsedMillis()
            updateTrialCountdown(elapsed)
        }
    }

    /**
     * Once any time has been used, the remaining whole seconds are shown, floored at 0. For
     * example, elapsed 12 345 gives (60 000 − 12 345) / 1000 = 47; with no time used, a different
     * text and an empty time are shown.
     */
    @SuppressLint("")
    private fun updateTrialCountdown(elapsed: Long) {
        if (elapsed > 0) {
            binding.noVipDesc1View.text = "非会员翻译体验中，剩余"
            binding.noVipLeftTime.text = "" + if (elapsed <= 60 * 1000) (60 * 1000 - elapsed) / 1000 else 0
        } else {
            binding.noVipDesc1View.text = "非会员录音不能超过"
            binding.noVipLeftTime.text = ""
        }
    }

    private fun updateLanguageLabels() {
        // The language containers show each language's chinese field, while the record buttons
        // show its name field.
        binding.languageFrom.text = sourceLanguage?.chinese
        binding.languageTo.text = targetLanguage?.chinese

        binding.fromRecordText.text = sourceLanguage?.name
        binding.toRecordText.text = targetLanguage?.name
    }

    /**
     * Reposts after 50 ms, about 20 ticks a second; removing first keeps a single pending tick.
     */
    private fun scheduleRecordTick() {
        removeRunnable(tickTask)
        postRunnable(tickTask, 50)
    }

    /**
     * When no dialog is active, the recording area is hidden and its text cleared; otherwise only
     * the completion marker of the active side is shown.
     */
    private fun updateRecordControls() {
        val helper = RecordAudioTranslateHelper
        val dialogActive = helper.isDialogActive()
        val leftFlag = helper.getFlag() == 0
        if (!dialogActive) {
            binding.recordingContainer.visibility = View.GONE
            binding.recordingTextView.text = null
            binding.fromComplete.visibility = View.GONE
            binding.toComplete.visibility = View.GONE
            return
        }
        binding.recordingContainer.visibility = View.VISIBLE
        if (leftFlag) {
            // 正在左侧录制
            binding.fromComplete.visibility = View.VISIBLE
            binding.toComplete.visibility = View.GONE
        } else {
            // 正在右侧录制
            binding.fromComplete.visibility = View.GONE
            binding.toComplete.visibility = View.VISIBLE
        }
    }

    private fun showTrialLimitDialog() {
        // The null check stops repeated ticks or presses from stacking dialogs; confirming opens
        // the charge page.
        if (trailLimitDialog == null) {
            trailLimitDialog = XsRecordTrailLimitDialog()
            trailLimitDialog?.setTitleString("")
            trailLimitDialog?.setContentString("非会员语音翻译时长不能超过60秒，开通会员不限时长")
            trailLimitDialog?.setConfirmString("")
            trailLimitDialog?.setListener(object : XsRecordTrailLimitDialog.Listener {
                override fun onDismiss() {
                    trailLimitDialog = null
                }

                override fun onConfirm() {
                    XsrdVipChargeActivity.start(this@XsrdAudioTranslateActivity, "")
                }
            })
            trailLimitDialog?.show(supportFragmentManager, "trail_tips")
        }
    }

    /**
     * The empty view and the list are toggled together, so exactly one of them is visible.
     */
    private fun showEmptyState() {
        binding.emptyView.visibility = View.VISIBLE
        binding.recyclerView.visibility = View.GONE
    }

    private fun showTranslateList() {
        binding.emptyView.visibility = View.GONE
        binding.recyclerView.visibility = View.VISIBLE
    }
}
