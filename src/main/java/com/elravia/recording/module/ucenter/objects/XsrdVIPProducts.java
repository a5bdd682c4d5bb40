/*
 * Bundles the VIP plan list with a service address and a notice text, all read by Gson from one
 * reply. Each element of plans becomes an XsrdVIPProduct.
 */
package com.elravia.recording.module.ucenter.objects;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Nullable;

public final class XsrdVIPProducts implements Serializable {

    @Nullable
    @SerializedName("vip_service_url")
    private String vipServiceUrl;

    /**
     * Null when plans is missing, while an empty array gives an empty list.
     */
    @Nullable
    @SerializedName("plans")
    private List<XsrdVIPProduct> vipProducts;

    /**
     * The field is named serviceIntro but reads the notices key, so the annotation must stay if
     * the field is renamed.
     */
    @Nullable
    @SerializedName("notices")
    private String serviceIntro;

    public final void setVipProducts(@Nullable List<XsrdVIPProduct> vipProducts) {
        this.vipProducts = vipProducts;
    }

    @Nullable
    public final String getVipServiceUrl() {
        return vipServiceUrl;
    }

    public final void setServiceIntro(@Nullable String serviceIntro) {
        this.serviceIntro = serviceIntro;
    }

    public final void setVipServiceUrl(@Nullable String vipServiceUrl) {
        this.vipServiceUrl = vipServiceUrl;
    }

    @Nullable
    public final String getServiceIntro() {
        return serviceIntro;
    }

    @Nullable
    public final List<XsrdVIPProduct> getVipProducts() {
        return vipProducts;
    }

}
