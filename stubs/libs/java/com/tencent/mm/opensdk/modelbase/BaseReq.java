// Stand-in for the WeChat OpenSDK (BaseReq): the WeChat payment service can't be had here.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
