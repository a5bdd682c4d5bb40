/*
 * Wraps the banner entries that Gson reads from the list key of a reply.
 */
package com.elravia.recording.module.remoted.objects;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Nullable;

public final class XsrdBannerResult implements Serializable {

    /**
     * The field name differs from the JSON key; the field can be renamed only while the annotation
     * still says list, and it is null when the key is missing.
     */
    @SerializedName("list")
    @Nullable
    private List<XsrdBannerEntity> bannerData;

    @Nullable
    public final List<XsrdBannerEntity> getBannerData() {
        return bannerData;
    }

    public final void setBannerData(@Nullable List<XsrdBannerEntity> bannerData) {
        this.bannerData = bannerData;
    }

}
