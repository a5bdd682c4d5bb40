/*
 * Shows a shared image as a preview and lets the user send it through one of two WEIXIN targets or
 * save it locally. The image comes from the static sharedBitmap, which must hold a live bitmap
 * when the view is initialised; otherwise the screen closes at once. Initialisation builds a
 * scaled preview for display and a JPEG-recompressed thumbnail for the share card. Share outcomes,
 * the close button and the back key all end in closeActivity, which finishes the screen with a
 * fade. initializeEvent recycles sharedBitmap and previewBitmap, which can be the same object when
 * no scaling was needed.
 */
package com.zalnevan.recording.module.share.invite

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View

import androidx.viewbinding.ViewBinding

import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.dordenia.common.app.KiiBaseActivity
import com.elravia.recording.R

import app.recording.main.databinding.ActivityShareImageBinding
import app.recording.main.module.share.invite.SharePermissionCallback
import app.recording.main.module.share.helper.ImageSaver
import app.common.base.core.activity.ActivityUtils
import app.common.base.log.Logger
import app.common.base.permission.PermissionChecker
import app.common.base.permission.PermissionUtils
import app.common.base.resource.ResourceUtils
import app.common.base.utils.DensityUtils
import app.common.base.utils.ToastUtils

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

class ShareImageActivity : KiiBaseActivity() {

    companion object {
        /**
         * A single static slot shared by every instance. This class reads and recycles it but
         * never assigns it, so the code that opens the screen must fill it first.
         */
        var sharedBitmap: Bitmap? = null
    }

    /**
     * A display copy scaled to fit the preview area. It is the sharedBitmap object itself when no
     * shrinking is needed, and null if scaling failed.
     */
    private var previewBitmap: Bitmap? = null
    /**
     * A thumbnail rebuilt from recompressed JPEG bytes. When it is null, the full shared bitmap is
     * used as the thumbnail instead.
     */
    private var thumbBitmap: Bitmap? = null

    /**
     * Only the start of a share shows a toast. Success, error and cancel all close the screen in
     * the same way.
     */
    private val shareListener = object : UMShareListener {
        override fun onStart(platform: SHARE_MEDIA?) {
            ToastUtils.show(ResourceUtils.getString(R.string.share_invite_share_start))
        }

        override fun onResult(platform: SHARE_MEDIA?) {
            closeActivity()
        }

        override fun onError(platform: SHARE_MEDIA?, t: Throwable?) {
            closeActivity()
        }

        override fun onCancel(platform: SHARE_MEDIA?) {
            closeActivity()
        }
    }
    private val saveCallback = SaveImageCallback()

    override fun desireTranslucentStatusBar(): Boolean = true

    // 回收分享图和预览图
    override fun initializeEvent() {
        // Each recycle has its own try. A failure on the shared bitmap still lets the preview be
        // recycled.
        try {
            sharedBitmap?.let { bitmap ->
                try {
                    bitmap.recycle()
                } catch (e: Throwable) {
                    Logger.e("Utils.runSafety", e)
                }
            }
            previewBitmap?.let { bitmap ->
                try {
                    bitmap.recycle()
                } catch (e: Throwable) {
                    Logger.e("Utils.runSafety", e)
                }
            }
        } catch (e: Throwable) {
            Logger.e("Utils.runSafety", e)
        }
    }

    override fun initializeBinding(inflater: LayoutInflater): ViewBinding {
        return ActivityShareImageBinding.inflate(inflater)
    }

