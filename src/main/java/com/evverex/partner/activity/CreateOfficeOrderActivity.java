/*
 * Collects a freight order in which goods are handed over at the partner's office, and submits it
 * as JSON. One shared CommonOrder holds the order's state. The contact pickers and the service
 * picker add to it as their results come back in onActivityResult, and submit adds the form
 * fields. submit checks the inputs in a fixed order, serializes the order with Gson and sends it.
 * On a successful reply the callback opens the payment screen with the new order number and closes
 * this one.
 */
package com.evverex.partner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatRadioButton;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evverex.partner.R;
import com.evverex.partner.bean.AdditionService;
import com.evverex.partner.bean.CommonOrder;
import com.evverex.partner.bean.Constants;
import com.evverex.partner.bean.ContactInfo;
import com.evverex.partner.bean.Goods;
import com.evverex.partner.dialog.EditCommonDialog;
import com.evverex.partner.net.MyRequestMannager;
import com.evverex.partner.net.OnResponseCallBack;
import com.evverex.partner.util.GeneralUtils;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.rest.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.feezu.liuli.timeselector.TimeSelector;

public class CreateOfficeOrderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes for the three child screens; onActivityResult uses them to route each result,
     * so they must stay distinct from each other.
     */
    private final int REQUEST_CODE_FROM = 111;
    private final int REQUEST_CODE_TO = 112;
    private final int REQUEST_CODE_ADD_SERVICE = 113;

    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_next_step;
    private TextView tv_book_time;
    private TextView tv_from;
    private TextView tv_to;

    private EditText et_goods_name;
    private EditText et_goods_quantity;
    private EditText et_goods_weight;
    private EditText et_goods_length;
    private EditText et_goods_width;
    private EditText et_goods_height;

    private AppCompatRadioButton rb_send;
    private AppCompatRadioButton rb_receive;
    private CheckBox cb_insured;
    private EditText et_insured;

    private TextView tv_additional_services;
    private TextView tv_additional_services_title;

    private TextView tv_remark_title;
    private TextView tv_remark_content;

    /**
     * Order built up across picker results and submits and kept for the life of this screen. A
     * second submit reuses it, so values set earlier stay on it unless overwritten.
     */
    private CommonOrder commonOrder = new CommonOrder();

    private TimeSelector timeSelector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The service list starts empty so that submit and the service picker's intent extra have
        // a list to work with before any service is chosen.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_order);
        initView();
        commonOrder.setAddition_services(new ArrayList<AdditionService>());
    }

    // 可选时间 从现在开始 至5天以后
    private void showPickerCalendar() {
        // The bounds passed to the picker use the same pattern as the booked time, which is
        // second-precision text.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String startDate = dateFormat.format(new Date());
        long milliseconds = System.currentTimeMillis();
        // Five days in milliseconds is 432,000,000, which still fits in int arithmetic before it
        // is widened to long.
        long endTime = milliseconds + 1000 * 60 * 60 * 24 * 5;
        String endDate = dateFormat.format(new Date(endTime));
        // The selector is built only once. Later calls compute fresh bounds, but the existing
        // selector keeps the range from the first time it was opened.
        if (timeSelector == null) {
            timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
                @Override
                public void handle(String time) {
                    // The picker's result ends at minutes, so appending ":00" gives the same full
                    // pattern as the bounds, for example "HH:mm" becomes "HH:mm:00".
                    tv_book_time.setText(time + ":00"); // 精确到秒
                }
            }, startDate, endDate);
            timeSelector.setTitle("请选择用车时间");
            timeSelector.setIsLoop(false);
        }
        timeSelector.show();
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_create_common_order);

        // 用车时间
        tv_book_time = findViewById(R.id.tv_book_time);
        tv_book_time.setOnClickListener(this);

        // 起止地点
        tv_from = findViewById(R.id.tv_from);
        tv_from.setOnClickListener(this);
        tv_to = findViewById(R.id.tv_to);
        tv_to.setOnClickListener(this);

        // 货物信息
        et_goods_name = findViewById(R.id.et_goods_name);
        et_goods_quantity = findViewById(R.id.et_goods_quantity);
        et_goods_weight = findViewById(R.id.et_goods_weight);

        et_goods_length = findViewById(R.id.et_goods_length);
        et_goods_width = findViewById(R.id.et_goods_width);
        et_goods_height = findViewById(R.id.et_goods_height);

        // 付款方
        rb_send = findViewById(R.id.rb_send);
        rb_receive = findViewById(R.id.rb_receive);

        // 保价信息
        cb_insured = findViewById(R.id.cb_insured);
        et_insured = findViewById(R.id.et_insured);
        // The amount field is shown only while insurance is ticked. submit also reads the
        // checkbox, not the field's visibility.
        cb_insured.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    et_insured.setVisibility(View.VISIBLE);
                } else {
                    et_insured.setVisibility(View.GONE);
                }
            }
        });

        // 加值服务列表
        tv_additional_services_title = findViewById(R.id.tv_additional_services_title);
        tv_additional_services_title.setOnClickListener(this);
        tv_additional_services = findViewById(R.id.tv_additional_services);
        tv_additional_services.setOnClickListener(this);

        // 备注
        tv_remark_content = findViewById(R.id.tv_remark_content);
        tv_remark_content.setOnClickListener(this);
        tv_remark_title = findViewById(R.id.tv_remark_title);
        tv_remark_title.setOnClickListener(this);

        // 下一步
        tv_next_step = findViewById(R.id.tv_next_step);
        tv_next_step.setOnClickListener(this);

        // 点击空白处时隐藏软键盘
        final ScrollView root_view = findViewById(R.id.root_view);
        // Returning false leaves the touch unconsumed, so the ScrollView still scrolls. The
        // keyboard is hidden only when the finger lifts.
        root_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP: {
                        hideInputKeyboard(v);
                    }
                    break;
                }
                return false;
            }
        });


    }

    /**
     * The checks run in order and stop at the first empty required value with a toast: time,
     * origin, destination, goods name, weight. The origin and destination checks read the summary
     * text that onActivityResult writes, so they pass only after a contact has been picked.
     */
    private void submit() {
        // 用车时间
        String book_time = tv_book_time.getText().toString().trim();
        if (TextUtils.isEmpty(book_time)) {
            Toast.makeText(this, "请选择用车时间", Toast.LENGTH_SHORT).show();
            return;
        }

        // 起止地址
        String from = tv_from.getText().toString().trim();
        if (TextUtils.isEmpty(from)) {
            Toast.makeText(this, "请输入起始地", Toast.LENGTH_SHORT).show();
            return;
        }
        String to = tv_to.getText().toString().trim();
        if (TextUtils.isEmpty(to)) {
            Toast.makeText(this, "请输入目的地", Toast.LENGTH_SHORT).show();
            return;
        }

        String name = et_goods_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "请输入货物名称", Toast.LENGTH_SHORT).show();
            return;
        }
        String quantity = et_goods_quantity.getText().toString().trim();
        String weight = et_goods_weight.getText().toString().trim();
        if (TextUtils.isEmpty(weight)) {
            Toast.makeText(this, "请输入重量", Toast.LENGTH_SHORT).show();
            return;
        }

        String length = et_goods_length.getText().toString().trim();
        String width = et_goods_width.getText().toString().trim();
        String height = et_goods_height.getText().toString().trim();

        // 运费付款人信息
        if (rb_receive.isChecked()) {
            commonOrder.setPayer("Receiver");
        } else if (rb_send.isChecked()) {
            commonOrder.setPayer("Shipper");
        }

        // 保价
        String insured = et_insured.getText().toString().trim();
        if (cb_insured.isChecked()) {
            if (TextUtils.isEmpty(insured)) {
                Toast.makeText(this, "请输入保价金额", Toast.LENGTH_SHORT).show();
                return;
            } else {
                AdditionService additionService = new AdditionService();
                additionService.setType("Insured");
                // Double.parseDouble throws NumberFormatException for text that is not a number,
                // and nothing here catches it.
                additionService.setPrice(Double.parseDouble(insured));
                ArrayList<AdditionService> additionServices = commonOrder.getAddition_services();
                if (additionServices == null) {
                    additionServices = new ArrayList<>();
                } else {
                    // contains and remove use AdditionService.equals. Whether an older Insured
                    // entry is replaced therefore depends on how that class compares entries.
                    if (additionServices.contains(additionService)) {
                        additionServices.remove(additionService);
                    }
                }
                // The insured entry is added to the order's own list, so it is also part of the
                // list passed to the service picker on its next opening.
                additionServices.add(additionService);
            }
        } else {
            // Unchecked, an Insured entry left by an earlier submit is dropped.
            AdditionService insuredService = new AdditionService();
            insuredService.setType("Insured");
            commonOrder.getAddition_services().remove(insuredService);
        }

        String remark = tv_remark_content.getText().toString().trim();
        // An empty remark leaves any earlier remark on the order unchanged.
        if (!TextUtils.isEmpty(remark)) {
            commonOrder.setRemark(remark);
        }

        // commonOrder的mode
        commonOrder.setMode("OverOffice");

        // 封装commonOrder
        commonOrder.setBook_time(book_time);
        // The office comes from the logged-in partner's info held by the request manager. A
        // missing partner or office here would throw before the request is sent.
        commonOrder.setOffice_id(MyRequestMannager.getPartnerInfo().getOffice().getOffice_id());
        Goods goods = new Goods();
        goods.setDescription(name);
        // Weight and the dimensions may be decimals, such as "2.5". Quantity must be an integer.
        goods.setWeight(Double.parseDouble(weight));
        // Quantity and the three dimensions are optional and are set only when typed.
        // Integer.parseInt rejects decimals such as "2.5", and that exception is not caught here.
        if (!TextUtils.isEmpty(quantity)) {
            goods.setQuantity(Integer.parseInt(quantity));
        }

        if (!TextUtils.isEmpty(length)) {
            goods.setLength(Double.parseDouble(length));
        }
        if (!TextUtils.isEmpty(width)) {
            goods.setWidth(Double.parseDouble(width));
        }
        if (!TextUtils.isEmpty(height)) {
            goods.setHeight(Double.parseDouble(height));
        }
        commonOrder.setGoods(goods);

        // The whole order is serialized, including contacts and services gathered earlier, and the
        // JSON is also written to the log.
        String json = new Gson().toJson(commonOrder);
        Log.i("ADH", "commonOrder：" + json);
        MyRequestMannager.requestPartnerCreateOfficeOrder(REQUEST_WHAT_CREATE_ORDER, json, responseCallBack);
    }

    /**
     * Identifies the create request in the callback's what argument. The callback handles only
     * this value.
     */
    private final int REQUEST_WHAT_CREATE_ORDER = 11;
    private OnResponseCallBack responseCallBack = new OnResponseCallBack() {
        @Override
        public void onStart(int what) {
            super.onStart(what);
            // The progress dialog brackets the request: shown in onStart and dismissed in
            // onFinish.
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
                case REQUEST_WHAT_CREATE_ORDER: {
                    // Navigation happens only when the body is non-empty, looks like JSON and
                    // parses to a non-null order. Any other successful reply leaves the form open
                    // with no message from this method.
                    if (!TextUtils.isEmpty(response.get()) && GeneralUtils.isJson(response.get())) {
                        CommonOrder order = new Gson().fromJson(response.get(), CommonOrder.class);
                        if (order != null) {
                            Intent intent = new Intent(CreateOfficeOrderActivity.this, DuePaymentActivity.class);
                            // The payment screen receives only the order number read from the
                            // server's reply, not the local order object.
                            intent.putExtra("order_no", order.getOrder_no());
                            startActivity(intent);
                            // Finishing removes the form from the back stack, so going back from
                            // payment does not return to it.
                            finish();
                        }
                    }
                }
                break;
            }
        }

        @Override
        public void onRequestFailed(int what, Response<String> response) {
            // Failures are handled only by the base callback, and the form stays filled in for
            // another try.
            super.onRequestFailed(what, response);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 下一步
            case R.id.tv_next_step: {
                submit();
            }
            break;

            // 选择用车时间
            case R.id.tv_book_time: {
                showPickerCalendar();
            }
            break;

            // 请输入起始地
            case R.id.tv_from: {
                // The current contact is null until the first pick. Afterwards the previous
                // contact is sent back to the picker.
                ContactInfo from = commonOrder.getFrom();
                enterContactInfoActivity(REQUEST_CODE_FROM, from);
            }
            break;

            // 请输入目的地
            case R.id.tv_to: {
                ContactInfo to = commonOrder.getTo();
                enterContactInfoActivity(REQUEST_CODE_TO, to);
            }
            break;

            // 加值服务
            case R.id.tv_additional_services_title: {
                Intent intent = new Intent(this, AdditionalServiceActivity.class);
                // The service list is sent as a Serializable extra. The picker returns a list
                // under a different key, "AdditionServices", which replaces this one entirely.
                intent.putExtra("addition_services", commonOrder.getAddition_services());
                startActivityForResult(intent, REQUEST_CODE_ADD_SERVICE);
            }
            break;

            case R.id.tv_additional_services: {
                Intent intent = new Intent(this, AdditionalServiceActivity.class);
                intent.putExtra("addition_services", commonOrder.getAddition_services());
                startActivityForResult(intent, REQUEST_CODE_ADD_SERVICE);
            }
            break;

            // 备注
            case R.id.tv_remark_title: {
                showRemarkDialog();
            }
            break;

            case R.id.tv_remark_content: {
                showRemarkDialog();
            }
            break;

            case R.id.iv_back: {
                finish();
            }
            break;
        }
    }

    // 展示备注信息 给司机话语
    private void showRemarkDialog() {
        // Confirming with empty text keeps the previous remark, so this dialog cannot clear a
        // remark once one is set.
        EditCommonDialog editCommonDialog = new EditCommonDialog(this) {
            @Override
            public void onConfirmClick(String content) {
                super.onConfirmClick(content);
                if (!TextUtils.isEmpty(content)) {
                    tv_remark_content.setText(content);
                }
            }
        };
        // The dialog opens with the current remark so that it can be edited rather than retyped.
        editCommonDialog.setEditTextContent(tv_remark_content.getText());
        editCommonDialog.setTextGravity(Gravity.LEFT);
        editCommonDialog.setDialogTitle("给司机捎句话");
        editCommonDialog.setEditHint("请输入要说的话");
        editCommonDialog.show();
    }

    private void enterContactInfoActivity(int requestCode, ContactInfo contactInfo) {
        Intent intent = new Intent(this, ContactInfoActivity.class);
        // The type extra tells the contact screen which end of the office order it is editing. Any
        // other request code sends no type.
        if (requestCode == REQUEST_CODE_FROM) {
            intent.putExtra("contactinfo_type", Constants.FROM_OFFICE_ORDER);
        } else if (requestCode == REQUEST_CODE_TO) {
            intent.putExtra("contactinfo_type", Constants.TO_OFFICE_ORDER);
        }

        intent.putExtra("contactinfo", contactInfo);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 200 is handled. Cancelling, which gives RESULT_CANCELED, or any other
        // code leaves the form unchanged. The handled results read data without a null check.
        if (resultCode == 200) {
            switch (requestCode) {
                case REQUEST_CODE_FROM: {
                    ContactInfo from = (ContactInfo) data.getSerializableExtra("contactinfo");
                    if (from != null) {
                        // The summary is built from the non-empty parts only. For example, a
                        // location, street, name and phone give "location  street\nname  phone",
                        // using two spaces and a line break.
                        StringBuilder sb_from = new StringBuilder();
                        String from_location_address = from.getLocation_address();
                        if (!TextUtils.isEmpty(from_location_address)) {
                            sb_from.append(from_location_address);
                        }

                        String from_street_address = from.getStreet_address();
                        if (!TextUtils.isEmpty(from_street_address)) {
                            sb_from.append("  " + from_street_address);
                        }

                        String from_fullname = from.getFullname();
                        if (!TextUtils.isEmpty(from_fullname)) {
                            sb_from.append("\n" + from_fullname);
                        }

                        String from_phone = from.getPhone();
                        if (!TextUtils.isEmpty(from_phone)) {
                            sb_from.append("  " + from_phone);
                        }

                        tv_from.setText(sb_from.toString());
                        // The contact is stored on the order only after its summary is shown.
                        // submit checks the summary text and serializes this object.
                        commonOrder.setFrom(from);
                        Log.i("ADH", from.toString());
                    }
                }
                break;

                case REQUEST_CODE_TO: {
                    ContactInfo to = (ContactInfo) data.getSerializableExtra("contactinfo");
                    if (to != null) {
                        // Same layout as the origin summary, written to the destination row.
                        StringBuilder sb_to = new StringBuilder();
                        String to_location_address = to.getLocation_address();
                        if (!TextUtils.isEmpty(to_location_address)) {
                            sb_to.append(to_location_address);
                        }

                        String to_street_address = to.getStreet_address();
                        if (!TextUtils.isEmpty(to_street_address)) {
                            sb_to.append("  " + to_street_address);
                        }

                        String to_fullname = to.getFullname();
                        if (!TextUtils.isEmpty(to_fullname)) {
                            sb_to.append("\n" + to_fullname);
                        }

                        String to_phone = to.getPhone();
                        if (!TextUtils.isEmpty(to_phone)) {
                            sb_to.append("  " + to_phone);
                        }

                        tv_to.setText(sb_to.toString());
                        commonOrder.setTo(to);
                        Log.i("ADH", to.toString());
                    }
                }
                break;

                case REQUEST_CODE_ADD_SERVICE: {
                    // The cast is unchecked. A result without this extra makes additionServices
                    // null, and the log line then throws.
                    ArrayList<AdditionService> additionServices = (ArrayList<AdditionService>) data.getSerializableExtra("AdditionServices");
                    Log.i("ADH", additionServices.toString());
                    // Replacing the list also replaces any Insured entry that submit added. The
                    // checkbox then adds it again on the next submit.
                    commonOrder.setAddition_services(additionServices);
                    StringBuilder sb = new StringBuilder();
                    for (int x = 0; x < additionServices.size(); x++) {
                        AdditionService additionService = additionServices.get(x);
                        // Each service is shown by its display name, looked up from its type code.
                        sb.append(MyRequestMannager.getAdditionServiceName(additionService.getType()));

                        // A price is shown only when positive and is printed as a double in
                        // full-width brackets. For example, price 50 gives "name（50.0）", while a
                        // price of 0 shows the name alone.
                        if (additionService.getPrice() > 0) {
                            sb.append("（" + additionService.getPrice() + "）");
                        }

                        // A line break goes between entries but not after the last. Two services
                        // give "A\nB", and an empty list gives an empty row.
                        if (x < additionServices.size() - 1) {
                            sb.append("\n");
                        }
                    }
                    tv_additional_services.setText(sb.toString());
                }
                break;
            }
        }
    }
}
