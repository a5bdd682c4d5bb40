/*
 * Shows the coupons stored as JSON in preferences as a list, or an empty-state view instead. The
 * back button closes the activity. loadData reads and parses the stored JSON. Only a non-empty
 * list, for a user VipManager does not report as VIP, reaches the RecyclerView, and its adapter
 * gets a CouponAdapterListener after it is attached.
 */
package com.zalnevan.recording.module.coupon

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.common.base.activity.manager.ActivityUtils
import app.common.base.click.SafeClickListener
import app.common.base.format.json.JsonUtils
import app.common.base.log.Logger
import app.common.base.storage.PreferenceStore
import app.recording.core.databinding.ActivityCouponListBinding
import app.recording.core.module.coupon.CouponAdapter
import app.recording.core.module.coupon.CouponAdapterListener
import app.recording.core.module.coupon.CouponTypeToken
import app.recording.core.module.vip.VipManager
import com.dordenia.common.app.KiiBaseActivity
import java.lang.reflect.Type

class CouponListActivity : KiiBaseActivity() {

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        return ActivityCouponListBinding.inflate(inflater)
    }

    override fun getStatusBarView(): View? {
        // The cast depends on inflateBinding above returning an ActivityCouponListBinding.
        val binding = getBinding() as ActivityCouponListBinding
        return binding.statusView
    }

    override fun isStatusBarViewEnabled(): Boolean {
        return true
    }

    override fun initializeViews() {
        val binding = getBinding() as ActivityCouponListBinding
        binding.ivBack.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View) {
                ActivityUtils.finishActivity(this@CouponListActivity)
            }
        })
    }

    override fun loadData() {
        // The null default sends a missing key down the same path as an empty string.
        val couponJson = PreferenceStore.getString("sp_coupon_config_key", null)
        var couponList: List<CouponEntity?>? = null
        if (!couponJson.isNullOrEmpty()) {
            // A parse failure is only logged, so couponList stays null and the empty state is
            // shown.
            try {
                val type: Type = CouponTypeToken().type
                couponList = JsonUtils.getInstance().fromJson(couponJson, type) as List<CouponEntity?>?
            } catch (e: Throwable) {
                Logger.error("Utils.runSafety", e)
            }
        }

        if (couponList == null || couponList.isEmpty()) {
            //空布局
            showEmptyState()
            return
        }

        //是会员，空布局
        if (VipManager.isVip()) {
            showEmptyState()
            return
        }

        val binding = getBinding() as ActivityCouponListBinding
        binding.emptyView.visibility = View.GONE
        binding.rv.visibility = View.VISIBLE

        // The adapter receives the parsed list itself, cast to a mutable list.
        val adapter = CouponAdapter(this, couponList as MutableList<CouponEntity?>)
        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter = adapter
        // The listener is set after the adapter is attached, and it is given both the adapter and
        // this activity.
        adapter.listener = CouponAdapterListener(adapter, this)
    }

    /**
     * Swaps visibility so that exactly one of the empty view and the list is shown.
     */
    fun showEmptyState() {
        val binding = getBinding() as ActivityCouponListBinding
        binding.emptyView.visibility = View.VISIBLE
        binding.rv.visibility = View.GONE
    }
}
