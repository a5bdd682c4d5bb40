/*
 * Builds the feedback form in code: a multi-line message field, a sideways-scrolling row of picked
 * pictures that ends with the add button, a contact field and a submit button. The add button only
 * calls the SelectPictureAction; pictures enter the form through setImageUri. The images list and
 * the row's children are kept in step, and the add button is hidden while the list is full. Submit
 * checks the message, then reads the pictures and sends every field as one multipart request off
 * the main thread, guarded by the submitting flag. Success empties the form.
 */
package com.zalnevan.feedback.widget

import android.content.Context
import android.net.Uri
import android.text.InputType
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import app.http2.ResultObserver
import app.usercenter.UserCenterFacade
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import com.dordenia.common.utils.ToastUtils
import com.zalnevan.feedback.FeedbackConfig
import device.DeviceIdManager
import feedback.binding.UploadImageItemBinding
import feedbackapi.FeedbackApiClient
import feedbackui.SelectPictureAction
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Header of the feedback page: the message, up to [MAX_IMAGES] pictures and a contact, sent with
 * the submit button.
 */
class FeedbackEditView(context: Context) : LinearLayout(context) {

    private val contentInput: EditText
    private val contactInput: EditText
    private val imageRow: LinearLayout
    private val addButton: Button
    /**
     * Each picked Uri with the item view that shows it. The list order is the upload order, and a
     * picture's index here names its part, e.g. image0.jpg.
     */
    private val images = ArrayList<Pair<Uri, UploadImageItemBinding>>()
    private var selectPictureAction: SelectPictureAction? = null
    /**
     * True from a submit until its result arrives; further taps on submit are ignored meanwhile.
     */
    private var submitting = false

    init {
        orientation = VERTICAL
        // 16dp in pixels, e.g. 48 px at density 3.
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        contentInput = EditText(context).apply {
            // With an id, the framework can save and restore the field's text when the view
            // hierarchy is recreated.
            id = android.R.id.edit
            hint = "请输入您的问题或建议"
            minLines = 4
            gravity = Gravity.TOP or Gravity.START
        }
        addView(contentInput)
        imageRow = LinearLayout(context).apply { orientation = HORIZONTAL }
        // The row sits in a HorizontalScrollView, so extra pictures scroll sideways instead of
        // being squeezed.
        addView(HorizontalScrollView(context).apply { addView(imageRow) })
        addButton = Button(context).apply {
            id = android.R.id.button2
            text = "添加图片"
            setOnClickListener { selectPictureAction?.onSelectPicture() }
        }
        // The add button starts as the row's only child; pictures are inserted before it, so it
        // always stays last.
        imageRow.addView(addButton)
        contactInput = EditText(context).apply {
            id = android.R.id.input
            hint = "联系方式（选填）"
            inputType = InputType.TYPE_CLASS_TEXT
        }
        addView(contactInput)
        addView(Button(context).apply {
            id = android.R.id.button1
            text = "提交"
            setOnClickListener { submit() }
        })
    }

    fun setSelectPictureAction(action: SelectPictureAction?) {
        selectPictureAction = action
    }

    fun setImageUri(uri: Uri?) {
        // A null Uri, or any picture beyond MAX_IMAGES, is dropped without notice.
        if (uri == null || images.size >= MAX_IMAGES) return
        val item = UploadImageItemBinding.inflate(LayoutInflater.from(context), imageRow, false)
        item.imageView.setImageURI(uri)
        item.progress.visibility = View.GONE
        item.closeButton.setOnClickListener {
            // Removal matches the item by identity, so the same Uri picked twice counts as two
            // separate entries.
            images.removeAll { it.second === item }
            imageRow.removeView(item.root)
            // After any removal there is room again, so the add button comes back.
            addButton.visibility = View.VISIBLE
        }
        images.add(uri to item)
        // The picture goes in at the add button's index. With two pictures, the button sits at
        // index 2; the third picture takes index 2 and pushes the button to 3.
        imageRow.addView(item.root, imageRow.indexOfChild(addButton))
        if (images.size >= MAX_IMAGES) addButton.visibility = View.GONE
    }

    /**
     * Runs inside fromCallable in submit, so the stream reads below happen on the IO scheduler.
     */
    private fun buildParts(content: String): List<MultipartBody.Part> {
        val parts = ArrayList<MultipartBody.Part>()
        parts.add(MultipartBody.Part.createFormData("content", content))
        parts.add(MultipartBody.Part.createFormData("contact", contactInput.text.toString().trim()))
        parts.add(MultipartBody.Part.createFormData("feedback_type", FeedbackConfig.feedbackType.toString()))
        val accountId = UserCenterFacade.getToken()
        // Same identity rule as the my-feedback list: accountId when a token exists, otherwise
        // device_no.
        if (!accountId.isNullOrEmpty()) parts.add(MultipartBody.Part.createFormData("accountId", accountId))
        else parts.add(MultipartBody.Part.createFormData("device_no", DeviceIdManager.getDeviceId() ?: ""))
        images.forEachIndexed { index, (uri, _) ->
            val bytes = context.contentResolver.openInputStream(uri)?.use { it.readBytes() } ?: return@forEachIndexed
            // The MIME type falls back to image/jpeg, while the file name ends in .jpg whatever
            // the type.
            val type = context.contentResolver.getType(uri) ?: "image/jpeg"
            parts.add(MultipartBody.Part.createFormData("images", "image$index.jpg", bytes.toRequestBody(type.toMediaTypeOrNull())))
        }
        return parts
    }

    private fun submit() {
        val content = contentInput.text.toString().trim()
        // A blank or whitespace-only message is rejected before the busy check, so this toast
        // appears even while a submit is running.
        if (content.isEmpty()) {
            ToastUtils.showToast("请输入反馈内容")
            return
        }
        if (submitting) return
        submitting = true
        setProgressVisible(true)
        // fromCallable defers buildParts until subscription, so with subscribeOn(io) both the part
        // building and the upload run off the main thread. observeOn brings the result back to the
        // main thread.
        io.reactivex.rxjava3.core.Observable.fromCallable { buildParts(content) }
            .flatMap { FeedbackApiClient.obtainService().submitFeedback(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultObserver<JSONObject>() {
                override fun onNext(t: JSONObject) {
                    submitting = false
                    setProgressVisible(false)
                    ToastUtils.showToast("提交成功，感谢您的反馈")
                    contentInput.setText("")
                    contactInput.setText("")
                    // The list is copied first because each close click removes its own entry from
                    // images. The clicks also bring the add button back.
                    images.toList().forEach { it.second.closeButton.performClick() }
                }

                override fun onError(e: BaseHttpException, type: HttpExceptionType) {
                    // The form keeps its text and pictures on failure, so the user can try again.
                    submitting = false
                    setProgressVisible(false)
                    ToastUtils.showToast("提交失败，请重试")
                }
            })
    }

    private fun setProgressVisible(visible: Boolean) {
        // Progress shows only on the picture items; with no pictures, nothing changes on screen.
        images.forEach { it.second.progress.visibility = if (visible) View.VISIBLE else View.GONE }
    }

    private companion object {
        const val MAX_IMAGES = 4
    }
}
