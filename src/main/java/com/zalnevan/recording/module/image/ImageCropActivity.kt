/*
 * Opens the system image picker as soon as the view is set up. It decodes the chosen image scaled
 * down to about 1000 pixels on its longest side and shows it in a crop view, either with an
 * automatic crop or with the whole image selected. The recognize button checks the network and
 * storage permission, then runs a VIP dosage or trial check through callback objects.
 * recognizeCroppedImage runs recognition on an IO thread and reports results to the ViewModel,
 * whose LiveData streams drive observer classes. State is shared through a companion-level
 * requestCode set by start, the cropMode toggle, and the kept source bitmap; every exit path
 * returns to MainActivity.
 */
package com.zalnevan.recording.module.image

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import app.common.base.activity.stack.ActivityUtils
import app.common.base.log.Logger
import app.common.base.permission.PermissionCallback
import app.common.base.permission.PermissionUtils
import app.common.base.res.ResourceUtils
import app.common.base.utils.NetworkUtils
import app.common.base.utils.ToastUtils
import app.common.base.widget.SafeClickListener
import app.recording.core.common.vip.VipTrialManager
import app.recording.core.databinding.ImageCropBinding
import app.recording.core.module.image.CropBitmapObserver
import app.recording.core.module.image.CropErrorObserver
import app.recording.core.module.image.CropLoadingObserver
import app.recording.core.module.image.CropResultObserver
import app.recording.core.module.image.CropStateObserver
import app.recording.core.module.image.DosageCallback
import app.recording.core.module.image.TrialCallback
import app.recording.core.module.image.vm.ImageCropViewModel
import app.recording.core.module.image.vm.RecognizeError
import app.recording.core.module.image.vm.RecognizeSuccess
import app.recording.core.module.image.vm.RecognizeTask
import app.recording.core.module.member.dosage.VipDosageManager
import app.recording.core.module.vip.VipManager
import com.zalnevan.recording.home.MainActivity
import com.dordenia.common.app.KiiBaseActivity
import com.elravia.recording.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.internal.Ref
import kotlin.math.max

class ImageCropActivity : KiiBaseActivity<ImageCropBinding>() {

    private val logTag = "ImageCropActivity"

    /**
     * Lazy, so the managers are only created once the recognize flow first needs them.
     */
    private val mVipTrialManager by lazy { VipTrialManager() }

    private val mVipDosageManager by lazy { VipDosageManager() }

    /**
     * 0 means the whole image is selected and any other value means auto crop. The auto button
     * toggles it between 0 and 1, and showBitmap and updateSelectButton read it.
     */
    private var cropMode = 0

    /**
     * Kept so that switching crop mode can show the original image again; it is recycled in
     * recycleResources.
     */
    private var sourceBitmap: Bitmap? = null

    /**
     * Scoped to this activity through viewModels(), so it outlives configuration changes and is
     * shared with the observers registered in initView.
     */
    val viewModel: ImageCropViewModel by viewModels()

    companion object {

        // Held in the companion, so it is shared across instances and holds the value last passed
        // to start. checkAndPickImage reads it, and recycleResources resets it to -1.
        private var requestCode: Int = -1

        // A null activity does nothing. requestCode is stored before launching, and any exception
        // from the launch is logged and swallowed.
        fun start(activity: FragmentActivity?, requestCode: Int) {
            if (activity != null) {
                try {
                    val intent = Intent(activity, ImageCropActivity::class.java)
                    Companion.requestCode = requestCode
                    activity.startActivityForResult(intent, requestCode)
                } catch (ex: Throwable) {
                    Logger.e("Utils.runSafety", ex)
                }
            }
        }

        // The dosage type defaults to 18 and becomes 19 when requestCode is 22530, so
        // start(activity, 22530) leads to 19. VIP users use up dosage through VipDosageManager;
        // everyone else goes through the trial check. The IntRef gives DosageCallback a mutable
        // holder.
        private fun ImageCropActivity.checkAndPickImage() {
            val dosageType = Ref.IntRef()
            dosageType.element = 18
            if (requestCode == 22530) {
                dosageType.element = 19
            }
            if (VipManager.isVip()) {
                mVipDosageManager.useDosage(if (requestCode == 22530) 19 else 18, DosageCallback(this, dosageType))
            } else {
                mVipTrialManager.check(dosageType.element, TrialCallback(this))
            }
        }

        // Runs only if the crop view reports a valid region. It then shows the recognize overlay
        // and takes the cropped bitmap; a null crop result starts no task.
        fun ImageCropActivity.recognizeCroppedImage(type: Int) {
            if (binding.actImageCropIvCrop.canRightCrop()) {
                binding.actImageCropRlRecog.visibility = View.VISIBLE
                val bitmap = binding.actImageCropIvCrop.cropResult()
                val cropViewModel = viewModel
                if (bitmap != null) {
                    // A shared holder: RecognizeTask fills it and RecognizeSuccess reads it.
                    val resultRef = Ref.ObjectRef<Any?>()
                    // subscribeOn puts the task on the IO scheduler wherever it appears in the
                    // chain, while observeOn delivers success and error to the main thread.
                    Observable.create(RecognizeTask(resultRef, cropViewModel, bitmap))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(RecognizeSuccess(resultRef, cropViewModel), RecognizeError(cropViewModel))
                }
            } else {
                ToastUtils.show("请选择有效的裁剪区域")
            }
        }
    }

