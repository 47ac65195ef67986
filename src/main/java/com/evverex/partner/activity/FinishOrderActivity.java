/*
 * Shows the details of one finished order, looked up by the "order_no" string extra of the
 * starting Intent. onCreate binds every view, then asks MyRequestMannager for the order detail,
 * with one shared callback. That callback parses the JSON into a CommonOrder, stores it in the
 * order field and fills the screen through setData. When the order has an assignment, it then
 * chains a second request for the driver through the same callback. Clicks then dial the phone
 * numbers shown on screen, or open the package list once an order with packages has loaded.
 */
package com.evverex.partner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evverex.partner.R;
import com.evverex.partner.bean.AdditionService;
import com.evverex.partner.bean.AssignedDriver;
import com.evverex.partner.bean.CommonOrder;
import com.evverex.partner.bean.ContactInfo;
import com.evverex.partner.bean.FeeDetail;
import com.evverex.partner.bean.Goods;
import com.evverex.partner.net.MyRequestMannager;
import com.evverex.partner.net.OnResponseCallBack;
import com.evverex.partner.util.GeneralUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 已完成运单
 */
public class FinishOrderActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;

    private TextView tv_order_number, tv_create_time, tv_goods_name, tv_goods_weight;
    private TextView tv_depart_station, tv_consignor, tv_consignor_phone, tv_destination, tv_consignee, tv_consignee_phone;

    private LinearLayout ll_driver_info;
    private TextView tv_plate_number, tv_driver_name, tv_driver_phone;
    private TextView tv_waybill_no, tv_fee_total, tv_addition_service, tv_remark_content;
    private LinearLayout ll_load_photo;
    private TextView tv_load_photo_title;
    private ImageView iv_load_photo_front, iv_load_photo_left, iv_load_photo_back;

    /**
     * Tapping this row opens PackagesActivity, but only when the loaded order reports a package
     * count above zero.
     */
    private RelativeLayout rl_goods_detail;

    /**
     * Null until the detail response is parsed; onClick checks it before opening the package list.
     */
    private CommonOrder order;
    /**
     * Taken from the Intent; used for the detail request and passed on unchanged to
     * PackagesActivity.
     */
    private String order_no;

    /**
     * The what codes let the shared responseCallBack tell the detail response from the driver
     * response.
     */
    private final int REQUEST_WHAT_ORDER_DETAIL = 10;
    private final int REQUEST_WHAT_ORDER_DRIVER = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish_order);

        // initView runs first so every view field is set before the response callback writes to
        // it.
        initView();

        // A missing extra leaves order_no null, and that null is sent with the request as is.
        order_no = getIntent().getStringExtra("order_no");
        MyRequestMannager.requestPartnerOrderDetail(REQUEST_WHAT_ORDER_DETAIL, order_no, responseCallBack);
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_order_finish);

        tv_order_number = findViewById(R.id.tv_order_number);
        tv_create_time = findViewById(R.id.tv_create_time);
        tv_goods_name = findViewById(R.id.tv_goods_name);
        tv_goods_weight = findViewById(R.id.tv_goods_weight);

        tv_depart_station = findViewById(R.id.tv_depart_station);
        tv_consignor = findViewById(R.id.tv_consignor);
        tv_consignor_phone = findViewById(R.id.tv_consignor_phone);
        // Phone taps read this view's text later, so they only act once setData has filled it.
        tv_consignor_phone.setOnClickListener(this);
        tv_destination = findViewById(R.id.tv_destination);
        tv_consignee = findViewById(R.id.tv_consignee);
        tv_consignee_phone = findViewById(R.id.tv_consignee_phone);
        tv_consignee_phone.setOnClickListener(this);

        ll_driver_info = findViewById(R.id.ll_driver_info);
        tv_plate_number = findViewById(R.id.tv_plate_number);
        tv_driver_name = findViewById(R.id.tv_driver_name);
        tv_driver_phone = findViewById(R.id.tv_driver_phone);
        tv_driver_phone.setOnClickListener(this);

        tv_waybill_no = findViewById(R.id.tv_waybill_no);
        tv_fee_total = findViewById(R.id.tv_fee_total);
        tv_addition_service = findViewById(R.id.tv_addition_service);
        tv_remark_content = findViewById(R.id.tv_remark_content);

        ll_load_photo = findViewById(R.id.ll_load_photo);
        tv_load_photo_title = findViewById(R.id.tv_load_photo_title);
        tv_load_photo_title.setOnClickListener(this);
        iv_load_photo_front = findViewById(R.id.iv_load_photo_front);
        iv_load_photo_front.setOnClickListener(this);
        iv_load_photo_left = findViewById(R.id.iv_load_photo_left);
        iv_load_photo_left.setOnClickListener(this);
        iv_load_photo_back = findViewById(R.id.iv_load_photo_back);
        iv_load_photo_back.setOnClickListener(this);

        rl_goods_detail = findViewById(R.id.rl_goods_detail);
        rl_goods_detail.setOnClickListener(this);
    }

    /**
     * Copies the parsed order into the views, section by section, and does nothing for a null
     * order; each section is skipped when its part of the order is null.
     */
    private void setData(CommonOrder order) {
        if (order == null) {
            return;
        }
        tv_order_number.setText(order.getOrder_no());
        tv_create_time.setText(order.getCreate_time());

        Goods goods = order.getGoods();
        if (goods != null) {
            tv_goods_name.setText(goods.getDescription());
            // A weight of 12.5 shows as "12.5 kg ".
            tv_goods_weight.setText(goods.getWeight() + " kg ");
            // Any one non-empty photo URL makes the photo title and row visible, and each image
            // loads on its own; this method never hides them again, so their starting visibility
            // comes from the layout.
            if (!TextUtils.isEmpty(goods.getLoad_photo_front())) {
                tv_load_photo_title.setVisibility(View.VISIBLE);
                ll_load_photo.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(goods.getLoad_photo_front(), iv_load_photo_front);
            }
            if (!TextUtils.isEmpty(goods.getLoad_photo_left())) {
                tv_load_photo_title.setVisibility(View.VISIBLE);
                ll_load_photo.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(goods.getLoad_photo_left(), iv_load_photo_left);
            }
            if (!TextUtils.isEmpty(goods.getLoad_photo_back())) {
                tv_load_photo_title.setVisibility(View.VISIBLE);
                ll_load_photo.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(goods.getLoad_photo_back(), iv_load_photo_back);
            }
        }

        ContactInfo from = order.getFrom();
        if (from != null) {
            // Parts are joined with no separator: province, city, county, then street address.
            String departStationAddress = from.getProvince().getName()
                    + from.getCity().getName()
                    + from.getCounty().getName()
                    + from.getStreet_address();
            tv_depart_station.setText(departStationAddress);

            tv_consignor.setText(from.getFullname());
            tv_consignor_phone.setText(from.getPhone());
        }

        ContactInfo to = order.getTo();
        if (to != null) {
            String destinationAddress = to.getProvince().getName() + to.getCity().getName()
                    + to.getCounty().getName() + to.getStreet_address();
            tv_destination.setText(destinationAddress);

            tv_consignee.setText(to.getFullname());
            tv_consignee_phone.setText(to.getPhone());
        }

        // The first fee line whose name contains "运费" sets the total, so list order decides which
        // one wins. If none matches, or there is no fee or detail list, tv_fee_total keeps its
        // layout text.
        List<FeeDetail> feeDetails = order.getFeeDetails();
        for (FeeDetail feeDetail : feeDetails) {
            if (!TextUtils.isEmpty(feeDetail.getName()) && feeDetail.getName().contains("运费")) {
                tv_fee_total.setText(feeDetail.getSubtotal() + " 元 ");
                break;
            }
        }

        tv_remark_content.setText(order.getRemark());

        // Each service becomes one line: its name, looked up from its type, plus its price in
        // full-width parentheses when the price is above zero. Newlines go only between entries,
        // so two entries with only the first priced give "A（price）\nB". An empty or null list
        // leaves the layout text.
        ArrayList<AdditionService> additionServices = order.getAddition_services();
        if (additionServices != null && !additionServices.isEmpty()) {
            StringBuilder serviceBuilder = new StringBuilder();
            for (int i = 0; i < additionServices.size(); i++) {
                AdditionService additionService = additionServices.get(i);
                serviceBuilder.append(MyRequestMannager.getAdditionServiceName(additionService.getType()));
                if (additionService.getPrice() > 0) {
                    serviceBuilder.append("（" + additionService.getPrice() + "）");
                }
                if (i < additionServices.size() - 1) {
                    serviceBuilder.append("\n");
                }
            }
            tv_addition_service.setText(serviceBuilder.toString());
        }

    }


    /**
     * Serves both requests; the what code picks the branch, and the driver request is only ever
     * started from inside the detail branch.
     */
    private OnResponseCallBack responseCallBack = new OnResponseCallBack() {

        @Override
        public void onStart(int what) {
            super.onStart(what);
            // Shown at the start of each request and dismissed in onFinish, so the chained driver
            // request shows its own dialog.
            showProgressDialog();
        }

        @Override
        public void onRequestSucceed(int what, Response<String> response) {
            // An empty or non-JSON body is ignored, and every view keeps what it showed before.
            if (TextUtils.isEmpty(response.get()) || !GeneralUtils.isJson(response.get())) {
                return;
            }
            switch (what) {
                case REQUEST_WHAT_ORDER_DETAIL:
                    // Replaces the stored order before setData, so onClick sees the new order.
                    order = new Gson().fromJson(response.get(), CommonOrder.class);
                    setData(order);
                    // The driver lookup uses the order number from the response, not the Intent
                    // extra, and only runs when the order has an assignment.
                    if (order.getAssigned() != null) {
                        MyRequestMannager.requestPartnerOrderDriver(REQUEST_WHAT_ORDER_DRIVER, order.getOrder_no(), responseCallBack);
                    }
                    break;
                case REQUEST_WHAT_ORDER_DRIVER:
                    AssignedDriver driver = new Gson().fromJson(response.get(), AssignedDriver.class);
                    // A null parse result hides the whole driver section; otherwise the section is
                    // filled and then shown.
                    if (driver != null) {
                        tv_plate_number.setText(driver.getPlate_number());
                        tv_driver_name.setText(driver.getFullname());
                        tv_driver_phone.setText(driver.getPhone());
                        ll_driver_info.setVisibility(View.VISIBLE);
                    } else {
                        ll_driver_info.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onRequestFailed(int what, Response<String> response) {
            // Failures are left to the base callback; no view changes here.
            super.onRequestFailed(what, response);
        }

        @Override
        public void onFinish(int what) {
            super.onFinish(what);
            dismissProgressDialog();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_consignor_phone: {
                // The number is read back from the view and trimmed; empty text means no data has
                // loaded yet, so no dialog appears.
                String consignorPhone = tv_consignor_phone.getText().toString().trim();
                if (!TextUtils.isEmpty(consignorPhone)) {
                    showCallTelephoneDialog(consignorPhone);
                }
            }
            break;
            case R.id.tv_consignee_phone: {
                String consigneePhone = tv_consignee_phone.getText().toString().trim();
                if (!TextUtils.isEmpty(consigneePhone)) {
                    showCallTelephoneDialog(consigneePhone);
                }
            }
            break;
            case R.id.tv_driver_phone: {
                String driverPhone = tv_driver_phone.getText().toString().trim();
                if (!TextUtils.isEmpty(driverPhone)) {
                    showCallTelephoneDialog(driverPhone);
                }
            }
            break;
            case R.id.rl_goods_detail:
                // All three checks must pass: an order has loaded, it has goods, and the goods
                // report at least one package.
                if (order != null && order.getGoods() != null && order.getGoods().getPackage_count() > 0) {
                    Intent intent_packages = new Intent(this, PackagesActivity.class);
                    intent_packages.putExtra("order_no", order_no);
                    startActivity(intent_packages);
                }
                break;
            default:
                break;
        }
    }

}
