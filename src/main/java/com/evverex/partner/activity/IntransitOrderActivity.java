/*
 * Shows one in-transit partner order and lets the partner start a QR-code payment on the
 * receiver's behalf. onCreate reads the order number from the intent and requests the order
 * detail. Every response returns through one shared callback, which tells requests apart by their
 * request code. The detail response fills the screen and stores the order. It then either fetches
 * the assigned driver or goes straight to the office lookup, and the driver response ends with
 * that same lookup, so the order is already stored when the office response reads it. The office
 * response decides whether the pay-on-behalf panel appears, and its button starts the chain:
 * channel list, channel popup, QR-code request, QR-code screen.
 */
package com.evverex.partner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evverex.partner.R;
import com.evverex.partner.bean.AdditionService;
import com.evverex.partner.bean.AssignedDriver;
import com.evverex.partner.bean.CommonOrder;
import com.evverex.partner.bean.ContactInfo;
import com.evverex.partner.bean.Coordinate;
import com.evverex.partner.bean.FeeDetail;
import com.evverex.partner.bean.Goods;
import com.evverex.partner.bean.Office;
import com.evverex.partner.bean.PayParameters;
import com.evverex.partner.bean.PaymentChannel;
import com.evverex.partner.bean.PaymentRequest;
import com.evverex.partner.bean.QRCodePayment;
import com.evverex.partner.net.MyRequestMannager;
import com.evverex.partner.net.OnResponseCallBack;
import com.evverex.partner.util.GeneralUtils;
import com.evverex.partner.view.SelectPaymentChannelCallBack;
import com.evverex.partner.view.SelectorPopupWindow;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yanzhenjie.nohttp.rest.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class IntransitOrderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes sent with each call and echoed back to responseCallBack, whose switch routes
     * on them, so each value must stay distinct.
     */
    private final int REQUEST_WHAT_ORDER_DETAIL = 11;

    private final int REQUEST_WHAT_PAYMENTS_CHANNELS = 12;
    private final int REQUEST_WHAT_PAYMENT_QRCODE = 13;

    private final int REQUEST_WHAT_OFFICES = 14;
    private final int REQUEST_WHAT_ORDER_DRIVER = 15;

    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_order_number;//订单号
    private TextView tv_create_time;//创建时间
    private TextView tv_goods_name;//   物品名称
    private TextView tv_goods_weight;//  物品重量
    private RelativeLayout rl_goods_detail;
    private TextView tv_depart_station;//出发站（城市区域）
    private TextView tv_consignor;//发货人姓名
    private TextView tv_consignor_phone;//发货人电话
    private TextView tv_destination;//目的地
    private TextView tv_consignee;//收货人姓名
    private TextView tv_consignee_phone;//收货人电话
    private TextView tv_fee_total;//运费
    private TextView tv_addition_service;//增值服务
    private TextView tv_remark_content;// 备注
    private RelativeLayout rl_logistics;
    private LinearLayout ll_operation;
    private LinearLayout ll_driver_info;
    private TextView tv_plate_number;//车牌号
    private TextView tv_driver_name;//司机
    private TextView tv_driver_phone;//电话
    private TextView tv_driver_location;//当前车辆位置
    private LinearLayout ll_load_photo;
    private TextView tv_load_photo_title;//装车照片
    private ImageView iv_load_photo_front;
    private ImageView iv_load_photo_left;
    private ImageView iv_load_photo_back;

    private Button btn_receiver_pay;//客户代付


    /**
     * Set only by the order-detail response and null until then. Because of this, the goods-row
     * click does nothing before the response arrives, and the office response depends on the
     * detail response having run first.
     */
    private CommonOrder order;
    /**
     * Order number taken from the launching intent under "order_no". It is reused for the
     * logistics, packages and QR-code screens and as the payment reference number.
     */
    private String order_no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ongoing_order);

        initView();

        order_no = getIntent().getStringExtra("order_no");
        // Sent only after initView, because the response writes straight into the bound views.
        MyRequestMannager.requestPartnerOrderDetail(REQUEST_WHAT_ORDER_DETAIL, order_no, responseCallBack);
    }


    /**
     * Binds every view field and registers this activity as click listener on the back icon, the
     * three phone texts, the logistics and goods rows, the three load photos and the pay button.
     */
    private void initView(){
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title) ;
        tv_title.setText(R.string.title_order_ongoing);
        tv_order_number = findViewById(R.id.tv_order_number) ;//订单号
        tv_create_time = findViewById(R.id.tv_create_time);//创建时间
        tv_goods_name = findViewById(R.id.tv_goods_name);//   物品名称
        tv_goods_weight = findViewById(R.id.tv_goods_weight);//  物品重量
        tv_depart_station = findViewById(R.id.tv_depart_station);//出发站（城市区域）
        tv_consignor = findViewById(R.id.tv_consignor) ;//发货人姓名
        tv_consignor_phone = findViewById(R.id.tv_consignor_phone);//发货人电话
        tv_consignor_phone.setOnClickListener(this);
        tv_destination = findViewById(R.id.tv_destination) ;//目的地
        tv_consignee = findViewById(R.id.tv_consignee);//收货人姓名
        tv_consignee_phone = findViewById(R.id.tv_consignee_phone);//收货人电话
        tv_consignee_phone.setOnClickListener(this);
        tv_fee_total = findViewById(R.id.tv_fee_total);//运费
        tv_addition_service = findViewById(R.id.tv_addition_service);//增值服务
        tv_remark_content = findViewById(R.id.tv_remark_content);// 备注
        rl_logistics = findViewById(R.id.rl_logistics);
        rl_logistics.setOnClickListener(this);
        ll_operation = findViewById(R.id.ll_operation);
        ll_driver_info = findViewById(R.id.ll_driver_info);
        tv_plate_number = findViewById(R.id.tv_plate_number) ;//车牌号
        tv_driver_name = findViewById(R.id.tv_driver_name);//司机
        tv_driver_phone = findViewById(R.id.tv_driver_phone);//电话
        tv_driver_phone.setOnClickListener(this);
        tv_driver_location = findViewById(R.id.tv_driver_location);//当前车辆位置
        ll_load_photo = findViewById(R.id.ll_load_photo);
        tv_load_photo_title = findViewById(R.id.tv_load_photo_title);//装车照片
        iv_load_photo_front = findViewById(R.id.iv_load_photo_front) ;
        iv_load_photo_front.setOnClickListener(this);
        iv_load_photo_left = findViewById(R.id.iv_load_photo_left);
        iv_load_photo_left.setOnClickListener(this);
        iv_load_photo_back = findViewById(R.id.iv_load_photo_back);
        iv_load_photo_back.setOnClickListener(this);
        rl_goods_detail = findViewById(R.id.rl_goods_detail);
        rl_goods_detail.setOnClickListener(this);
        btn_receiver_pay = findViewById(R.id.btn_receiver_pay);
        btn_receiver_pay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_driver_phone:
                // Each phone case dials the displayed text, trimmed, so the number called is the
                // one filled in by setData or the driver response; if the text is empty, no dialog
                // opens.
                String driver_phone = tv_driver_phone.getText().toString().trim();
                if (!TextUtils.isEmpty(driver_phone)) {
                    showCallTelephoneDialog(driver_phone);
                }
                break;

            case R.id.tv_consignor_phone:
                String consignor_phone = tv_consignor_phone.getText().toString().trim();
                if (!TextUtils.isEmpty(consignor_phone)) {
                    showCallTelephoneDialog(consignor_phone);
                }
                break;

            case R.id.tv_consignee_phone:
                String consignee_phone = tv_consignee_phone.getText().toString().trim();
                if (!TextUtils.isEmpty(consignee_phone)) {
                    showCallTelephoneDialog(consignee_phone);
                }
                break;

            case R.id.rl_logistics:
                Intent intent_logistics = new Intent(this, LogisticsDetailActivity.class);
                intent_logistics.putExtra("order_no", order_no);
                startActivity(intent_logistics);
                break;

            case R.id.rl_goods_detail://查看物品详情
                if (order != null) {
                    Goods goods = order.getGoods();
                    // The package list opens only when the order is loaded and has at least one
                    // package; with a count of 0 the row stays inert.
                    if (goods != null && goods.getPackage_count() > 0) {
                        Intent intent_packages = new Intent(this, PackagesActivity.class);
                        intent_packages.putExtra("order_no", order_no);
                        startActivity(intent_packages);
                    }
                }
                break;

            case R.id.iv_back:
                finish();
                break;

            case R.id.btn_receiver_pay:
                // Only requests the channel list; the popup is built when that response arrives.
                MyRequestMannager.requestPartnerPaymentsChannels(REQUEST_WHAT_PAYMENTS_CHANNELS, responseCallBack);
                break;
        }
    }

    /**
     * Copies order fields into the views, and a null order leaves the screen unchanged. goods,
     * from and to are each null-checked, but the province, city and county inside a ContactInfo
     * are read without a check.
     */
    private void setData(CommonOrder createOrder){
        if(createOrder != null){
            tv_order_number.setText(createOrder.getOrder_no());
            tv_create_time.setText(createOrder.getCreate_time());
            Goods goods = createOrder.getGoods();
            if (goods != null) {
                tv_goods_name.setText(goods.getDescription());
                // Shows the weight's string form followed by " kg ".
                tv_goods_weight.setText(String.valueOf(goods.getWeight()) + " kg ");

                // The photo title and strip become visible when at least one of the three photo
                // URLs is non-empty. Each photo loads on its own, so a missing URL leaves that
                // ImageView as laid out.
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

            ContactInfo from = createOrder.getFrom();
            if (from != null) {
                // Province, city and county names and the street address are joined with no
                // separator.
                tv_depart_station.setText(from.getProvince().getName() + from.getCity().getName() + from.getCounty().getName() + from.getStreet_address());
                tv_consignor.setText(from.getFullname());
                tv_consignor_phone.setText(from.getPhone());
            }

            ContactInfo to = createOrder.getTo();
            if (to != null) {
                tv_destination.setText(to.getProvince().getName() + to.getCity().getName() + to.getCounty().getName() + to.getStreet_address());
                tv_consignee.setText(to.getFullname());
                tv_consignee_phone.setText(to.getPhone());
            }

            // The first fee detail whose name contains "运费" sets the fee text, and later matches
            // are ignored. If none matches, or there is no fee or detail list, the fee text keeps
            // its layout value.
            List<FeeDetail> details = createOrder.getFeeDetails();
            for (FeeDetail detail : details) {
                if (!TextUtils.isEmpty(detail.getName()) && detail.getName().contains("运费")) {
                    tv_fee_total.setText(String.valueOf(detail.getSubtotal()) + " 元 ");
                    break;
                }
            }

            tv_remark_content.setText(createOrder.getRemark());

            // Each service becomes one line: its type name from MyRequestMannager, plus the price
            // in full-width brackets when the price is above zero. Lines are joined with "\n" and
            // there is none after the last one, so three services give two newlines. A null or
            // empty list leaves the text unchanged.
            ArrayList<AdditionService> addition_services = createOrder.getAddition_services();
            if (addition_services != null && !addition_services.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < addition_services.size(); i++) {
                    AdditionService additionService = addition_services.get(i);
                    sb.append(MyRequestMannager.getAdditionServiceName(additionService.getType()));
                    if (additionService.getPrice() > 0) {
                        sb.append("（" + additionService.getPrice() + "）");
                    }

                    if (i < addition_services.size() - 1) {
                        sb.append("\n");
                    }
                }
                tv_addition_service.setText(sb.toString());

            }
        }
    }

    /**
     * Shared by all five requests. onStart and onFinish wrap every request, so a chained sequence
     * shows and hides the progress dialog once per step.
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
                case REQUEST_WHAT_ORDER_DETAIL://获取订单详情
                    // The body must be non-empty JSON; otherwise nothing updates and no follow-up
                    // request is sent.
                    if(!TextUtils.isEmpty(response.get()) && GeneralUtils.isJson(response.get())){
                        order = new Gson().fromJson(response.get(), CommonOrder.class);
                        setData(order);

                        // An assigned order fetches the driver first, and that response sends the
                        // office request itself. Either branch therefore leads to exactly one
                        // office request.
                        if(order.getAssigned() != null){
                            MyRequestMannager.requestPartnerOrderDriver(REQUEST_WHAT_ORDER_DRIVER, order.getOrder_no(), responseCallBack);
                        }else {
                            //是否可以代付
                            long organization_id = MyRequestMannager.getPartnerInfo().getOffice().getOffice_id();
                            // The lookup uses the logged-in partner's own office id, not an id
                            // from the order.
                            MyRequestMannager.requestPartnerOffice(REQUEST_WHAT_OFFICES, organization_id, responseCallBack);
                        }

                    }

                    break;


                case REQUEST_WHAT_PAYMENTS_CHANNELS://获取订单的支付渠道
                    if(!TextUtils.isEmpty(response.get()) && GeneralUtils.isJson(response.get())){
                        Type paymentChannelsType = new TypeToken<ArrayList<PaymentChannel>>(){}.getType();
                        ArrayList<PaymentChannel> paymentChannels = new Gson().fromJson(response.get(), paymentChannelsType);

                        // An empty or unparsable list shows no popup.
                        if(paymentChannels != null && !paymentChannels.isEmpty()){
                            //移除余额付款方式
                            PaymentChannel pc = new PaymentChannel();
                            // A PaymentChannel carrying only the channel id "Balance" is compared
                            // against the list. Whether it is removed therefore depends on
                            // PaymentChannel equality treating it as equal to the server's entry.
                            pc.setChannel_id("Balance");
                            if(paymentChannels.contains(pc)){
                                paymentChannels.remove(pc);
                            }

                            // Runs when the user picks a channel. It builds the payment request
                            // for this order number, serializes it to JSON and sends it as the
                            // QR-code request.
                            SelectorPopupWindow selectorPopupWindow = new SelectorPopupWindow(IntransitOrderActivity.this, new SelectPaymentChannelCallBack() {
                                @Override
                                public void onPaymentChannelSelect(String channel_id) {
                                    //发起扫码支付请求
                                    PaymentRequest paymentRequest = new PaymentRequest();
                                    paymentRequest.setOrder_type("Order");
                                    paymentRequest.setReference_number(order_no);
                                    paymentRequest.setChannel_id(channel_id);//渠道 ID
                                    paymentRequest.setDevice_id(GeneralUtils.getDeviceId(IntransitOrderActivity.this));
                                    PayParameters payParameters = new PayParameters() ;
                                    // Only the "Weixin" channel gets an app id in its parameters;
                                    // every other channel sends a PayParameters with nothing set
                                    // here.
                                    if("Weixin".equals(channel_id)){
                                        payParameters.setAppid("YOUR_WEIXIN_APP_ID") ;
                                    }
                                    paymentRequest.setParameters(payParameters);
                                    String paymentRequestStr = new Gson().toJson(paymentRequest);
                                    Log.i("ADH", "PaymentRequest：" + paymentRequestStr);
                                    MyRequestMannager.requestPartnerPaymentsQRCode(REQUEST_WHAT_PAYMENT_QRCODE, paymentRequestStr, responseCallBack);
                                }
                            });
                            selectorPopupWindow.setPayTitle("选择扫码付款方式");
                            selectorPopupWindow.setData(paymentChannels);
                            // The popup opens at the bottom of the window, with the pay button
                            // serving only as the parent view for the window.
                            selectorPopupWindow.showAtLocation(btn_receiver_pay, Gravity.BOTTOM, 0, 0);
                        }
                    }
                    break;

                case REQUEST_WHAT_PAYMENT_QRCODE://获取收款二维码
                    if(!TextUtils.isEmpty(response.get()) && GeneralUtils.isJson(response.get())){
                        QRCodePayment qrCodePayment = new Gson().fromJson(response.get(), QRCodePayment.class);
                        // The channel id and token from the QR response are passed to
                        // QRCodePaymentActivity under "channel_id" and "payment_qrcode", together
                        // with the order number.
                        Intent intent = new Intent(IntransitOrderActivity.this, QRCodePaymentActivity.class);
                        intent.putExtra("order_no", order_no);
                        intent.putExtra("channel_id", qrCodePayment.getChannel_id());
                        intent.putExtra("payment_qrcode", qrCodePayment.getToken());
                        startActivity(intent);

                    }
                    break;

                case REQUEST_WHAT_OFFICES://判断是否可操作收货人客户代付
                    //1. 订单未支付
                    //2.  当前网点与登录用户合伙人所在网点为同一个网点
                    //3.  订单运往城市为登录用户合伙人所在城市
                    ContactInfo destination = order.getTo();
                    long des_province_id = destination.getProvince().getZone_id();
                    long des_city_id = destination.getCity().getZone_id();
                    long des_county_id = destination.getCounty().getZone_id();

                    if(!TextUtils.isEmpty(response.get()) && GeneralUtils.isJson(response.get())){
                        // The panel is shown only when all of these hold: the mode is
                        // "OverOffice", the order's current office equals the partner's office,
                        // the destination province and city ids are above zero and equal the
                        // office's, the fee list is non-empty, and isPaid returns false. For
                        // example, destination 11/1101, office 11/1101 and a Receiver fee of 30
                        // with 10 paid make the panel visible. Nothing here hides the panel again.
                        if("OverOffice".equals(order.getMode())
                                && MyRequestMannager.getPartnerInfo().getOffice().getOffice_id() == order.getCurrently().getOffice_id()){
                            Office office = new Gson().fromJson(response.get(), Office.class);
                            long province_id = office.getProvince().getZone_id();
                            long city_id = office.getCity().getZone_id();
                            long county_id = office.getCounty().getZone_id();
                            // Zero or negative destination ids skip the match, even when the
                            // office ids are also zero.
                            if (des_province_id > 0 && des_city_id > 0) {
                                if (des_province_id == province_id && des_city_id == city_id) {//目的地城市 == 网点所在城市
                                    List<FeeDetail> details = order.getFeeDetails();
                                    if(details != null && !details.isEmpty()){
                                        if(!isPaid(details)){
                                            ll_operation.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;

                case REQUEST_WHAT_ORDER_DRIVER://车辆信息
                    if(!TextUtils.isEmpty(response.get()) && GeneralUtils.isJson(response.get())){
                        // The driver panel appears only with a parsed driver. The location text
                        // starts as the update time, and the geocoder later puts the address in
                        // front of it.
                        AssignedDriver assignedDriver = new Gson().fromJson(response.get(), AssignedDriver.class);
                        if(assignedDriver != null){
                            tv_plate_number.setText(assignedDriver.getPlate_number());
                            tv_driver_name.setText(assignedDriver.getFullname());
                            tv_driver_phone.setText(assignedDriver.getPhone());
                            ll_driver_info.setVisibility(View.VISIBLE);

                            //获取当前位置
                            tv_driver_location.setText(assignedDriver.getUpdated_time());
                            Coordinate coordinate = assignedDriver.getCoordinate();
                            if(coordinate != null){
                                //设置地址
                                double latitude = coordinate.getLatitude();
                                double longitude = coordinate.getLongitude();

                                getDetailAddress(latitude, longitude);
                            }else{
                                // Without coordinates, no geocode runs and the update time is
                                // replaced by the no-location message.
                                tv_driver_location.setText("暂无位置信息");
                            }
                        }
                    }

                    //是否可以代付
                    long organization_id = MyRequestMannager.getPartnerInfo().getOffice().getOffice_id();
                    MyRequestMannager.requestPartnerOffice(REQUEST_WHAT_OFFICES, organization_id, responseCallBack);
                    break;
            }
        }

        @Override
        public void onRequestFailed(int what, Response<String> response) {
            // Only delegates to the base callback. Follow-up requests are issued only from success
            // branches, so a failed step ends its chain.
            super.onRequestFailed(what, response);
        }
    };


    /**
     * Returns false as soon as a fee whose payer is "Receiver" has a subtotal different from its
     * paid amount. Fees with other payers are ignored, and an empty list returns true. For
     * example, [Sender 50 paid 0, Receiver 30 paid 10] gives false, while [Sender 50 paid 0] gives
     * true.
     */
    private boolean isPaid(List<FeeDetail> details){
        boolean paid = true;
        for(FeeDetail detail : details){
            //检查是否有收货人应付未付的费用
            if("Receiver".equals(detail.getPayer())){
                if( detail.getSubtotal() != detail.getPaid()){
                    paid = false;
                    break;
                }
            }
        }
        return paid;
    }

    /**
     * Receives the asynchronous results started by getDetailAddress. Only reverse lookups are
     * issued, so the forward-geocode callback is left empty.
     */
    private GeocodeSearch.OnGeocodeSearchListener onGeocodeSearchListener = new GeocodeSearch.OnGeocodeSearchListener() {

        @Override
        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
            // A failed lookup has no address to show.
            if (rCode != 1000 || regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null
                    || regeocodeResult.getRegeocodeAddress().getFormatAddress() == null) {
                return;
            }
            Log.i("ADH", "regeocodeResult:" + regeocodeResult.getRegeocodeAddress().getFormatAddress());
            // Puts the address on its own line in front of the current text, giving
            // "address\nupdate time", or "address\nno-location message" is never reached because
            // that path skips geocoding.
            tv_driver_location.setText(regeocodeResult.getRegeocodeAddress().getFormatAddress() + "\n" + tv_driver_location.getText().toString().trim());
        }

        @Override
        public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

        }
    };

    private void getDetailAddress(double latitude, double longitude){
        // Each call creates a new GeocodeSearch bound to onGeocodeSearchListener. It issues a
        // reverse query with radius 200 in the AMap coordinate type, and the result arrives later
        // in onRegeocodeSearched.
        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(onGeocodeSearchListener);
        LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
        RegeocodeQuery regeocodeQueryery = new RegeocodeQuery(latLonPoint, 200 , GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(regeocodeQueryery);
    }

}
