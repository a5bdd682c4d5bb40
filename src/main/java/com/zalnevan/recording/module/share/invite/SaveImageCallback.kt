/*
 * Turns an image-save result into a toast. A null or empty path counts as a failure and shows the
 * same message as onFailure. Any other path shows the success message.
 */
package com.zalnevan.recording.module.share.invite

import com.elravia.recording.R

import app.recording.main.module.share.ImageSaveListener
import app.common.base.resource.ResourceUtils
import app.common.base.utils.ToastUtils

internal class SaveImageCallback : ImageSaveListener {

    override fun onResult(path: String?) {
        if (path.isNullOrEmpty()) {
            ToastUtils.show(ResourceUtils.getString(R.string.share_invite_share_save_img_failed))
        } else {
            ToastUtils.show(ResourceUtils.getString(R.string.share_invite_share_save_img_success))
        }
    }

    override fun onFailure() {
        ToastUtils.show(ResourceUtils.getString(R.string.share_invite_share_save_img_failed))
    }

}
