// Stand-in for the Alibaba speech SDK's KwsResult (com.alibaba.idst.nui): keyword spotting result
// (this engine spots no keywords, so it never fills one).
package com.alibaba.idst.nui;

public class KwsResult {
    public int type;
    public String kws;
}
