/*
 * Describes one order as Gson reads it from a JSON reply: the plan title and id, the order number,
 * the paid fee as text, the creation and payment times, the payment method and an invoice flag.
 * Fields sit among the accessors, but Gson maps them only by their annotated keys, so where they
 * are declared does not matter. Two derived accessors turn raw integer codes into a display label
 * and a boolean.
 */
package com.elravia.recording.module.remoted.objects;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

public final class XsrdOrderRecord implements Serializable {

    @Nullable
    @SerializedName("vip_plan_title")
    private String vipPlanTitle;

    public final void setVipPlanTitle(@Nullable String vipPlanTitle) {
        this.vipPlanTitle = vipPlanTitle;
    }

    @Nullable
    public final String getVipPlanTitle() {
        return vipPlanTitle;
    }

    public final int getVipPlanId() {
        return vipPlanId;
    }

    public final void setVipPlanId(int vipPlanId) {
        this.vipPlanId = vipPlanId;
    }

    @SerializedName("vip_plan_id")
    private int vipPlanId;

    @Nullable
    @SerializedName("order_no")
    private String orderNo;

    /**
     * Kept as text, so this class does no parsing, rounding or arithmetic on the amount.
     */
    @Nullable
    @SerializedName("paid_fee")
    private String paidFee;

    /**
     * Neither time value is converted here, and both stay 0 when their keys are absent.
     */
    @SerializedName("created_at")
    private long createdAt;

    @SerializedName("paid_at")
    private long paidAt;

    @SerializedName("payment_method")
    private int paymentMethod;

    public final long getPaidAt() {
        return paidAt;
    }

    public final void setPaidAt(long paidAt) {
        this.paidAt = paidAt;
    }

    public final int getPaymentMethod() {
        return paymentMethod;
    }

    public final void setPaymentMethod(int paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public final long getCreatedAt() {
        return createdAt;
    }

    public final void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    @Nullable
    public final String getOrderNo() {
        return orderNo;
    }

    public final void setOrderNo(@Nullable String orderNo) {
        this.orderNo = orderNo;
    }

    @Nullable
    public final String getPaidFee() {
        return paidFee;
    }

    public final void setPaidFee(@Nullable String paidFee) {
        this.paidFee = paidFee;
    }

    @NonNull
    public final String getPaymentMethodName() {
        // Maps the payment code to a label. Codes 1 and 2 each have a fixed name, and any other
        // value gives "--", including the default 0 when the key is missing.
        switch (paymentMethod) {
            case 1:
                return "支付宝";
            case 2:
                return "微信";
            default:
                return "--";
        }
    }

    @SerializedName("can_submit_invoice")
    private int canSubmitInvoice;

    public final void setCanSubmitInvoice(int canSubmitInvoice) {
        this.canSubmitInvoice = canSubmitInvoice;
    }

    /**
     * Only the exact value 1 counts as true. Codes 0, 2 or a negative number all give false, so
     * getCanSubmitInvoice is needed to tell them apart.
     */
    public final boolean isCanSubmitInvoice() {
        return canSubmitInvoice == 1;
    }

    public final int getCanSubmitInvoice() {
        return canSubmitInvoice;
    }

}
