/*
 * Runs a phone-number login screen that also offers a third-party login and a one-key login.
 * Tapping the code button checks the phone number and opens a verification page. The random and
 * ticket strings it returns go to the view model, which requests an SMS code. A non-empty request
 * id then comes back through smsCodeLiveData and starts a 60-second countdown. Submitting checks
 * the phone, code, request id and agreement checkbox before verifying the code. The SMS,
 * third-party and one-key paths all post results into the view model, so handleLoginResult is the
 * single place that shows outcomes and closes the screen.
 */
package com.zalnevan.uc.login

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.zalnevan.uc.R
import com.zalnevan.uc.verify.JBVerifyActivity
import com.zalnevan.uc.widget.JBUserCommonDialog
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.utils.AppInfoUtils
import com.dordenia.common.utils.ToastUtils
import onekey.OneKeyLoginConfig
import click.DebouncedClickListener
import databinding.JBUserLoginBinding
import support.DelayedScheduler
import resource.BitmapLoader
import ui.clickspan.ClickableActionSpan

class JBUserCenterLoginActivity : KiiBaseActivity<JBUserLoginBinding>() {

    /**
     * Becomes true only in handleLoginResult on success, and is what both exit paths report to
     * JBUserCenterLoginManager, so closing earlier reports false.
     */
    private var loginSuccess = false
    /**
     * Arguments kept from onReadArguments (null when none were given), later forwarded to code
     * verification, third-party restore and one-key login.
     */
    private var extras: Bundle? = null

    override fun onBackPressed() {
        super.onBackPressed()

        // Reports after the base back handling; the close button instead goes through
        // finishLogin(), which also calls finish().
        JBUserCenterLoginManager.finishLogin(loginSuccess)
    }

    override fun onReleaseResources() {
        // Cancelling the countdown stops further ticks from touching views after teardown; onTick
        // and onFinish also guard with isAlive().
        smsTimer.cancel()

        thirdPartyHelper.onDestroy()
        oneKeyHelper.resetAuthState()
    }

    override fun onReadArguments(bundle: Bundle?) {
        this.extras = bundle
    }

