/*
 * Drives an account-revocation screen. It shows two highlighted notices and a list, then runs a
 * two-stage check before revoking. The revoke button launches a verification activity, and that
 * activity's random string and ticket go to the LoginTracker view model. The view model's
 * smsCodeResult then either opens the SMS-code dialog or, on a resend, only confirms the send. The
 * code entered in the dialog goes back to the view model with the stored account id, and
 * revokeResult either shows a failure dialog or closes the page.
 */
package com.zalnevan.uc.revoke

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalnevan.uc.R
import com.zalnevan.uc.verify.JBVerifyActivity
import com.zalnevan.uc.widget.JBUserCommonDialog
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.utils.SpanTextBuilder
import com.dordenia.common.utils.ToastUtils
import click.DebouncedClickListener
import app.recording.adapter.BaseRecyclerAdapter
import account.AccountStorage
import resource.BitmapLoader
import databinding.JbuserRevokeBinding

class JBUserCenterRevokeActivity : KiiBaseActivity<JbuserRevokeBinding>() {

    private var revokeDialog: JBUserCenterRevokeDialog? = null
    /**
     * Created in initRevokeAdapter, where the item click listener passes each clicked position
     * back to this same adapter's onItemClicked.
     */
    private var adapter: RevokeAdapter? = null
    // set when the verification was started from the revoke button, so the next sms result opens the dialog
    private var verifyPending = false

    /**
     * Holds state across the whole flow: the smsCodeResult value set after verification is read
     * again when the dialog submits a code.
     */
    val viewModel: LoginTracker by viewModels()

    override fun getStatusBarView(): View = mBinding.jbuserRevokeStatusViewHolder

    override fun isLightStatusBar(): Boolean = true

    override fun createBinding(layoutInflater: LayoutInflater) =
            JbuserRevokeBinding.inflate(layoutInflater)

