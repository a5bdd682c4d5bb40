/*
 * Holds a lazily created UserVipModel and two MutableLiveData fields that observers can watch.
 */
package com.zalnevan.recording.module.vip.mvvm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.app.recording.module.vip.model.UserVipModel
import com.zalnevan.recording.module.vip.bean.UserVipResult

class UserVipViewModel : ViewModel() {

    private val mUserVipModel: UserVipModel by lazy {
        UserVipModel()
    }

    val vipResult = MutableLiveData<UserVipResult>()

    /**
     * Typed Any, so observers must cast whatever value is posted here.
     */
    val vipStatus = MutableLiveData<Any>()

}
