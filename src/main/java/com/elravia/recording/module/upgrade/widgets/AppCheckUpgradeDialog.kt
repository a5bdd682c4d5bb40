/*
 * Shows an upgrade prompt and switches between choice buttons and a download progress view. The
 * caller sets the response, the downloaded flag and the listener before the view is initialised,
 * and onInitializeView fills in the version, description and button labels. Confirm shows the
 * progress view when nothing has been downloaded yet, then notifies the listener with the flag.
 * The caller then feeds progress and finishes with refreshViewStatusWithDownloadComplete, which
 * turns confirm into install. Each view update first checks isDialogActive, so late download
 * callbacks cannot touch views that are gone.
 */
package com.elravia.recording.module.upgrade.widgets

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalnevan.jbui.widget.JBUIProgressView
import com.dordenia.common.app.KiiBaseDialog
import com.elravia.recording.R
import com.elravia.recording.module.upgrade.objects.XsrdUpgradeResponse
import app.recording.binding.UpgradeCheckTipsBinding
import click.DebouncedClickListener
import java.text.DecimalFormat

class AppCheckUpgradeDialog : KiiBaseDialog<UpgradeCheckTipsBinding>() {

    private var mAppCheckUpgradeListener: UpgradeListener? = null
    private var mAppCheckUpgradeResponse: XsrdUpgradeResponse? = null
    /**
     * Decides both the confirm label and whether pressing confirm shows the progress view.
     */
    private var mAppHasDownloaded = false

    /**
     * The "0%" pattern multiplies by 100, so progress is expected as a fraction: 0.42f is shown as
     * "42%".
     */
    private var mDecimalFormat = DecimalFormat("0%")

    private fun refreshViewStatusNotDownloading() {
        if(!isDialogActive()) {
            return
        }

        binding.progressLayout.visibility = View.GONE
        binding.controlLayout.visibility = View.VISIBLE
        binding.confirmView.text = if (mAppHasDownloaded) {
            getString(R.string.xsrd_upgrade_install_string)
        } else {
            getString(R.string.xsrd_upgrade_confirm_string)
        }
    }

    private fun refreshViewStatusWithDownloading() {
        if(!isDialogActive()) {
            return
        }

        binding.progressLayout.visibility = View.VISIBLE
        binding.controlLayout.visibility = View.GONE

        // Each time downloading starts, the bar and label are reset to 0 percent.
        refreshProgressViewStatus(0f)
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): UpgradeCheckTipsBinding {
        return UpgradeCheckTipsBinding.inflate(inflater, parent, attachToParent)
    }

    override fun onInitializeView(bundle: Bundle?) {
        binding.cancelView.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(view: View?) {
                // The dialog is dismissed before the listener runs, so a listener that exits the
                // app on a forced update does so with the dialog already closing.
                dismissAllowingStateLoss()
                mAppCheckUpgradeListener?.onCancel()
            }
        })
        binding.confirmView.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(view: View?) {
                // When the file is already downloaded, the buttons stay visible and the listener
                // receives true, meaning install rather than download.
                if(!mAppHasDownloaded) {
                    refreshViewStatusWithDownloading()
                }
                mAppCheckUpgradeListener?.onConfirm(mAppHasDownloaded)
            }
        })

        // A null response shows an empty version name and a null description.
        binding.descView.text = getString(R.string.xsrd_upgrade_format_version_update, mAppCheckUpgradeResponse?.versionName?:"")
        binding.contentView.text = mAppCheckUpgradeResponse?.updateDesc

        // The comparison with true sends a null response or a null flag to the "later" label.
        if(mAppCheckUpgradeResponse?.isForceUpdate == true) {
            binding.cancelView.text = getString(R.string.xsrd_upgrade_exit_app)
        } else {
            binding.cancelView.text = getString(R.string.xsrd_upgrade_upgrade_later)
        }
        binding.confirmView.text = if (mAppHasDownloaded) {
            getString(R.string.xsrd_upgrade_install_string)
        } else {
            getString(R.string.xsrd_upgrade_confirm_string)
        }

        // Hides the progress view so the dialog always opens on the buttons.
        refreshViewStatusNotDownloading()
    }

    @SuppressLint("SetTextI18n")
    fun refreshProgressViewStatus(progress: Float) {
        if(!isDialogActive()) {
            return
        }
        binding.progressBar.updateProgress(progress)
        binding.progressView.text = mDecimalFormat.format(progress)
    }

    fun refreshViewStatusWithDownloadComplete() {
        // The flag is set before the refresh, so the label becomes install; if the dialog is
        // inactive, only the flag changes.
        mAppHasDownloaded = true
        refreshViewStatusNotDownloading()
    }

    fun setAppCheckUpgradeResponse(response: XsrdUpgradeResponse?) {
        mAppCheckUpgradeResponse = response
    }

    /**
     * Affects the initial labels only if it is called before onInitializeView.
     */
    fun setAppHasDownloaded(downloaded: Boolean) {
        mAppHasDownloaded = downloaded
    }

    fun setCheckUpgradeListener(listener: UpgradeListener?) {
        mAppCheckUpgradeListener = listener
    }

    interface UpgradeListener {
        fun onCancel()
        /**
         * downloaded is true when the user asked to install, and false when a download should
         * start.
         */
        fun onConfirm(downloaded: Boolean)
    }
}
