// Stand-in for the Alibaba speech SDK's AsrResult (com.alibaba.idst.nui): a result's code and JSON.
package com.alibaba.idst.nui;

public class AsrResult {
    public int resultCode;
    public String asrResult;

    public AsrResult(int resultCode, String asrResult) {
        this.resultCode = resultCode;
        this.asrResult = asrResult;
    }
}
