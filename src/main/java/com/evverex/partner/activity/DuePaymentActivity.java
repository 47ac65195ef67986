/*
 * Shows one partner order, fetched by the number passed in the launching intent, and lets the user
 * cancel it, pay for it, or move on once it is paid. Every network call shares responseCallBack,
 * which tells replies apart by their what code. The detail reply fills the views and picks the
 * buttons. The channel list opens a picker, and the picker's choice sends a payment-create request
 * whose reply goes to handlePaymentResult. Balance and Alipay successes, and a WeChat result
 * broadcast with code 0, lead to enterWaitHandleOrderActivity.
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
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evverex.partner.ADHApplication;
import com.evverex.partner.R;
import com.evverex.partner.bean.AdditionService;
import com.evverex.partner.bean.CommonOrder;
import com.evverex.partner.bean.ContactInfo;
import com.evverex.partner.bean.FeeDetail;
import com.evverex.partner.bean.Goods;
import com.evverex.partner.bean.PayParameters;
import com.evverex.partner.bean.PayResult;
import com.evverex.partner.bean.PaymentChannel;
import com.evverex.partner.bean.PaymentParameters;
import com.evverex.partner.bean.PaymentRequest;
import com.evverex.partner.bean.PaymentResult;
import com.evverex.partner.dialog.EditCommonDialog;
import com.evverex.partner.dialog.TipDialog;
import com.evverex.partner.net.MyRequestMannager;
import com.evverex.partner.net.OnResponseCallBack;
import com.evverex.partner.util.GeneralUtils;
import com.evverex.partner.view.SelectPaymentChannelCallBack;
import com.evverex.partner.view.SelectorPopupWindow;
import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.yanzhenjie.nohttp.rest.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds the order number and request codes for the whole screen; the receiver and mHandler below
 * carry payment results back from WeChat and Alipay.
 */
public class DuePaymentActivity extends BaseActivity implements View.OnClickListener{

    private ImageView iv_back ;
    private TextView tv_title ;

    private TextView tv_order_number,tv_create_time,tv_goods_name,tv_goods_weight,
            tv_depart_station,tv_consignor,tv_consignor_phone,tv_destination,
            tv_consignee,tv_consignee_phone,tv_fee_total,tv_addition_service,tv_remark_content ;

    private Button btn_confirm,btn_order_cancle,btn_order_pay ;

    /**
     * Read from the "order_no" intent extra in onCreate and reused as the payment reference
     * number, the cancel target, the cancel dialog title and the extra passed on to
     * WaitHandleOrderActivity.
     */
    private String order_no ;

