/*
 * Shows the signed-in user's profile screen: avatar, alias and nickname, plus revoke and logout
 * buttons whose visibility comes from launch extras. The companion start packs two booleans into
 * the intent, onReadArguments reads them back, and initViews turns them into button visibility, so
 * the arguments must be read before initViews runs. Profile data flows from ProfileViewModel's
 * LiveData into bindProfile, while avatar and nickname edits go through dialogs and back into the
 * view model. A UserLoginListener is registered in onAfterBinding and removed in onBeforeDestroy;
 * it closes the screen when the account is cleared or logged out.
 */
package com.zalnevan.uc.profile

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import click.DebouncedClickListener
import com.zalnevan.permission.JBPermissionTips
import com.zalnevan.permission.PermissionHelper
import com.zalnevan.uc.R
import com.zalnevan.uc.widget.JBUserCommonDialog
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.profile.objects.AccountProfile
import com.dordenia.common.utils.ActivityUtils
import com.dordenia.common.utils.AppInfoUtils
import com.dordenia.common.utils.ToastUtils
import databinding.ProfileBinding
import image.loader.loadWithCrop
import image.loader.loadPlain
import java.io.File
import app.usercenter2.UserLoginListener
import account.AccountStorage
import login.JBUserLoginViewModel
import permissions.PermissionChecker
import resource.BitmapLoader
import app.usercenter.UserCenterFacade

class JBUserCenterProfileActivity : KiiBaseActivity<ProfileBinding>() {
    companion object {
        /**
         * These keys are shared by start and onReadArguments, so renaming only one side would
         * leave both flags at false.
         */
        const val ARG_SHOW_REVOKE = "args_show_revoke"
        const val ARG_SHOW_LOGOUT = "args_show_logout"

        /**
         * A null context returns without launching anything, so start(null, true, true) does
         * nothing and reports no error.
         */
        fun start(context: Context?, showRevoke: Boolean, showLogout: Boolean) {
            if (null == context) {
                return
            }

            val intent = Intent(context, JBUserCenterProfileActivity::class.java)
            intent.putExtra(ARG_SHOW_REVOKE, showRevoke)
            intent.putExtra(ARG_SHOW_LOGOUT, showLogout)
            ActivityUtils.launch(context, intent)
        }
    }

    /**
     * Both flags default to false, so with no arguments bundle both buttons end up GONE.
     */
    private var showRevoke: Boolean = false
    private var showLogout: Boolean = false

    private val viewModel by viewModels<ProfileViewModel>()

    /**
     * Built once per activity instance. showModifyAvatarDialog gives it the result listener before
     * the camera or gallery choice is offered, so openCamera and openGallery always run with a
     * listener already set.
     */
    private val imagePicker = JBUserLoginViewModel(this)
    private val permissionRequester = PermissionHelper(this)
    /**
     * Both callbacks do the same thing. The isAlive check skips finish() when the activity is no
     * longer usable.
     */
    private val profileListener = object : UserLoginListener {
        override fun onAccountCleared() {
            if (isAlive()) {
                closeActivity()
            }
        }

        override fun onLogout() {
            if (isAlive()) {
                closeActivity()
            }
        }
    }

    /**
     * A null bundle leaves showRevoke and showLogout at their false defaults.
     */
    override fun onReadArguments(arguments: Bundle?) {
        if (null != arguments) {
            showRevoke = arguments.getBoolean(ARG_SHOW_REVOKE, false)
            showLogout = arguments.getBoolean(ARG_SHOW_LOGOUT, false)
        }
    }

    override fun createBinding(inflater: LayoutInflater): ProfileBinding {
        return ProfileBinding.inflate(inflater)
    }