    override fun initializeView() {
        try {
            // The same fade pair is applied here on entry and again in closeActivity, so opening
            // and closing use one animation.
            overridePendingTransition(R.anim.anim_alpha_fade_in, R.anim.anim_alpha_fade_out)
        } catch (e: Throwable) {
            Logger.e("Utils.runSafety", e)
        }
        (binding as ActivityShareImageBinding).shareView.setOnShareViewClickListener(object : ShareImageView.ShareTypeListener {
            override fun onClose() {
                closeActivity()
            }

            override fun onShareTypeSelected(shareType: ShareImageView.ShareType?) {
                if (shareType == null) {
                    return
                }

                // Read once so that the image and the thumbnail fallback in either share branch
                // use the same reference.
                val shareImageBitmap = sharedBitmap
                when (shareType) {
                    ShareImageView.ShareType.WEIXIN -> {
                        val weixin = SHARE_MEDIA.WEIXIN
                        // The install check always queries WEIXIN, even for the circle target. Any
                        // exception leaves the flag false, which shows the not-installed toast.
                        var isInstallWeixin = false
                        weixin?.let { media ->
                            try {
                                isInstallWeixin = UMShareAPI.get(this@ShareImageActivity).isInstall(this@ShareImageActivity, media)
                            } catch (e: Throwable) {
                                Logger.e("Utils.runSafety", e)
                            }
                        }
                        if (isInstallWeixin) {
                            val thumbImageBitmap = thumbBitmap
                            // This choice posts to WEIXIN_CIRCLE, while the FRIENDS branch below
                            // posts to WEIXIN.
                            val share_media = SHARE_MEDIA.WEIXIN_CIRCLE
                            if (shareImageBitmap != null && share_media != null) {
                                try {
                                    // PNG is set as the upload format. The thumbnail uses
                                    // thumbBitmap when it was built and otherwise the full image.
                                    // A failure while building or sending the share is logged, and
                                    // the screen stays open.
                                    val image = UMImage(this@ShareImageActivity, shareImageBitmap)
                                    //图片格式
                                    image.compressFormat = Bitmap.CompressFormat.PNG
                                    image.setThumb(UMImage(this@ShareImageActivity, if (thumbImageBitmap != null) thumbImageBitmap else shareImageBitmap))
                                    ShareAction(this@ShareImageActivity)
                                            .withMedia(image)
                                            .setPlatform(share_media)
                                            .setCallback(shareListener)
                                            .share()
                                } catch (e: Throwable) {
                                    Logger.e("Utils.runSafety", e)
                                }
                            }
                        } else {
                            ToastUtils.show(ResourceUtils.getString(R.string.toast_is_install_weixin))
                        }
                    }
                    ShareImageView.ShareType.FRIENDS -> {
                        val weixin = SHARE_MEDIA.WEIXIN
                        var isInstallWeixin = false
                        weixin?.let { media ->
                            try {
                                isInstallWeixin = UMShareAPI.get(this@ShareImageActivity).isInstall(this@ShareImageActivity, media)
                            } catch (e: Throwable) {
                                Logger.e("Utils.runSafety", e)
                            }
                        }
                        if (isInstallWeixin) {
                            val thumbImageBitmap = thumbBitmap
                            // Same flow as the branch above, except that the target platform is
                            // WEIXIN.
                            val shareMedia = SHARE_MEDIA.WEIXIN
                            if (shareImageBitmap != null && shareMedia != null) {
                                try {
                                    val image = UMImage(this@ShareImageActivity, shareImageBitmap)
                                    //图片格式
                                    image.compressFormat = Bitmap.CompressFormat.PNG
                                    image.setThumb(UMImage(this@ShareImageActivity, if (thumbImageBitmap != null) thumbImageBitmap else shareImageBitmap))
                                    ShareAction(this@ShareImageActivity)
                                            .withMedia(image)
                                            .setPlatform(shareMedia)
                                            .setCallback(shareListener)
                                            .share()
                                } catch (e: Throwable) {
                                    Logger.e("Utils.runSafety", e)
                                }
                            }
                        } else {
                            ToastUtils.show(ResourceUtils.getString(R.string.toast_is_install_weixin))
                        }
                    }
                    ShareImageView.ShareType.LOCAL -> {
                        // If the permission is already held, the image is saved at once and
                        // saveCallback shows the result toast. Otherwise
                        // PermissionUtils.PERMISSIONS are requested and SharePermissionCallback
                        // receives the outcome.
                        if (PermissionChecker.hasPermission(this@ShareImageActivity)) {
                            ImageSaver.saveImage(this@ShareImageActivity, sharedBitmap, saveCallback)
                        } else {
                            val permissionCallback = SharePermissionCallback(this@ShareImageActivity)
                            PermissionUtils.requestPermission(this@ShareImageActivity, PermissionUtils.PERMISSIONS, permissionCallback)
                        }
                    }
                }
            }
        })

        try {
            // A missing or recycled source closes the screen, and the return leaves
            // initializeView, so neither the preview nor the thumbnail is built.
            if (sharedBitmap == null || sharedBitmap!!.isRecycled) {
                closeActivity()
                return
            }

            if (sharedBitmap != null) {
                // The preview is built at most once per instance, since an existing previewBitmap
                // is kept.
                if (previewBitmap == null) {
                    // The box is three quarters of the screen width and three quarters of the
                    // height left after 170 dp. On a 1080x2340 screen where 170 dp is 510 px, it
                    // is 810 wide and (2340 − 510) × 3/4 = 1372 high after truncation.
                    val maxWidth = DensityUtils.screenWidth() * 3 / 4
                    val maxHeight = ((DensityUtils.screenHeight() - DensityUtils.dp2px(170f)) * 3 / 4).toInt()

                    previewBitmap = sharedBitmap!!.let { bitmap ->
                        if (bitmap.isRecycled) {
                            return@let null
                        }
                        val bitmapWidth = bitmap.width
                        val bitmapHeight = bitmap.height
                        if (bitmapWidth <= 0 || bitmapHeight <= 0) {
                            return@let null
                        }

                        // 不需要缩小时沿用原图
                        var newBitmap: Bitmap? = bitmap
                        val maxRatio = 1f
                        try {
                            val matrix = Matrix()
                            var widthRatio = maxWidth.toFloat() / bitmapWidth
                            var heightRatio = maxHeight.toFloat() / bitmapHeight
                            // The smaller ratio wins so that both sides fit. A 1080x1920 bitmap
                            // gives 810/1080 = 0.75 and 1372/1920 ≈ 0.715, so it is scaled to
                            // about 772x1372. A ratio of 1 or more keeps the original bitmap and
                            // makes no copy.
                            var ratio = if (widthRatio < heightRatio) widthRatio else heightRatio
                            if (!(ratio >= maxRatio)) {
                                widthRatio = ratio
                                heightRatio = ratio
                                matrix.postScale(widthRatio, heightRatio)
                                // createBitmap with filtering produces a new scaled bitmap and
                                // leaves sharedBitmap untouched.
                                newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true)
                            }
                        } catch (e: Throwable) {
                            // When scaling fails, the preview stays null and the image view is
                            // never set.
                            newBitmap = null
                        }
                        return@let newBitmap
                    }
                }
                if (previewBitmap != null) {
                    (binding as ActivityShareImageBinding).shareBill.setImageBitmap(previewBitmap)
                }
            }
        } catch (e: Throwable) {
            Logger.e("Utils.runSafety", e)
        }

