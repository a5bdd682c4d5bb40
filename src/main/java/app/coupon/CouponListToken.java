package app.coupon;

import com.elravia.recording.module.coupon.objects.XsrdCouponEntity;

import java.util.List;

import types.GenericTypeToken;

/**
 * Keeps the generic list type at runtime, so parsing in saveCoupons knows the element type despite
 * erasure.
 */
public final class CouponListToken
        extends GenericTypeToken<List<? extends XsrdCouponEntity>> {
}
