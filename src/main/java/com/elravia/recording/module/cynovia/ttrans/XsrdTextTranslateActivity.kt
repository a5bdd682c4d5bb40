/*
 * Screen where the user types or receives text, picks source and target languages, and sends the
 * text to a view model for translation. Results come back through the view model's LiveData
 * observers, which close the loading dialog and either fill the output box or show a failure
 * toast. Copying and translating need a valid VIP. Translating also needs network access and a
 * successful usage-quota check, in that order. Sharing exports the translated text to a file
 * through the view model and hands that file to the share helper. The button styling and the copy
 * and share visibility depend on whether a translation has succeeded yet.
 */
package com.elravia.recording.module.cynovia.ttrans

import app.recording.account.VipManager
import android.content.Context
import android.graphics.Color
import android.text.InputFilter
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import click.DebouncedClickListener
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.utils.ActivityUtils
import com.dordenia.common.utils.AppInfoUtils
import com.dordenia.common.utils.NetworkUtils
import com.dordenia.common.utils.ToastUtils
import com.elravia.recording.R
import com.elravia.recording.module.cynovia.ttrans.widget.XsrdLanguageSelectDialog
import com.elravia.recording.module.basetool.objects.XsrdLanguageData
import com.elravia.recording.module.constant.XsrdFuncType
import com.elravia.recording.module.uservip.XsrdVipChargeActivity
import com.elravia.recording.usual.widget.XsRecordLoadingDialog
import app.recording.binding.TextTransBinding
import java.io.File
import java.util.regex.Pattern
import app.translate2.PendingText
import app.scene.RecordTranslateManager
import app.recording.image.ShareHelper
import app.translate.TextTranslateViewModel
import usage.RecordUsageManager

class XsrdTextTranslateActivity : KiiBaseActivity<TextTransBinding>() {

    companion object {
        /**
         * The text is parked in PendingText rather than passed with the launch, and initViews
         * takes it back with takePending.
         */
        fun launch(context: Context?, text: String? = null) {
            PendingText.setPending(text)
            ActivityUtils.start(context, XsrdTextTranslateActivity::class.java)
        }
    }

    private val viewModelLazy = viewModels<TextTranslateViewModel>()
    val translateViewModel: TextTranslateViewModel
        get() = viewModelLazy.value

    private val emojiFilter = EmojiInputFilter()

    private var sourceLanguage: XsrdLanguageData? = RecordTranslateManager.autoLanguage
    private var targetLanguage: XsrdLanguageData? = RecordTranslateManager.getEnglishLanguage()
    /**
     * Stays true until the first non-null translation result arrives. It decides the button label,
     * the colours and whether copy and share are visible.
     */
    private var firstTranslation = true     //是否首次翻译

    private var loadingDialog: XsRecordLoadingDialog? = null

    override fun createBinding(inflater: LayoutInflater): TextTransBinding {
        return TextTransBinding.inflate(inflater)
    }

    override fun getStatusBarView(): View {
        return binding.textTransStatusBar
    }

    override fun isLightStatusBar(): Boolean {
        return true
    }

