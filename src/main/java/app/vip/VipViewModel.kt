/*
 * Holds the data for a VIP purchase screen: a repeating countdown, the product list from the user
 * center, and lookups for coupons and the current VIP info. The countdown starts in init and posts
 * the milliseconds left to remainingTime once a second until onCleared cancels it.
 */
package app.vip

import app.recording.account.VipManager
import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import remote.ResultCallback
import com.elravia.recording.module.coupon.objects.XsrdCouponEntity
import com.elravia.recording.module.ucenter.objects.XsRecordUserVIPInfo
import com.elravia.recording.module.ucenter.objects.XsrdVIPProduct
import com.elravia.recording.module.ucenter.objects.XsrdVIPProducts
import app.coupon.CouponCache
import app.media.importer.SessionTimer
import usercenter.UserCenterService

class VipViewModel : ViewModel() {
    private val vipProducts = MutableLiveData<List<XsrdVIPProduct>>()
    private val remainingTime = MutableLiveData<Long>()
    private var timer: CountDownTimer? = null
    private val coupons = CouponCache.INSTANCE.availableCoupons

    init {
        startCountdown()
    }

    /** 开启倒计时 */
    private fun startCountdown() {
        // Cancels any earlier timer first, so two countdowns never post to remainingTime at once.
        timer?.cancel()
        timer = object : CountDownTimer(SessionTimer.INSTANCE.getRemainingTime(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                remainingTime.postValue(millisUntilFinished)
            }

            override fun onFinish() {
                // Restarts with a fresh remaining time from SessionTimer, so the countdown runs
                // for as long as the view model lives.
                startCountdown()
            }
        }
        timer?.start()
    }

    /** 通过产品id获取优惠券信息 */
    fun findCouponById(productId: String?): XsrdCouponEntity? {
        if (productId.isNullOrEmpty() || coupons.isNullOrEmpty()) return null
        coupons?.forEach { coupon ->
            if (coupon.productId.toString() == productId) {
                return coupon
            }
        }
        return null
    }

    /** 加载VIP产品 */
    fun loadVipProducts() {
        UserCenterService.fetchVipProducts(object : ResultCallback<XsrdVIPProducts> {
            override fun onSuccess(data: XsrdVIPProducts) {
                vipProducts.postValue(data.vipProducts)
            }

            override fun onFailure(code: Int, message: String?) {
                // A failure keeps a list that has already loaded. Null is posted only when nothing
                // has loaded yet, so observers still get a signal.
                if (vipProducts.value == null) {
                    vipProducts.postValue(null)
                }
            }
        })
    }

    /** 获取用户VIP信息 */
    fun getUserVipInfo(): XsRecordUserVIPInfo? {
        return VipManager.currentVipInfo
    }

    /** 获取剩余时间 */
    fun getRemainingTimeData(): LiveData<Long> = remainingTime

    /** 获取VIP产品 */
    fun getVipProducts(): LiveData<List<XsrdVIPProduct>> = vipProducts

    override fun onCleared() {
        timer?.cancel()
        timer = null
    }
}
