// Stand-in for Umeng push (PushAgent): the Umeng push service can't be had here.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;
    private final Context context;
    private final SharedPreferences sp;
    private UmengNotificationClickHandler notificationClickHandler;

    private PushAgent(Context context) {
        this.context = context;
        sp = context.getSharedPreferences("umeng_standin", Context.MODE_PRIVATE);
    }

    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new PushAgent(app);
        }
        return instance;
    }

    /** Answers with this install's device token, made once and kept. */
    public void register(final IUmengRegisterCallback callback) {
        String token = sp.getString("device_token", null);
        if (token == null) {
            // The token is a random UUID with its dashes removed, and onFailure is never called.
            token = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("device_token", token).apply();
        }
        final String deviceToken = token;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(deviceToken);
            }
        });
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    public int getNotificationPlaySound() {
        // Sound and vibrate settings are only kept in preferences here; nothing shows a
        // notification.
        return sp.getInt("play_sound", 1);
    }

    public void setNotificationPlaySound(int value) {
        sp.edit().putInt("play_sound", value).apply();
    }

    public int getNotificationPlayVibrate() {
        return sp.getInt("play_vibrate", 1);
    }

    public void setNotificationPlayVibrate(int value) {
        sp.edit().putInt("play_vibrate", value).apply();
    }
}