    override fun initViews() {
        binding.titleBack.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                closePage()
            }
        })

        // 1. 限制字符串长度；2. 屏蔽表情
        val lengthFilter = InputFilter.LengthFilter(PendingText.maxLength)
        // Filters run in array order. The emoji filter can blank an inserted chunk before the
        // length filter caps the text at PendingText.maxLength.
        binding.textFrom.setFilters(arrayOf(emojiFilter, lengthFilter))
        refreshLanguageLabels()

        binding.languageFromContainer.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                showLanguageSelector(true)
            }
        })

        binding.languageToContainer.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                showLanguageSelector(false)
            }
        })

        binding.languageExchange.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                // Swapping is refused while the source is auto-detect, because that would put auto
                // into the target, and the target picker never offers auto.
                if (sourceLanguage?.isAuto == true) {
                    return
                }
                val tempLanguage = sourceLanguage
                sourceLanguage = targetLanguage
                targetLanguage = tempLanguage
                refreshLanguageLabels()
            }
        })

        binding.textCopy.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                // Non-VIP users are sent to the charge page with a source tag instead of copying.
                if (!VipManager.isVipValid()) {
                    XsrdVipChargeActivity.start(this@XsrdTextTranslateActivity, "wzfy_copy_text")
                    return
                }
                AppInfoUtils.copyToClipboard(this@XsrdTextTranslateActivity, binding.textTo.text?.toString())
                ToastUtils.showToast("已复制译文到剪切板~")
            }
        })

        binding.transButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                translateText()
            }
        })
        binding.shareButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                shareText()
            }
        })

        translateViewModel.resultTextData.observe(this) { state: String? ->
            dismissLoadingDialog()
            // A null result means failure. The previous translation and firstTranslation are left
            // untouched, but the loading dialog is still dismissed.
            if (state != null) {
                firstTranslation = false
                binding.textTo.setText(state)
                updateButtonState()
            } else {
                ToastUtils.showToast("翻译失败~")
            }
        }

        translateViewModel.resultFileData.observe(this) { state: Pair<Boolean, File?> ->
            dismissLoadingDialog()
            // The pair is (success, file). The share sheet opens only when the flag is true and a
            // file exists.
            if (state.first && state.second != null) {
                ShareHelper.instance.shareFile(this@XsrdTextTranslateActivity, state.second?.absolutePath)
            } else {
                ToastUtils.showToast("分享失败~")
            }
        }

        // A VIP status change refreshes the button state, which hides or shows vipTag.
        VipManager.vipInfoLiveData.observe(this) { _->
            updateButtonState()
        }

        // 接收启动页面时传入的待翻译文本
        val result = PendingText.takePending()
        // The second value flags text that was over the limit. The toast then tells the user that
        // it was cut.
        val content = result.first
        val lengthExceeded = result.second
        binding.textFrom.setText(content)
        if (lengthExceeded) {
            ToastUtils.showToast("字数已超限，已自动截断~")
        }

        // This runs once here so the first-translation styling applies before any result arrives.
        updateButtonState()
    }

    /**
     * If any character of an inserted chunk matches the pattern, the whole chunk is rejected, not
     * only that character. For example, pasting a sentence that contains one matching symbol
     * inserts nothing.
     */
    class EmojiInputFilter : InputFilter {
        private val pattern: Pattern = Pattern.compile(
            "[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",
            Pattern.UNICODE_CASE or Pattern.CASE_INSENSITIVE
        )

        override fun filter(
            source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            if (source.isNullOrEmpty()) {
                return null
            }

            val matcher = pattern.matcher(source)
            if (matcher.find()) {
                // Returning an empty string replaces the insertion with nothing. Returning null
                // keeps the source as typed.
                return ""
            }

            return null
        }
    }

    fun updateButtonState() {
        if (firstTranslation) {
            binding.transButton.setBackgroundResource(R.drawable.xsrd_text_translate_blue_bg)
            // -0x1 is 0xFFFFFFFF, which is opaque white.
            binding.transButton.setTextColor(-0x1)
            binding.transButton.setText("开始翻译")
            binding.textCopy.visibility = View.GONE
            binding.shareButton.visibility = View.GONE
        } else {
            binding.transButton.setBackgroundResource(R.drawable.xsrd_text_translate_white_bg)
            binding.transButton.setTextColor(Color.parseColor("#FF3130"))
            binding.transButton.setText("重新翻译")
            binding.textCopy.visibility = View.VISIBLE
            binding.shareButton.visibility = View.VISIBLE
        }
        // The VIP tag is recomputed on every call, whatever the translation state.
        binding.vipTag.visibility = if (VipManager.isVipValid()) View.GONE else View.VISIBLE
    }

    fun shareText() {
        // The text to share comes from the translated output box, not the input box.
        val originalText = binding.textTo.text?.toString()?.trim()
        if (originalText.isNullOrEmpty()) {
            ToastUtils.showToast("未检测到翻译的内容")
            return
        }

        // The return value only says whether the export started. The file itself arrives later
        // through resultFileData, whose observer dismisses this dialog.
        val isSuccess = translateViewModel.exportDocx(originalText)
        if (isSuccess) {
            showTranslatingDialog()
        } else {
            ToastUtils.showToast("分享失败~")
        }
    }

    /**
     * The checks run in order: network, then VIP, then non-empty input, then the usage quota. Each
     * failed check stops the call with its own message.
     */
    fun translateText() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showResToast(R.string.xsrd_network_offline)
            return
        }

        if (!VipManager.isVipValid()) {
            XsrdVipChargeActivity.start(this@XsrdTextTranslateActivity, "wzfy_trans_text")
            return
        }

        // The input is trimmed, so whitespace-only input counts as empty.
        val originalText = binding.textFrom.text?.toString()?.trim()
        if (originalText.isNullOrEmpty()) {
            ToastUtils.showToast("未检测到需要翻译的内容~")
            return
        }

        // The callback decides asynchronously. Only on success is the dialog shown and the request
        // sent, and the result returns through resultTextData.
        RecordUsageManager.queryUsageStatus(XsrdFuncType.TEXT_TRANSLATE) { success ->
            if (success) {
                showTranslatingDialog()
                translateViewModel.translateText(originalText, sourceLanguage, targetLanguage)
            } else {
                ToastUtils.showToast("该账号转换较频繁，请联系客服处理~")
            }
        }
    }

    private fun refreshLanguageLabels() {
        binding.languageFrom.text = sourceLanguage?.chinese
        binding.languageTo.text = targetLanguage?.chinese
    }

    private fun showLanguageSelector(isSelectFrom: Boolean) {
        val dialog = XsrdLanguageSelectDialog()
        // Only the source picker offers auto-detect.
        dialog.setIncludeAuto(isSelectFrom)
        val currentLanguage = if (isSelectFrom) sourceLanguage else targetLanguage
        dialog.setCurrentSelect(currentLanguage)
        dialog.setCallback(object : XsrdLanguageSelectDialog.LanguageSelectCallback {
            override fun onLanguageSelected(language: XsrdLanguageData?) {
                if (isSelectFrom) {
                    // Whatever the dialog passes is stored as is, including null, and the labels
                    // are refreshed.
                    sourceLanguage = language
                } else {
                    targetLanguage = language
                }
                refreshLanguageLabels()
            }
        })
        dialog.show(supportFragmentManager, "show_select_language")
    }

    private fun showTranslatingDialog() {
        // Any existing dialog is dismissed first. Otherwise replacing the reference would leave
        // the older dialog on screen with no way to dismiss it.
        dismissLoadingDialog()
        loadingDialog = XsRecordLoadingDialog().apply {
            setCancelOutside(false)
            setShowDesc("正在翻译...")
            show(supportFragmentManager, "format_dialog")
        }
    }

    private fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
        // The field is cleared so that later calls from either observer do nothing.
        loadingDialog = null
    }

    fun closePage() {
        finish()
    }

}
