/*
 * An image-to-text screen: the user picks an image, adjusts and rotates a crop, and the cropped
 * region is sent for recognition. onPostLayout makes sure storage permission is granted, then
 * opens the picker. The picked Uri is decoded through ThreadUtils into sourceBitmap and shown in
 * cropImageView, and rotations replace that bitmap. The scan button checks the usage quota, crops,
 * and calls viewModel.recognize. The observed result either opens text-to-audio or creates a
 * record and opens its detail page, depending on the funcType read from the launch extras. The
 * companion launchers gate entry on VIP status or an available trial.
 */
package com.elravia.recording.module.cynovia.image

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import app.bootstrap.AppEntry
import app.imagepick.ImagePickContract
import app.ocr.RecordingOcrViewModel
import app.recording.account.VipManager
import app.recording.binding.ImageToTextBinding
import app.scene.AuthTokenManager
import cynovia.image.helper.ImageTextRecordCreator
import cynovia.image.helper.RecordImageBitmapHelper
import com.zalnevan.permission.JBPermissionTips
import com.zalnevan.permission.PermissionHelper
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.utils.ActivityUtils
import com.dordenia.common.utils.ToastUtils
import com.dordenia.common.utils.runSafety
import com.dordenia.common.widget.LoadingToast
import com.elravia.recording.module.cynovia.detail.XsrdTextDetailActivity
import com.elravia.recording.module.cynovia.texttoa.XsrdTextToAudioActivity
import com.elravia.recording.module.constant.XsrdFuncType
import com.elravia.recording.module.uservip.XsrdVipChargeActivity
import click.DebouncedClickListener
import permissions.PermissionChecker
import threading.ThreadUtils
import me.pqpo.smartcropperlib.SmartCropper
import usage.FuncTrailManager
import usage.RecordUsageManager

class XsrdImageToTextActivity : KiiBaseActivity<ImageToTextBinding>() {

    private val viewModel: RecordingOcrViewModel by viewModels()

    /**
     * The current uncropped image; it stays null until decoding finishes, and each successful
     * rotation swaps in a new one.
     */
    private var sourceBitmap: Bitmap? = null

    private val permissionRequester = PermissionHelper(this)

    private var funcType: XsrdFuncType = XsrdFuncType.IMAGE_TO_TEXT

    /**
     * A null Uri, as when the picker is dismissed, closes the screen through handlePickedUri.
     */
    private val imagePicker = registerForActivityResult(ImagePickContract()) { uri ->
        handlePickedUri(uri)
    }

    private var loadingToast: LoadingToast? = null

    override fun createBinding(inflater: LayoutInflater): ImageToTextBinding {
        return ImageToTextBinding.inflateDefault(inflater)
    }

    override fun getStatusBarView(): View {
        return binding.imageToTextStatusBar
    }

    override fun isLightStatusBar(): Boolean {
        return true
    }

    override fun onReadArguments(args: Bundle?) {
        // A missing extra falls back to IMAGE_TO_TEXT; a name that matches no enum constant makes
        // valueOf throw IllegalArgumentException.
        funcType = args?.getString(EXTRA_FUNC_TYPE)?.let { XsrdFuncType.valueOf(it) }
            ?: XsrdFuncType.IMAGE_TO_TEXT
    }

