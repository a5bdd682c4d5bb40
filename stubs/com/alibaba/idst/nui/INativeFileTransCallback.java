// Stand-in for the Alibaba speech SDK's INativeFileTransCallback (com.alibaba.idst.nui).
package com.alibaba.idst.nui;

public interface INativeFileTransCallback {
    void onFileTransEventCallback(Constants.NuiEvent event, int resultCode, int arg2, AsrResult asrResult, String taskId);
}
