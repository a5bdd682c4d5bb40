/*
 * Gson model that holds only the integer "id" of an upload's info object; the field stays 0 when
 * the key is absent.
 */
package com.dordenia.common.log.service;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public final class WKAutoLogUploadInfo implements Serializable {
    @SerializedName("id")
    private int id;

    public final int getId() {
        return id;
    }

    public final void setId(int i) {
        id = i;
    }
}
