/*
 * Common base for the app's screens, giving subclasses shared helpers: a progress dialog, phone
 * calling behind a runtime permission, a permission explanation dialog, keyboard and window-alpha
 * helpers, and an in-app upgrade flow. Each dialog is created on first use and then reused, so
 * values its callbacks capture come from that first call. On every resume outside the splash and
 * login screens it looks for a tapped push message saved through SPUtils and opens the matching
 * order screen. The upgrade path runs showAppUpgradeDialog, then showAppDownloadDialog, whose
 * download reports to downloadListener, which installs the APK only if isSignedAsThisApp accepts
 * it.
 */
package com.evverex.partner.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.evverex.partner.bean.OrderStatus;
import com.evverex.partner.bean.PushMsg;
import com.evverex.partner.dialog.AppDownloadDialog;
import com.evverex.partner.dialog.AppProgressDialog;
import com.evverex.partner.dialog.AppUpgradeDialog;
import com.evverex.partner.dialog.CallPhoneDialog;
import com.evverex.partner.dialog.PermissionRequestDialog;
import com.evverex.partner.net.MyRequestMannager;
import com.evverex.partner.util.GeneralUtils;
import com.evverex.partner.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadRequest;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class BaseActivity extends AppCompatActivity {
    private AppProgressDialog appProgressDialog;

    private PermissionRequestDialog permissionRequestDialog;
    private CallPhoneDialog callPhoneDialog;
    /**
     * Holds the number being called, so a call retried after the permission prompt dials the
     * latest number.
     */
    private String phoneNumber;

    private AppUpgradeDialog appUpgradeDialog;

    private AppDownloadDialog appDownloadDialog;

    /**
     * Holds the current download and is replaced on each start. Its canceled state decides whether
     * the download dialog's button restarts the download or stops it.
     */
    private DownloadRequest downloadRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Splash and login are skipped, so a pending message waits for the next screen to resume.
        // Both the flag and the stored message are cleared before parsing, so one tap opens at
        // most one screen, even when parsing fails.
        if (!(this instanceof SplashActivity) &&
                !(this instanceof LoginActivity) &&
                SPUtils.getBoolean("isClickPushMsg", false)) {
            SPUtils.putBoolean("isClickPushMsg", false);
            String pushMsg = SPUtils.getString("PushMsg", null);
            if (!TextUtils.isEmpty(pushMsg)) {
                SPUtils.putString("PushMsg", null);
                Log.i("ADH", "PushMsg：" + pushMsg);
                try {
                    PushMsg pushMsgBean = new Gson().fromJson(pushMsg, PushMsg.class);
                    // valueOf throws IllegalArgumentException for an unknown status name and
                    // NullPointerException for a null one; both open nothing, like bad JSON.
                    OrderStatus status = OrderStatus.valueOf(pushMsgBean.getStatus());
                    // NewCreate and Printed both open the waiting-order screen, and statuses not
                    // listed open nothing. Every target screen receives the order number as
                    // "order_no".
                    switch (status) {
                        case NewCreate:
                            Intent intent_newcreate = new Intent(this, WaitHandleOrderActivity.class);
                            intent_newcreate.putExtra("order_no", pushMsgBean.getOrderNo());
                            startActivity(intent_newcreate);
                            break;
                        case Printed:
                            Intent intent_printed = new Intent(this, WaitHandleOrderActivity.class);
                            intent_printed.putExtra("order_no", pushMsgBean.getOrderNo());
                            startActivity(intent_printed);
                            break;
                        case InTransit:
                            Intent intent_intransit = new Intent(this, IntransitOrderActivity.class);
                            intent_intransit.putExtra("order_no", pushMsgBean.getOrderNo());
                            startActivity(intent_intransit);
                            break;
                        case Completed:
                            Intent intent_completed = new Intent(this, FinishOrderActivity.class);
                            intent_completed.putExtra("order_no", pushMsgBean.getOrderNo());
                            startActivity(intent_completed);
                            break;

                        default:
                            break;
                    }
                } catch (JsonSyntaxException | IllegalArgumentException | NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public Resources getResources() {
        // Each call resets the resources' configuration to Configuration defaults, such as a font
        // scale of 1, before returning them. Every resource lookup through this activity therefore
        // sees default settings rather than the device's.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * Reuses one dialog per activity and skips show while it is already visible, so repeated calls
     * don't stack dialogs. dismissProgressDialog does nothing if the dialog was never created.
     */
    public void showProgressDialog() {
        if (appProgressDialog == null) {
            appProgressDialog = new AppProgressDialog(this);
        }
        if (!appProgressDialog.isShowing()) {
            appProgressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (appProgressDialog != null && appProgressDialog.isShowing()) {
            appProgressDialog.dismiss();
        }
    }

    public void showCallTelephoneDialog(final String phoneNumber) {
        // the dialog is reused, so confirm must dial the number shown last
        this.phoneNumber = phoneNumber;
        if (callPhoneDialog == null) {
            callPhoneDialog = new CallPhoneDialog(this) {
                @Override
                public void onConfirmClick() {
                    callPhone(BaseActivity.this.phoneNumber);
                }
            };
        }

        callPhoneDialog.setCallPhoneNumber(phoneNumber);
        callPhoneDialog.show();


    }

    private static final int REQUEST_PHONE_CALL = 103;

    /**
     * Dials at once when CALL_PHONE is granted. Otherwise it asks for the permission with
     * REQUEST_PHONE_CALL and keeps the number, so onRequestPermissionsResult can call again after
     * a grant.
     */
    private void callPhone(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CALL_PHONE},
                    REQUEST_PHONE_CALL);
        } else {
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PHONE_CALL:
                // An empty result array, as when the request is interrupted, counts as denied.
                // Only the first entry is checked because a single permission was requested.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callPhone(phoneNumber);
                } else {
                    Toast.makeText(this, "请开启打电话权限", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }

    }

    /**
     * The dialog and its callbacks are built on the first call, so the activity and close flag
     * from that call also apply to later calls; later calls change only the description. When the
     * flag is set, either button finishes that activity.
     */
    public void showPermissionRequestDialog(final Activity activity, String permissonDescription, final boolean isColseActivity) {
        if (permissionRequestDialog == null) {
            permissionRequestDialog = new PermissionRequestDialog(this) {
                @Override
                public void onCancelClick() {
                    if (isColseActivity) {
                        activity.finish();
                    }
                }

                @Override
                public void onConfirmClick() {
                    if (isColseActivity) {
                        activity.finish();
                    }
                }
            };
        }
        permissionRequestDialog.setPermissionOperationDescription(permissonDescription);
        permissionRequestDialog.show();

    }

    public void hideInputKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Window alpha runs from 0, fully transparent, to 1, opaque. A context that is not an Activity
     * is ignored.
     */
    public void setBackgroundAlpha(Context context, float bgAlpha) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = bgAlpha;
            activity.getWindow().setAttributes(lp);
        }
    }

    /**
     * The download URL is captured when the dialog is first built, so later calls change only the
     * description. Confirm passes that first URL to showAppDownloadDialog.
     */
    public void showAppUpgradeDialog(String upgrade_description, final String url_download) {
        if (appUpgradeDialog == null) {
            appUpgradeDialog = new AppUpgradeDialog(this) {
                @Override
                public void onConfirmClick() {
                    super.onConfirmClick();
                    showAppDownloadDialog(url_download);
                }
            };
        }
        appUpgradeDialog.setUpgradeDescription(upgrade_description);
        appUpgradeDialog.show();
    }

    /**
     * Shows the progress dialog and starts downloading "partner.apk" into the directory from
     * GeneralUtils.getSdcardPackagePath. The dialog's confirm button acts as a toggle: it cancels
     * a running request, starts a new one once the request is canceled, and does nothing when no
     * request exists.
     */
    public void showAppDownloadDialog(final String url_download) {
        if (appDownloadDialog == null) {
            appDownloadDialog = new AppDownloadDialog(this) {
                @Override
                public void onConfirmClick() {
                    if (downloadRequest != null) {
                        if (downloadRequest.isCanceled()) {
                            // A restart uses the URL captured when the dialog was first built, not
                            // the one passed to later calls.
                            downloadRequest = MyRequestMannager.downloadFile(0, url_download, GeneralUtils.getSdcardPackagePath(BaseActivity.this), "partner.apk", true, true, downloadListener);

                        } else {
                            downloadRequest.cancel();
                        }
                    }
                }

                @Override
                public void onCancelClick() {
                    super.onCancelClick();
                    if (downloadRequest != null) {
                        downloadRequest.cancel();
                    }
                }
            };
        }

        appDownloadDialog.show();

        downloadRequest = MyRequestMannager.downloadFile(0, url_download, GeneralUtils.getSdcardPackagePath(this), "partner.apk", true, true, downloadListener);
    }

    /**
     * Keeps the download dialog's button label in step with the request: onStart sets "暂停", while
     * cancel and error set "开始". This matches the toggle in the dialog's confirm handler.
     */
    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadError(int what, Exception exception) {
            Log.i("ADH", "onDownloadError");
            if (appDownloadDialog != null) {
                appDownloadDialog.setButtonText("开始");
            }
            Toast.makeText(BaseActivity.this, "网络断开连接", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
            Log.i("ADH", "onStart");
            if (appDownloadDialog != null) {
                appDownloadDialog.setButtonText("暂停");
            }
        }

        @Override
        public void onProgress(int what, int progress, long fileCount, long speed) {

            Log.i("ADH", "onProgress" + progress);
            if (appDownloadDialog != null) {
                appDownloadDialog.setDownloadProgress(progress);
            }
        }

        @Override
        public void onFinish(int what, String filePath) {
            Log.i("ADH", "onFinish");
            if (appDownloadDialog != null) {
                appDownloadDialog.dismiss();
            }

            // The path is rebuilt from the same directory and file name used to start the
            // download, not taken from filePath. The installer opens only for an existing file
            // that passes the signature check; otherwise the dialog just closes.
            File appFile = new File(GeneralUtils.getSdcardPackagePath(BaseActivity.this) + "/partner.apk");
            if (appFile.exists() && isSignedAsThisApp(appFile)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.parse("file://" + appFile.toString()), "application/vnd.android.package-archive");
                startActivity(intent);
            }
        }

        @Override
        public void onCancel(int what) {
            Log.i("ADH", "onCancel");
            if (appDownloadDialog != null) {
                appDownloadDialog.setButtonText("开始");
            }
        }
    };

    /**
     * Accepts the archive only if it declares this app's package name and its set of signatures
     * equals the installed app's. Comparing sets ignores order. An unreadable archive, missing
     * signatures, or a failed lookup of this package all give false.
     */
    private boolean isSignedAsThisApp(File apkFile) {
        PackageManager pm = getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                || !getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installedInfo.signatures == null) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(installedInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
