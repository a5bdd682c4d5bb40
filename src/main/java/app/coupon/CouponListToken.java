/*
 * Gson type token describing a list of coupon entities, used for deserialization.
 */
package app.coupon;

import com.elravia.recording.module.coupon.objects.XsrdCouponEntity;

import java.util.List;

import com.google.gson.reflect.TypeToken;

public final class CouponListToken
        extends TypeToken<List<? extends XsrdCouponEntity>> {
}
