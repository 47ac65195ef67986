/*
 * Shows one order to a receiving partner and lets them accept or refuse it. onCreate reads the
 * order number from the launching Intent and requests the order detail. The shared
 * responseCallBack tells the replies apart by request code: a detail reply fills the views from
 * the parsed CommonOrder, and an accept or refuse reply sets result code 200 and closes the
 * screen. The accept and refuse buttons sit in ll_operation, which setData makes visible only when
 * the order is still open to a decision.
 */
package com.evverex.partner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evverex.partner.R;
import com.evverex.partner.bean.AdditionService;
import com.evverex.partner.bean.CommonOrder;
import com.evverex.partner.bean.ContactInfo;
import com.evverex.partner.bean.FeeDetail;
import com.evverex.partner.bean.OrderStatus;
import com.evverex.partner.dialog.EditCommonDialog;
import com.evverex.partner.net.MyRequestMannager;
import com.evverex.partner.net.OnResponseCallBack;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class OrderReceiverDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_title, tv_order_number, tv_depart_time, tv_goods_name, tv_depart_station, tv_consignor, tv_consignor_phone, tv_destination, tv_consignee, tv_consignee_phone, tv_goods_weight, tv_transport_amount, tv_remark_content, tv_addition_service;
    private Button btn_refuse, btn_goods_receiver;
    private LinearLayout ll_operation;

    /**
     * Set once in onCreate from the "order_no" extra and reused by the accept and refuse requests,
     * so both act on the same order whose detail was requested.
     */
    private String order_no;
    /**
     * Each MyRequestMannager call takes one of these request codes and hands it back as what, so
     * the single callback can tell the three replies apart; the codes must stay distinct.
     */
    private final int REQUEST_WHAT_ORDER_DETAIL = 11;
    private final int REQUEST_WHAT_ORDER_ACCEPT = 12;
    private final int REQUEST_WHAT_ORDER_REJECT = 13;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_receiver_detail);
        initView();

        // Read after initView and before the request, because the request needs it; if the extra
        // is missing this is null and is passed on as is.
        order_no = getIntent().getStringExtra("order_no");

        MyRequestMannager.requestPartnerOrderDetail(REQUEST_WHAT_ORDER_DETAIL, order_no, responseCallBack);

    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_order_receiver_detail);
        tv_order_number = findViewById(R.id.tv_order_number);
        tv_depart_time = findViewById(R.id.tv_depart_time);
        tv_goods_name = findViewById(R.id.tv_goods_name);
        tv_depart_station = findViewById(R.id.tv_depart_station);
        tv_consignor = findViewById(R.id.tv_consignor);
        tv_consignor_phone = findViewById(R.id.tv_consignor_phone);
        tv_destination = findViewById(R.id.tv_destination);
        tv_consignee = findViewById(R.id.tv_consignee);
        tv_consignee_phone = findViewById(R.id.tv_consignee_phone);
        tv_goods_weight = findViewById(R.id.tv_goods_weight);
        tv_transport_amount = findViewById(R.id.tv_fee_total);
        tv_remark_content = findViewById(R.id.tv_remark_content);
        tv_addition_service = findViewById(R.id.tv_addition_service);

        btn_refuse = findViewById(R.id.btn_refuse);
        btn_refuse.setOnClickListener(this);
        btn_goods_receiver = findViewById(R.id.btn_goods_receiver);
        btn_goods_receiver.setOnClickListener(this);
        ll_operation = findViewById(R.id.ll_operation);
    }

    /**
     * Shared by the detail, accept and refuse requests; onStart and onFinish bracket each of them
     * with the progress dialog.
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
            switch (what) {
                case REQUEST_WHAT_ORDER_DETAIL:
                    // An empty body leaves the views at their layout text; a non-empty one is
                    // parsed into a CommonOrder and shown.
                    if (!TextUtils.isEmpty(response.get())) {
                        CommonOrder order = new Gson().fromJson(response.get(), CommonOrder.class);
                        setData(order);
                    }
                    break;
                case REQUEST_WHAT_ORDER_ACCEPT:
                    Intent intent_accept = new Intent();
                    // Accept and refuse both return result code 200 with an empty Intent, so the
                    // caller can tell that the order was decided but not which way.
                    setResult(200, intent_accept);
                    finish();
                    break;
                case REQUEST_WHAT_ORDER_REJECT:
                    Intent intent_reject = new Intent();
                    setResult(200, intent_reject);
                    finish();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onRequestFailed(int what, Response<String> response) {
            // On failure only the base handling runs; the screen stays open and the buttons keep
            // their state, so the user can try again.
            super.onRequestFailed(what, response);
        }
    };

    /**
     * Copies the order onto the views, and a null order changes nothing. Each address joins
     * province, city, county and street with no separator, so names A, B and C with street D give
     * ABCD.
     */
    private void setData(CommonOrder createOrder) {
        if (createOrder == null) {
            return;
        }
        tv_order_number.setText(createOrder.getOrder_no());
        tv_depart_time.setText(createOrder.getBook_time());
        tv_goods_name.setText(createOrder.getGoods().getDescription());
        ContactInfo from = createOrder.getFrom();
        tv_depart_station.setText(from.getProvince().getName() + from.getCity().getName() + from.getCounty().getName() + from.getStreet_address());
        tv_consignor.setText(from.getFullname());
        tv_consignor_phone.setText(from.getPhone());
        ContactInfo to = createOrder.getTo();
        tv_destination.setText(to.getProvince().getName() + to.getCity().getName() + to.getCounty().getName() + to.getStreet_address());
        tv_consignee.setText(to.getFullname());
        tv_consignee_phone.setText(to.getPhone());
        // The weight gets a " kg " suffix, with a space on each side.
        tv_goods_weight.setText(createOrder.getGoods().getWeight() + " kg ");

        // Only the first fee detail whose name contains "运费" is shown. If none matches, or there
        // is no fee or detail list, the amount keeps its layout text.
        List<FeeDetail> details = createOrder.getFeeDetails();
        for (FeeDetail feeDetail : details) {
            if (!TextUtils.isEmpty(feeDetail.getName()) && feeDetail.getName().contains("运费")) {
                tv_transport_amount.setText(feeDetail.getSubtotal() + " 元 ");
                break;
            }
        }

        tv_remark_content.setText(createOrder.getRemark());
        //服务
        ArrayList<AdditionService> addition_services = createOrder.getAddition_services();
        StringBuilder sb = new StringBuilder();
        for (int x = 0; x < addition_services.size(); x++) {
            AdditionService additionService = addition_services.get(x);
            sb.append(MyRequestMannager.getAdditionServiceName(additionService.getType()));
            if (additionService.getPrice() > 0) {
                sb.append("（" + additionService.getPrice() + "）");
            }
            if (!TextUtils.isEmpty(additionService.getRemark())) {
                sb.append("（" + additionService.getRemark() + "）");
            }
            if (x < addition_services.size() - 1) {
                sb.append("\n");
            }
        }
        tv_addition_service.setText(sb.toString());
        //操作按钮
        if (OrderStatus.NewCreate.getKey().equals(createOrder.getStatus())
                && TextUtils.isEmpty(createOrder.getTake_goods_time())
                && (!TextUtils.isEmpty(createOrder.getPaid_time()) || "Receiver".equals(createOrder.getPayer())) ) {
                ll_operation.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_refuse:
                // The refuse request is sent only when the dialog is confirmed, with the reason typed
                // there.
                EditCommonDialog editCommonDialog = new EditCommonDialog(this) {
                    @Override
                    public void onConfirmClick(String s) {
                        super.onConfirmClick(s);
                        // The typed text goes into a JSON body under the key "remark". Nothing
                        // here checks it, so an empty reason is sent as an empty string.
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("remark", s);
                        MyRequestMannager.requestPartnerRefuseOrder(REQUEST_WHAT_ORDER_REJECT, order_no, jsonObject.toString(), responseCallBack);
                    }
                };
                editCommonDialog.setDialogTitle("拒绝原因");
                editCommonDialog.setEditHint("请输入拒绝该订单的理由");
                editCommonDialog.show();
                break;
            case R.id.btn_goods_receiver:
                // Accepting needs no confirmation: one tap sends the request, and success closes
                // the screen with result 200.
                MyRequestMannager.requestPartnerReceivedOrder(REQUEST_WHAT_ORDER_ACCEPT, order_no, responseCallBack);
                break;
            default:
                break;
        }
    }


}
