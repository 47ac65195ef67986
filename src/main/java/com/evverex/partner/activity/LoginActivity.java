/*
 * Logs a partner in by checking the phone number and password, then running a chain of requests
 * that all report to one shared callback keyed by request id. The tokens request returns a list of
 * logins, which is shown in a selection dialog. The chosen access token is saved, partner info is
 * fetched and cached, and then this device's details are sent. When that last reply arrives, the
 * activity opens MainActivity unless it was started with token_is_expired, and then it finishes.
 * Each step runs only after the previous reply has been parsed.
 */
package com.evverex.partner.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evverex.partner.R;
import com.evverex.partner.bean.Login;
import com.evverex.partner.bean.UpdateDeviceRequest;
import com.evverex.partner.dialog.SelectLoginDialog;
import com.evverex.partner.net.MyRequestMannager;
import com.evverex.partner.net.OnResponseCallBack;
import com.evverex.partner.util.GeneralUtils;
import com.evverex.partner.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.yanzhenjie.nohttp.rest.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * @description: 登录Activity
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request ids are passed with each call and come back as `what`, which lets the single
     * callback tell which step of the login chain answered. They must stay distinct within this
     * activity.
     */
    private final int REQUEST_WHAT_GET_TOKEN = 11;
    private final int REQUEST_WHAT_GET_TOKENS = 12;
    private final int REQUEST_WHAT_GET_PARTNER_INFO = 13;
    private final int REQUEST_WHAT_UPDATE_DEVICE = 14;

    private EditText et_username, et_password;
    private Button btn_login;
    private TextView tv_forgot_password;
    private RelativeLayout rl_activity_login;

    /**
     * One callback serves every request in the chain, and onStart/onFinish wrap each request with
     * the progress dialog. Chained requests therefore each show and dismiss it in turn.
     */
    private OnResponseCallBack responseCallBack = new OnResponseCallBack() {

        @Override
        public void onStart(int what) {
            super.onStart(what);
            showProgressDialog();
        }

        @Override
        public void onFinish(int what) {
            super.onFinish(what);
            dismissProgressDialog();
        }

        @Override
        public void onRequestSucceed(int what, Response<String> response) {
            // An empty or non-JSON body matches no branch, so the chain stops with no message and
            // the user stays on the login screen.
            if (!TextUtils.isEmpty(response.get()) && GeneralUtils.isJson(response.get())) {
                switch (what) {
                    case REQUEST_WHAT_GET_TOKEN:
                        // This single-token branch expects an object with an access_token key. If
                        // the key is missing, nothing is saved and no further request is made.
                        JsonObject jsonObject = new JsonParser().parse(response.get()).getAsJsonObject();
                        if (jsonObject.has("access_token")) {
                            String access_token = jsonObject.get("access_token").getAsString();
                            SPUtils.putString("access_token", access_token);
                            // The token is saved before the partner-info request is issued.
                            MyRequestMannager.requestPartnerInfo(REQUEST_WHAT_GET_PARTNER_INFO, responseCallBack);
                        }
                        break;
                    case REQUEST_WHAT_GET_TOKENS:
                        // 取多个的时候才会进来这个接口
                        Type type = new TypeToken<ArrayList<Login>>() {
                        }.getType();
                        // The body is parsed as a JSON array of Login entries; an empty array
                        // yields a dialog with no options to choose.
                        ArrayList<Login> logins = new Gson().fromJson(response.get(), type);
                        // The confirm handler receives the access token of the chosen option and
                        // continues the chain the same way as the single-token branch.
                        SelectLoginDialog selectLoginDialog = new SelectLoginDialog(LoginActivity.this) {
                            @Override
                            public void onConfirmClick(String access_token) {
                                SPUtils.putString("access_token", access_token);
                                MyRequestMannager.requestPartnerInfo(REQUEST_WHAT_GET_PARTNER_INFO, responseCallBack);
                            }
                        };
                        for (Login login : logins) {
                            // Each login adds one option, labelled with its description and
                            // carrying its access token as the value passed to onConfirmClick.
                            selectLoginDialog.addRadioButton(login.getDescription(), login.getAccess_token());
                        }
                        selectLoginDialog.show();
                        break;
                    case REQUEST_WHAT_GET_PARTNER_INFO:
                        // The partner-info body is cached unchanged as a raw string under
                        // "PartnerInfo".
                        SPUtils.putString("PartnerInfo", response.get());

                        UpdateDeviceRequest updateDeviceRequest = new UpdateDeviceRequest();
                        updateDeviceRequest.setOs_version(Build.VERSION.RELEASE);
                        updateDeviceRequest.setModel(Build.MODEL);
                        updateDeviceRequest.setDevice_id(GeneralUtils.getDeviceId(LoginActivity.this));
                        updateDeviceRequest.setQuiet_mode(false);
                        // If no push token is stored, an empty string is sent and the device
                        // update still goes out.
                        String push_token = SPUtils.getString("push_token", "");
                        updateDeviceRequest.setPush_token(push_token);

                        Log.i("ADH", updateDeviceRequest.toString());

                        // The reply to this request is handled by the REQUEST_WHAT_UPDATE_DEVICE
                        // branch, which ends the chain.
                        MyRequestMannager.requestPartnerUpdateDevice(REQUEST_WHAT_UPDATE_DEVICE, new Gson().toJson(updateDeviceRequest), responseCallBack);
                        break;
                    case REQUEST_WHAT_UPDATE_DEVICE:
                        // When the launching intent sets token_is_expired to true, the activity
                        // only finishes and returns to the screen that started it. Otherwise
                        // MainActivity is started first.
                        boolean token_is_expired = getIntent().getBooleanExtra("token_is_expired", false);
                        if (!token_is_expired) {
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            LoginActivity.this.startActivity(intent);
                        }
                        // Finishing takes the login screen off the back stack, so Back from
                        // MainActivity does not return here.
                        LoginActivity.this.finish();

                        break;
                }
            }
        }

        @Override
        public void onRequestFailed(int what, Response<String> response) {
            super.onRequestFailed(what, response);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        // Prefills the phone number that verify() saved on the last attempt; on first use the
        // stored value defaults to empty.
        String username = SPUtils.getString("phone", "");
        et_username.setText(username);
        // Putting the selection at the text length moves the cursor to the end; for an empty
        // string the index is 0.
        et_username.setSelection(username.length());// 光标移到最后
    }

    private void initView() {
        et_username = findViewById(R.id.et_username);
        et_password = findViewById(R.id.et_password);

        btn_login = findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);

        tv_forgot_password = findViewById(R.id.tv_forgot_password);
        tv_forgot_password.setOnClickListener(this);

        rl_activity_login = findViewById(R.id.rl_activity_login);
        // Any touch on the background that ends in ACTION_UP hides the keyboard. Returning true
        // consumes every touch event on this layout.
        rl_activity_login.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        hideInputKeyboard(rl_activity_login);
                        break;
                }
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                verify();
                break;
            case R.id.tv_forgot_password:
                Intent intent_forgot = new Intent(this, ForgotPasswordActivity.class);
                startActivity(intent_forgot);
                break;
        }
    }

    /**
     * 定义验证方法
     */
    private void verify() {
        // The checks run in order and stop at the first failure with a toast: empty account, not a
        // phone number, empty password, wrong password format. Both values are trimmed, so leading
        // and trailing spaces never reach the request.
        String username = et_username.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            Toast.makeText(this, "请输入账号", Toast.LENGTH_SHORT).show();
            return;
        }
        boolean phone = GeneralUtils.isPhone(username);
        if (!phone) {
            Toast.makeText(this, "您输入的不是手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        String password = et_password.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        boolean psword = GeneralUtils.isPassword(password);
        if (!psword) {
            Toast.makeText(this, "密码是字母+数字组合", Toast.LENGTH_SHORT).show();
            return;
        }

        // The phone number is saved before the request, so it is prefilled next time even if the
        // login fails.
        SPUtils.putString("phone", username);
        // Always asks for the multi-login form; its reply goes through the REQUEST_WHAT_GET_TOKENS
        // branch and the selection dialog.
        MyRequestMannager.requestGetTokens(REQUEST_WHAT_GET_TOKENS, username, password, responseCallBack);
    }
}
