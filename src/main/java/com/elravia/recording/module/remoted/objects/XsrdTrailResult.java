/*
 * Reads the trial key into an int. isTrail is true only for the value 1, while getTrail returns
 * the raw code.
 */
package com.elravia.recording.module.remoted.objects;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public final class XsrdTrailResult implements Serializable {

    @SerializedName("trial")
    private int trail;

    public final void setTrail(int trail) {
        this.trail = trail;
    }

    public final boolean isTrail() {
        return trail == 1;
    }

    public final int getTrail() {
        return trail;
    }

}
