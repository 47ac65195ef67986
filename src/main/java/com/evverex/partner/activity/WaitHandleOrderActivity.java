/*
 * Shows one partner order, lets the user act on it according to its state, and prints its waybill
 * on an LPK130 Bluetooth printer. onCreate sets up the printer object and a Bluetooth broadcast
 * receiver, builds the views, then requests the order detail using the order number from the
 * launching intent. Every network call goes through the shared responseCallBack: detail replies
 * feed setData, which fills the views and decides which action buttons appear, and each successful
 * action reloads the detail so the buttons are recomputed. Printing moves through a chain of
 * activity results: enable Bluetooth, pick a device, open it. Once the printer reports it is
 * connected, a later print click draws the three-part waybill page.
 */
package com.evverex.partner.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evverex.partner.R;
import com.evverex.partner.bean.AdditionService;
import com.evverex.partner.bean.AssignedDriver;
import com.evverex.partner.bean.CommonOrder;
import com.evverex.partner.bean.ContactInfo;
import com.evverex.partner.bean.FeeDetail;
import com.evverex.partner.bean.Goods;
import com.evverex.partner.bean.OrderStatus;
import com.evverex.partner.bluetooth.DeviceListActivity;
import com.evverex.partner.dialog.EditCommonDialog;
import com.evverex.partner.net.MyRequestMannager;
import com.evverex.partner.net.OnResponseCallBack;
import com.evverex.partner.util.GeneralUtils;
import com.fujitsu.sdk.LPK130;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * The screen keeps the latest parsed order in a field, and onClick, setData and Print_EvveRex all
 * read it. Each action result also sets result code 200, so the caller can tell that the order
 * changed.
 */
