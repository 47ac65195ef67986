package com.evverex.partner.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evverex.partner.bean.Constants;
import com.evverex.partner.util.SPUtils;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Receives a tapped push message, without UI. It stores the message for BaseActivity.onResume to
 * route, keeps it in the message list, brings the app up through the splash screen and finishes.
 */
public class PushHanderActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String pushMsg = getIntent().getStringExtra(Constants.TO_PUSH_HANDLE);
        if (!TextUtils.isEmpty(pushMsg)) {
            SPUtils.putString("PushMsg", pushMsg);
            SPUtils.putBoolean("isClickPushMsg", true);
            saveMessage(pushMsg);
        }
        Intent intent = new Intent(this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Appends the raw message to the JSON array read by MyMessageActivity.
     */
    private void saveMessage(String pushMsg) {
        JSONArray messages;
        try {
            messages = new JSONArray(SPUtils.getString("push_messages", "[]"));
        } catch (JSONException e) {
            messages = new JSONArray();
        }
        messages.put(pushMsg);
        SPUtils.putString("push_messages", messages.toString());
    }
}
