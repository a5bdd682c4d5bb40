/*
 * Keeps the coupon list in a key-value store under one key, parsed from JSON with Gson. Every
 * lookup rereads that stored list. saveCoupons writes or clears the entry, and the three getters
 * go through readCoupons, so they see whatever was last saved.
 */
package app.coupon;

import app.recording.account.VipManager;

import com.elravia.recording.module.coupon.objects.XsrdCouponEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import json.GsonProvider;

import storage.KeyValueStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 优惠券数据存储,
 */
public final class CouponCache {

    @NonNull
    public static final String storageKey = "record_coupon_storage_key";

    @NonNull
    public static final CouponCache INSTANCE = new CouponCache();

    /**
     * Null or empty input clears the entry by storing null. If parsing throws, the exception is
     * swallowed and the previously stored list stays as it was.
     */
    public final void saveCoupons(@Nullable String jsonString) {
        if (jsonString == null || jsonString.length() == 0) {
            KeyValueStore.put(storageKey, null);
        } else {
            try {
                final Result.Companion companion = Result.Companion;
                // The TypeToken subclass carries the generic list type, so Gson can build
                // XsrdCouponEntity elements.
                final Type type = new CouponListToken().getType();
                final List<XsrdCouponEntity> coupons =
                        (List<XsrdCouponEntity>) GsonProvider.INSTANCE.gson().fromJson(jsonString, type);
                KeyValueStore.put(storageKey, coupons);
            } catch (Throwable e) {
                final Result.Companion companion = Result.Companion;
                ResultKt.createFailure(e);
            }
        }
    }

    /**
     * Returns the first VIP-kind coupon in stored order, or null when there is none or the list is
     * missing or empty.
     */
    @Nullable
    public final XsrdCouponEntity getSelectedCoupon() {
        final List<XsrdCouponEntity> list = this.readCoupons();
        if (list != null && !list.isEmpty()) {
            for (final XsrdCouponEntity element : list) {
                if (element.isVipKind()) {
                    return element;
                }
            }
        }

        return null;
    }

    /**
     * Prefers the first coupon that is VIP-kind or has its popup shown, and otherwise falls back
     * to the first element, so a non-empty list never yields null. For example, [A, B with popup
     * shown] returns B, and [A, C] with neither flag returns A.
     */
    @Nullable
    public final XsrdCouponEntity getBestCoupon() {
        final List<XsrdCouponEntity> list = this.readCoupons();
        if (list != null && !list.isEmpty()) {
            for (final XsrdCouponEntity element : list) {
                if (element.isVipKind() || element.isPopupShown()) {
                    return element;
                }
            }

            return CollectionsKt.first(list);
        }

        return null;
    }

    /**
     * For VIP users, VIP-kind coupons are dropped. The result can be an empty list if every coupon
     * was VIP-kind, whereas a missing or empty store gives null.
     */
    @Nullable
    public final List<XsrdCouponEntity> getAvailableCoupons() {
        final List<XsrdCouponEntity> list = this.readCoupons();
        if (list == null || list.isEmpty()) {
            return null;
        } else {
            if (VipManager.INSTANCE.isVip()) {
                final List<XsrdCouponEntity> filtered = new ArrayList<>();
                for (final XsrdCouponEntity coupon : list) {
                    if (!(coupon.isVipKind())) {
                        filtered.add(coupon);
                    }
                }
                return filtered;
            }

            return list;
        }
    }

    /**
     * Any Throwable while reading or casting becomes null, the same as having no stored list.
     */
    @Nullable
    public final List<XsrdCouponEntity> readCoupons() {
        Object result;
        try {
            final Result.Companion companion = Result.Companion;
            final List<XsrdCouponEntity> value = (List<XsrdCouponEntity>) KeyValueStore.get(
                    CouponCache.storageKey);
            result = value;
        } catch (Throwable e) {
            final Result.Companion companion = Result.Companion;
            result = ResultKt.createFailure(e);
        }
        return (List<XsrdCouponEntity>) (result instanceof Result.Failure ? null : result);
    }
}