public class WaitHandleOrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for ChangeWeightActivity. onActivityResult reloads the order only when that
     * activity returns result code 200; any other result leaves the screen as it is.
     */
    private final int REQUEST_CODE_CHANGE_WEIGHT = 102;

    /**
     * Request codes for the Bluetooth steps that start from the print button. Enabling Bluetooth
     * leads on to the device picker, and the picker's result opens the chosen printer.
     */
    private static final int REQUEST_ENABLE_BLUETOOTH = 106;
    private static final int REQUEST_CONNECT_DEVICE = 108;

    /**
     * "what" codes handed to MyRequestMannager and returned to responseCallBack, which switches on
     * them. They must stay distinct from one another, or a reply would be handled as the wrong
     * request.
     */
    private final int REQUEST_WHAT_ORDER_DETAIL = 10;
    private final int REQUEST_WHAT_ORDER_REFUSE = 11;
    private final int REQUEST_WHAT_ORDER_RECEIVE = 12;
    private final int REQUEST_WHAT_ORDER_CANCLE = 13;
    private final int REQUEST_WHAT_ORDER_PRINT = 14;
    private final int REQUEST_WHAT_ORDER_DRIVER = 15;

    private ImageView iv_back;
    private TextView tv_title;

    // 基本信息
    private TextView tv_order_number;
    private TextView tv_create_time;

    // 货物信息
    private RelativeLayout rl_goods_detail;
    private TextView tv_goods_name;
    private TextView tv_goods_weight;
    private LinearLayout ll_load_photo;
    private TextView tv_load_photo_title;
    private ImageView iv_load_photo_front;
    private ImageView iv_load_photo_left;
    private ImageView iv_load_photo_back;

    // 收发货信息
    private TextView tv_depart_station;
    private TextView tv_consignor;
    private TextView tv_consignor_phone;
    private TextView tv_destination;
    private TextView tv_consignee;
    private TextView tv_consignee_phone;

    // 运费
    private TextView tv_fee_total;

    // 其他信息
    private TextView tv_remark_content;
    private TextView tv_addition_service;

    // 订单状态
    private TextView tv_order_status;

    // 操作
    private Button btn_order_refuse;        // 拒绝接单
    private Button btn_order_receive;       // 接单
    private Button btn_scalage;             // 复称
    private Button btn_order_cancle;        // 取消订单
    private Button btn_print_order;         // 打印面单
    private Button btn_order_pay;           // 去付款

    /**
     * Taken from the "order_no" intent extra and used for every request. The order stays null
     * until the first detail reply parses, so click handlers check it before use.
     */
    private String order_no;
    private CommonOrder order;

    // 司机信息
    private LinearLayout ll_driver_info;
    private TextView tv_plate_number;
    private TextView tv_driver_name;
    private TextView tv_driver_phone;

    /**
     * Receives status messages from the LPK130 instance it is passed to in initPrinter. The
     * handler is created while the activity is being constructed, so it runs on the thread that
     * created the activity.
     */
    private Handler handler = new Handler() {
        // 接收 LPK130 打印机回传的消息
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // 连接状态改变
                    switch (msg.arg1) {
                        case 3: // 已连接
                            Log.i("ADH", "LPK130 STATE_CONNECTED");

                            // The dialog exists only if a connecting message came first, hence the
                            // null check before dismissing it.
                            if (dialog != null) {
                                dialog.dismiss();
                            }

                            Toast.makeText(WaitHandleOrderActivity.this, "蓝牙打印机已连接！", Toast.LENGTH_LONG).show();
                            break;
                        case 2: // 正在连接
                            Log.i("ADH", "LPK130 STATE_CONNECTING");
                            // Each connecting message creates and shows a new dialog, and the
                            // field then points to it. It can be cancelled, but not by a touch
                            // outside, so the user can still back out of a slow connection.
                            dialog = new ProgressDialog(WaitHandleOrderActivity.this);
                            dialog.setMessage("正在连接打印机...");
                            dialog.setCancelable(true);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                            break;
                        case 1:
                            Log.i("ADH", "LPK130 STATE_LISTEN");
                            break;
                        case 0:
                            Log.i("ADH", "LPK130 STATE_NONE");
                            break;
                    }
                    break;
                case 3:
                    Log.i("ADH", "LPK130 MESSAGE_WRITE");
                    break;
                case 2:
                    Log.i("ADH", "LPK130 MESSAGE_READ");
                    break;
                case 4:
                    Log.i("ADH", "LPK130 MESSAGE_DEVICE_NAME");
                    break;
                case 5:
                    Log.i("ADH", "LPK130 MESSAGE_TOAST");
                    // The toast text comes from the message's data bundle under the key "toast".
                    Toast.makeText(WaitHandleOrderActivity.this, msg.getData().getString("toast"), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    // ANDROID SDK LPK130对象
    private LPK130 mLpk130;
    /**
     * Progress dialog for the printer connection. The handler and the receiver share it: the
     * handler shows it while connecting and dismisses it on connect, and the receiver dismisses it
     * when a pairing is removed.
     */
    private ProgressDialog dialog;

    /**
     * Registered in initPrinter and unregistered in onDestroy. Adapter state and pairing changes
     * are only logged, except that a removed pairing also closes any connection dialog that is
     * showing.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The device extra is read for every action, but it is dereferenced only in the
            // bond-state branch, where the broadcast supplies it.
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            switch (intent.getAction()) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:// 本地蓝牙适配器状态改变
                    // A missing extra defaults to 0, which matches none of the adapter states
                    // below, so nothing is logged.
                    int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (blueState) {
                        case BluetoothAdapter.STATE_TURNING_ON:
                            Log.i("ADH", "Bluetooth TURNING_ON");
                            break;
                        case BluetoothAdapter.STATE_ON:
                            Log.i("ADH", "Bluetooth STATE_ON");
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            Log.i("ADH", "Bluetooth STATE_TURNING_OFF");
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            Log.i("ADH", "Bluetooth STATE_OFF");
                            break;
                    }
                    break;
                case BluetoothDevice.ACTION_ACL_CONNECTED:
                    break;
                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                    break;
                case BluetoothDevice.ACTION_BOND_STATE_CHANGED:// 配对状态改变
                    // A missing extra defaults to -1, which matches no bond state, so the
                    // broadcast is ignored.
                    int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
                    switch (state) {
                        case BluetoothDevice.BOND_BONDING:
                            Log.i("ADH", device.getName() + " BOND_BONDING 正在配对");
                            break;
                        case BluetoothDevice.BOND_BONDED:
                            Log.i("ADH", device.getName() + " BOND_BONDED 配对成功");
                            break;
                        case BluetoothDevice.BOND_NONE:
                            // When a pairing is removed, no connection can finish through it, so a
                            // connecting dialog still on screen is dismissed to avoid leaving it
                            // open.
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            Log.i("ADH", device.getName() + " BOND_NONE 删除配对");
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * One callback serves every request on this screen. The what code picks the branch, so a reply
     * is matched to its request only by that code.
     */
    private OnResponseCallBack responseCallBack = new OnResponseCallBack() {
        @Override
        public void onStart(int what) {
            super.onStart(what);
            // onStart and onFinish wrap each request in the base activity's progress dialog, so
            // the user cannot start a second action while one is pending.
            WaitHandleOrderActivity.this.showProgressDialog();
        }

        @Override
        public void onFinish(int what) {
            super.onFinish(what);
            WaitHandleOrderActivity.this.dismissProgressDialog();
        }

        @Override
        public void onRequestSucceed(int what, Response<String> response) {
            switch (what) {
                case REQUEST_WHAT_ORDER_DETAIL:
                    // Only a non-empty body that passes the JSON check is parsed. Otherwise the
                    // order field and the views keep their previous contents.
                    if (!TextUtils.isEmpty(response.get()) && GeneralUtils.isJson(response.get())) {
                        order = new Gson().fromJson(response.get(), CommonOrder.class);
                        setData(order);
                    }
                    break;
                case REQUEST_WHAT_ORDER_REFUSE:
                    // Refuse, receive, cancel and print all mark the result as 200 and then fetch
                    // the detail again. The new status then runs through setData, which hides the
                    // button just used and shows whatever the new state allows.
                    setResult(200);
                    MyRequestMannager.requestPartnerOrderDetail(REQUEST_WHAT_ORDER_DETAIL, order_no, responseCallBack);
                    break;
                case REQUEST_WHAT_ORDER_RECEIVE:
                    setResult(200);
                    MyRequestMannager.requestPartnerOrderDetail(REQUEST_WHAT_ORDER_DETAIL, order_no, responseCallBack);
                    break;
                case REQUEST_WHAT_ORDER_CANCLE:
                    setResult(200);
                    Toast.makeText(WaitHandleOrderActivity.this, "该订单已取消！", Toast.LENGTH_SHORT).show();
                    MyRequestMannager.requestPartnerOrderDetail(REQUEST_WHAT_ORDER_DETAIL, order_no, responseCallBack);
                    break;
                case REQUEST_WHAT_ORDER_PRINT:
                    setResult(200);
                    MyRequestMannager.requestPartnerOrderDetail(REQUEST_WHAT_ORDER_DETAIL, order_no, responseCallBack);
                    break;
                case REQUEST_WHAT_ORDER_DRIVER:
                    // The driver panel is revealed only once a driver reply parses. Orders with no
                    // assignment never request it, so the panel keeps its layout visibility.
                    if (!TextUtils.isEmpty(response.get()) && GeneralUtils.isJson(response.get())) {
                        AssignedDriver driver = new Gson().fromJson(response.get(), AssignedDriver.class);
                        if (driver != null) {
                            tv_plate_number.setText(driver.getPlate_number());
                            tv_driver_name.setText(driver.getFullname());
                            tv_driver_phone.setText(driver.getPhone());
                            ll_driver_info.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onRequestFailed(int what, Response<String> response) {
            // Failures are left to the base callback. The screen and the order field are not
            // changed.
            super.onRequestFailed(what, response);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_handle_order);

        // The printer object and the receiver are set up before the views exist and before any
        // request, so a print click can always rely on mLpk130 being there.
        initPrinter();
        initView();

        order_no = getIntent().getStringExtra("order_no");
        // The request is asynchronous. Views stay empty until the detail reply reaches setData.
        MyRequestMannager.requestPartnerOrderDetail(REQUEST_WHAT_ORDER_DETAIL, order_no, responseCallBack);
    }

    /**
     * Creates the printer controller, wired to the handler for status messages. It then listens
     * for ACL connect and disconnect, adapter state and bond state broadcasts on the receiver
     * above.
     */
    private void initPrinter() {
        // ANDROID SDK 获取打印机控制对象
        mLpk130 = new LPK130(this, handler);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        registerReceiver(receiver, intentFilter);
    }

    /**
     * Called for each detail reply, including reloads after actions, so it must leave the screen
     * fully consistent on every call. A null order changes nothing.
     */
    private void setData(CommonOrder order) {
        if (order == null) {
            return;
        }

        tv_order_number.setText(order.getOrder_no());
        tv_create_time.setText(order.getCreate_time());

        // 货物信息
        Goods goods = order.getGoods();
        if (goods != null) {
            tv_goods_name.setText(goods.getDescription());
            // The weight is shown with a " kg " suffix. For example, a weight of 12.5 becomes
            // "12.5 kg ".
            tv_goods_weight.setText(String.valueOf(goods.getWeight()) + " kg ");
            //load_photos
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

        // 收发货信息
        ContactInfo from = order.getFrom();
        if (from != null) {
            // Province, city, county and street are joined with no separators. For example, A, B,
            // C and "No. 1" give "ABCNo. 1".
            tv_depart_station.setText(from.getProvince().getName() + from.getCity().getName() + from.getCounty().getName() + from.getStreet_address());
            tv_consignor.setText(from.getFullname());
            tv_consignor_phone.setText(from.getPhone());
        }

        ContactInfo to = order.getTo();
        if (to != null) {
            tv_destination.setText(to.getProvince().getName() + to.getCity().getName() + to.getCounty().getName() + to.getStreet_address());
            tv_consignee.setText(to.getFullname());
            tv_consignee_phone.setText(to.getPhone());
        }

        // 运费
        List<FeeDetail> fee_details = order.getFee().getDetails() != null ? order.getFee().getDetails() : new ArrayList<FeeDetail>();
        for (FeeDetail feeDetail : fee_details) {
            if (!TextUtils.isEmpty(feeDetail.getName())
                    && feeDetail.getName().contains("运费")) {
                tv_fee_total.setText(String.valueOf(feeDetail.getSubtotal()) + " 元 ");
                break;
            }
        }

        // 其他
        ArrayList<AdditionService> addition_services = order.getAddition_services();
        // Builds one line per service, adding the price in full-width brackets only when it is
        // above zero, and a newline between entries but not after the last. For example, services
        // priced 10 and 0 give "Name1（10）\nName2".
        if (addition_services != null && !addition_services.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (int x = 0; x < addition_services.size(); x++) {
                AdditionService additionService = addition_services.get(x);
                sb.append(MyRequestMannager.getAdditionServiceName(additionService.getType()));
                if (additionService.getPrice() > 0) {
                    sb.append("（" + additionService.getPrice() + "）");
                }

                if (x < addition_services.size() - 1) {
                    sb.append("\n");
                }
            }
            tv_addition_service.setText(sb.toString());
        }
        tv_remark_content.setText(order.getRemark());

        //隐藏掉按钮
        btn_order_refuse.setVisibility(View.GONE);
        btn_order_receive.setVisibility(View.GONE);
        btn_scalage.setVisibility(View.GONE);
        btn_order_cancle.setVisibility(View.GONE);
        btn_print_order.setVisibility(View.GONE);
        btn_order_pay.setVisibility(View.GONE);

        // 根据订单的状态配置订单状态
        if (order.getFrom() == null
                || order.getFrom().getOffice() == null
                || order.getFrom().getOffice().getOffice_id() != MyRequestMannager.getPartnerInfo().getOffice().getOffice_id()) {
            tv_order_status.setText(OrderStatus.valueOf(order.getStatus()).getValue());
        } else {
            // The status string must equal an OrderStatus constant name. Enum valueOf throws
            // IllegalArgumentException for any other value.
            switch (OrderStatus.valueOf(order.getStatus())) {
                case Printed:
                    //已打印
                    btn_print_order.setVisibility(View.VISIBLE);
                    tv_order_status.setText(OrderStatus.Printed.getValue());
                    break;
                case Canceled:
                    tv_order_status.setText(OrderStatus.Canceled.getValue());
                    break;
                case Failed:
                    tv_order_status.setText(OrderStatus.Failed.getValue());
                    break;
                case Refunded:
                    tv_order_status.setText(OrderStatus.Refunded.getValue());
                    break;
                case NewCreate:
                    //已接单
                    if (!TextUtils.isEmpty(order.getTake_goods_time())
                            && "OverOffice".equals(order.getMode())) {
                        List<FeeDetail> fdList = order.getFee().getDetails();
                        // With no fee details there is nothing to pay, so the order counts as
                        // ready to print.
                        if (fdList == null || fdList.isEmpty()) {
                            //没有付款项,则直接打印

                            Log.i("ADH", "没有付款项");
                            tv_order_status.setText("待打印");

                            // With no pay difference and no difference time, no reweigh is
                            // pending. A partner viewing someone else's order may reweigh it,
                            // while the order's own user may cancel it; both may print.
                            if (TextUtils.isEmpty(order.getPay_difference_time())
                                    && order.getPay_difference() == 0) {
                                if (order.getUser_id() != MyRequestMannager.getPartnerInfo().getUser_id()) {
                                    btn_scalage.setVisibility(View.VISIBLE);
                                } else {
                                    btn_order_cancle.setVisibility(View.VISIBLE);
                                }
                                btn_print_order.setVisibility(View.VISIBLE);
                            }

                            // A non-zero difference without a time means a reweigh is still being
                            // settled, so the status label is overwritten.
                            if (order.getPay_difference() != 0 && TextUtils.isEmpty(order.getPay_difference_time())) {
                                tv_order_status.setText("复称修改中");
                            }

                            // Once the difference has a time recorded, printing is offered again.
                            if (order.getPay_difference() != 0 && !TextUtils.isEmpty(order.getPay_difference_time())) {
                                btn_print_order.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Paid means every Shipper-payer detail has its subtotal equal to its
                            // paid amount, as isPaid computes. The button rules then match the
                            // branch with no fee details.
                            if (isPaid(fdList)) {
                                tv_order_status.setText("待打印");
                                Log.i("ADH", "已付款");

                                if (TextUtils.isEmpty(order.getPay_difference_time())
                                        && order.getPay_difference() == 0) {
                                    if (order.getUser_id() != MyRequestMannager.getPartnerInfo().getUser_id()) {
                                        btn_scalage.setVisibility(View.VISIBLE);
                                    } else {
                                        btn_order_cancle.setVisibility(View.VISIBLE);
                                    }
                                    btn_print_order.setVisibility(View.VISIBLE);
                                }

                                if (order.getPay_difference() != 0 && !TextUtils.isEmpty(order.getPay_difference_time())) {
                                    btn_print_order.setVisibility(View.VISIBLE);
                                }
                            } else {
                                Log.i("ADH", "没有付款");

                                //取消订单， 去付款
                                if (order.getUser_id() == MyRequestMannager.getPartnerInfo().getUser_id()) {
                                    tv_order_status.setText("待付款");
                                    btn_order_cancle.setVisibility(View.VISIBLE);
                                    btn_order_pay.setVisibility(View.VISIBLE);
                                } else {
                                    if (order.getPay_difference() != 0 && TextUtils.isEmpty(order.getPay_difference_time())) {
                                        tv_order_status.setText("复称修改中");
                                    }
                                }
                            }
                        }
                    } else if ("Hitchhike".equals(order.getMode())) {
                        tv_order_status.setText("待打印");
                        btn_print_order.setVisibility(View.VISIBLE);
                    } else {
                        //待接单
                        if (order.getUser_id() != MyRequestMannager.getPartnerInfo().getUser_id()) {
                            List<FeeDetail> fdList = order.getFee().getDetails();
                            if (fdList != null && !fdList.isEmpty()) {
                                if (isPaid(fdList)) {
                                    tv_order_status.setText("待收件");
                                    btn_order_refuse.setVisibility(View.VISIBLE);
                                    btn_order_receive.setVisibility(View.VISIBLE);
                                } else {
                                    //待用户付款
                                    tv_order_status.setText("待用户付款");
                                }
                            }
                        }
                    }
                    break;
            }
        }

        // A driver is fetched only when the order has an assignment. The reply fills and reveals
        // the driver panel in responseCallBack.
        if (order.getAssigned() != null) {
            MyRequestMannager.requestPartnerOrderDriver(REQUEST_WHAT_ORDER_DRIVER, order.getOrder_no(), responseCallBack);
        }
    }

    /**
     * Opens the payment screen for this order and finishes this one, so returning from payment
     * does not land back on stale data.
     */
    private void enterDuePaymentActivity(String order_no) {
        Intent intent = new Intent(this, DuePaymentActivity.class);
        intent.putExtra("order_no", order_no);
        startActivity(intent);
        finish();
    }

    /**
     * Starts as true and turns false at the first Shipper-payer detail whose subtotal differs from
     * its paid amount. Other payers are ignored, and an empty list counts as paid. Example:
     * [Shipper 20/20, Consignee 5/0] gives true, while [Shipper 20/15] gives false.
     */
    private boolean isPaid(List<FeeDetail> fdList) {
        boolean paid = true;

        for (FeeDetail feeDetail : fdList) {
            if ("Shipper".equals(feeDetail.getPayer())
                    && feeDetail.getSubtotal() != feeDetail.getPaid()) {
                paid = false;
                break;
            }
        }
        return paid;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_goods_detail:
                // The package list opens only when the loaded order reports at least one package.
                if (order != null && order.getGoods() != null && order.getGoods().getPackage_count() > 0) {
                    Intent intent_packages = new Intent(this, PackagesActivity.class);
                    intent_packages.putExtra("order_no", order_no);
                    startActivity(intent_packages);
                }
                break;
            case R.id.tv_consignor_phone:
                // Phone numbers are read back from the views, so calls are offered only after
                // setData has filled them. An empty or blank number does nothing.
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
            case R.id.tv_driver_phone:
                String driver_phone = tv_driver_phone.getText().toString().trim();
                if (!TextUtils.isEmpty(driver_phone)) {
                    showCallTelephoneDialog(driver_phone);
                }
                break;
            case R.id.btn_scalage:
                //复称
                Intent intent_scalage = new Intent(this, ChangeWeightActivity.class);
                intent_scalage.putExtra("order_no", order_no);
                if (order != null) {
                    intent_scalage.putExtra("goods", order.getGoods());
                }
                startActivityForResult(intent_scalage, REQUEST_CODE_CHANGE_WEIGHT);
                break;
            case R.id.btn_order_receive:
                //接单
                MyRequestMannager.requestPartnerReceivedOrder(REQUEST_WHAT_ORDER_RECEIVE, order_no, responseCallBack);
                break;
            case R.id.btn_order_refuse:
                //拒绝接单
                MyRequestMannager.requestPartnerRefuseOrder(REQUEST_WHAT_ORDER_REFUSE, order_no, null, responseCallBack);
                break;
            case R.id.btn_order_cancle:
                //取消订单
                EditCommonDialog editCommonDialog = new EditCommonDialog(WaitHandleOrderActivity.this) {
                    @Override
                    public void onConfirmClick(String cancle_reason) {
                        if (!TextUtils.isEmpty(cancle_reason)) {
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("remark", cancle_reason);
                            MyRequestMannager.requestPartnerOrderCancle(REQUEST_WHAT_ORDER_CANCLE, order_no, jsonObject.toString(), responseCallBack);
                            super.onConfirmClick(cancle_reason);
                        } else {
                            Toast.makeText(WaitHandleOrderActivity.this, "取消理由不能为空！", Toast.LENGTH_SHORT).show();
                        }
                    }
                };
                editCommonDialog.setDialogTitle(order_no);
                editCommonDialog.setTextGravity(Gravity.LEFT);
                editCommonDialog.setEditHint("请输入取消该订单的理由...");
                editCommonDialog.show();
                break;
            case R.id.btn_print_order://打印面单
                // The server print call is skipped when the order is already Printed. The device
                // print below runs whatever the server call's outcome, and whether or not that
                // call was made.
                if (order != null && !order.getStatus().equals(OrderStatus.Printed.getKey())) {
                    //调用打印接口
                    MyRequestMannager.requestPartnerPrintOrder(REQUEST_WHAT_ORDER_PRINT, order_no, responseCallBack);
                }

                // If the printer is connected, the page is drawn immediately. Otherwise the click
                // only starts the next setup step: report that Bluetooth is missing, ask to enable
                // it, or open the device picker. The user must then click print again to print.
                if (mLpk130.isDeviceConnected()) {
                    try {
                        Print_EvveRex();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else if (BluetoothAdapter.getDefaultAdapter() == null) {
                    Toast.makeText(this, "该手机不支持蓝牙", Toast.LENGTH_LONG).show();
                } else if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                    Intent enableBluetoothIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBluetoothIntent, REQUEST_ENABLE_BLUETOOTH);
                } else {
                    Intent intent_connect = new Intent(this, DeviceListActivity.class);
                    startActivityForResult(intent_connect, REQUEST_CONNECT_DEVICE);
                }
                break;
            case R.id.btn_order_pay:
                enterDuePaymentActivity(order_no);
                break;
            default:
                break;
        }
    }

    /**
     * Binds every view field and sets this activity as click listener for the back button, phones,
     * action buttons, load photos and goods row. setData and the callbacks assume this has run
     * before any reply arrives.
     */
    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_order_detail);

        // 基本信息
        tv_order_number = findViewById(R.id.tv_order_number);
        tv_create_time = findViewById(R.id.tv_create_time);

        // 货物信息
        tv_goods_name = findViewById(R.id.tv_goods_name);
        tv_goods_weight = findViewById(R.id.tv_goods_weight);

        // 收发货信息
        tv_depart_station = findViewById(R.id.tv_depart_station);
        tv_consignor = findViewById(R.id.tv_consignor);
        tv_consignor_phone = findViewById(R.id.tv_consignor_phone);
        tv_consignor_phone.setOnClickListener(this);
        tv_destination = findViewById(R.id.tv_destination);
        tv_consignee = findViewById(R.id.tv_consignee);
        tv_consignee_phone = findViewById(R.id.tv_consignee_phone);
        tv_consignee_phone.setOnClickListener(this);

        // 运费
        tv_fee_total = findViewById(R.id.tv_fee_total);

        // 其他信息
        tv_remark_content = findViewById(R.id.tv_remark_content);
        tv_addition_service = findViewById(R.id.tv_addition_service);

        // 操作
        btn_order_refuse = findViewById(R.id.btn_order_refuse);
        btn_order_refuse.setOnClickListener(this);
        btn_order_receive = findViewById(R.id.btn_order_receive);
        btn_order_receive.setOnClickListener(this);
        btn_scalage = findViewById(R.id.btn_scalage);
        btn_scalage.setOnClickListener(this);
        btn_order_cancle = findViewById(R.id.btn_order_cancle);
        btn_order_cancle.setOnClickListener(this);
        btn_print_order = findViewById(R.id.btn_print_order);
        btn_print_order.setOnClickListener(this);
        btn_order_pay = findViewById(R.id.btn_order_pay);
        btn_order_pay.setOnClickListener(this);

        // 司机信息
        ll_driver_info = findViewById(R.id.ll_driver_info);
        tv_plate_number = findViewById(R.id.tv_plate_number);
        tv_driver_name = findViewById(R.id.tv_driver_name);
        tv_driver_phone = findViewById(R.id.tv_driver_phone);
        tv_driver_phone.setOnClickListener(this);

        // 上车货物图片
        ll_load_photo = findViewById(R.id.ll_load_photo);
        tv_load_photo_title = findViewById(R.id.tv_load_photo_title);
        iv_load_photo_front = findViewById(R.id.iv_load_photo_front);
        iv_load_photo_front.setOnClickListener(this);
        iv_load_photo_left = findViewById(R.id.iv_load_photo_left);
        iv_load_photo_left.setOnClickListener(this);
        iv_load_photo_back = findViewById(R.id.iv_load_photo_back);
        iv_load_photo_back.setOnClickListener(this);

        // 订单状态
        tv_order_status = findViewById(R.id.tv_order_status);

        rl_goods_detail = findViewById(R.id.rl_goods_detail);
        rl_goods_detail.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Continues the printer setup chain started in onClick, and reloads the order after a
        // reweigh.
        switch (requestCode) {
            case REQUEST_ENABLE_BLUETOOTH://开启蓝牙
                if (resultCode == Activity.RESULT_OK) {
                    //蓝牙开启搜索设备
                    Intent intent_connect = new Intent(this, DeviceListActivity.class);
                    startActivityForResult(intent_connect, REQUEST_CONNECT_DEVICE);
                }
                break;
            case REQUEST_CONNECT_DEVICE:
                if (resultCode == Activity.RESULT_OK) {
                    // The picker returns the device address under its EXTRA_DEVICE_ADDRESS key.
                    // Opening the device reports progress through the handler, which shows and
                    // dismisses the connecting dialog.
                    String address = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
                    if (!TextUtils.isEmpty(address)) {
                        BluetoothDevice bluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
                        if (mLpk130 != null) {
                            mLpk130.openDevice(bluetoothDevice);
                        }
                    }
                }
                break;
            case REQUEST_CODE_CHANGE_WEIGHT:
                // Only result code 200 from ChangeWeightActivity counts as a change. It is passed
                // on to this screen's own caller before the order is reloaded.
                if (resultCode == 200) {
                    setResult(200);
                    MyRequestMannager.requestPartnerOrderDetail(REQUEST_WHAT_ORDER_DETAIL, order_no, responseCallBack);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The printer connection is closed before the receiver is unregistered. The receiver was
        // registered in onCreate, so unregistering it here pairs with that call.
        if (mLpk130 != null) {
            mLpk130.closeDevice();
        }
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.disable();
        }
        unregisterReceiver(receiver);
    }

    private void ensureDiscoverable() {
        // When the adapter is not already connectable and discoverable, it asks the system to make
        // the device discoverable for 300 seconds.
        if (BluetoothAdapter.getDefaultAdapter().getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
            Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
            discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
            startActivity(discoverableIntent);
        }
    }

    /*
    * 打印面单
    * */
    public void Print_EvveRex() throws UnsupportedEncodingException {
        // The page needs a loaded order, and every field is read from its from, to and goods
        // parts. It creates a 572 by 1600 page, draws three stacked sections, then prints it. The
        // sections are the shipper copy (y 150 to 710), the receiver copy (710 to 1160) and the
        // stub (1160 to 1570). Rows are mostly 30 high, with text set 5 below each row's top line.
        if (order == null) {
            return;
        }

        mLpk130.NFCP_createPage(572, 1600);

        //发货信息

        mLpk130.NFCP_Page_drawLine(2, 0, 150, 560, 150);//横
        // Closes the barcode box at both sides, from y 150 to 260. Every row that follows is boxed
        // the same way, with side lines at x 0 and 560.
        mLpk130.NFCP_Page_drawLine(2, 0, 150, 0, 260);//竖
        mLpk130.NFCP_Page_drawLine(2, 560, 150, 560, 260);//竖

        //打印条码
        mLpk130.NFCP_Page_drawBar(15, 165, order.getOrder_no(), 1, 0, 2, 60);
        // The order number is printed as text 60 below the barcode's top, at y 225, so it sits
        // under the bars.
        mLpk130.NFCP_Page_setText(15, 225, order.getOrder_no(), 2, 0, 0, false, false);

        mLpk130.NFCP_Page_drawLine(2, 0, 260, 560, 260);//横
        mLpk130.NFCP_Page_drawLine(2, 0, 260, 0, 290);//竖
        mLpk130.NFCP_Page_drawLine(2, 560, 260, 560, 290);//竖

        mLpk130.NFCP_Page_setText(10, 265, "发货信息", 2, 0, 0, false, false);
        // Each section header stamps the current time at print time, not the order's creation
        // time.
        mLpk130.NFCP_Page_setText(260, 265, "时间：" + GeneralUtils.getRightNowDateString(), 2, 0, 0, false, false);

        mLpk130.NFCP_Page_drawLine(2, 0, 290, 560, 290);//横
        mLpk130.NFCP_Page_drawLine(2, 0, 290, 0, 320);//竖
        mLpk130.NFCP_Page_drawLine(2, 560, 290, 560, 320);//竖
        // The x 340 divider splits name from phone. The texts start 10 past each column edge, at x
        // 10 and x 350.
        mLpk130.NFCP_Page_drawLine(2, 340, 290, 340, 320);//姓名、电话分割线

        mLpk130.NFCP_Page_setText(10, 295, "发货人：" + order.getFrom().getFullname(), 2, 0, 0, false, false);
        mLpk130.NFCP_Page_setText(350, 295, "电话：" + order.getFrom().getPhone(), 2, 0, 0, false, false);

        mLpk130.NFCP_Page_drawLine(2, 0, 320, 560, 320);//横
        mLpk130.NFCP_Page_drawLine(2, 0, 320, 0, 380);//竖
        mLpk130.NFCP_Page_drawLine(2, 560, 320, 560, 380);//竖

        // Address rows are 60 high (320 to 380) to leave room for the joined province, city,
        // county and street text.
        mLpk130.NFCP_Page_setText(10, 325, "详细地址：" + order.getFrom().getProvince().getName()
                + order.getFrom().getCity().getName()
                + order.getFrom().getCounty().getName() + order.getFrom().getStreet_address(), 2, 0, 0, false, false);

        mLpk130.NFCP_Page_drawLine(2, 0, 380, 560, 380);//横
        mLpk130.NFCP_Page_drawLine(2, 0, 380, 0, 410);//竖
        mLpk130.NFCP_Page_drawLine(2, 560, 380, 560, 410);//竖
        mLpk130.NFCP_Page_drawLine(2, 340, 380, 340, 410);//竖

        mLpk130.NFCP_Page_setText(10, 385, "收货人：" + order.getTo().getFullname(), 2, 0, 0, false, false);
        mLpk130.NFCP_Page_setText(350, 385, "电话：" + order.getTo().getPhone(), 2, 0, 0, false, false);


        mLpk130.NFCP_Page_drawLine(2, 0, 410, 560, 410);//横
        mLpk130.NFCP_Page_drawLine(2, 0, 410, 0, 470);//竖
        mLpk130.NFCP_Page_drawLine(2, 560, 410, 560, 470);//竖

        mLpk130.NFCP_Page_setText(10, 415, "详细地址：" + order.getTo().getProvince().getName()
                + order.getTo().getCity().getName()
                + order.getTo().getCounty().getName() + order.getTo().getStreet_address(), 2, 0, 0, false, false);


        mLpk130.NFCP_Page_drawLine(2, 0, 470, 560, 470);//横
        mLpk130.NFCP_Page_drawLine(2, 0, 470, 0, 500);//竖
        mLpk130.NFCP_Page_drawLine(2, 560, 470, 560, 500);//竖
        // Goods rows are split at x 280, with the right-hand text starting at 290.
        mLpk130.NFCP_Page_drawLine(2, 280, 470, 280, 500);//竖

        mLpk130.NFCP_Page_setText(10, 475, "货物名称：" + order.getGoods().getDescription(), 2, 0, 0, false, false);
        mLpk130.NFCP_Page_setText(290, 475, "数量：" + order.getGoods().getQuantity(), 2, 0, 0, false, false);

        mLpk130.NFCP_Page_drawLine(2, 0, 500, 560, 500);//横
        mLpk130.NFCP_Page_drawLine(2, 0, 500, 0, 530);//竖
        mLpk130.NFCP_Page_drawLine(2, 560, 500, 560, 530);//竖
        mLpk130.NFCP_Page_drawLine(2, 280, 500, 280, 530);//竖

        mLpk130.NFCP_Page_setText(10, 505, "重量（kg）：" + order.getGoods().getWeight(), 2, 0, 0, false, false);
        // The volume is the product of length, width and height. For example, 2, 3 and 4 print as
        // 24.
        mLpk130.NFCP_Page_setText(290, 505, "体积：" + order.getGoods().getLength() * order.getGoods().getWidth() * order.getGoods().getHeight(), 2, 0, 0, false, false);

        mLpk130.NFCP_Page_drawLine(2, 0, 530, 560, 530);//横
        mLpk130.NFCP_Page_drawLine(2, 0, 530, 0, 560);//竖
        mLpk130.NFCP_Page_drawLine(2, 560, 530, 560, 560);//竖
        mLpk130.NFCP_Page_drawLine(2, 280, 530, 280, 560);//竖

        // These labels are printed with no value after them.
        mLpk130.NFCP_Page_setText(10, 535, "代收货款金额：", 2, 0, 0, false, false);
        mLpk130.NFCP_Page_setText(290, 535, "保价金额：", 2, 0, 0, false, false);

        mLpk130.NFCP_Page_drawLine(2, 0, 560, 560, 560);//横
        mLpk130.NFCP_Page_drawLine(2, 0, 560, 0, 590);//竖
        mLpk130.NFCP_Page_drawLine(2, 560, 560, 560, 590);//竖
        mLpk130.NFCP_Page_drawLine(2, 280, 560, 280, 590);//竖

        // The payment method and receipt-return texts are fixed strings, whatever the order holds.
        mLpk130.NFCP_Page_setText(10, 565, "付款方式：收货方", 2, 0, 0, false, false);
        mLpk130.NFCP_Page_setText(290, 565, "签单返回：原件返回", 2, 0, 0, false, false);

        mLpk130.NFCP_Page_drawLine(2, 0, 590, 560, 590);//横
        mLpk130.NFCP_Page_drawLine(2, 0, 590, 0, 620);//竖
        mLpk130.NFCP_Page_drawLine(2, 560, 590, 560, 620);//竖
        mLpk130.NFCP_Page_drawLine(2, 280, 590, 280, 620);//竖


        mLpk130.NFCP_Page_setText(10, 595, "运费：", 2, 0, 0, false, false);
        mLpk130.NFCP_Page_setText(290, 595, "总费用：", 2, 0, 0, false, false);


        mLpk130.NFCP_Page_drawLine(2, 0, 620, 560, 620);//横
        mLpk130.NFCP_Page_drawLine(2, 0, 620, 0, 680);//竖
        mLpk130.NFCP_Page_drawLine(2, 560, 620, 560, 680);//竖

        mLpk130.NFCP_Page_setText(10, 625, "备注：", 2, 0, 0, false, false);


        mLpk130.NFCP_Page_drawLine(2, 0, 680, 560, 680);//横
        mLpk130.NFCP_Page_drawLine(2, 0, 680, 0, 710);//竖
        mLpk130.NFCP_Page_drawLine(2, 560, 680, 560, 710);//竖

        mLpk130.NFCP_Page_setText(10, 685, "发货人签字：", 2, 0, 0, false, false);

        //收货信息

        mLpk130.NFCP_Page_drawLine(2, 0, 710, 560, 710);//横
        // The receiver copy repeats the shipper copy's layout from y 710, shifted down 450, and
        // ends with a receiver signature row at 1135.
        mLpk130.NFCP_Page_drawLine(2, 0, 710, 0, 740);//竖
        mLpk130.NFCP_Page_drawLine(2, 560, 710, 560, 740);//竖

        mLpk130.NFCP_Page_setText(10, 715, "收货信息", 2, 0, 0, false, false);
        mLpk130.NFCP_Page_setText(260, 715, "时间：" + GeneralUtils.getRightNowDateString(), 2, 0, 0, false, false);

        mLpk130.NFCP_Page_drawLine(2, 0, 740, 560, 740);//横
        mLpk130.NFCP_Page_drawLine(2, 0, 740, 0, 770);//竖
        mLpk130.NFCP_Page_drawLine(2, 560, 740, 560, 770);//竖
        mLpk130.NFCP_Page_drawLine(2, 340, 740, 340, 770);//姓名、电话分割线

        mLpk130.NFCP_Page_setText(10, 745, "发货人：" + order.getFrom().getFullname(), 2, 0, 0, false, false);
        mLpk130.NFCP_Page_setText(350, 745, "电话：" + order.getFrom().getPhone(), 2, 0, 0, false, false);

        mLpk130.NFCP_Page_drawLine(2, 0, 770, 560, 770);//横
        mLpk130.NFCP_Page_drawLine(2, 0, 770, 0, 830);//竖
        mLpk130.NFCP_Page_drawLine(2, 560, 770, 560, 830);//竖

        mLpk130.NFCP_Page_setText(10, 775, "详细地址：" + order.getFrom().getProvince().getName()
                + order.getFrom().getCity().getName()
                + order.getFrom().getCounty().getName() + order.getFrom().getStreet_address(), 2, 0, 0, false, false);

        mLpk130.NFCP_Page_drawLine(2, 0, 830, 560, 830);//横
        mLpk130.NFCP_Page_drawLine(2, 0, 830, 0, 860);//竖
        mLpk130.NFCP_Page_drawLine(2, 560, 830, 560, 860);//竖
        mLpk130.NFCP_Page_drawLine(2, 340, 830, 340, 860);//竖

        mLpk130.NFCP_Page_setText(10, 835, "收货人：" + order.getTo().getFullname(), 2, 0, 0, false, false);
        mLpk130.NFCP_Page_setText(350, 835, "电话：" + order.getTo().getPhone(), 2, 0, 0, false, false);


        mLpk130.NFCP_Page_drawLine(2, 0, 860, 560, 860);//横
        mLpk130.NFCP_Page_drawLine(2, 0, 860, 0, 920);//竖
        mLpk130.NFCP_Page_drawLine(2, 560, 860, 560, 920);//竖

        mLpk130.NFCP_Page_setText(10, 865, "详细地址：" + order.getTo().getProvince().getName()
                + order.getTo().getCity().getName()
                + order.getTo().getCounty().getName() + order.getTo().getStreet_address(), 2, 0, 0, false, false);


        mLpk130.NFCP_Page_drawLine(2, 0, 920, 560, 920);//横
        mLpk130.NFCP_Page_drawLine(2, 0, 920, 0, 950);//竖
        mLpk130.NFCP_Page_drawLine(2, 560, 920, 560, 950);//竖
        mLpk130.NFCP_Page_drawLine(2, 280, 920, 280, 950);//竖

        mLpk130.NFCP_Page_setText(10, 925, "货物名称：" + order.getGoods().getDescription(), 2, 0, 0, false, false);
        mLpk130.NFCP_Page_setText(290, 925, "数量：" + order.getGoods().getQuantity(), 2, 0, 0, false, false);

        mLpk130.NFCP_Page_drawLine(2, 0, 950, 560, 950);//横
        mLpk130.NFCP_Page_drawLine(2, 0, 950, 0, 980);//竖
        mLpk130.NFCP_Page_drawLine(2, 560, 950, 560, 980);//竖
        mLpk130.NFCP_Page_drawLine(2, 280, 950, 280, 980);//竖

        mLpk130.NFCP_Page_setText(10, 955, "重量（kg）：" + order.getGoods().getWeight(), 2, 0, 0, false, false);
        mLpk130.NFCP_Page_setText(290, 955, "体积：" + order.getGoods().getLength() * order.getGoods().getWidth() * order.getGoods().getHeight(), 2, 0, 0, false, false);

        mLpk130.NFCP_Page_drawLine(2, 0, 980, 560, 980);//横
        mLpk130.NFCP_Page_drawLine(2, 0, 980, 0, 1010);//竖
        mLpk130.NFCP_Page_drawLine(2, 560, 980, 560, 1010);//竖
        mLpk130.NFCP_Page_drawLine(2, 280, 980, 280, 1010);//竖

        mLpk130.NFCP_Page_setText(10, 985, "代收货款金额：", 2, 0, 0, false, false);
        mLpk130.NFCP_Page_setText(290, 985, "保价金额：", 2, 0, 0, false, false);

        mLpk130.NFCP_Page_drawLine(2, 0, 1010, 560, 1010);//横
        mLpk130.NFCP_Page_drawLine(2, 0, 1010, 0, 1040);//竖
        mLpk130.NFCP_Page_drawLine(2, 560, 1010, 560, 1040);//竖
        mLpk130.NFCP_Page_drawLine(2, 280, 1010, 280, 1040);//竖

        mLpk130.NFCP_Page_setText(10, 1015, "付款方式：收货方", 2, 0, 0, false, false);
        mLpk130.NFCP_Page_setText(290, 1015, "签单返回：原件返回", 2, 0, 0, false, false);

        mLpk130.NFCP_Page_drawLine(2, 0, 1040, 560, 1040);//横
        mLpk130.NFCP_Page_drawLine(2, 0, 1040, 0, 1070);//竖
        mLpk130.NFCP_Page_drawLine(2, 560, 1040, 560, 1070);//竖
        mLpk130.NFCP_Page_drawLine(2, 280, 1040, 280, 1070);//竖

        mLpk130.NFCP_Page_setText(10, 1045, "运费：", 2, 0, 0, false, false);
        mLpk130.NFCP_Page_setText(290, 1045, "总费用：", 2, 0, 0, false, false);

        mLpk130.NFCP_Page_drawLine(2, 0, 1070, 560, 1070);//横
        mLpk130.NFCP_Page_drawLine(2, 0, 1070, 0, 1130);//竖
        mLpk130.NFCP_Page_drawLine(2, 560, 1070, 560, 1130);//竖

        mLpk130.NFCP_Page_setText(10, 1075, "备注：", 2, 0, 0, false, false);

        mLpk130.NFCP_Page_drawLine(2, 0, 1130, 560, 1130);//横
        mLpk130.NFCP_Page_drawLine(2, 0, 1130, 0, 1160);//竖
        mLpk130.NFCP_Page_drawLine(2, 560, 1130, 560, 1160);//竖

        mLpk130.NFCP_Page_setText(10, 1135, "收货人签字：", 2, 0, 0, false, false);

        mLpk130.NFCP_Page_drawLine(2, 0, 1160, 560, 1160);//横
        mLpk130.NFCP_Page_drawLine(2, 0, 1160, 0, 1190);//竖
        mLpk130.NFCP_Page_drawLine(2, 560, 1160, 560, 1190);//竖

        // The stub header at y 1165 again stamps the current time. A 110-high box below it holds
        // the second barcode.
        mLpk130.NFCP_Page_setText(10, 1165, "存根", 2, 0, 0, false, false);
        mLpk130.NFCP_Page_setText(260, 1165, "时间：" + GeneralUtils.getRightNowDateString(), 2, 0, 0, false, false);


        mLpk130.NFCP_Page_drawLine(2, 0, 1190, 560, 1190);//横
        mLpk130.NFCP_Page_drawLine(2, 0, 1190, 0, 1300);//竖
        mLpk130.NFCP_Page_drawLine(2, 560, 1190, 560, 1300);//竖

        //设置条码
        mLpk130.NFCP_Page_drawBar(15, 1205, order.getOrder_no(), 1, 0, 2, 60);
        // As at the top, the order number text sits 60 below the barcode's y of 1205.
        mLpk130.NFCP_Page_setText(15, 1265, order.getOrder_no(), 2, 0, 0, false, false);

        //发货信息


        mLpk130.NFCP_Page_drawLine(2, 0, 1300, 560, 1300);//横
        // The stub's shipper row uses the same x 340 divider. Its goods, fee and receiver rows
        // follow in 30-high steps down to the address row at 1510.
        mLpk130.NFCP_Page_drawLine(2, 0, 1300, 0, 1330);//竖
        mLpk130.NFCP_Page_drawLine(2, 560, 1300, 560, 1330);//竖
        mLpk130.NFCP_Page_drawLine(2, 340, 1300, 340, 1330);//姓名、电话分割线

        mLpk130.NFCP_Page_setText(10, 1305, "发货人：" + order.getFrom().getFullname(), 2, 0, 0, false, false);
        mLpk130.NFCP_Page_setText(350, 1305, "电话：" + order.getFrom().getPhone(), 2, 0, 0, false, false);

        mLpk130.NFCP_Page_drawLine(2, 0, 1330, 560, 1330);//横
        mLpk130.NFCP_Page_drawLine(2, 0, 1330, 0, 1360);//竖
        mLpk130.NFCP_Page_drawLine(2, 560, 1330, 560, 1360);//竖
        mLpk130.NFCP_Page_drawLine(2, 280, 1330, 280, 1360);//竖

        mLpk130.NFCP_Page_setText(10, 1335, "货物名称：" + order.getGoods().getDescription(), 2, 0, 0, false, false);
        mLpk130.NFCP_Page_setText(290, 1335, "数量：" + order.getGoods().getQuantity(), 2, 0, 0, false, false);

        mLpk130.NFCP_Page_drawLine(2, 0, 1360, 560, 1360);//横
        mLpk130.NFCP_Page_drawLine(2, 0, 1360, 0, 1390);//竖
        mLpk130.NFCP_Page_drawLine(2, 560, 1360, 560, 1390);//竖
        mLpk130.NFCP_Page_drawLine(2, 280, 1360, 280, 1390);//竖

        mLpk130.NFCP_Page_setText(10, 1365, "重量（kg）：" + order.getGoods().getWeight(), 2, 0, 0, false, false);
        mLpk130.NFCP_Page_setText(290, 1365, "体积：" + order.getGoods().getLength() * order.getGoods().getWidth() * order.getGoods().getHeight(), 2, 0, 0, false, false);

        mLpk130.NFCP_Page_drawLine(2, 0, 1390, 560, 1390);//横
        mLpk130.NFCP_Page_drawLine(2, 0, 1390, 0, 1420);//竖
        mLpk130.NFCP_Page_drawLine(2, 560, 1390, 560, 1420);//竖
        mLpk130.NFCP_Page_drawLine(2, 280, 1390, 280, 1420);//竖

        mLpk130.NFCP_Page_setText(10, 1395, "代收货款金额：", 2, 0, 0, false, false);
        mLpk130.NFCP_Page_setText(290, 1395, "保价金额：", 2, 0, 0, false, false);

        mLpk130.NFCP_Page_drawLine(2, 0, 1420, 560, 1420);//横
        mLpk130.NFCP_Page_drawLine(2, 0, 1420, 0, 1450);//竖
        mLpk130.NFCP_Page_drawLine(2, 560, 1420, 560, 1450);//竖
        mLpk130.NFCP_Page_drawLine(2, 280, 1420, 280, 1450);//竖

        mLpk130.NFCP_Page_setText(10, 1425, "付款方式：收货方", 2, 0, 0, false, false);
        mLpk130.NFCP_Page_setText(290, 1425, "签单返回：原件返回", 2, 0, 0, false, false);

        mLpk130.NFCP_Page_drawLine(2, 0, 1450, 560, 1450);//横
        mLpk130.NFCP_Page_drawLine(2, 0, 1450, 0, 1480);//竖
        mLpk130.NFCP_Page_drawLine(2, 560, 1450, 560, 1480);//竖
        mLpk130.NFCP_Page_drawLine(2, 280, 1450, 280, 1480);//竖

        mLpk130.NFCP_Page_setText(10, 1455, "运费：", 2, 0, 0, false, false);
        mLpk130.NFCP_Page_setText(290, 1455, "总费用：", 2, 0, 0, false, false);

        mLpk130.NFCP_Page_drawLine(2, 0, 1480, 560, 1480);//横
        mLpk130.NFCP_Page_drawLine(2, 0, 1480, 0, 1510);//竖
        mLpk130.NFCP_Page_drawLine(2, 560, 1480, 560, 1510);//竖
        mLpk130.NFCP_Page_drawLine(2, 340, 1480, 340, 1510);//竖

        mLpk130.NFCP_Page_setText(10, 1485, "收货人：" + order.getTo().getFullname(), 2, 0, 0, false, false);
        mLpk130.NFCP_Page_setText(350, 1485, "电话：" + order.getTo().getPhone(), 2, 0, 0, false, false);


        mLpk130.NFCP_Page_drawLine(2, 0, 1510, 560, 1510);//横
        // The last address row runs from y 1510 to 1570, and the closing line at 1570 leaves the
        // rest of the 1600-high page blank.
        mLpk130.NFCP_Page_drawLine(2, 0, 1510, 0, 1570);//竖
        mLpk130.NFCP_Page_drawLine(2, 560, 1510, 560, 1570);//竖

        mLpk130.NFCP_Page_setText(10, 1515, "详细地址：" + order.getTo().getProvince().getName()
                + order.getTo().getCity().getName()
                + order.getTo().getCounty().getName() + order.getTo().getStreet_address(), 2, 0, 0, false, false);

        //分割线
        mLpk130.NFCP_Page_drawLine(2, 0, 1570, 560, 1570);//横

        // Nothing is sent to the device until this call. All the drawing above only builds the
        // page on the printer object.
        mLpk130.NFCP_printPage(0, 1);
    }
}
