package com.zalnevan.uc.profile

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

/** Chooses where the new avatar comes from: the camera or the gallery. */
class JBUserCenterModifyAvatarDialog : DialogFragment() {

    interface ModifyAvatarListener {
        fun onCamera()
        fun onGallery()
    }

    private var listener: ModifyAvatarListener? = null

    fun setModifyAvatarListener(listener: ModifyAvatarListener?) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle("修改头像")
            .setItems(arrayOf("拍照", "从相册选择")) { _, which ->
                if (which == 0) listener?.onCamera() else listener?.onGallery()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
}