    /**
     * Resets the shared requestCode so a stale value cannot affect the next launch, and frees the
     * source bitmap; any error is logged.
     */
    override fun recycleResources() {
        try {
            requestCode = -1
            sourceBitmap?.recycle()
            sourceBitmap = null
        } catch (ex: Throwable) {
            Logger.e("Utils.runSafety", ex)
        }
    }

    override fun inflateBinding(inflater: LayoutInflater): ImageCropBinding {
        return ImageCropBinding.inflate(inflater)
    }

    override fun getContentView(): View {
        return binding.actImageCropStatusView
    }

    /**
     * Each observer is bound to this activity as lifecycle owner, so updates stop once it is
     * destroyed.
     */
    override fun initView() {
        viewModel.cropState.observe(this, CropStateObserver(this))
        viewModel.cropBitmap.observe(this, CropBitmapObserver(this))
        viewModel.cropResult.observe(this, CropResultObserver(this))
        viewModel.cropError.observe(this, CropErrorObserver(this))
        viewModel.cropLoading.observe(this, CropLoadingObserver(this))

        // Returns to MainActivity by finishing the activities above it, not just this one.
        binding.actImageCropIvBack.setOnClickListener(object : SafeClickListener() {
            override fun onSingleClick(v: View?) {
                // 回到首页
                ActivityUtils.finishToActivity(MainActivity::class.java)
            }
        })

        // 自动 / 全选
        binding.actImageCropTvAuto.setOnClickListener(object : SafeClickListener() {
            // The source bitmap is shown again so the new mode applies to the current image; the
            // button label then names the mode a further tap would switch to.
            override fun onSingleClick(v: View?) {
                if (cropMode != 0) { // 全图选择
                    cropMode = 0
                } else { // 自动裁切
                    cropMode = 1
                }
                showBitmap(sourceBitmap)
                updateSelectButton()
            }
        })

        // 左旋
        binding.actImageCropTvTurnLeft.setOnClickListener(object : SafeClickListener() {
            override fun onSingleClick(v: View?) {
                binding.actImageCropIvCrop.turnLeft()
            }
        })

        // 右旋
        binding.actImageCropTvTurnRight.setOnClickListener(object : SafeClickListener() {
            override fun onSingleClick(v: View?) {
                binding.actImageCropIvCrop.turnRight()
            }
        })

        // 识别
        binding.actImageCropTvRecognize.setOnClickListener(object : SafeClickListener() {
            // The network is checked first. If the permission is missing, the flow goes on only
            // from the grant callback: denial shows a warning and refusal does nothing.
            override fun onSingleClick(v: View?) {
                if (!NetworkUtils.isConnected(this@ImageCropActivity)) {
                    ToastUtils.show(ResourceUtils.getString(R.string.app_string_network_retry))
                    return
                }
                if (!PermissionUtils.isGranted(this@ImageCropActivity)) {
                    PermissionUtils.request(
                        this@ImageCropActivity,
                        PermissionUtils.STORAGE_PERMISSIONS,
                        object : PermissionCallback {
                            override fun onPermissionGranted(permissions: Array<String>) {
                                checkAndPickImage()
                            }

                            override fun onPermissionDenied(permissions: Array<String>) {
                                ToastUtils.showWarning("请去设置页手动开启存储权限")
                            }

                            override fun onPermissionRefused(permissions: Array<String>) {
                            }
                        })
                    return
                }
                checkAndPickImage()
            }
        })

        // 隐藏识别视图
        binding.actImageCropTvCancel.setOnClickListener(object : SafeClickListener() {
            override fun onSingleClick(v: View?) {
                hideRecognizeView()
            }
        })

        // pick image
        try {
            // Starts the picker from initView, so the activity opens by asking for an image. If no
            // app can handle the intent, nothing is launched and the crop view stays empty.
            val intent = Intent(Intent.ACTION_PICK)
            intent.type = "image/*"
            if (intent.resolveActivity(packageManager) != null) {
                startActivityForResult(intent, 22532)
            }
        } catch (ex: Throwable) {
            Logger.e("Utils.runSafety", ex)
        }
    }

