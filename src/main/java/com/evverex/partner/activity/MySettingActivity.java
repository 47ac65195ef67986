/*
 * Settings screen that mirrors the push agent's notification sound and vibrate modes in two
 * switches and writes each toggle back to the agent. It also opens the version-info and feedback
 * screens, and signs the user out. Sign-out sends this device's details with quiet mode on. When
 * that request succeeds, the stored access token is cleared, result 200 is set and the screen
 * closes. When it fails, only the base callback runs, so the token stays and the screen stays
 * open.
 */
package com.evverex.partner.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evverex.partner.R;
import com.evverex.partner.bean.UpdateDeviceRequest;
import com.evverex.partner.net.MyRequestMannager;
import com.evverex.partner.net.OnResponseCallBack;
import com.evverex.partner.util.GeneralUtils;
import com.evverex.partner.util.SPUtils;
import com.google.gson.Gson;
import com.umeng.message.PushAgent;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * 我的设置界面
 */
public class MySettingActivity extends BaseActivity implements View.OnClickListener{
    private ImageView iv_back;
    private TextView tv_title;
    private RelativeLayout rl_version_info,rl_feedback,rl_update_password;
    private SwitchCompat switch_voice,switch_vibrate;
    private PushAgent pushAgent;
    /**
     * Request code passed with the device update call; onRequestSucceed matches on it to know the
     * sign-out request finished.
     */
    private final int REQUEST_WHAT_UPDATE_DEVICE = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_setting);
        initView();

        // Must be assigned before the setChecked calls below, because initView has already
        // attached the checked-change listener, and that listener calls pushAgent whenever
        // setChecked changes a switch's state.
        pushAgent = PushAgent.getInstance(this);

        // Mode 1 maps to checked and 2 to unchecked, the same mapping the listener writes back;
        // any other value leaves the switch as the layout set it.
        int notificationPlaySound = pushAgent.getNotificationPlaySound();
        if (1 == notificationPlaySound){
            switch_voice.setChecked(true);
        } else if (2== notificationPlaySound){
            switch_voice.setChecked(false);
        }

        int notificationPlayVibrate = pushAgent.getNotificationPlayVibrate();
        if (1 == notificationPlayVibrate){
            switch_vibrate.setChecked(true);
        } else if (2 == notificationPlayVibrate){
            switch_vibrate.setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_version_info:
                Intent intent_version_info = new Intent(this, VersionInfoActivity.class);
                startActivity(intent_version_info);
                break;
            case R.id.rl_feedback:
                Intent intent_feedback = new Intent(this, FeedbackActivity.class);
                startActivity(intent_feedback);
                break;
            case R.id.tv_sign_out:
                // Sign-out reuses the device update call with quiet mode set to true; the push
                // token falls back to an empty string when none was stored.
                UpdateDeviceRequest updateDeviceRequest = new UpdateDeviceRequest();
                updateDeviceRequest.setOs_version(Build.VERSION.RELEASE);
                updateDeviceRequest.setModel(Build.MODEL);
                updateDeviceRequest.setDevice_id(GeneralUtils.getDeviceId(this));
                updateDeviceRequest.setPush_token(SPUtils.getString("push_token", ""));
                updateDeviceRequest.setQuiet_mode(true);

                Log.i("ADH", new Gson().toJson(updateDeviceRequest));
                // The request is serialized a second time here; the logged JSON and the sent body
                // come from the same object, so they match.
                MyRequestMannager.requestPartnerUpdateDevice(REQUEST_WHAT_UPDATE_DEVICE,
                        new Gson().toJson(updateDeviceRequest), responseCallBack);
                break;
        }
    }

    private void initView(){
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_my_setting);

        rl_version_info = findViewById(R.id.rl_version_info);
        rl_feedback = findViewById(R.id.rl_feedback);
        rl_version_info.setOnClickListener(this);
        rl_feedback.setOnClickListener(this);

        switch_voice = findViewById(R.id.switch_voice);
        switch_voice.setOnCheckedChangeListener(onCheckedChangeListener);
        switch_vibrate = findViewById(R.id.switch_vibrate);
        switch_vibrate.setOnCheckedChangeListener(onCheckedChangeListener);

        rl_update_password = findViewById(R.id.rl_update_password);
        rl_update_password.setOnClickListener(this);

        TextView tv_sign_out = findViewById(R.id.tv_sign_out);
        tv_sign_out.setOnClickListener(this);
    }

    private OnResponseCallBack responseCallBack = new OnResponseCallBack() {

        @Override
        public void onRequestSucceed(int what, Response<String> response) {
            switch (what) {
                case REQUEST_WHAT_UPDATE_DEVICE:
                    // An empty access token is what the rest of the app reads after sign-out; this
                    // happens only on success, so a failed request leaves the user signed in.
                    SPUtils.putString("access_token","");
                    //退出程序,setResult为200(int)
                    setResult(200);
                    finish();
                    Log.i("ADH","退出登录，更新设备信息成功！");
                    break;
            }
        }

        @Override
        public void onRequestFailed(int what, Response<String> response) {
            super.onRequestFailed(what, response);
        }
    };

    /**
     * Shared by both switches and told apart by view id: checked stores mode 1 and unchecked
     * stores mode 2 on the push agent. During onCreate it also fires for any switch that
     * setChecked moves from its default, rewriting the value just read.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener(){
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()){
                case R.id.switch_voice:
                    if (isChecked){
                        pushAgent.setNotificationPlaySound(1);
                    } else{
                        pushAgent.setNotificationPlaySound(2);
                    }
                    break;
                case R.id.switch_vibrate:
                    if (isChecked){
                        pushAgent.setNotificationPlayVibrate(1);
                    } else{
                        pushAgent.setNotificationPlayVibrate(2);
                    }
                    break;
            }
        }
    };
}
