/*
 * Turns WeChat's SDK callbacks into a broadcast inside the app. A fresh launch and a re-delivered
 * intent both go to the shared API object from ADHApplication, which calls back onResp. onResp
 * sends the result code and then closes the activity.
 */
package com.evverex.partner.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evverex.partner.ADHApplication;
import com.evverex.partner.bean.Constants;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Receives WeChat's pay answer and passes its code on as the ACTION_PAY_RESULT broadcast.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ADHApplication.getIWAPI().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls return this newest one rather
        // than the launch intent.
        setIntent(intent);
        ADHApplication.getIWAPI().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Intent intent = new Intent(Constants.ACTION_PAY_RESULT);
        // Limits delivery to receivers in this app's own package.
        intent.setPackage(getPackageName());
        intent.putExtra(Constants.EXTRA_PAY_RESULT_CODE, resp.errCode);
        sendBroadcast(intent);
        finish();
    }
}