    override fun initViews() {
        binding.backButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                closeActivity()
            }
        })
        binding.avatarLayout.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                showModifyAvatarDialog()
            }
        })
        binding.copyAliasButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                // The alias is read from UserCenterFacade rather than the view model. A null or
                // empty alias copies nothing and shows no toast.
                val alias = UserCenterFacade.getProfile()?.userAlias
                if (!alias.isNullOrEmpty()) {
                    AppInfoUtils.copyToClipboard(this@JBUserCenterProfileActivity, alias)
                    ToastUtils.showInfoToast(BitmapLoader.getString(R.string.jbuser_login_copy_to_clipboard_tips))
                }
            }
        })
        binding.nameLayout.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                showModifyNameDialog()
            }
        })
        binding.revokeButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                UserCenterFacade.startRevokeActivity(this@JBUserCenterProfileActivity)
            }
        })
        binding.logoutButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                showLogoutDialog()
            }
        })

        // GONE rather than INVISIBLE, so a hidden button takes no space in the layout.
        binding.revokeButton.visibility = if (showRevoke) View.VISIBLE else View.GONE
        binding.logoutButton.visibility = if (showLogout) View.VISIBLE else View.GONE

        // Observed with this activity as lifecycle owner. Every emission, null included, goes
        // through bindProfile, which falls back to placeholders.
        viewModel.profileData.observe(this) {
            bindProfile(it)
        }
    }

    override fun getStatusBarView(): View {
        return binding.statusViewHolder
    }

    override fun isLightStatusBar(): Boolean {
        return true
    }

    /**
     * Paired with removeCallback in onBeforeDestroy so the facade does not keep a listener for a
     * destroyed activity.
     */
    override fun onAfterBinding() {
        UserCenterFacade.addCallback(profileListener)
    }

    override fun onBeforeDestroy() {
        UserCenterFacade.removeCallback(profileListener)
    }

    /**
     * Touching outside the dialog does not cancel it. Confirming only sets the logout flag in
     * AccountStorage, and nothing in this method closes the screen.
     */
    private fun showLogoutDialog() {
        JBUserCommonDialog().apply {
            setCancelOutside(false)
            setTitleString(BitmapLoader.getString(R.string.jbuser_profile_logout_string))
            setContentString(BitmapLoader.getString(R.string.jbuser_profile_logout_content))
            setPositiveString(BitmapLoader.getString(R.string.jbuser_profile_logout_confirm))
            setPositiveClickListener {
                AccountStorage.setLogoutFlag(true)
            }
            show(supportFragmentManager, "logout_dialog")
        }
    }

    /**
     * A profile without a user id is treated like null. Either way the view shows the default
     * avatar and "--" for both alias and nickname.
     */
    private fun bindProfile(profile: AccountProfile?) {
        if (null != profile && profile.hasUserId()) {
            // A null or empty avatar string loads the bundled default directly. Otherwise the
            // remote image is loaded with crop, with the default resource also passed to the
            // loader.
            if (profile.userAvatar.isNullOrEmpty()) {
                binding.avatarImage.loadPlain(R.mipmap.jbuser_icon_avatar_default)
            } else {
                binding.avatarImage.loadWithCrop(profile.userAvatar, R.mipmap.jbuser_icon_avatar_default)
            }
            binding.aliasText.text = profile.userAlias
            binding.nickText.text = profile.userNick
        } else {
            binding.avatarImage.loadPlain(R.mipmap.jbuser_icon_avatar_default)
            binding.aliasText.text = "--"
            binding.nickText.text = "--"
        }
    }

    /**
     * Avatar edits need a profile with a user id. For example, a null currentProfile shows the
     * "not modifiable" error toast and returns before any picker or dialog is set up.
     */
    private fun showModifyAvatarDialog() {
        val currentProfile = viewModel.currentProfile
        if (null == currentProfile || !currentProfile.hasUserId()) {
            ToastUtils.showErrorToast(BitmapLoader.getString(R.string.jbuser_login_user_avatar_not_mod_tips))
            return
        }

        imagePicker.pickImage(object : JBUserLoginViewModel.ImagePickListener {
            override fun onImagePicked(file: File?) {
                // A null file, or a path that no longer exists on disk, shows the failure toast
                // and skips the upload.
                if (null == file || !file.exists()) {
                    ToastUtils.showErrorToast(BitmapLoader.getString(R.string.jbuser_login_user_avatar_mod_fail_tips))
                } else {
                    viewModel.uploadAvatar(file)
                }
            }
        })

        JBUserCenterModifyAvatarDialog().also {
            it.setModifyAvatarListener(object : JBUserCenterModifyAvatarDialog.ModifyAvatarListener {
                override fun onCamera() {
                    requestCameraPermission()
                }

                override fun onGallery() {
                    pickAvatarFromGallery()
                }
            })
            it.show(supportFragmentManager, "modify_name")
        }
    }

    /**
     * Uses the same guard as the avatar flow, but with the nickname error text.
     */
    private fun showModifyNameDialog() {
        val currentProfile = viewModel.currentProfile
        if (null == currentProfile || !currentProfile.hasUserId()) {
            ToastUtils.showErrorToast(BitmapLoader.getString(R.string.jbuser_login_nick_name_not_mod_tips))
            return
        }
        JBUserCenterModifyNameDialog().also {
            // Pre-fills the dialog with the current nickname. The value returned through
            // onNameChanged, possibly null, is passed unchanged to updateNickname.
            it.setCurrentEditName(currentProfile.userNick)
            it.setModifyNameListener(object : JBUserCenterModifyNameDialog.ModifyNameListener {
                override fun onNameChanged(name: String?) {
                    viewModel.updateNickname(name)
                }
            })
            it.show(supportFragmentManager, "modify_name")
        }
    }

    /**
     * If CAMERA is already granted, the camera opens at once and no callback or tips are set up.
     */
    private fun requestCameraPermission() {
        if (PermissionChecker.hasPermission(Manifest.permission.CAMERA)) {
            imagePicker.openCamera()
            return
        }

        permissionRequester.setCallback(object : PermissionHelper.PermissionCallback {
            override fun onGranted() {
                imagePicker.openCamera()
            }

            // On denial nothing happens, and the screen stays as it was.
            override fun onDenied(permissions: MutableList<String>) {
            }
        })
        // One tips entry covers the single CAMERA permission and carries the title and description
        // shown with the request.
        val tips = JBPermissionTips()
        tips.setPermissions(listOf(Manifest.permission.CAMERA))
        tips.setTitle(BitmapLoader.getString(R.string.jbuser_login_permission_camera))
        tips.setDescription(BitmapLoader.getString(R.string.jbuser_login_permission_camera_desc))
        permissionRequester.requestPermissions(listOf(tips))
    }

    private fun pickAvatarFromGallery() {
        imagePicker.openGallery()
    }

    /**
     * The shared exit path for the back button and both login listener events.
     */
    private fun closeActivity() {
        finish()
    }
}
