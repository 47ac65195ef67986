/*
 * Tops up a balance with a typed amount. The recharge button checks that the amount is not empty
 * and fetches payment channels. That response drops the "Balance" channel and shows a channel
 * popup. The chosen channel creates a "Recharge" payment, whose response starts either a WeChat
 * pay request or an Alipay pay task on a worker thread. Success arrives in one of two ways, both
 * ending in onRechargeSucceed: a broadcast carrying result code 0, or a handler message with
 * status "9000". The receiver lives from onCreate to onDestroy, and one callback object serves
 * both requests, told apart by the what code.
 */
package com.evverex.partner.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.evverex.partner.ADHApplication;
import com.evverex.partner.R;
import com.evverex.partner.bean.PayParameters;
import com.evverex.partner.bean.PayResult;
import com.evverex.partner.bean.PaymentChannel;
import com.evverex.partner.bean.PaymentRequest;
import com.evverex.partner.bean.PaymentResult;
import com.evverex.partner.net.MyRequestMannager;
import com.evverex.partner.net.OnResponseCallBack;
import com.evverex.partner.util.GeneralUtils;
import com.evverex.partner.view.SelectPaymentChannelCallBack;
import com.evverex.partner.view.SelectorPopupWindow;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.Map;

/**
 * 余额充值: the typed amount is paid through a WeChat or Alipay channel (order type "Recharge").
 */
