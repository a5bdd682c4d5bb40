/*
 * Serializes an optional order or agreement number plus string parameters into a JSON string, used
 * through the shared instance. Each builder first checks for empty input, then writes the number
 * under a fixed key and copies each map entry into the same JSONObject. buildOrderJson only
 * delegates to toOrderJsonWithNo.
 */
package app.order;

import java.util.Map;

import org.json.JSONObject;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class OrderJsonBuilder {

    @NonNull
    public static final OrderJsonBuilder instance = new OrderJsonBuilder();

    public final @Nullable String buildOrderJson(@Nullable String orderNo, @Nullable Map<String, String> params) {
        return toOrderJsonWithNo(orderNo, params);
    }

    // Returns null when there is nothing to serialize or serialization fails.
    public final @Nullable String toOrderJsonWithNo(@Nullable String orderNo, @Nullable Map<String, String> params) {
        // Input counts as empty only when the number is null or zero-length and the map is null or
        // empty. Example: orderNo "A1" with params {amount=5} gives an object holding order_no A1
        // and amount 5.
        if ((orderNo == null || orderNo.length() == 0) &&
                (params == null || params.isEmpty())) {
            return null;
        }
        try {
            JSONObject jSONObject = new JSONObject();
            String str = orderNo;
            if (!(str == null || str.length() == 0)) {
                jSONObject.put("order_no", str);
            }
            Map<String, String> map = params;
            if (!(map == null || map.isEmpty())) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Entries are added after order_no, so an entry keyed order_no replaces the
                    // number.
                    jSONObject.put(entry.getKey(), entry.getValue());
                }
            }
            return jSONObject.toString();
        } catch (Throwable e) {
            return null;
        }
    }

    // Returns null when there is nothing to serialize or serialization fails.
    public final @Nullable String toAgreementJson(@Nullable String agreementNo, @Nullable Map<String, String> params) {
        // Same steps as toOrderJsonWithNo, with the number stored under agreement_no instead of
        // order_no.
        if ((agreementNo == null || agreementNo.length() == 0) &&
                (params == null || params.isEmpty())) {
            return null;
        }
        try {
            JSONObject jSONObject = new JSONObject();
            String str = agreementNo;
            if (!(str == null || str.length() == 0)) {
                jSONObject.put("agreement_no", str);
            }
            Map<String, String> map = params;
            if (!(map == null || map.isEmpty())) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    jSONObject.put(entry.getKey(), entry.getValue());
                }
            }
            return jSONObject.toString();
        } catch (Throwable e) {
            return null;
        }
    }

    // Returns null when there is nothing to serialize or serialization fails.
    public final @Nullable String toJson(@Nullable Map<String, String> params) {
        // Only the map is serialized, so a null or empty map alone decides the null result.
        if (params == null || params.isEmpty()) {
            return null;
        }
        try {
            JSONObject jSONObject = new JSONObject();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                jSONObject.put(entry.getKey(), entry.getValue());
            }
            return jSONObject.toString();
        } catch (Throwable e) {
            return null;
        }
    }
}
