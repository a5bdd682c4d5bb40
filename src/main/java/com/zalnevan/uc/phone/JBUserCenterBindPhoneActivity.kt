package com.zalnevan.uc.phone

import android.app.Activity
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import app.usercenter.api.AccountApi
import app.usercenter2.UserCenterManager
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import com.dordenia.common.profile.objects.AccountProfile
import com.dordenia.common.utils.ToastUtils
import com.zalnevan.uc.verify.JBVerifyActivity
import request.RequestCallback

/**
 * Binds a phone number to the account, or changes it when one is bound: phone, human check, SMS
 * code, submit.
 */
class JBUserCenterBindPhoneActivity : AppCompatActivity() {

    private val bindViewModel by viewModels<BindPhoneViewModel>()
    private val changeViewModel by viewModels<ChangePhoneViewModel>()

    private lateinit var phoneInput: EditText
    private lateinit var codeInput: EditText
    private var smsCodeId: String? = null

    private val isChange: Boolean get() = !bindViewModel.profileValue?.userPhone.isNullOrEmpty()

    private val verifyLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val random = result.data?.getStringExtra(JBVerifyActivity.EXTRA_RANDOM)
        val ticket = result.data?.getStringExtra(JBVerifyActivity.EXTRA_TICKET)
        if (result.resultCode == Activity.RESULT_OK && !random.isNullOrEmpty() && !ticket.isNullOrEmpty()) {
            val phone = phoneInput.text.toString().trim()
            if (isChange) changeViewModel.requestSmsCode(phone, random, ticket)
            else bindViewModel.requestSmsCode(phone, random, ticket)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val padding = (24 * resources.displayMetrics.density).toInt()
        val root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
        }
        root.addView(TextView(this).apply {
            text = if (isChange) "更换手机号" else "绑定手机号"
            gravity = Gravity.CENTER
        })
        phoneInput = EditText(this).apply {
            id = android.R.id.input
            hint = "请输入手机号"
            inputType = InputType.TYPE_CLASS_PHONE
        }
        root.addView(phoneInput)
        root.addView(Button(this).apply {
            id = android.R.id.button3
            text = "获取验证码"
            setOnClickListener { requestSmsCode() }
        })
        codeInput = EditText(this).apply {
            id = android.R.id.edit
            hint = "请输入验证码"
            inputType = InputType.TYPE_CLASS_NUMBER
        }
        root.addView(codeInput)
        root.addView(Button(this).apply {
            id = android.R.id.button1
            text = "确定"
            setOnClickListener { submit() }
        })
        setContentView(root)

        bindViewModel.smsCodeLiveData.observe(this) { onSmsCodeResult(it) }
        changeViewModel.smsCodeLiveData.observe(this) { onSmsCodeResult(it) }
        bindViewModel.bindSuccessLiveData.observe(this) { if (it) onPhoneBound() }
        changeViewModel.changeSuccessLiveData.observe(this) { if (it) onPhoneBound() }
    }

    /** Reloads the profile, which now holds the new number, and closes the page. */
    private fun onPhoneBound() {
        AccountApi.fetchProfileById(object : RequestCallback<AccountProfile> {
            override fun onSuccess(result: AccountProfile) {
                UserCenterManager.notifyProfileSynced(result)
            }

            override fun onFailure(e: BaseHttpException, type: HttpExceptionType) {}
        })
        finish()
    }

    private fun onSmsCodeResult(id: String?) {
        smsCodeId = id
        ToastUtils.showToast(if (id.isNullOrEmpty()) "验证码发送失败，请稍后重试" else "验证码已发送")
    }

    private fun requestSmsCode() {
        val phone = phoneInput.text.toString().trim()
        if (phone.length != 11) {
            ToastUtils.showToast("请输入正确的手机号")
            return
        }
        verifyLauncher.launch(android.content.Intent(this, JBVerifyActivity::class.java))
    }

    private fun submit() {
        val phone = phoneInput.text.toString().trim()
        val code = codeInput.text.toString().trim()
        if (smsCodeId.isNullOrEmpty() || code.isEmpty()) {
            ToastUtils.showToast("请输入正确的验证码")
            return
        }
        if (isChange) changeViewModel.changePhone(phone, smsCodeId, code)
        else bindViewModel.bindPhone(phone, smsCodeId, code)
    }
}
