/*
 * Runs a translation screen that takes its source text either from an editable field or from a
 * hand-off string in TransManager.pendingText, depending on the launch extra. TransViewModel holds
 * the source text, both languages, the result and the loading state in LiveData, and observer
 * classes built with this activity react to each change. Translating first checks the network,
 * then the cached vip flag, then consumes dosage through VipDosageManager, with
 * TranslateDosageCallback carrying the text onward. onResume refreshes that vip flag, which the
 * copy and translate clicks read, while export asks VipManager directly.
 */
package com.zalnevan.recording.module.trans

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import com.zalnevan.recording.common.widget.CommonLoadingDialog
import com.zalnevan.recording.module.trans.widget.TransLanguageDialog
import com.zalnevan.recording.module.vip.VipRechargeActivity
import com.dordenia.common.app.KiiBaseActivity
import com.elravia.recording.R
import app.recorder.core.util.storage.StorageUtil
import app.recorder.core.databinding.ActivityTranslateBinding
import app.recorder.core.feature.account.VipManager
import app.recorder.core.feature.vip.VipDialogManager
import app.recorder.core.feature.vip.dosage.VipDosageManager
import app.recorder.core.feature.file.TextFileWriter
import app.recorder.core.feature.trans.FromLanguageObserver
import app.recorder.core.feature.trans.LanguageSelectListener
import app.recorder.core.feature.trans.LoadingStateObserver
import app.recorder.core.feature.trans.SourceTextObserver
import app.recorder.core.feature.trans.ToLanguageObserver
import app.recorder.core.feature.trans.TransManager
import app.recorder.core.feature.trans.TranslateDosageCallback
import app.recorder.core.feature.trans.TranslateResultObserver
import app.recorder.core.feature.trans.viewmodel.TransViewModel
import app.common.base.ui.activity.ActivityUtils
import app.common.base.click.SafeClickListener
import app.common.base.resource.ResourceUtils
import app.common.base.storage.PreferenceStore
import app.common.base.utils.ActivityNavigator
import app.common.base.utils.NetworkUtils
import app.common.base.utils.ToastUtils
import java.io.File
import java.util.regex.Matcher
import java.util.regex.Pattern

class TranslateActivity : KiiBaseActivity<ActivityTranslateBinding>() {

    companion object {
        // 启动翻译页面
        fun start(context: Context?, sourceFrom: String) {
            // A null context returns without starting anything.
            if (context == null) {
                return
            }
            val intent = Intent(context, TranslateActivity::class.java)
            // parseIntent reads this key back, and only the value "intent_source_from_home"
            // switches the screen to the editable field.
            intent.putExtra("intent_to_trans_key", sourceFrom)
            ActivityNavigator.startActivity(context, intent)
        }
    }

    /**
     * Holds the source text, both languages, the result and the loading state, and initViews
     * observes all five.
     */
    val viewModel by viewModels<TransViewModel>()

    /**
     * Choices for the source-language picker: TransManager.AUTO_LANGUAGE at index 0, followed by
     * TransManager.LANGUAGE. The target picker uses LANGUAGE without the auto entry.
     */
    private val languages: MutableList<TransLanguage> = mutableListOf()

    /**
     * dismissLoadingDialog dismisses this dialog and nulls it. Nothing in this class assigns it.
     */
    var loadingDialog: CommonLoadingDialog? = null

    private val vipDialogManager by lazy {
        VipDialogManager()
    }

    private val vipDosageManager by lazy {
        VipDosageManager()
    }

    /**
     * Cached VIP state, refreshed only in onResume and read by the copy and translate clicks.
     */
    private var vip = false

    private var sourceFrom = "intent_source_from_result_detail"

    override fun inflateBinding(inflater: LayoutInflater): ActivityTranslateBinding {
        return ActivityTranslateBinding.inflate(inflater)
    }