    override fun initViews() {
        // The view model is told the function type before any recognition runs.
        viewModel.setFuncType(funcType)

        binding.titleBack.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                closeActivity()
            }
        })
        binding.toolsAuto.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                // Detects crop corners on the full source image and places them on the crop view.
                val cropPoints = SmartCropper.scan(sourceBitmap)
                binding.cropImageView.setCropPoints(cropPoints)
            }
        })
        binding.toolsTurnLeft.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                rotate(-90f)
            }
        })
        binding.toolsTurnRight.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                rotate(90f)
            }
        })
        binding.toolsScan.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                // The quota is checked before cropping, so an unavailable quota shows a toast and
                // never reaches recognition.
                RecordUsageManager.queryUsageStatus(funcType) { isAvailable ->
                    if (isAvailable) {
                        setLoadingVisible(true)
                        // Crops to the points currently set on the crop view, whether detected or
                        // moved by the user.
                        val bitmap = binding.cropImageView.crop()
                        viewModel.recognize(bitmap)
                    } else {
                        ToastUtils.showToast("该账号转换较频繁，请联系客服处理~")
                    }
                }
            }
        })
        binding.scanningCancel.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                // Hides the overlay, then cancels the pending recognition.
                setLoadingVisible(false)
                viewModel.cancel()
            }
        })

        // Bound to this activity's lifecycle; every result, empty or not, ends in
        // handleRecognizedText.
        viewModel.getResult().observe(this) { text ->
            handleRecognizedText(text)
        }
        // The scanning overlay starts hidden until a scan begins.
        setLoadingVisible(false)
    }

    override fun onPostLayout() {
        AuthTokenManager.ensureBaiAuth()
        // Both read and write must be granted; otherwise the picker opens only from the grant
        // callback, and a denial closes the screen.
        if (!PermissionChecker.isAllGranted(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
            requestStoragePermission()
            return
        }
        openImagePicker()
    }

    private fun requestStoragePermission() {
        permissionRequester.setCallback(object : PermissionHelper.PermissionCallback {
            override fun onGranted() {
                openImagePicker()
            }

            override fun onDenied(perms: MutableList<String>) {
                closeActivity()
            }
        })
        val permissionTips = JBPermissionTips().apply {
            setPermissions(listOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            setTitle("存储")
            setMessage("用于访问您设备上的图片等媒体数据，以便您选择及进一步处理。")
        }
        permissionRequester.requestPermissions(listOf(permissionTips))
    }

    private fun handlePickedUri(uri: Uri?) {
        uri?.let(::loadImage) ?: closeActivity()
    }

    private fun setLoadingVisible(visible: Boolean) {
        binding.scanningView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun loadImage(uri: Uri) {
        // Kept in a field so onImageDecoded can dismiss it once decoding returns.
        loadingToast = ToastUtils.showLoadingToast(this, "加载中...")
        // decodeUri runs as the first block, and its result, possibly null, is handed to
        // onImageDecoded in the second.
        ThreadUtils.execute({
            decodeUri(uri)
        }, { bitmap ->
            onImageDecoded(bitmap)
        })
    }

    private fun onImageDecoded(bitmap: Bitmap?) {
        // dismissAllowingStateLoss still dismisses the dialog after the activity's state has been
        // saved.
        loadingToast?.dismissAllowingStateLoss()
        loadingToast = null

        if (bitmap == null) {
            ToastUtils.showToast("图片处理出错~")
            closeActivity()
            return
        }
        sourceBitmap = bitmap
        binding.cropImageView.setImageToCrop(bitmap)
    }

    private fun decodeUri(uri: Uri): Bitmap? {
        return RecordImageBitmapHelper.decodeFromUri(this, uri)
    }

    // Set while a rotation runs in the background, so taps don't start another one
    private var cropping = false

    private fun rotate(angle: Float) {
        // Taps are ignored while a rotation is pending or before any image is loaded.
        if (!cropping && sourceBitmap != null) {
            cropping = true

            ThreadUtils.execute(
                { rotateBitmap(angle) },
                { bitmap -> onRotateResult(bitmap) }
            )
        }
    }

    private fun onRotateResult(bitmap: Bitmap?) {
        // Reset before the null check so that a failed rotation still allows later taps; on
        // failure the old image stays.
        cropping = false
        bitmap?.let {
            // The old bitmap is recycled only after the rotated copy exists, because the copy is
            // built from it.
            sourceBitmap?.recycle()
            sourceBitmap = it
            binding.cropImageView.setImageToCrop(it)
        }
    }

    private fun rotateBitmap(angle: Float): Bitmap? {
        // Reads the field once so the whole rotation works on a single bitmap.
        val source = sourceBitmap ?: return null
        val matrix = Matrix().apply {
            postRotate(angle)
        }
        // A 90° turn swaps the dimensions, e.g. 4000×3000 becomes 3000×4000, and filtering smooths
        // the result; the call is wrapped in runSafety, and a null result keeps the current image.
        return runSafety {
            Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
        }
    }

    private fun handleRecognizedText(text: String?) {
        setLoadingVisible(false)

        // A null or empty result leaves the user on this screen to adjust the crop and try again.
        if (text.isNullOrEmpty()) {
            ToastUtils.showToast("识别失败，请确认选中区域有效~")
            return
        }
        // Image to audio hands the recognized text to text to audio, with the copy tool shown.
        if (funcType == XsrdFuncType.IMAGE_TO_AUDIO) {
            // The final argument passes true to the text-to-audio screen.
            XsrdTextToAudioActivity.launch(this, text, true)
            return
        }
        // The record is created from the recognized text; if the creator returns null, the detail
        // page still opens with a null id.
        val directRecord = ImageTextRecordCreator.INSTANCE.createImageTextRecord(text)

        XsrdTextDetailActivity.launch(this, directRecord?.recordId, true)
    }

    private fun openImagePicker() {
        imagePicker.launch("image/*")
    }

    private fun closeActivity() {
        finish()
    }

    companion object {
        const val EXTRA_FUNC_TYPE = "extra_func_type"

        /**
         * Runs when the companion is initialized together with this class, so the detector is
         * built before any instance calls SmartCropper.scan.
         */
        init {
            SmartCropper.buildImageDetector(AppEntry.getAppContext())
        }

        /**
         * VIP users are launched without a bundle, so funcType falls back to IMAGE_TO_TEXT; other
         * users go through the trial check.
         */
        fun launchImageToText(context: Context?, from: String?) {
            if (VipManager.isVipValid()) {
                ActivityUtils.launch(context, XsrdImageToTextActivity::class.java)
            } else {
                FuncTrailManager.checkTrailAvailable(XsrdFuncType.IMAGE_TO_TEXT) {
                    startImageToText(context, from, it)
                }
            }
        }

        fun launchImageToAudio(context: Context?, from: String? = null) {
            if (VipManager.isVipValid()) {
                // VIP users skip the trial check and always launch with the IMAGE_TO_AUDIO extra.
                startImageToAudio(context, from, true)
            } else {
                FuncTrailManager.checkTrailAvailable(XsrdFuncType.IMAGE_TO_AUDIO) {
                    startImageToAudio(context, from, it)
                }
            }
        }

        private fun startImageToText(context: Context?, from: String?, trailAvailable: Boolean) {
            if (trailAvailable) {
                val bundle = Bundle().apply {
                    // onReadArguments reads this extra back with getString and valueOf, so the
                    // enum must be stored under its name.
                    ThreadUtils.putEnum(this, EXTRA_FUNC_TYPE, XsrdFuncType.IMAGE_TO_TEXT)
                }
                ActivityUtils.launchWithBundle(context, XsrdImageToTextActivity::class.java, bundle)
            } else {
                // Without a trial the user is sent to the charge screen with the same source tag.
                XsrdVipChargeActivity.start(context, from)
            }
        }

        private fun startImageToAudio(context: Context?, from: String?, trailAvailable: Boolean) {
            if (trailAvailable) {
                val bundle = Bundle().apply {
                    ThreadUtils.putEnum(this, EXTRA_FUNC_TYPE, XsrdFuncType.IMAGE_TO_AUDIO)
                }
                ActivityUtils.launchWithBundle(context, XsrdImageToTextActivity::class.java, bundle)
            } else {
                XsrdVipChargeActivity.start(context, from)
            }
        }
    }
}