    /**
     * These codes go out as the what argument of each MyRequestMannager call and come back to
     * responseCallBack, which switches on them, so each must stay distinct within this activity.
     */
    private final int REQUEST_WHAT_CANCLE_ORDER = 10 ;
    private final int REQUEST_WHAT_ORDER_DETAIL = 11 ;
    private final int REQUEST_WHAT_PAYMENTS_CHANNELS = 12 ;
    private final int REQUEST_WHAT_PAYMENTS_CREATE = 14 ;
    private LinearLayout ll_operation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_due_payment);
        // The receiver is registered before any request is sent, so it is already listening when a
        // WeChat payment started from this screen reports back.
        registerWXPayCallBackReceiver();
        initView();
        order_no = getIntent().getStringExtra("order_no") ;
        // The order number is read before this call because the request needs it; the reply
        // arrives under REQUEST_WHAT_ORDER_DETAIL, which fills the views and decides which buttons
        // show.
        MyRequestMannager.requestPartnerOrderDetail(REQUEST_WHAT_ORDER_DETAIL,order_no,responseCallBack);
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_order_confirm);

        tv_order_number = findViewById(R.id.tv_order_number);
        tv_create_time = findViewById(R.id.tv_create_time);
        tv_goods_name = findViewById(R.id.tv_goods_name);
        tv_goods_weight = findViewById(R.id.tv_goods_weight);
        tv_depart_station = findViewById(R.id.tv_depart_station);
        tv_consignor = findViewById(R.id.tv_consignor);
        tv_consignor_phone = findViewById(R.id.tv_consignor_phone);
        tv_consignor_phone.setOnClickListener(this);
        tv_destination = findViewById(R.id.tv_destination);
        tv_consignee = findViewById(R.id.tv_consignee);
        tv_consignee_phone = findViewById(R.id.tv_consignee_phone);
        tv_consignee_phone.setOnClickListener(this);
        tv_fee_total = findViewById(R.id.tv_fee_total);
        tv_addition_service = findViewById(R.id.tv_addition_service);
        tv_remark_content = findViewById(R.id.tv_remark_content);

        ll_operation = findViewById(R.id.ll_operation);

        btn_order_cancle = findViewById(R.id.btn_order_cancle);
        btn_order_cancle.setOnClickListener(this);
        btn_order_pay = findViewById(R.id.btn_order_pay);
        btn_order_pay.setOnClickListener(this);
        btn_confirm = findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
    }

    /**
     * Copies order fields into the views. A null order changes nothing, and a null goods, sender
     * or receiver leaves only its own fields unchanged. Address lines join province, city, county
     * and street address with no separator between them.
     */
    private void setData(CommonOrder createOrder) {
        if (createOrder != null){
            tv_order_number.setText(createOrder.getOrder_no());
            tv_create_time.setText(createOrder.getCreate_time());
            Goods goods = createOrder.getGoods();
            if (goods != null){
                tv_goods_name.setText(goods.getDescription());
                tv_goods_weight.setText(String.valueOf(goods.getWeight()) + " kg ");
            }
            ContactInfo from = createOrder.getFrom();
            if (from != null){
                tv_depart_station.setText(from.getProvince().getName() + from.getCity().getName()
                        + from.getCounty().getName() + from.getStreet_address());
                tv_consignor.setText(from.getFullname());
                tv_consignor_phone.setText(from.getPhone());
            }

            ContactInfo to = createOrder.getTo();
            if (to != null){
                tv_destination.setText(to.getProvince().getName() + to.getCity().getName() + to.getCounty().getName()
                        + to.getStreet_address());
                tv_consignee.setText(to.getFullname());
                tv_consignee_phone.setText(to.getPhone());
            }

            // The total shows only the first fee detail whose name contains the marker text. Later
            // matches are ignored, and with no match, no fee or no details the field keeps its
            // layout text.
            List<FeeDetail> details = createOrder.getFeeDetails();
            for (FeeDetail feeDetail : details){
                if (!TextUtils.isEmpty(feeDetail.getName()) && feeDetail.getName().contains("运费")){
                    tv_fee_total.setText(String.valueOf(feeDetail.getSubtotal()) + " 元 ");
                    break;
                }
            }

            tv_remark_content.setText(createOrder.getRemark());

            // Builds one line per added service, named through
            // MyRequestMannager.getAdditionServiceName. The price is appended in full-width
            // brackets only when it is above zero, and newlines go between lines but not after the
            // last; two services A and B, with B priced 5, print "A\nB（5）". With no services the
            // field keeps its layout text.
            ArrayList<AdditionService> addition_services = createOrder.getAddition_services();
            if (addition_services != null && !addition_services.isEmpty()){
                StringBuilder sb = new StringBuilder();
                for (int x = 0 ; x < addition_services.size() ; x++){
                    AdditionService additionService = addition_services.get(x);
                    sb.append(MyRequestMannager.getAdditionServiceName(additionService.getType()));
                    if (additionService.getPrice() > 0){
                        sb.append("（"+additionService.getPrice()+"）");
                    }
                    if (x < addition_services.size() - 1){
                        sb.append("\n");
                    }
                }
                tv_addition_service.setText(sb.toString());
            }
        }
    }

    /**
     * Shared by all four requests: onStart and onFinish show and hide the progress dialog around
     * each one, and onRequestSucceed dispatches on what.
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
            switch (what){
                // A successful cancel closes the screen without reading the response body.
                case REQUEST_WHAT_CANCLE_ORDER:
                    Toast.makeText(DuePaymentActivity.this,"该订单已取消！",Toast.LENGTH_SHORT).show();
                    finish();
                    break ;
                case REQUEST_WHAT_ORDER_DETAIL:
                    // The body must be non-empty and pass GeneralUtils.isJson before Gson reads
                    // it; otherwise the views and buttons stay as they were.
                    if (!TextUtils.isEmpty(response.get()) && GeneralUtils.isJson(response.get())){
                        CommonOrder createOrder = new Gson().fromJson(response.get(),CommonOrder.class);
                        setData(createOrder);
                        List<FeeDetail> details = createOrder.getFeeDetails();
                        // Button choice rests on isPaid. Unpaid shipper fees show cancel and pay,
                        // a fully paid order shows confirm, and with null or empty fee details
                        // none of the three is made visible here.
                        if (details != null && !details.isEmpty()){
                            if (!isPaid(details)){
                                btn_order_cancle.setVisibility(View.VISIBLE);
                                btn_order_pay.setVisibility(View.VISIBLE);
                            }else {
                                btn_confirm.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break ;
                case REQUEST_WHAT_PAYMENTS_CHANNELS:
                    if (!TextUtils.isEmpty(response.get()) && GeneralUtils.isJson(response.get())){
                        // The TypeToken keeps the generic element type, so Gson builds
                        // PaymentChannel objects for the list instead of plain maps.
                        Type type = new TypeToken<ArrayList<PaymentChannel>>() {}.getType();
                        ArrayList<PaymentChannel> paymentChannels = new Gson().fromJson(response.get(),type);
                        if (paymentChannels != null && !paymentChannels.isEmpty()){
                            // The picker opens only when at least one channel came back. Picking
                            // one builds a PaymentRequest of type "Order" for this order number
                            // and device, serialises it with Gson, and sends it. The reply comes
                            // back under REQUEST_WHAT_PAYMENTS_CREATE.
                            SelectorPopupWindow selectorPopupWindow = new SelectorPopupWindow(DuePaymentActivity.this, new SelectPaymentChannelCallBack() {
                                @Override
                                public void onPaymentChannelSelect(String channel_id) {
                                    PaymentRequest paymentRequest = new PaymentRequest() ;
                                    paymentRequest.setOrder_type("Order");
                                    paymentRequest.setReference_number(order_no);
                                    paymentRequest.setChannel_id(channel_id);
                                    paymentRequest.setDevice_id(GeneralUtils.getDeviceId(DuePaymentActivity.this));

                                    PayParameters payParameters = new PayParameters() ;
                                    // Only the Weixin channel fills in an app id; every other
                                    // channel sends an empty PayParameters object.
                                    if ("Weixin".equals(channel_id)){
                                        payParameters.setAppid("YOUR_WECHAT_APP_ID");
                                    }
                                    paymentRequest.setParameters(payParameters);
                                    String json = new Gson().toJson(paymentRequest);

                                    MyRequestMannager.requestPartnerPaymentsCreate(REQUEST_WHAT_PAYMENTS_CREATE,json,responseCallBack);
                                }
                            });
                            selectorPopupWindow.setPayTitle("选择付款方式");
                            selectorPopupWindow.setData(paymentChannels);
                            selectorPopupWindow.showAtLocation(btn_order_pay, Gravity.BOTTOM,0,0);
                        }
                    }
                    break ;
                case REQUEST_WHAT_PAYMENTS_CREATE:
                    if (!TextUtils.isEmpty(response.get()) && GeneralUtils.isJson(response.get())){
                        PaymentResult paymentResult = new Gson().fromJson(response.get(),PaymentResult.class);
                        handlePaymentResult(paymentResult);
                    }
                    break ;
            }
        }

        @Override
        public void onRequestFailed(int what, Response<String> response) {
            super.onRequestFailed(what, response);
        }
    };

    @Override
    public void onClick(View v) {
        String consignor_phone;
        String consignee_phone;
        // Taps on either phone field open showCallTelephoneDialog, and only when the trimmed text
        // is not empty.
        switch (v.getId()){
            case R.id.tv_consignor_phone:
                consignor_phone = tv_consignor_phone.getText().toString().trim();
                if (!TextUtils.isEmpty(consignor_phone)){
                    showCallTelephoneDialog(consignor_phone);
                }
                break ;
            case R.id.tv_consignee_phone:
                consignee_phone = tv_consignee_phone.getText().toString().trim();
                if (!TextUtils.isEmpty(consignee_phone)){
                    showCallTelephoneDialog(consignee_phone);
                }
                break ;
            case R.id.btn_order_cancle:
                // The request is sent only for a non-empty reason, wrapped as {"remark": reason},
                // and the base onConfirmClick runs only after that send. An empty reason shows a
                // toast instead.
                EditCommonDialog editCommonDialog = new EditCommonDialog(DuePaymentActivity.this) {
                    @Override
                    public void onConfirmClick(String content) {
                        if (!TextUtils.isEmpty(content)){
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("remark",content);
                            MyRequestMannager.requestPartnerOrderCancle(REQUEST_WHAT_CANCLE_ORDER,order_no,jsonObject.toString(),responseCallBack);
                            super.onConfirmClick(content);
                        }else {
                            Toast.makeText(DuePaymentActivity.this,"取消理由不能为空！",Toast.LENGTH_SHORT).show();
                        }
                    }
                };
                editCommonDialog.setDialogTitle(order_no);
                editCommonDialog.setTextGravity(Gravity.LEFT);
                editCommonDialog.setEditHint("请输入取消该订单的理由...");
                editCommonDialog.show();
                break ;
            case R.id.btn_order_pay:
                // Paying first fetches the available channels; the payment itself is created
                // later, from the picker callback.
                MyRequestMannager.requestPartnerPaymentsChannels(REQUEST_WHAT_PAYMENTS_CHANNELS,responseCallBack);
                break ;
            case R.id.btn_confirm:
                enterWaitHandleOrderActivity();
                break ;
            case R.id.iv_back:
                finish();
                break ;
        }
    }

    /**
     * Branches on the channel id returned by the create request. A null result, or a channel id
     * other than the three handled, does nothing.
     */
    private void handlePaymentResult(final PaymentResult paymentResult) {
        if (paymentResult != null){
            switch (paymentResult.getChannel_id()){
                case "Balance":
                    // 余额支付
                    TipDialog tipDialog = new TipDialog(this) {
                        @Override
                        public void onConfirmClick() {
                            enterWaitHandleOrderActivity();
                        }
                    };
                    tipDialog.setTipContent("账户余额支付成功！");
                    // This dialog and the Alipay success dialog below can't be dismissed by
                    // touching outside or pressing back, so confirm is the only way out, and it
                    // leads to the waiting-order screen.
                    tipDialog.setCanceledOnTouchOutside(false);
                    tipDialog.setCancelable(false);
                    tipDialog.show();
                    break ;
                case "Weixin":
                    // WeChat parameters arrive as a JSON string in actionArguments. Each known key
                    // is copied into the PayReq only when present, so a missing key leaves that
                    // field unset. Nothing is sent if the string is empty or not JSON.
                    PaymentParameters parameters = paymentResult.getParameters();
                    if (parameters != null){
                        String actionArguments = parameters.getActionArguments();
                        if (!TextUtils.isEmpty(actionArguments) && GeneralUtils.isJson(actionArguments)){
                            final  JsonObject jsonObject = new JsonParser().parse(actionArguments).getAsJsonObject();
                            if (jsonObject != null){
                                PayReq payReq = new PayReq() ;
                                if (jsonObject.has("appid")){
                                    payReq.appId = jsonObject.get("appid").getAsString();
                                }
                                if (jsonObject.has("partnerid")){
                                    payReq.partnerId = jsonObject.get("partnerid").getAsString();
                                }
                                if (jsonObject.has("prepayid")){
                                    payReq.prepayId = jsonObject.get("prepayid").getAsString();
                                }
                                if (jsonObject.has("package")){
                                    payReq.packageValue = jsonObject.get("package").getAsString();
                                }
                                if (jsonObject.has("noncestr")){
                                    payReq.nonceStr = jsonObject.get("noncestr").getAsString();
                                }
                                if (jsonObject.has("timestamp")){
                                    payReq.timeStamp = jsonObject.get("timestamp").getAsString();
                                }
                                if (jsonObject.has("sign")){
                                    payReq.sign = jsonObject.get("sign").getAsString();
                                }
                                // 发起微信支付
                                boolean isSuccess = ADHApplication.getIWAPI().sendReq(payReq) ;
                                // A false return from sendReq shows a failure toast. Otherwise the
                                // outcome comes later, through the receiver registered in
                                // onCreate.
                                if (!isSuccess){
                                    Toast.makeText(this,"微信支付失败！",Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                    break ;
                case "Alipay":
                    // PayTask.payV2 blocks until Alipay returns, so it runs on a new thread. Its
                    // result map is posted to mHandler, which handles it on the main thread.
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(DuePaymentActivity.this);
                            Map<String, String> result = alipay.payV2(paymentResult.getParameters().getActionArguments(), true);
                            Message msg = new Message();
                            msg.what = ALIPAY_PAY_RESULT;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                    break ;
            }
        }
    }

    /**
     * Only fee details whose payer is "Shipper" are checked. The first such entry whose subtotal
     * differs from its paid amount returns false, for example subtotal 50 with paid 0. If every
     * shipper entry matches, or there are none, it returns true.
     */
    private boolean isPaid(List<FeeDetail> details) {
        boolean isPaid = true ;
        for (FeeDetail detail : details){
            if ("Shipper".equals(detail.getPayer())){
                if (detail.getSubtotal() != detail.getPaid()){
                    isPaid = false ;
                    break ;
                }
            }
        }
        return isPaid ;
    }

    /**
     * Passes the same order number on and finishes this screen, so pressing back does not return
     * to payment.
     */
    private void enterWaitHandleOrderActivity(){
        Intent intent = new Intent(this,WaitHandleOrderActivity.class);
        intent.putExtra("order_no",order_no);
        startActivity(intent);
        finish();
    }

    private BroadcastReceiver receiver ;

    private void registerWXPayCallBackReceiver(){
        IntentFilter intentFilter = new IntentFilter() ;
        // Only this action is received. On Android 13 and above the receiver is registered with
        // RECEIVER_NOT_EXPORTED, so broadcasts from other apps don't reach it.
        intentFilter.addAction("android.adh.wxapi.PAY_RESULT");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i("ADH" , "registerWXPayCallBackReceiver()："+intent.getAction());
                // A missing extra defaults to -1. Only code 0 moves on; any other code is ignored
                // without a message.
                int pay_result_code = intent.getIntExtra("pay_result_code",-1);
                if (pay_result_code == 0){
                    enterWaitHandleOrderActivity();
                }
            }
        } ;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            registerReceiver(receiver,intentFilter,Context.RECEIVER_NOT_EXPORTED);
        }else {
            registerReceiver(receiver,intentFilter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check guards unregisterReceiver.
        if (receiver != null){
            unregisterReceiver(receiver);
        }
    }

    /**
     * Message code used to tell the Alipay result apart inside mHandler.
     */
    private static final int ALIPAY_PAY_RESULT = 1 ;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            PayResult payResult;
            switch (msg.what) {
                case ALIPAY_PAY_RESULT:
                    payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    Log.i("ADH", payResult.getResult());
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        TipDialog tipDialog = new TipDialog(DuePaymentActivity.this) {
                            @Override
                            public void onConfirmClick() {
                                enterWaitHandleOrderActivity();
                            }
                        };
                        tipDialog.setTipContent("支付成功！");
                        tipDialog.setCanceledOnTouchOutside(false);
                        tipDialog.setCancelable(false);
                        tipDialog.show();
                    } else {
                        Toast.makeText(DuePaymentActivity.this,"支付失败",Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

}
