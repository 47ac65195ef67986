/*
 * Adapts NoHttp's string response listener so subclasses only handle successful bodies. onSucceed
 * sorts responses by status code: a 2xx code other than 204 goes to the abstract onRequestSucceed,
 * and 204 shows a fixed toast and calls neither hook. Every other code, and every transport
 * failure reported through onFailed, goes to onRequestFailed, which turns the status code or a
 * JSON error body into a toast message. onStart and onFinish only log.
 */
package com.evverex.partner.net;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.evverex.partner.ADHApplication;
import com.evverex.partner.bean.ErrorMessage;
import com.evverex.partner.util.GeneralUtils;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.net.HttpURLConnection;

public abstract class OnResponseCallBack implements OnResponseListener<String> {

    private String className = OnResponseCallBack.class.getSimpleName();

    @Override
    public void onStart(int what) {
        Log.i("ADH", className + " onStart...");
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        Log.i("ADH", className + " onSucceed..." + "\n" +
                "responseCode:" + response.responseCode());
        // Success means 200 through 299, so 201 counts as success and 300 or 404 count as failure.
        boolean success = isSuccess(response.responseCode());
        if (success) {
            if (response.responseCode() == HttpURLConnection.HTTP_NO_CONTENT) {
                Toast.makeText(ADHApplication.getContext(), "未找到指定的资源",Toast.LENGTH_SHORT).show();
            } else {
                onRequestSucceed(what, response);
            }
        } else {
            onRequestFailed(what, response);
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        Log.i("ADH", className + " onFailed..." + "\n" +
                "response.responseCode():" + response.responseCode() + "\n" +
                "exception message:" + response.getException().getMessage());
        onRequestFailed(what, response);
    }

    @Override
    public void onFinish(int what) {
        Log.i("ADH", className + " onFinish...");
    }

    private boolean isSuccess(int responseCode) {
        return (responseCode >= HttpURLConnection.HTTP_OK && responseCode < HttpURLConnection.HTTP_MULT_CHOICE);
    }

    abstract public void onRequestSucceed(int what, Response<String> response);

    /**
     * Subclasses may override this to replace the default toast. The code is read from the
     * response, so a failure with no HTTP status (code 0) gets the network-error text.
     */
    public void onRequestFailed(int what, Response<String> response) {
        String error_message = null;
        switch (response.responseCode()) {
            case HttpURLConnection.HTTP_UNAUTHORIZED:
                error_message = "登录已过期，请重新登录！";
                break;
            case HttpURLConnection.HTTP_INTERNAL_ERROR:
                error_message = "服务器连接异常";
                break;
            case HttpURLConnection.HTTP_BAD_GATEWAY:
                error_message = "服务器连接异常";
                break;
            case 0:
                error_message = "网络连接错误";
                break;
            default:
                // Any other code, for example 400 or 404, is parsed as an ErrorMessage only when
                // the body is non-empty and GeneralUtils.isJson accepts it. Otherwise the generic
                // unknown-error text is used.
                if (!TextUtils.isEmpty(response.get())) {
                    if (GeneralUtils.isJson(response.get())) {
                        ErrorMessage errorMessage = new Gson().fromJson(response.get(), ErrorMessage.class);
                        if (errorMessage != null) {
                            error_message = errorMessage.getError_message();
                        } else {
                            error_message = "未知异常";
                        }
                    } else {
                        error_message = "未知异常";
                    }
                } else {
                    error_message = "未知异常";
                }
                break;

        }
        // A JSON body without an error_message value leaves the string null or empty, so this
        // fallback still gives the toast a text.
        if (TextUtils.isEmpty(error_message)) {
            error_message = "未知异常";
        }

        Toast.makeText(ADHApplication.getContext(),error_message,Toast.LENGTH_SHORT).show();
    }

}