    override fun initViews() {
        binding.jbuserLoginCloseButton.setOnClickListener(object :
            DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                finishLogin()
            }
        })

        binding.jbuserLoginPhoneInput.requestFocus()
        // The code button starts enabled with its default label; it is disabled only after a send
        // succeeds.
        setSmsButtonEnabled(true)
        binding.jbuserLoginSmscodeButton.setOnClickListener(object :
            DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                requestSmsCode()
            }
        })

        binding.jbuserLoginProtocolText.text = buildProtocolText(
            BitmapLoader.getString(R.string.jbuser_login_protocol_read_agree)
        )
        binding.jbuserLoginProtocolText.movementMethod = LinkMovementMethod.getInstance()
        binding.jbuserLoginProtocolContainer.setOnClickListener(object :
            DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                // Tapping anywhere in the container flips the checkbox, so the whole row acts as
                // the toggle.
                binding.jbuserLoginProtocolCheckbox.isChecked = !binding.jbuserLoginProtocolCheckbox.isChecked
            }
        })

        binding.jbuserLoginSubmitButton.setOnClickListener(object :
            DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                performLogin()
            }
        })

        binding.jbuserLoginThirdPartyButton.setOnClickListener(object :
            DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                // Without agreement, the third-party restore is deferred to the dialog's positive
                // button and is dropped on cancel.
                if (!binding.jbuserLoginProtocolCheckbox.isChecked) {
                    showAgreementDialog {
                        thirdPartyHelper.restoreState(extras)
                    }
                } else {
                    thirdPartyHelper.restoreState(extras)
                }
            }
        })

        binding.jbuserLoginOnekeyButton.setOnClickListener(object :
            DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                val success = oneKeyHelper.startOneKeyLogin(
                    this@JBUserCenterLoginActivity,
                    extras,
                    OneKeyLoginConfig()
                )
                // A false return only means the one-key flow could not start; its actual outcome
                // arrives later through loginCallback.
                if (!success) {
                    ToastUtils.showShortToast(
                        BitmapLoader.getString(R.string.jbuser_login_onekey_error_tips)
                    )
                }
            }
        })

        // Both observers are bound to this activity's lifecycle, so results are delivered only
        // while it is active.
        loginViewModel.smsCodeLiveData.observe(this) {
            handleSmsSent(it)
        }
        loginViewModel.getLoginLiveData().observe(this) {
            handleLoginResult(it)
        }
    }

    override fun getStatusBarView(): View {
        return binding.jbuserLoginStatusViewHolder
    }

    override fun isLightStatusBar(): Boolean {
        return true
    }

    override fun createBinding(inflater: LayoutInflater): JBUserLoginBinding {
        return JBUserLoginBinding.inflate(inflater)
    }

    private val loginViewModel by viewModels<SmsLoginViewModel>()

    /**
     * Registered as a property initializer, so it exists before the activity is started, which the
     * Activity Result API requires.
     */
    private val verifyLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        handleVerifyResult(result)
    }

    /**
     * Counts 60 000 ms in 1 000 ms steps; onTick shows whole seconds by integer division, so 42
     * 500 ms left displays "42s".
     */
    private val smsTimer = object : CountDownTimer(60 * 1000L, 1000L) {
        override fun onFinish() {
            if (isAlive()) setSmsButtonEnabled(true)
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            if (isAlive()) binding.jbuserLoginSmscodeButton.text =
                (millisUntilFinished / 1000L).toString() + "s"
        }
    }

    private fun handleVerifyResult(result: ActivityResult) {
        // Any result other than RESULT_OK passes two nulls, which loginWithVerifyResult turns into
        // the send-error toast.
        when (result.resultCode) {
            Activity.RESULT_OK -> loginWithVerifyResult(
                result.data?.getStringExtra("extra_random_str"),
                result.data?.getStringExtra("extra_ticket_str"),
            )
            else -> loginWithVerifyResult(null, null)
        }
    }

    private fun handleLoginResult(result: Pair<Boolean, String?>) {
        val success = result.first
        val tips = result.second
        // An empty or missing server message falls back to the default failure or success string.
        if (!success) {
            ToastUtils.showShortToast(
                if (tips.isNullOrEmpty()) {
                    BitmapLoader.getString(R.string.jbuser_login_login_failure_tips)
                } else {
                    tips
                }
            )
        } else {
            ToastUtils.showLongToast(
                if (tips.isNullOrEmpty()) {
                    BitmapLoader.getString(R.string.jbuser_login_login_success_tips)
                } else {
                    tips
                }
            )

            // The flag must be set before finishLogin() so the manager receives true.
            loginSuccess = true

            finishLogin()
        }
    }

    private fun handleSmsSent(smsServerRequestId: String?) {
        // A non-empty request id is treated as a successful send. The button is disabled after the
        // countdown starts, and the disabled state keeps the tick text instead of restoring the
        // label.
        if (!smsServerRequestId.isNullOrEmpty()) {
            ToastUtils.showShortToast(
                BitmapLoader.getString(R.string.jbuser_login_smscode_send_tips)
            )

            startCountDown()
            setSmsButtonEnabled(false)
        } else {
            ToastUtils.showShortToast(
                BitmapLoader.getString(R.string.jbuser_login_smscode_error_tips)
            )
        }
    }

    /**
     * Checks run in order: phone format, then the typed code together with the last request id
     * from the LiveData, then agreement. The first failure shows its toast and stops.
     */
    private fun performLogin() {
        val phoneNumber = binding.jbuserLoginPhoneInput.text?.toString()
        if (phoneNumber.isNullOrEmpty() || !DelayedScheduler.isValidPhone(phoneNumber)) {
            ToastUtils.showShortToast(
                BitmapLoader.getString(R.string.jbuser_login_input_right_pnumber_tips)
            )
            return
        }

        // Stays null or empty until a send has succeeded, so submitting before requesting a code
        // fails here.
        val smsRequestId = loginViewModel.smsCodeLiveData.value
        val smsCode = binding.jbuserLoginSmscodeInput.text?.toString()
        if (smsCode.isNullOrEmpty() || smsRequestId.isNullOrEmpty()) {
            ToastUtils.showShortToast(
                BitmapLoader.getString(R.string.jbuser_login_input_right_smscode_tips)
            )
            return
        }

        if (!binding.jbuserLoginProtocolCheckbox.isChecked) {
            showAgreementDialog {
                loginViewModel.verifySmsCode(smsRequestId, smsCode, extras)
            }
        } else {
            loginViewModel.verifySmsCode(smsRequestId, smsCode, extras)
        }
    }

    private fun loginWithVerifyResult(randomString: String?, ticketString: String?) {
        val phoneNumber = binding.jbuserLoginPhoneInput.text?.toString()
        // Any missing value, including a cancelled verification, gets the same toast as a failed
        // send.
        if (phoneNumber.isNullOrEmpty() || randomString.isNullOrEmpty() || ticketString.isNullOrEmpty()) {
            ToastUtils.showShortToast(
                BitmapLoader.getString(R.string.jbuser_login_smscode_error_tips)
            )
            return
        }

        loginViewModel.requestSmsCode(phoneNumber, randomString, ticketString)
    }

    /**
     * No code is requested here; a valid phone only opens the verification page, and the request
     * happens in loginWithVerifyResult.
     */
    private fun requestSmsCode() {
        val phoneNumber = binding.jbuserLoginPhoneInput.text?.toString()
        if (phoneNumber.isNullOrEmpty() || !DelayedScheduler.isValidPhone(phoneNumber)) {
            ToastUtils.showShortToast(
                BitmapLoader.getString(R.string.jbuser_login_input_right_pnumber_tips)
            )
            return
        }

        openVerifyPage()
    }

    private fun startCountDown() {
        // Cancelling first makes a repeated send restart from the full 60 seconds instead of
        // leaving two timers running.
        smsTimer.cancel()
        smsTimer.start()
    }

    private fun openVerifyPage() {
        verifyLauncher.launch(Intent(this, JBVerifyActivity::class.java))
    }

    private fun setSmsButtonEnabled(enabled: Boolean) {
        binding.jbuserLoginSmscodeButton.isEnabled = enabled
        binding.jbuserLoginSmscodeButton.setTextColor(
            BitmapLoader.getColor(if (enabled) R.color.jbuser_common_white_color else R.color.jbuser_thirdly_text_color)
        )
        binding.jbuserLoginSmscodeButton.setBackgroundResource(if (enabled) R.drawable.jbuser_smscode_button_bg_blue else R.drawable.jbuser_smscode_button_bg_grey)
        // Only the enabled state resets the label; the disabled state keeps whatever onTick last
        // wrote.
        if (enabled) binding.jbuserLoginSmscodeButton.setText(R.string.jbuser_login_get_smscode_string)
    }

    private fun showAgreementDialog(listener: View.OnClickListener) {
        val dialog = JBUserCommonDialog().apply {
            // Outside taps cannot dismiss the dialog, and the listener is attached only to the
            // positive button, so cancelling skips the pending action.
            setCancelOutside(false)
            setTitleString(getProtocolTitle())

            setContentString(buildProtocolText(), Gravity.START)
            setPositiveString(BitmapLoader.getString(R.string.jbuser_common_agree_string))
            setNegativeString(BitmapLoader.getString(R.string.jbuser_common_cancel_string))
            setPositiveClickListener(listener)
        }
        dialog.show(supportFragmentManager, "protocol_d")
    }

    private fun getProtocolTitle(): String {
        val protocolName = BitmapLoader.getString(R.string.jbuser_login_protocol_name)
        // Uses the resource as a format pattern with the app name; if it is empty, it falls back
        // to a built-in title around the app name.
        return if (!protocolName.isNullOrEmpty()) {
            String.format(protocolName, AppInfoUtils.getAppName(this))
        } else {
            "《${AppInfoUtils.getAppName(this)}用户协议》"
        }
    }

    private fun finishLogin() {
        JBUserCenterLoginManager.finishLogin(loginSuccess)
        finish()
    }

    /**
     * Builds prefix + protocol title + connector + privacy name + ".". When a null prefix is
     * passed, the default prefix resource is used.
     */
    private fun buildProtocolText(
        prefix: String? = BitmapLoader.getString(R.string.jbuser_login_protocol_prefix)
    ): Spannable {
        val sb = SpannableStringBuilder()
        sb.append(prefix ?: BitmapLoader.getString(R.string.jbuser_login_protocol_prefix))
        // combine title
        var start = sb.length
        sb.append(getProtocolTitle())
        var end = sb.length
        // The exclusive flags keep later appends from extending the span. LinkMovementMethod, set
        // in initViews, makes these spans tappable in the text view.
        sb.setSpan(
            ClickableActionSpan(0),
            start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // and
        sb.append(BitmapLoader.getString(R.string.jbuser_login_protocol_and))
        // combine privacy
        start = sb.length
        sb.append(BitmapLoader.getString(R.string.jbuser_login_privacy_name))
        end = sb.length
        // The privacy span uses argument 1 and the title span uses 0, which keeps the two spans
        // distinct.
        sb.setSpan(
            ClickableActionSpan(1),
            start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // suffix
        sb.append(".")
        return sb
    }

    /**
     * Shared by both helpers, so it must be declared before them: property initializers run in
     * order, and setCallback would otherwise receive null. Status 2 is ignored, 0 maps to success
     * and any other value to failure.
     */
    private val loginCallback: LoginCallback = object : LoginCallback {
        override fun onLoginResult(status: Int, message: String?) {
            // status 2 is skipped; only status 0 counts as success
            if (status == 2) {
                return
            }
            // Posting to the view model instead of handling the result here routes it through the
            // LiveData observer and handleLoginResult.
            loginViewModel.setLoginResult((status == 0) to message)
        }
    }

    private val thirdPartyHelper = WechatLoginPresenter().apply {
        setCallback(loginCallback)
    }

    private val oneKeyHelper = OneKeyLoginHelper().apply {
        setLoginCallback(loginCallback)
    }
}
