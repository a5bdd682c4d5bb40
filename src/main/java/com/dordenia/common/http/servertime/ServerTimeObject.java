/*
 * Gson-mapped holder for the "server_time" value, which is stored as received and scaled to
 * milliseconds on request.
 */
package com.dordenia.common.http.servertime;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public final class ServerTimeObject implements Serializable {

    @SerializedName("server_time")
    private long serverTime;

    public final void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public final long getServerTime() {
        return this.serverTime;
    }

    /**
     * Treats the stored value as seconds, so 1700 gives 1,700,000; the multiplier is a long, so
     * the product is computed in long arithmetic.
     */
    public final long getServerTimeMillis() {
        return this.serverTime * 1000L;
    }
}
