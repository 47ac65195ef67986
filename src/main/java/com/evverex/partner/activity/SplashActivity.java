/*
 * Decides the first screen after launch. onCreate calls enterNextStep, which asks for storage,
 * phone-state and coarse-location permissions one at a time. Each granted answer comes back
 * through onRequestPermissionsResult and re-enters enterNextStep, so the checks run again until
 * all three are granted. Then a first open goes to the guide, a saved token starts an asynchronous
 * partner-info request whose callback picks the main or login screen, and no token goes to login.
 */
package com.evverex.partner.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.evverex.partner.R;
import com.evverex.partner.bean.Constants;
import com.evverex.partner.net.MyRequestMannager;
import com.evverex.partner.net.OnResponseCallBack;
import com.evverex.partner.util.GeneralUtils;
import com.evverex.partner.util.SPUtils;
import com.yanzhenjie.nohttp.rest.Response;

public class SplashActivity extends BaseActivity {
    /**
     * Tag passed to requestPartnerInfo and echoed back as what; the callback's switch acts only on
     * this value, so a successful JSON reply with any other tag opens nothing.
     */
    private final int REQUEST_WHAT_GET_PARTNER_INFO = 12;
    private OnResponseCallBack responseCallBack = new OnResponseCallBack() {
        @Override
        public void onRequestSucceed(int what, Response<String> response) {
            // Partner info is cached and the main screen opened only when the body is non-empty
            // JSON. Any other body sends the user to log in again.
            if (!TextUtils.isEmpty(response.get())&& GeneralUtils.isJson(response.get())){
                switch (what){
                    case REQUEST_WHAT_GET_PARTNER_INFO:
                        // The raw body is stored under PARTNERINFO before the main screen opens,
                        // so later screens can read it from preferences.
                        SPUtils.putString(Constants.PARTNERINFO,response.get());
                        enterMainActivity();
                        break;
                }
            } else {
                enterLoginActivity();
            }
        }

        @Override
        public void onRequestFailed(int what, Response<String> response) {
            // A failed request sends the user to log in; this code leaves the saved token in
            // place.
            enterLoginActivity();
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        enterNextStep();

    }

    /**
     * 依次判断权限、是否首次打开以及token是否存在，然后决定启动哪个Activity
     */
    private void enterNextStep() {

        // Each call requests only the first missing permission. For example, with storage granted
        // and phone state missing, this call asks for phone state and returns, and location is
        // checked on a later pass.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    Constants.REQUEST_PERMISSION_STORAGE_CODE);

        } else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE},
                    Constants.REQUEST_PERMISSION_READ_PHONE_STATE_CODE);
        } else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    Constants.REQUEST_PERMISSION_ACCESS_COARSE_LOCATION);
        } else {
            // Defaults to true, so a device with no stored flag counts as a first open and sees
            // the guide.
            boolean isFirstOpen = SPUtils.getBoolean(Constants.IS_FIRST_OPEN, true);
            // An empty default means that with no stored token the login branch is taken.
            String token = SPUtils.getString(Constants.ACCESS_TOKEN, "");
            if (isFirstOpen) {
                enterGuidePageActivity();
            } else if (!TextUtils.isEmpty(token)) {
                // Nothing is started here; the splash screen stays until responseCallBack picks
                // the next screen.
                MyRequestMannager.requestPartnerInfo(REQUEST_WHAT_GET_PARTNER_INFO,responseCallBack);
            }else {
                enterLoginActivity();
            }

        }
    }
    private void enterMainActivity() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        // finish() keeps the splash screen off the back stack, so Back from the next screen does
        // not return here.
        finish();
    }

    private void enterLoginActivity() {
        Intent intent_login = new Intent(SplashActivity.this, LoginActivity.class);
        startActivity(intent_login);
        finish();
    }

    private void enterGuidePageActivity() {
        Intent intent = new Intent(SplashActivity.this, GuidePageActivity.class);
        startActivity(intent);
        finish();
    }
    /*权限申请结果回调：被拒绝时提示用户去设置中开启，否则继续下一步判断*/
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Each case matches a code that enterNextStep passed to requestPermissions. A denial shows
        // the base class's permission dialog and stops the flow. A grant, or an empty grantResults
        // array, calls enterNextStep again.
        switch (requestCode) {
            case Constants.REQUEST_PERMISSION_STORAGE_CODE:
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showPermissionRequestDialog(this,"在设置->应用->合伙人->权限，开启储存空间权限，以正常使用",true);
                }else {
                    enterNextStep();
                }
                break;

            case Constants.REQUEST_PERMISSION_READ_PHONE_STATE_CODE:
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showPermissionRequestDialog(this,"在设置->应用->合伙人->权限，开启读取手机权限，以正常使用",true);
                }else {
                    enterNextStep();
                }
                break;
            case Constants.REQUEST_PERMISSION_ACCESS_COARSE_LOCATION:
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showPermissionRequestDialog(this,"在设置->应用->合伙人->权限，开启手机定位权限，以正常使用",true);
                }else {
                    enterNextStep();
                }
                break;
        }
    }

}
