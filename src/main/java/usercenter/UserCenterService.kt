/*
 * Fetches VIP plans, device info, user info and VIP purchase records from the user-center HTTP API
 * and passes each result to an optional caller callback. Every fetch method gets the shared
 * Retrofit interface from getService, which builds it once and caches it. Each request is
 * subscribed on IoScheduler.io() and its result is observed on MainScheduler.mainThread() through
 * a ResultObserver subclass. Those observers turn onNext into onSuccess, and onError into
 * onFailure with the exception's code and message. Three of them also report errors to
 * UserCenterFacade, while the device-id observer stores the returned id in DeviceIdManager
 * instead.
 */
package usercenter

import app.annotation.AccountCheck
import remote.ResultCallback
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import com.elravia.recording.module.ucenter.objects.XsRecordUserVIPInfo
import com.elravia.recording.module.ucenter.objects.XsrdDeviceIDInfo
import com.elravia.recording.module.ucenter.objects.XsrdVIPProducts
import com.elravia.recording.module.ucenter.objects.XsrdVIPRecords
import device.DeviceIdManager
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.FieldMap
import app.usercenter.UserCenterFacade
import mainthread.MainScheduler
import app.http2.ApiClient
import app.http2.ResultObserver
import io.reactivex.rxjava3.core.Observable as RxObservable
import schedulers.IoScheduler

object UserCenterService {

    @Volatile
    private var cachedService: ApiService? = null

    /**
     * A null callback still sends the request; the result is just not delivered to anyone. The
     * form body is an empty map.
     */
    fun fetchVipProducts(callback: ResultCallback<XsrdVIPProducts>?) {
        val observer = VipProductsCallback(callback)
        val params = mutableMapOf<String, String>()
        getService().getVipPlans(params)
            .subscribeOn(IoScheduler.io())
            .observeOn(MainScheduler.mainThread())
            .subscribe(observer)
    }

    /**
     * Double-checked locking. The outer null check avoids locking once the service exists. The
     * inner check inside synchronized(this) stops two threads that both saw null from each
     * creating a service, so every later call returns the same instance.
     */
    fun getService(): ApiService {
        return cachedService ?: kotlin.run {
            synchronized(this) {
                cachedService ?: kotlin.run {
                    ApiClient.instance.createService(ApiService::class.java)
                        .also {
                            cachedService = it
                        }
                }
            }
        }
    }

    fun fetchDeviceId(callback: ResultCallback<XsrdDeviceIDInfo>?) {
        val observer = DeviceIdCallback(callback)
        // On success DeviceIdCallback updates DeviceIdManager before the callback. Failures here
        // are not passed to UserCenterFacade.
        getService().getDeviceInfo()
            .subscribeOn(IoScheduler.io())
            .observeOn(MainScheduler.mainThread())
            .subscribe(observer)
    }

    fun fetchUserInfo(
        accountId: String?,
        street: String?,
        callback: ResultCallback<XsRecordUserVIPInfo>?
    ) {
        // This map becomes the form body. It stays empty when an account id is given. For example,
        // accountId null and street "abc" send device_no=abc, and Retrofit leaves out the
        // accountId query because its value is null.
        val params = mutableMapOf<String, String>()
        // Without an account id the user is looked up by device number
        if(accountId.isNullOrEmpty() && !street.isNullOrEmpty()) {
            params["device_no"] = street
        }
        val observer = UserInfoCallback(callback)
        getService().getUserInfo(accountId, params)
            .subscribeOn(IoScheduler.io())
            .observeOn(MainScheduler.mainThread())
            .subscribe(observer)
    }

    fun fetchVipRecords(accountId: String?, callback: ResultCallback<XsrdVIPRecords>?) {
        // The failure for a missing id is reported synchronously on the calling thread, not on the
        // main-thread scheduler, with the fixed code -1 and no request sent.
        if(accountId.isNullOrEmpty()) {
            callback?.onFailure(-1, "account id is null")
            return
        }
        val observer = VipRecordsCallback(callback)
        getService().getVipRecords(accountId)
            .subscribeOn(IoScheduler.io())
            .observeOn(MainScheduler.mainThread())
            .subscribe(observer)
    }

    interface ApiService {

        @FormUrlEncoded
        @POST("/api/vip/plans")
        fun getVipPlans(@FieldMap params: MutableMap<String, String>): RxObservable<XsrdVIPProducts>

        @POST("/api/device/info")
        fun getDeviceInfo(): RxObservable<XsrdDeviceIDInfo>

        @FormUrlEncoded
        @AccountCheck
        @POST("/api/user/info")
        fun getUserInfo(
            @Query("accountId")
            accountId: String?,
            @FieldMap
            params: MutableMap<String, String>
        ): RxObservable<XsRecordUserVIPInfo>

        @AccountCheck
        @POST("/api/vip/records")
        fun getVipRecords(@Query("accountId") accountId: String): RxObservable<XsrdVIPRecords>
    }

    class VipProductsCallback(private val callback: ResultCallback<XsrdVIPProducts>?) :
        ResultObserver<XsrdVIPProducts>() {

        override fun onNext(result: XsrdVIPProducts) {
            callback?.onSuccess(result)
        }

        /**
         * The error goes to UserCenterFacade before the caller is notified, so it is reported even
         * when callback is null.
         */
        override fun onError(e: BaseHttpException, type: HttpExceptionType) {
            UserCenterFacade.onError(e, type)
            callback?.onFailure(e.errorCode, e.errorMessage)
        }
    }

    /**
     * Unlike the other observers, errors reach only the callback. On success
     * DeviceIdManager.updateDeviceId is called before onSuccess.
     */
    class DeviceIdCallback(private val callback: ResultCallback<XsrdDeviceIDInfo>?) :
        ResultObserver<XsrdDeviceIDInfo>() {

        override fun onNext(result: XsrdDeviceIDInfo) {
            DeviceIdManager.updateDeviceId(result.deviceId)
            callback?.onSuccess(result)
        }

        override fun onError(e: BaseHttpException, type: HttpExceptionType) {
            callback?.onFailure(e.errorCode, e.errorMessage)
        }
    }

    class UserInfoCallback(private val callback: ResultCallback<XsRecordUserVIPInfo>?) :
        ResultObserver<XsRecordUserVIPInfo>() {

        override fun onNext(result: XsRecordUserVIPInfo) {
            callback?.onSuccess(result)
        }

        override fun onError(e: BaseHttpException, type: HttpExceptionType) {
            UserCenterFacade.onError(e, type)
            callback?.onFailure(e.errorCode, e.errorMessage)
        }
    }

    class VipRecordsCallback(private val callback: ResultCallback<XsrdVIPRecords>?) :
        ResultObserver<XsrdVIPRecords>() {

        override fun onNext(result: XsrdVIPRecords) {
            callback?.onSuccess(result)
        }

        override fun onError(e: BaseHttpException, type: HttpExceptionType) {
            UserCenterFacade.onError(e, type)
            callback?.onFailure(e.errorCode, e.errorMessage)
        }
    }

}
