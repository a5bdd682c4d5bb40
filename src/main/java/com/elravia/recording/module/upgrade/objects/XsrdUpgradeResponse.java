/*
 * Holds the upgrade check result that Gson fills from JSON keys such as force_update,
 * version_name, url and md5, and exposes it through getters, setters and a few derived checks. The
 * derived checks read the raw fields on each call, so a setter changes what isForceUpdate,
 * hasFileUrl and isUpdateFlag return at once. It implements Serializable so instances can go
 * through Java serialization.
 */
package com.elravia.recording.module.upgrade.objects;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Nullable;

/**
 * 升级参数响应
 */
public final class XsrdUpgradeResponse implements Serializable {

    /**
     * Raw force_update value; if the key is absent from the JSON, the field stays at 0.
     */
    @SerializedName("force_update")
    private int strategy;

    @Nullable
    @SerializedName("content")
    private String updateDesc;

    @Nullable
    @SerializedName("version_name")
    private String versionName;

    @Nullable
    @SerializedName("version_code")
    private String versionCode;

    @SerializedName("size")
    private long fileSize;

    @Nullable
    @SerializedName("url")
    private String fileUrl;

    @Nullable
    @SerializedName("md5")
    private String fileMd5;

    @SerializedName("update_flag")
    private int updateFlag;

    /**
     * True only when strategy is exactly 2, so 0, 1 or any other value gives false.
     */
    public boolean isForceUpdate() {
        return strategy == 2;
    }

    @Nullable
    public String getVersionName() {
        return versionName;
    }

    @Nullable
    public String getVersionCode() {
        return versionCode;
    }

    public int getStrategy() {
        return strategy;
    }

    @Nullable
    public String getUpdateDesc() {
        return updateDesc;
    }

    public void setUpdateDesc(@Nullable String updateDesc) {
        this.updateDesc = updateDesc;
    }

    public void setVersionName(@Nullable String versionName) {
        this.versionName = versionName;
    }

    public void setVersionCode(@Nullable String versionCode) {
        this.versionCode = versionCode;
    }

    public void setStrategy(int strategy) {
        this.strategy = strategy;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    @Nullable
    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(@Nullable String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public boolean hasFileUrl() {
        // False for both null and an empty string, so callers can check it before using
        // getFileUrl.
        return !(fileUrl == null || fileUrl.length() == 0);
    }

    @Nullable
    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(@Nullable String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    /**
     * True only when update_flag is 1; getUpdateFlag returns the raw number.
     */
    public boolean isUpdateFlag() {
        return updateFlag == 1;
    }

    public int getUpdateFlag() {
        return updateFlag;
    }

    public void setUpdateFlag(int updateFlag) {
        this.updateFlag = updateFlag;
    }

}
