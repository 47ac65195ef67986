// Stand-in for the WeChat OpenSDK (BaseResp): the WeChat payment service can't be had here.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;

    public abstract int getType();
}