        // The thumbnail is built only from a live bitmap. Each attempt starts from a full-quality
        // JPEG encoding.
        if (sharedBitmap != null && !sharedBitmap!!.isRecycled) {
            thumbBitmap = sharedBitmap?.let { bitmap ->
                var result: Bitmap? = bitmap
                val bos = ByteArrayOutputStream()
                result.compress(Bitmap.CompressFormat.JPEG, 100, bos)
                try {
                    // Integer division means anything under 33,792 bytes counts as small enough
                    // and keeps the original bitmap. Otherwise quality halves each round: 100 → 50
                    // → 25 → 12 → 6. The loop stops once the size check passes or quality is 10 or
                    // below, so 6 is the lowest quality tried and the result can still be over the
                    // limit.
                    if (bos.toByteArray().size / 1024 > 32) {
                        var options = 100
                        while (bos.toByteArray().size / 1024 > 32 && options > 10) {
                            bos.reset()//清空bos
                            val reduce = 1
                            // With reduce fixed at 1, this is options / 2 in integer arithmetic.
                            options = options * reduce / (reduce + 1)
                            result.compress(Bitmap.CompressFormat.JPEG, options, bos)
                        }
                        Logger.d("BitmapUtils thumb", "compress file size:" + bos.toByteArray().size / 1024)
                        // The thumbnail is decoded from the last compressed bytes, so it keeps the
                        // pixel size and gains JPEG loss. If decoding returns null, sharing falls
                        // back to the full image.
                        result = BitmapFactory.decodeStream(ByteArrayInputStream(bos.toByteArray()), null, null)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return@let result
            }
        }
    }

    override fun getStatusBarView(): View = (binding as ActivityShareImageBinding).statusView

    /**
     * Every close path on this screen comes here. ActivityUtils finishes the activity by its
     * class, and then the fade pair is applied to the exit.
     */
    fun closeActivity() {
        ActivityUtils.finishActivity(ShareImageActivity::class.java)
        overridePendingTransition(R.anim.anim_alpha_fade_in, R.anim.anim_alpha_fade_out)
    }

    /**
     * Overrides without calling super, so nothing is written to the bundle.
     */
    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
        // 不保存页面状态
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every activity result is passed on to the share SDK after the base handling.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The menu key is consumed and does nothing. Back closes through closeActivity so that the
        // fade is used, and every other key gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeActivity()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

}
