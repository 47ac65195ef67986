// Stand-in for the WeChat OpenSDK (PayResp): the WeChat payment service can't be had here.
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    @Override
    public int getType() {
        return 5; // the pay command
    }
}
