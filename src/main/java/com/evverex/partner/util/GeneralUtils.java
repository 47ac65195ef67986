/*
 * Static helpers with no shared state. They check JSON shape with Gson, check phone numbers and
 * passwords against regexes, read device and app details from the Android framework, give a folder
 * path for app files, and format the current time as text. Each call stands alone, so they can be
 * used in any order.
 */
package com.evverex.partner.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 功能: 通用工具(JSON、输入校验、设备信息)
 */
public class GeneralUtils {

    /**
     * True for a JSON object or array; false for anything else, null and empty included.
     */
    public static boolean isJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            // Parse errors are caught below; a bare value such as 42 or "x" parses but fails the
            // object-or-array test.
            JsonElement element = JsonParser.parseString(json);
            return element.isJsonObject() || element.isJsonArray();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 大陆手机号: 11 位, 以 1 开头
     */
    public static boolean isPhone(String phone) {
        // matches must cover the whole string: "13812345678" passes, while "1381234567" (10
        // digits) and "12812345678" (second digit 2) fail.
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 密码: 只含字母和数字, 两者都要有
     */
    public static boolean isPassword(String password) {
        // "abc123" passes; "abcdef", "123456" and "abc_123" fail. There is no length limit, and
        // only ASCII letters count.
        return password != null && password.matches("^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]+$");
    }

    /**
     * The phone's device id where it can be read, else ANDROID_ID, else "unknown"; never null.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(Context context) {
        String deviceId = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // Reading can throw without phone permission, and the catch sends that case to the
                // ANDROID_ID fallback.
                deviceId = tm.getDeviceId();
            }
        } catch (Exception e) {
            deviceId = null;
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return TextUtils.isEmpty(deviceId) ? "unknown" : deviceId;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static int getVersionCode(Context context) {
        try {
            // 0 means the package info could not be read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * The app's download folder, created if missing, with no trailing "/".
     */
    public static String getSdcardPackagePath(Context context) {
        File dir = context.getExternalFilesDir(null);
        // Falls back to internal storage when external storage is not available.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        return dir.getPath();
    }

    public static String getRightNowDateString() {
        // A new formatter is made on each call, so no instance is shared between threads; it uses
        // the default locale and a 24-hour clock with seconds.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }
}
