/*
 * Sets up process-wide services when the app starts: the NoHttp client, the image loader, the
 * WeChat API, Umeng push registration, activity lifecycle logging and a crash handler. The
 * application context and the WeChat API are kept in static fields so other code can reach them
 * through getContext and getIWAPI; both are set only once onCreate has run. A device token from a
 * successful push registration is stored under "push_token", and a tapped push with a custom
 * action opens PushHanderActivity with the message's custom payload. Uncaught exceptions are
 * appended to errorLog.log and then the process is killed.
 */
package com.evverex.partner;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.evverex.partner.activity.PushHanderActivity;
import com.evverex.partner.util.SPUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.yanzhenjie.nohttp.NoHttp;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ADHApplication extends Application {

    private static Context context;

    private static IWXAPI msgApi;

    public static final String TAG = "ADH";
    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before anything else because getContext and a lazy getIWAPI call both read this
        // static field.
        context = getApplicationContext();

        //初始化NoHttp
        NoHttp.initialize(context);

        ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(this);
        ImageLoader.getInstance().init(configuration);

        //友盟推送
        final PushAgent mPushAgent = PushAgent.getInstance(this);

        //微信分享
        msgApi = WXAPIFactory.createWXAPI(context, null);
        // getIWAPI registers the same string when it has to rebuild the API, so both places need
        // to stay in step.
        msgApi.registerApp("YOUR_WECHAT_APP_ID"); // 将该app注册到微信

        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回deviceToken deviceToken是推送消息的唯一标志
                Log.i(ADHApplication.TAG, "deviceToken registered");
                // Kept through SPUtils under the key "push_token" so other code can read the token
                // later.
                SPUtils.putString("push_token", deviceToken);
            }
            @Override
            public void onFailure(String s, String s1) {
                // A failed registration is only logged; nothing here retries it.
                Log.i(ADHApplication.TAG, "s:" + s + "\ns1:" + s1);
            }
        });

        // The handler fields below are instance initializers, so they already exist when onCreate
        // registers them here.
        mPushAgent.setNotificationClickHandler(notificationClickHandler);

        registerActivityLifecycleCallbacks(lifecycleCallbacks);
        Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler);
    }

    private UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
        @Override
        public void dealWithCustomAction(Context context, UMessage msg) {
            if (msg != null){
                Bundle bundle = new Bundle();
                // The raw custom string of the message travels under the key "to_push_hander" for
                // PushHanderActivity to read.
                bundle.putString("to_push_hander", msg.custom);
                Intent intent = new Intent(context, PushHanderActivity.class);
                intent.putExtras(bundle);
                // NEW_TASK is needed because this starts an activity from the Application context
                // rather than from an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    };


    /**
     * 全局获取微信api
     */
    public static IWXAPI getIWAPI(){
        // The API is built lazily if onCreate has not set it yet; this still needs context to be
        // non-null.
        if (msgApi == null){
            msgApi = WXAPIFactory.createWXAPI(context, null);
            msgApi.registerApp("YOUR_WECHAT_APP_ID"); // 将该app注册到微信
        }
        return msgApi;
    }

    /**
     * 全局获取context
     */
    public static Context getContext(){
        return context;
    }

    Application.ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            Log.i(TAG, activity.getLocalClassName() + " onActivityCreated...");
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            Log.i(TAG, activity.getLocalClassName() + " onActivityDestroyed...");
        }
    };


    Thread.UncaughtExceptionHandler uncaughtExceptionHandler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread t, Throwable throwable) {
            try {
                Log.e(TAG, Log.getStackTraceString(throwable));
                throwable.printStackTrace();
                // Opened in append mode, so each crash adds a timestamped block below earlier ones
                // instead of replacing them.
                File errerLog = new File(getSdcardPackagePath() + "/errorLog.log");
                FileWriter fw = new FileWriter(errerLog, true);
                fw.write("\n\n" + getTimestamp() + "\n");
                PrintWriter pw = new PrintWriter(fw);
                throwable.printStackTrace(pw);
                fw.close();
                pw.close();
                // The process is killed after logging, and the catch branch kills it too, so a
                // crash ends the app even if writing the log fails.
                killProcess();
            } catch (Exception e) {
                e.printStackTrace();
                killProcess();
            }
        }
    };

    /**
     * 杀掉当前进程。
     */
    private void killProcess() {
        int pid = android.os.Process.myPid();
        android.os.Process.killProcess(pid);
    }


    private String getSdcardPackagePath() {
        // Uses the root of external storage when it is mounted, otherwise the app's internal files
        // directory.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory().getPath() : getFilesDir().getPath();
    }


    private String getTimestamp() {
        // Formats the current time with the default locale's short date-time pattern.
        return SimpleDateFormat.getInstance().format(new Date());
    }
}