    /**
     * Hides the overlay and shows a retry toast.
     */
    fun onRecognizeFailed() {
        hideRecognizeView()
        ToastUtils.show("识别失败，请重试!")
    }

    fun updateSelectButton() {
        try {
            if (cropMode != 0) {
                binding.actImageCropTvAuto.text = "全选"
                val drawableRes = ResourceUtils.getDrawable(R.mipmap.img_crop_total_selcet)
                binding.actImageCropTvAuto.setCompoundDrawablesWithIntrinsicBounds(null, drawableRes, null, null)
            } else {
                binding.actImageCropTvAuto.text = "自动"
                val drawableRes = ResourceUtils.getDrawable(R.mipmap.img_crop_auto)
                binding.actImageCropTvAuto.setCompoundDrawablesWithIntrinsicBounds(null, drawableRes, null, null)
            }
        } catch (ex: Throwable) {
            Logger.e("Utils.runSafety", ex)
        }
    }

    /**
     * A null bitmap returns without touching the view. Auto mode uses setImageToCrop; mode 0 sets
     * the image and then selects all of it.
     */
    fun showBitmap(bitmap: Bitmap?) {
        if (null == bitmap) {
            return
        }
        try {
            if (cropMode != 0) {
                binding.actImageCropIvCrop.setImageToCrop(bitmap)
            } else {
                binding.actImageCropIvCrop.setImageBitmap(bitmap)
                binding.actImageCropIvCrop.setFullImgCrop()
            }
        } catch (ex: Throwable) {
            Logger.e("Utils.runSafety", ex)
        }
    }

    fun hideRecognizeView() {
        binding.actImageCropRlRecog.visibility = View.GONE
    }

    /**
     * Any result other than OK, whatever the request code, cancels and returns to MainActivity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) { // picking cancelled
            setResult(Activity.RESULT_CANCELED)
            ActivityUtils.finishToActivity(MainActivity::class.java)
            return
        }

        var resultBitmap: Bitmap? = null
        // An OK result for any other request code leaves resultBitmap null. That clears
        // sourceBitmap, and showBitmap then returns early.
        if (requestCode == 22532) {
            if (null != data && null != data.data) {
                val pickDataUri = data.data
                try {
                    val bitmapOptions = BitmapFactory.Options()
                    // The first pass reads only the dimensions, without allocating pixels. The
                    // stream is opened again for the second pass because the first pass has
                    // consumed it.
                    bitmapOptions.inJustDecodeBounds = true
                    contentResolver.openInputStream(pickDataUri!!).use { inputStream ->
                        BitmapFactory.decodeStream(inputStream, Rect(0, 0, 0, 0), bitmapOptions)
                    }
                    bitmapOptions.inJustDecodeBounds = false
                    val originalHeight = bitmapOptions.outHeight
                    val originalWidth = bitmapOptions.outWidth
                    // If either side is over 1000, the sample size is the longer side divided by
                    // 1000 using integer division. For 4032x3024 that is 4, which decodes to about
                    // 1008x756. BitmapFactory may round a value that is not a power of two down to
                    // one.
                    val limitSize = (1000).toDouble()
                    val heightSampleSize: Int
                    heightSampleSize =
                        if (originalHeight > limitSize || originalWidth > limitSize) {
                            if (originalHeight > originalWidth) {
                                (originalHeight / 1000)
                            } else {
                                (originalWidth / 1000)
                            }
                        } else {
                            1
                        }

                    // Makes sure the sample size is at least 1.
                    bitmapOptions.inSampleSize = max(1, heightSampleSize)
                    resultBitmap = contentResolver.openInputStream(pickDataUri).use { inputStream1 ->
                        BitmapFactory.decodeStream(inputStream1, Rect(0, 0, 0, 0), bitmapOptions)
                    }
                } catch (e: Exception) {
                    // A decode failure is only printed, and resultBitmap stays null.
                    e.printStackTrace()
                }
            }
        }
        sourceBitmap = resultBitmap
        showBitmap(sourceBitmap)
        updateSelectButton()
    }

    override
    /**
     * The back key returns to MainActivity and consumes the event; other keys get the default
     * handling.
     */
    fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityUtils.finishToActivity(MainActivity::class.java)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun isSwipeBackEnabled(): Boolean {
        return true
    }
}
