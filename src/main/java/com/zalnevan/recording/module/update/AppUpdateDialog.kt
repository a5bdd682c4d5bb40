/*
 * Update prompt with two visual states: buttons for confirm and cancel, or a progress bar with a
 * percent label. setUpdateResponse and setUpdateListener must be called before the view is
 * initialized, because onInitializeView reads the response and the downloaded flag once to set the
 * texts. Confirming switches to the progress state unless the package is already downloaded, then
 * tells the listener which case applies. The caller then pushes progress through updateProgress
 * and calls downloadComplete to return to the buttons. Cancelling dismisses the dialog and
 * notifies the listener.
 */
package com.zalnevan.recording.module.update

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.app.recording.databinding.AppUpdateDialogBinding
import com.base.common.log.Logger
import com.base.common.utils.DensityUtils
import com.dordenia.common.app.KiiBaseDialog
import com.elravia.recording.R
import java.text.DecimalFormat

/**
 * description: 应用升级的弹框
 */
class AppUpdateDialog : KiiBaseDialog<AppUpdateDialogBinding>() {

    /**
     * May be null; every listener call is skipped in that case.
     */
    private var mUpdateListener: UpdateListener? = null
    private var mResponse: AppUpdateResponse? = null
    /**
     * True means the package is already downloaded. This selects the install texts and stops a
     * confirm click from showing the progress state.
     */
    private var mDownload: Boolean = false

    /**
     * These view references stay null until onInitializeView, so visibility and progress calls
     * made earlier do nothing.
     */
    private var mConfirmView: TextView? = null
    private var mCancelView: TextView? = null
    private var mProgressBar: ProgressBar? = null
    private var mProgressValue: TextView? = null

    private fun updateViewStatusNotDownloading() {
        mConfirmView?.visibility = View.VISIBLE
        mCancelView?.visibility = View.VISIBLE
        mProgressBar?.visibility = View.GONE
        mProgressValue?.visibility = View.GONE
    }

    private fun updateViewStatusWithDownloading() {
        mConfirmView?.visibility = View.GONE
        mCancelView?.visibility = View.GONE
        mProgressBar?.visibility = View.VISIBLE
        mProgressValue?.visibility = View.VISIBLE
        // Every new download starts the bar and the label from 0%.
        updateProgress(0)
    }

    fun downloadComplete() {
        // After this, the next confirm click passes true to onConfirm and keeps the buttons
        // visible.
        mDownload = true
        updateViewStatusNotDownloading()
    }

    override fun getDialogWidth(): Int {
        // The width is the screen width minus 80dp. For example, a 1080px screen at density 3
        // gives 1080 - 240 = 840px.
        return (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(80f)).toInt()
    }

    override fun onInitializeView(savedInstanceState: Bundle?) {
        mConfirmView = binding.tvDialogConfirm
        mCancelView = binding.tvDialogCancel
        mProgressBar = binding.progress
        mProgressValue = binding.progressValue

        if (mDownload) {
            val version = getString(R.string.app_update_format_new_version_string,
                mResponse?.versionName ?: "")
            binding.tvUpdateVersion.setText(version)
        } else {
            var msg = "V " + (mResponse?.versionName ?: "")
            // fileSize is a non-null Int, so this block runs whenever a response exists; a size of
            // 0 yields "0MB".
            mResponse?.fileSize?.let {
                try {
                    // The size is treated as bytes. For example, 1572864 / 1024 / 1024 = 1.5 gives
                    // "1.5MB", and 5242880 gives "5MB" because "#.#" drops a trailing zero.
                    msg += "     " + DecimalFormat("#.#").format(it / 1024.0 / 1024) + "MB"
                } catch (t: Throwable) {
                    Logger.e("Utils.runSafety", t)
                }
            }
            binding.tvUpdateVersion.setText(msg)
        }
        binding.tvUpdateMessage.setText(mResponse?.updateDesc)
        // On a forced update, only the label reads as exiting the app. The click itself only
        // dismisses and calls onDismiss; any exit is left to the listener.
        if (mResponse?.isForceUpdate == true) {
            mCancelView?.text = getString(R.string.app_update_exit_app)
        } else {
            mCancelView?.text = getString(R.string.app_update_install_later)
        }
        if (mDownload) {
            mConfirmView?.text = getString(R.string.app_update_install_string)
        } else {
            mConfirmView?.text = getString(R.string.app_update_confirm_string)
        }
        // The dialog always opens in the button state, whether or not the package is downloaded.
        updateViewStatusNotDownloading()
        mConfirmView?.setOnClickListener {
            if (!mDownload) {
                updateViewStatusWithDownloading()
            }
            mUpdateListener?.onConfirm(mDownload)
        }
        mCancelView?.setOnClickListener {
            // The dialog is dismissed first and the listener is notified afterwards.
            dismissAllowingStateLoss()
            mUpdateListener?.onDismiss()
        }
    }

    fun setUpdateListener(listener: UpdateListener?) {
        mUpdateListener = listener
    }

    /**
     * download defaults to false. The values take effect only if they are set before
     * onInitializeView runs.
     */
    fun setUpdateResponse(appUpdateResponse: AppUpdateResponse?, download: Boolean = false) {
        this.mResponse = appUpdateResponse
        this.mDownload = download
    }

    @SuppressLint("SetTextI18n")
    fun updateProgress(progress: Int) {
        // The same value goes to the bar and to the label; for example, 42 becomes "42%".
        mProgressBar?.progress = progress
        mProgressValue?.text = "$progress%"
    }

    interface UpdateListener {
        /**
         * 返回是否已经下载完成
         */
        public fun onConfirm(downloadComplete: Boolean)

        public fun onDismiss()
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): AppUpdateDialogBinding {
        return AppUpdateDialogBinding.inflate(inflater, container, attachToRoot)
    }


}
