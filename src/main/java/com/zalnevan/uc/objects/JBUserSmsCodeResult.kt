package com.zalnevan.uc.objects

import com.google.gson.annotations.SerializedName

class JBUserSmsCodeResult {
    @SerializedName("sms_code_id")
    var smsCodeId: String? = null
}