    override fun initViews() {
        // close
        mBinding.jbuserRevokeCloseView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                closePage()
            }
        })
        // revoke
        mBinding.jbuserRevokeSubmitView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                startRevokeVerification()
            }
        })

        buildCollectionContent()
        buildVipContent()
        initRevokeAdapter()

        // Both observers follow this activity's lifecycle, so a result posted while the
        // verification activity is in front is delivered once this page is active again.
        viewModel.smsCodeResult.observe(this, this::onRequestSmsCodeResult)
        viewModel.revokeResult.observe(this, this::onRevokeResult)
    }

    /**
     * Builds one line whose first string is drawn in #43A0FD and whose second keeps the default
     * colour; buildVipContent does the same for the VIP notice.
     */
    private fun buildCollectionContent() {
        val helper = SpanTextBuilder().apply {
            appendColored(
                    BitmapLoader.getString(R.string.jbuser_revoke_account_collect_prev),
                    Color.parseColor("#43A0FD")
            )
            append(BitmapLoader.getString(R.string.jbuser_revoke_account_collect_tail))
        }
        mBinding.jbuserRevokeCollectText.text = helper.build()
    }

    private fun buildVipContent() {
        val helper = SpanTextBuilder().apply {
            appendColored(
                    BitmapLoader.getString(R.string.jbuser_revoke_super_vip_prev),
                    Color.parseColor("#43A0FD")
            )
            append(BitmapLoader.getString(R.string.jbuser_revoke_super_vip_tail))
        }
        mBinding.jbuserRevokeVipText.text = helper.build()
    }

    private fun initRevokeAdapter() {
        adapter = RevokeAdapter(this)
        mBinding.jbuserRevokeRecyclerView.layoutManager = LinearLayoutManager(this)
        mBinding.jbuserRevokeRecyclerView.adapter = adapter
        adapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                adapter?.onItemClicked(position)
            }
        })
    }

    fun showRevokeDisabledDialog() {
        val dialog = JBUserCommonDialog().apply {
            setTitleString(
                    BitmapLoader.getString(R.string.jbuser_login_revoke_disable)
            )
            setContentString(
                    BitmapLoader.getString(R.string.jbuser_login_revoke_disable_reason)
            )
            setPositiveString(
                    BitmapLoader.getString(R.string.jbuser_login_button_known)
            )
        }
        dialog.show(supportFragmentManager, "not_revoke")
    }

    fun showRevokeDialog() {
        // Stops a second confirm dialog from stacking on top when another non-empty SMS result
        // arrives while one is still showing.
        if (revokeDialog?.isDialogActive() == true) return
        val phone = AccountStorage.getProfile()?.userPhone
        revokeDialog = JBUserCenterRevokeDialog().apply {
            setCurrentPhoneNumber(phone)
            // The dialog opens with the SMS already marked as requested, because it is only shown
            // after a non-empty smsCodeResult.
            setCurrentRequestedSms(true)
            setRevokeListener(object : JBUserCenterRevokeDialog.RevokeListener {
                // Resend reruns verification without setting verifyPending, so the next SMS result
                // only shows a toast and re-marks this dialog instead of opening a new one.
                override fun onResend(phoneNumber: String?) {
                    requestRevokeVerification()
                }

                override fun onSubmit(inputSmsCode: String) {
                    val userId = AccountStorage.getAccountId()
                    // The latest SMS-code result string is passed here, not the profile phone
                    // number; it is null if no result has arrived.
                    val phoneInput = viewModel.smsCodeResult.value
                    viewModel.revokeWithSms(userId, phoneInput, inputSmsCode)
                }
            })
        }
        revokeDialog?.show(supportFragmentManager, "confirm_revoke")
    }

    fun showRevokeFailedDialog() {
        val dialog = JBUserCommonDialog().apply {
            setTitleString(
                    BitmapLoader.getString(R.string.jbuser_login_revoke_faillure)
            )
            setContentString(
                    BitmapLoader.getString(R.string.jbuser_login_revoke_failure_reason)
            )
            setPositiveString(
                    BitmapLoader.getString(R.string.jbuser_login_button_known)
            )
        }
        // Uses the same "not_revoke" tag as the disabled-revoke dialog.
        dialog.show(supportFragmentManager, "not_revoke")
    }

    /**
     * Registered while the activity is being constructed, because the Activity Result API requires
     * registration before the activity is started.
     */
    private val verifyLauncher: ActivityResultLauncher<Intent> =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
                    this::onVerifyResult)

    fun startRevokeVerification() {
        val profile = AccountStorage.getProfile()
        // Without a stored phone number, the flow stops at the disabled notice and no verification
        // is launched.
        if (profile?.userPhone.isNullOrEmpty()) {
            showRevokeDisabledDialog()
        } else {
            // Set before launching so that the first successful SMS result opens the confirm
            // dialog.
            verifyPending = true
            requestRevokeVerification()
        }
    }

    private fun requestRevokeVerification() {
        verifyLauncher.launch(Intent(this, JBVerifyActivity::class.java))
    }

    private fun onVerifyResult(result: ActivityResult) {
        val resultCode = result.resultCode
        // A cancel or any other non-OK code calls postRevokeRequest with nulls, which ends in the
        // error toast; verifyPending stays true in that case.
        if (resultCode == Activity.RESULT_OK) {
            val random = result.data?.getStringExtra("extra_random_str")
            val ticket = result.data?.getStringExtra("extra_ticket_str")
            postRevokeRequest(random, ticket)
        } else {
            postRevokeRequest()
        }
    }

    private fun postRevokeRequest(randomString: String? = null, ticket: String? = null) {
        val phone = AccountStorage.getProfile()?.userPhone
        // All three values must be non-empty. For example, an OK result with no ticket extra shows
        // the same error toast as a cancelled verification.
        if (phone.isNullOrEmpty() || randomString.isNullOrEmpty() || ticket.isNullOrEmpty()) {
            ToastUtils.showToast(
                    BitmapLoader.getString(R.string.jbuser_login_smscode_error_tips)
            )
        } else {
            viewModel.requestRevoke(phone, randomString, ticket)
        }
    }

    private fun onRequestSmsCodeResult(result: String?) {
        // A null or empty result shows the error toast and leaves verifyPending unchanged.
        if (result.isNullOrEmpty()) {
            ToastUtils.showToast(
                    BitmapLoader.getString(R.string.jbuser_login_smscode_error_tips))
        } else {
            // The first non-empty result after the revoke button clears the flag; any later result
            // comes from a resend.
            if (verifyPending) {
                verifyPending = false
                showRevokeDialog()
            } else {
                ToastUtils.showToast(
                        BitmapLoader.getString(R.string.jbuser_login_smscode_send_tips)
                )
                revokeDialog?.setCurrentRequestedSms(true)
            }
        }
    }

    private fun onRevokeResult(result: Boolean) {
        // On false the page stays open behind the failure dialog; on true the activity finishes.
        if (!result) {
            showRevokeFailedDialog()
        } else {
            closePage()
        }
    }

    fun closePage() {
        finish()
    }
}