public class RechargeBalanceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes that let the shared responseCallBack tell the channel-list response from the
     * create response; they only need to differ from each other.
     */
    private final int REQUEST_WHAT_PAYMENTS_CHANNELS = 12;
    private final int REQUEST_WHAT_PAYMENTS_CREATE = 14;
    /**
     * The what value of the message posted from the Alipay worker thread to mHandler.
     */
    private static final int ALIPAY_PAY_RESULT = 1;

    private ImageView iv_back;
    private TextView tv_title;
    private EditText et_recharge_amount;
    private Button btn_recharge;
    /**
     * Kept so onDestroy can unregister the receiver that registerWXPayCallBackReceiver created.
     */
    private BroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_balance);
        // Registered before any payment can start, so a result broadcast is caught at any time
        // while the activity lives.
        registerWXPayCallBackReceiver();
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_recharge_balance);
        et_recharge_amount = findViewById(R.id.et_recharge_amount);
        btn_recharge = findViewById(R.id.btn_recharge);
        btn_recharge.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_recharge:
                // Only emptiness is checked here; there is no numeric check on the amount.
                if (TextUtils.isEmpty(et_recharge_amount.getText().toString().trim())) {
                    Toast.makeText(this, "请输入充值金额", Toast.LENGTH_SHORT).show();
                } else {
                    // The channel list is fetched again on every tap rather than cached.
                    MyRequestMannager.requestPartnerPaymentsChannels(REQUEST_WHAT_PAYMENTS_CHANNELS, responseCallBack);
                }
                break;
            default:
                break;
        }
    }

    private void createPayment(String channel_id) {
        PaymentRequest paymentRequest = new PaymentRequest();
        paymentRequest.setOrder_type("Recharge");
        paymentRequest.setChannel_id(channel_id);
        paymentRequest.setDevice_id(GeneralUtils.getDeviceId(this));
        // The amount is read from the field when a channel is chosen, not when the button was
        // tapped, so an edit made while the popup is open changes the amount sent.
        paymentRequest.setAmount(et_recharge_amount.getText().toString().trim());
        PayParameters payParameters = new PayParameters();
        // Only the Weixin channel gets an appid; every other channel sends an empty PayParameters.
        if ("Weixin".equals(channel_id)) {
            payParameters.setAppid("YOUR_WECHAT_APP_ID");
        }
        paymentRequest.setParameters(payParameters);
        MyRequestMannager.requestPartnerPaymentsCreate(REQUEST_WHAT_PAYMENTS_CREATE, new Gson().toJson(paymentRequest), responseCallBack);
    }

    /**
     * Each request is bracketed by the progress dialog through onStart and onFinish, whatever its
     * what code.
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
            // Empty or non-JSON bodies are dropped silently for both requests, leaving no popup
            // and no payment.
            if (TextUtils.isEmpty(response.get()) || !GeneralUtils.isJson(response.get())) {
                return;
            }
            switch (what) {
                case REQUEST_WHAT_PAYMENTS_CHANNELS:
                    ArrayList<PaymentChannel> paymentChannels = new Gson().fromJson(response.get(),
                            new TypeToken<ArrayList<PaymentChannel>>() {}.getType());
                    // Gson returns null for a literal null body.
                    if (paymentChannels == null) {
                        break;
                    }
                    //移除余额付款方式
                    PaymentChannel pc = new PaymentChannel();
                    pc.setChannel_id("Balance");
                    // ArrayList.remove uses equals and drops only the first element equal to this
                    // probe, which carries nothing but channel_id "Balance".
                    paymentChannels.remove(pc);
                    // If no channel remains, nothing is shown and the tap has no visible result
                    // beyond the progress dialog.
                    if (!paymentChannels.isEmpty()) {
                        SelectorPopupWindow selectorPopupWindow = new SelectorPopupWindow(RechargeBalanceActivity.this, new SelectPaymentChannelCallBack() {
                            @Override
                            public void onPaymentChannelSelect(String channel_id) {
                                createPayment(channel_id);
                            }
                        });
                        selectorPopupWindow.setPayTitle("选择付款方式");
                        selectorPopupWindow.setData(paymentChannels);
                        selectorPopupWindow.showAtLocation(btn_recharge, Gravity.BOTTOM, 0, 0);
                    }
                    break;
                case REQUEST_WHAT_PAYMENTS_CREATE:
                    // A null result from Gson is handled by the null check in handlePaymentResult.
                    handlePaymentResult(new Gson().fromJson(response.get(), PaymentResult.class));
                    break;
            }
        }
    };

    private void handlePaymentResult(final PaymentResult paymentResult) {
        // A missing result or missing parameters ends the flow with no message to the user.
        if (paymentResult == null || paymentResult.getParameters() == null) {
            return;
        }
        final String actionArguments = paymentResult.getParameters().getActionArguments();
        // The WeChat path runs only when actionArguments is JSON text. Its keys are copied into
        // PayReq, and any missing key becomes null through optString.
        if ("Weixin".equals(paymentResult.getChannel_id())
                && !TextUtils.isEmpty(actionArguments) && GeneralUtils.isJson(actionArguments)) {
            JsonObject jsonObject = new JsonParser().parse(actionArguments).getAsJsonObject();
            PayReq payReq = new PayReq();
            payReq.appId = optString(jsonObject, "appid");
            payReq.partnerId = optString(jsonObject, "partnerid");
            payReq.prepayId = optString(jsonObject, "prepayid");
            payReq.packageValue = optString(jsonObject, "package");
            payReq.nonceStr = optString(jsonObject, "noncestr");
            payReq.timeStamp = optString(jsonObject, "timestamp");
            payReq.sign = optString(jsonObject, "sign");
            // A true return only means the request was handed to WeChat; the outcome arrives later
            // through the broadcast receiver.
            if (!ADHApplication.getIWAPI().sendReq(payReq)) {
                Toast.makeText(this, "微信支付失败！", Toast.LENGTH_SHORT).show();
            }
        } else if ("Alipay".equals(paymentResult.getChannel_id())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // payV2 blocks until the user finishes, so it runs on a worker thread. Its
                    // result map goes to mHandler so the toast and finish happen on the main
                    // thread.
                    Map<String, String> result = new PayTask(RechargeBalanceActivity.this).payV2(actionArguments, true);
                    mHandler.sendMessage(mHandler.obtainMessage(ALIPAY_PAY_RESULT, result));
                }
            }).start();
        }
    }

    private static String optString(JsonObject jsonObject, String key) {
        // A missing key yields null instead of throwing.
        return jsonObject.has(key) ? jsonObject.get(key).getAsString() : null;
    }

    /**
     * Shared by both payment paths; finishing closes the recharge screen once the toast is shown.
     */
    private void onRechargeSucceed() {
        Toast.makeText(this, "充值成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The obj is the map posted by the Alipay worker. Only a result status of "9000"
            // counts as success; any other status shows a failure toast.
            if (msg.what == ALIPAY_PAY_RESULT) {
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                    onRechargeSucceed();
                } else {
                    Toast.makeText(RechargeBalanceActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    private void registerWXPayCallBackReceiver() {
        IntentFilter intentFilter = new IntentFilter("android.adh.wxapi.PAY_RESULT");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The -1 default means a broadcast without the extra is not treated as success;
                // only code 0 is. Any other code is ignored silently.
                if (intent.getIntExtra("pay_result_code", -1) == 0) {
                    onRechargeSucceed();
                }
            }
        };
        // From API 33, the overload with flags is used, and RECEIVER_NOT_EXPORTED keeps other apps
        // from delivering this action to the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an activity destroyed before registration ran.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }
}
