/*
 * Holds an access token and its lifetime as read from a JSON reply, with Gson filling the fields
 * by the access_token and expires_in keys.
 */
package com.elravia.recording.module.remoted.objects;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Nullable;

public final class XsrdAccessToken implements Serializable {

    @Nullable
    @SerializedName("access_token")
    private String accessToken;

    /**
     * Stays 0 when the reply has no expires_in key, since Gson leaves an absent int at its
     * default.
     */
    @SerializedName("expires_in")
    private int expiresIn;

    public final void setAccessToken(@Nullable String accessToken) {
        this.accessToken = accessToken;
    }

    public final void setExpiresIn(int expiresIn) {
        this.expiresIn = expiresIn;
    }

    @Nullable
    public final String getAccessToken() {
        return accessToken;
    }

    public final int getExpiresIn() {
        return expiresIn;
    }

}
