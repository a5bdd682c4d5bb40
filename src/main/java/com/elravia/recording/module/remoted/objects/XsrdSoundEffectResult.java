/*
 * Wraps the sound-effect categories that Gson reads from the sounds key of a reply.
 */
package com.elravia.recording.module.remoted.objects;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Nullable;

public final class XsrdSoundEffectResult implements Serializable {

    /**
     * The JSON key is sounds, not categories, so the annotation must stay if the field is renamed.
     * The field is null when the key is absent.
     */
    @SerializedName("sounds")
    @Nullable
    private List<XsrdSoundEffectCategory> categories;

    @Nullable
    public final List<XsrdSoundEffectCategory> getCategories() {
        return categories;
    }

    public final void setCategories(@Nullable List<XsrdSoundEffectCategory> categories) {
        this.categories = categories;
    }

}