    override fun parseIntent(bundle: Bundle?) {
        val intent = intent
        // A missing extra falls back to the result-detail value, so the read-only text path is the
        // default.
        sourceFrom = intent?.getStringExtra("intent_to_trans_key") ?: "intent_source_from_result_detail"
    }

    override fun initViews() {
        // Each observer receives the activity, so updates land on this screen's views.
        viewModel.sourceText.observe(this, SourceTextObserver(this))
        viewModel.fromLanguage.observe(this, FromLanguageObserver(this))
        viewModel.toLanguage.observe(this, ToLanguageObserver(this))
        viewModel.translateResult.observe(this, TranslateResultObserver(this))
        viewModel.loadingState.observe(this, LoadingStateObserver(this))

        binding.actTranslateIvBack.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                ActivityUtils.finishActivity(this@TranslateActivity)
            }
        })
        binding.actTranslateRlFromLanguage.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                showLanguageDialog(this@TranslateActivity, 0)
            }
        })
        binding.actTranslateRlToLanguage.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                showLanguageDialog(this@TranslateActivity, 1)
            }
        })
        binding.actTranslateRlSwitch.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                val fromLanguage = viewModel.fromLanguage.value
                val toLanguage = viewModel.toLanguage.value
                // Swapping needs both languages set and different, otherwise the click does
                // nothing.
                if (fromLanguage == null || toLanguage == null) {
                    return
                }
                if (fromLanguage == toLanguage) {
                    return
                }
                viewModel.setFromLanguage(toLanguage)
                viewModel.setToLanguage(fromLanguage)
            }
        })

        binding.actTranslateRlCopy.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                // Non-VIP users are sent to recharge. VIP users get the trimmed text of the result
                // view copied.
                if (!vip) {
                    VipRechargeActivity.startFromPay(this@TranslateActivity, "wzfy_copy_text")
                } else {
                    val translateContent = binding.actTranslateTvTranslateResult.text.toString().trim()
                    StorageUtil.copyToClipboard(this@TranslateActivity, translateContent)
                    ToastUtils.showToast("文字已复制")
                }
            }
        })

        binding.actTranslateTvTranslate.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                doTranslate()
            }
        })

        binding.actTranslateTvExport.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                // This reads VipManager live instead of the cached vip field, so it stays current
                // even before onResume has run again.
                if (VipManager.isVip()) {
                    val path = saveAndExportTransContent()
                    if (path.isNullOrEmpty()) {
                        ToastUtils.showToast("导出失败")
                        return
                    }
                    StorageUtil.openFile(this@TranslateActivity, path)
                } else {
                    vipDialogManager.show(this@TranslateActivity, "vip_tip_dialog_wxfy_dcyy")
                }
            }
        })

        // 多语言
        languages.clear()
        languages.add(TransManager.AUTO_LANGUAGE)
        languages.addAll(TransManager.LANGUAGE)
        // The source starts at the auto entry and the target at LANGUAGE[1], the second entry of
        // the list without auto.
        viewModel.setFromLanguage(languages[0])
        viewModel.setToLanguage(TransManager.LANGUAGE[1])

        // 翻译按钮状态
        binding.actTranslateTvTranslate.text = "开始翻译"
        binding.actTranslateTvTranslate.isEnabled = true
        binding.actTranslateTvTranslate.setTextColor(Color.parseColor("#FFFFFF"))
        binding.actTranslateTvTranslate.setBackgroundResource(R.drawable.shape_cut_text_button_press)

        // Export and both VIP labels start hidden, and onResume shows the labels only while export
        // is visible.
        binding.actTranslateTvExport.visibility = View.GONE
        binding.actTranslateIvVipLabel.visibility = View.GONE
        binding.actTranslateCopyIvVipLabel.visibility = View.GONE

        // 主页进入翻译
        val textLimit = PreferenceStore.getInt("extra_text_trans_max_length_key", 50000)
        val lengthFilter = InputFilter.LengthFilter(textLimit)
        if (sourceFrom == "intent_source_from_home") {
            // Filters run in array order, so emoji rejection is checked before the length cap on
            // typed input.
            binding.actTranslateEditContainer.filters = arrayOf<InputFilter>(TranslateEmojiFilter(), lengthFilter)
            binding.actTranslateEditContainer.requestFocus()
            binding.actTranslateEditContainer.visibility = View.VISIBLE
            binding.actTranslateTvTranslateContent.visibility = View.GONE
        } else {
            binding.actTranslateEditContainer.filters = arrayOf(lengthFilter)
            val pendingText = TransManager.pendingText
            // Nulling after reading means the hand-off text is used once. A later open finds
            // nothing and shows no text.
            TransManager.pendingText = null
            val parsed = parseSourceText(pendingText)
            viewModel.sourceText.value = parsed.first
            binding.actTranslateEditContainer.visibility = View.GONE
            binding.actTranslateTvTranslateContent.visibility = View.VISIBLE
            // For example, 60000 characters with a limit of 50000 keep the first 50000 and show
            // the truncation toast.
            if (parsed.second) {
                ToastUtils.showLongToast("字数已超限，已自动截断~")
            }
        }
    }

    override fun getContentView(): View {
        return binding.actTranslateStatusView
    }

    override fun useStatusBar(): Boolean = true

    override fun clearPendingText() {
        // This stores "" rather than null, and parseSourceText treats both the same, returning
        // (null, false).
        TransManager.pendingText = ""
    }

    // 超出字数上限的文本会被截断，second 表示是否发生了截断
    private fun parseSourceText(text: String?): Pair<String?, Boolean> {
        if (text.isNullOrEmpty()) {
            return Pair(null, false)
        }
        val textLimit = PreferenceStore.getInt("extra_text_trans_max_length_key", 50000)
        return if (text.length > textLimit) {
            // substring(0, textLimit) keeps exactly textLimit characters.
            Pair(text.substring(0, textLimit), true)
        } else {
            Pair(text, false)
        }
    }

    private fun doTranslate() {
        // Checks run in this order: network, then VIP, then non-empty text. Dosage is consumed
        // only after all three pass.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(ResourceUtils.getString(R.string.app_string_network_retry))
            return
        }
        if (!vip) {
            val intent = Intent(this, VipRechargeActivity::class.java)
            intent.putExtra("intent_vip_pay_from_key", "wzfy_trans_text")
            intent.putExtra("intent_vip_coupon_plan_id_key", 0)
            ActivityNavigator.startActivity(this, intent)
        } else {
            // 充值消耗
            val sourceText = if (sourceFrom == "intent_source_from_home") {
                binding.actTranslateEditContainer.text?.toString()?.trim()
            } else {
                viewModel.sourceText.value
            }
            if (sourceText.isNullOrEmpty()) {
                ToastUtils.showToast("未检测到内容")
                return
            }
            // Translation continues inside the callback, which gets the activity and the text.
            vipDosageManager.consumeDosage(11, TranslateDosageCallback(this, sourceText))
        }
    }

    // 原文与译文写入 translate.txt，返回文件路径
    private fun saveAndExportTransContent(): String? {
        // Output is the source, a newline, then the result. For "hello" and "你好" that gives
        // "hello\n你好". Only one non-empty part gives it alone without a newline, and both empty
        // returns null with no file written.
        val builder = StringBuilder()
        val sourceText = if (sourceFrom == "intent_source_from_home") {
            binding.actTranslateEditContainer.text?.toString()?.trim()
        } else {
            viewModel.sourceText.value
        }
        if (!sourceText.isNullOrEmpty()) {
            builder.append(sourceText)
        }
        val resultText = binding.actTranslateTvTranslateResult.text.toString().trim()
        if (resultText.isNotEmpty()) {
            if (builder.toString().isNotEmpty()) {
                builder.append("\n")
            }
            builder.append(resultText)
        }
        if (builder.toString().isEmpty()) {
            return null
        }
        val directory = StorageUtil.getFileDir()
        val oldFile = File(directory, "translate.txt")
        // runCatching swallows any exception from the existence check or delete, and the boolean
        // is ignored, so a failed delete does not stop the write.
        runCatching {
            oldFile.exists() && oldFile.isFile && oldFile.delete()
        }
        // Returns null when the writer returns null, and the export click treats null or empty as
        // failure.
        return TextFileWriter.writeToFile(builder.toString(), "translate.txt", directory)?.absolutePath
    }

    fun dismissLoadingDialog() {
        // A call after the activity is no longer alive is ignored, leaving loadingDialog as is.
        if (!isActivityAlive()) {
            return
        }
        loadingDialog?.let {
            // dismissAllowingStateLoss avoids the IllegalStateException a plain dismiss throws
            // after state is saved.
            it.dismissAllowingStateLoss()
            loadingDialog = null
        }
    }

	/**
	 * If any match exists, the whole inserted chunk is dropped. It scans all of source, not just
	 * start..end. Returning "" discards the insertion, and null accepts it unchanged.
	 */
	private class TranslateEmojiFilter: InputFilter {
    private val pattern: Pattern = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]", Pattern.UNICODE_CASE or Pattern.CASE_INSENSITIVE)

    override fun filter(
        source: CharSequence, start: Int, end: Int,
        dest: Spanned?, dstart: Int, dend: Int
    ): CharSequence? {
        val matcher: Matcher = pattern.matcher(source)
        return if (matcher.find()) {
            ToastUtils.showToast("禁止输入非法字符!")
            ""
        } else {
            null
        }
    }
	}

    /**
     * selectFlag 0 is the source side, with auto in the list, and 1 is the target side. The !!
     * throws if the matching language is null, and initViews sets both before any click can reach
     * this.
     */
    private fun showLanguageDialog(activity: TranslateActivity, selectFlag: Int) {
        if (activity.isActivityAlive()) {
            val list: MutableList<TransLanguage> = ArrayList()
            list.clear()
            var selectLanguage: TransLanguage
            if (selectFlag == 0) {
                list.addAll(activity.languages)
                selectLanguage = activity.viewModel.fromLanguage.value!!
            } else {
                list.addAll(TransManager.LANGUAGE)
                selectLanguage = activity.viewModel.toLanguage.value!!
            }
            val dialog = TransLanguageDialog(selectLanguage, list)
            dialog.setCancelOutside(true)
            // The listener gets the flag and activity so the choice is applied to the right side.
            dialog.setLanguageSelectListener(LanguageSelectListener(selectFlag, activity))
            dialog.show(activity.supportFragmentManager, "language_select")
        }
    }

    override fun onResume() {
        super.onResume()
        // VipLabel1 follows vip alone. The other two labels appear only when export is visible and
        // the user is not VIP, and otherwise they are hidden.
        vip = VipManager.isVip()
        val defaultVisibility = binding.actTranslateTvExport.visibility
        if (vip) {
            binding.actTranslateIvVipLabel1.visibility = View.GONE
        } else {
            binding.actTranslateIvVipLabel1.visibility = View.VISIBLE
        }
        if (defaultVisibility == View.VISIBLE) {
            if (vip) {
                binding.actTranslateIvVipLabel.visibility = View.GONE
                binding.actTranslateCopyIvVipLabel.visibility = View.GONE
            } else {
                binding.actTranslateIvVipLabel.visibility = View.VISIBLE
                binding.actTranslateCopyIvVipLabel.visibility = View.VISIBLE
            }
        } else {
            binding.actTranslateIvVipLabel.visibility = View.GONE
            binding.actTranslateCopyIvVipLabel.visibility = View.GONE
        }
    }
}
