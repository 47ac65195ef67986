/*
 * Builds a package-collection ("hitchhike") order from the packages chosen on the previous screen
 * and submits it as JSON. onCreate fills count, total weight and the package-number list, then
 * asks the server for the first package's departure and destination offices. responseCallBack
 * tells replies apart by their request "what" code and fills the from/to contacts.
 * onActivityResult replaces these contacts when the user edits an address in ContactInfoActivity.
 * submit checks the views, completes createPackageOrder and posts it; on success it opens the
 * waiting-order screen and finishes with result 200.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evverex.partner.R;
import com.evverex.partner.bean.CommonOrder;
import com.evverex.partner.bean.Constants;
import com.evverex.partner.bean.ContactInfo;
import com.evverex.partner.bean.Goods;
import com.evverex.partner.bean.Office;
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

/**
 * 集包单下单Activity
 */
public class CreatePackageOrderActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title;
    private ImageView iv_back;
    private TextView tv_book_time;
    private TextView tv_from;
    private TextView tv_to;
    private EditText et_goods_name;
    private TextView tv_count;
    private EditText et_goods_count;
    private TextView tv_count_unit;
    private TextView tv_weight;
    private EditText et_goods_weight;
    private TextView tv_unit;
    private AppCompatRadioButton rb_send;
    private AppCompatRadioButton rb_receive;
    private RadioGroup rg_select_payer;
    private TextView tv_remark_title;
    private TextView tv_remark_content;
    private TextView tv_next_step;
    /**
     * Created on the first tap and reused afterwards, so the start and end bounds it keeps are the
     * ones computed at that first tap.
     */
    private TimeSelector timeSelector;
    private ScrollView root_view;
    /**
     * Request codes for ContactInfoActivity; onActivityResult uses them to decide whether the
     * returned contact is the departure or the destination.
     */
    private final int REQUEST_CODE_FROM = 111;
    private final int REQUEST_CODE_TO = 112;
    /**
     * "what" codes given to MyRequestMannager and handed back to responseCallBack, which is how
     * one callback object serves all three requests.
     */
    private final int REQUEST_WHAT_CREATE_PACKAGE_ORDER = 11;
    private final int REQUEST_WHAT_GET_OFFICE_INFO_PACKAGE_ORDER_FROM = 12;
    private final int REQUEST_WHAT_GET_OFFICE_INFO_PACKAGE_ORDER_TO = 13;

    /**
     * Shared order body, filled piece by piece by the office lookups, the address screens and
     * submit, then serialized whole by Gson.
     */
    private CommonOrder createPackageOrder = new CommonOrder();
    /**
     * Filled only in onCreate and handed to Goods in submit; it stays empty when no packages were
     * passed in.
     */
    private ArrayList<String> packages = new ArrayList<>();//保存已选包裹的package号，下单时需要


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_package_order);
        initView();
        Intent intent = getIntent();
        // Unchecked cast of the "Checked_Packages" extra; when it is absent or empty, nothing is
        // pre-filled and both addresses must be picked by hand.
        ArrayList<com.evverex.partner.bean.Package> checked_packages = (ArrayList<com.evverex.partner.bean.Package>) intent.getSerializableExtra("Checked_Packages");
        if (checked_packages != null && !checked_packages.isEmpty()) {
            // String.valueOf is needed because setText(int) would treat the number as a resource
            // id; three packages show as "3".
            et_goods_count.setText(String.valueOf(checked_packages.size()));
            // Sums every package weight: packages weighing 2, 3 and 5 give "10" in the weight
            // field, which the user may still edit before submitting.
            long weight = 0;//总重量
            for (com.evverex.partner.bean.Package checkedPackage : checked_packages) {
                weight += checkedPackage.getWeight();
                packages.add(checkedPackage.getPackage_no());
            }
            et_goods_weight.setText(String.valueOf(weight));
            // Only the first package decides the default departure and destination offices; the
            // offices of the other packages are not consulted.
            com.evverex.partner.bean.Package firstPackage = checked_packages.get(0);
            if (firstPackage != null) {
                if (firstPackage.getDeparture() != null) {
                    // The reply lands in responseCallBack under this code, which builds a
                    // ContactInfo from the office and fills createPackageOrder's from field and
                    // tv_from.
                    MyRequestMannager.requestPartnerOffice(REQUEST_WHAT_GET_OFFICE_INFO_PACKAGE_ORDER_FROM, firstPackage.getDeparture().getOffice_id(), responseCallBack);
                }
                if (firstPackage.getDestination() != null) {
                    MyRequestMannager.requestPartnerOffice(REQUEST_WHAT_GET_OFFICE_INFO_PACKAGE_ORDER_TO, firstPackage.getDestination().getOffice_id(), responseCallBack);
                }
            }
        }

    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_create_package_order);

        tv_book_time = findViewById(R.id.tv_book_time);
        tv_book_time.setOnClickListener(this);

        tv_from = findViewById(R.id.tv_from);
        tv_from.setOnClickListener(this);

        tv_to = findViewById(R.id.tv_to);
        tv_to.setOnClickListener(this);

        et_goods_name = findViewById(R.id.et_goods_name);

        tv_count = findViewById(R.id.tv_count);

        et_goods_count = findViewById(R.id.et_goods_count);

        tv_count_unit = findViewById(R.id.tv_count_unit);

        tv_weight = findViewById(R.id.tv_weight);

        et_goods_weight = findViewById(R.id.et_goods_weight);

        tv_unit = findViewById(R.id.tv_unit);

        rb_send = findViewById(R.id.rb_send);
        // The sender option is disabled and the receiver option checked, so submit always takes
        // the "Receiver" branch unless that state is changed elsewhere.
        rb_send.setEnabled(false);

        rb_receive = findViewById(R.id.rb_receive);
        rb_receive.setChecked(true);

        rg_select_payer = findViewById(R.id.rg_select_payer);

        tv_remark_title = findViewById(R.id.tv_remark_title);
        tv_remark_title.setOnClickListener(this);

        tv_remark_content = findViewById(R.id.tv_remark_content);
        tv_remark_content.setOnClickListener(this);

        tv_next_step = findViewById(R.id.tv_next_step);
        tv_next_step.setOnClickListener(this);

        root_view = findViewById(R.id.root_view);
        // Hides the keyboard when a finger lifts anywhere on the form; returning false lets the
        // ScrollView still receive the touch and scroll.
        root_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        hideInputKeyboard(v);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Checks the fields in screen order and stops at the first empty one with a toast; the remark
     * is the only optional field.
     */
    private void submit() {
        String book_time = tv_book_time.getText().toString().trim();
        if (TextUtils.isEmpty(book_time)) {
            Toast.makeText(this, "请选择用车时间", Toast.LENGTH_SHORT).show();
            return;
        }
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
        String count = et_goods_count.getText().toString().trim();
        if (TextUtils.isEmpty(count)) {
            Toast.makeText(this, "集包个数不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Any non-empty text passes here; Double.parseDouble below throws NumberFormatException if
        // it is not a number.
        String weight = et_goods_weight.getText().toString().trim();
        if (TextUtils.isEmpty(weight)) {
            Toast.makeText(this, "请输入重量", Toast.LENGTH_SHORT).show();
            return;
        }
        String remark = tv_remark_content.getText().toString().trim();
        // The remark is set only when present; with Gson's default settings an unset remark is
        // left out of the JSON.
        if (!TextUtils.isEmpty(remark)) {
            createPackageOrder.setRemark(remark);
        }
        createPackageOrder.setMode("Hitchhike");//mode:集包单下单，搭顺风车
        createPackageOrder.setBook_time(book_time);//用车时间
        // The ordering office comes from the partner info held by MyRequestMannager, not from the
        // departure or destination contacts, and assumes that info and its office are set.
        createPackageOrder.setOffice_id(MyRequestMannager.getPartnerInfo().getOffice().getOffice_id());
        if (rb_receive.isChecked()) {
            createPackageOrder.setPayer("Receiver");
        } else if (rb_send.isChecked()) {
            createPackageOrder.setPayer("Shipper");
        }
        Goods goods = new Goods();
        // Sends the package numbers collected in onCreate, so the server knows which packages this
        // order groups.
        goods.setPackages(packages);
        goods.setDescription(name);//货物名称
        // The weight may be a decimal, such as "2.5".
        goods.setWeight(Double.parseDouble(weight));//集包单总重量
        createPackageOrder.setGoods(goods);
        Gson gson = new Gson();
        // The whole createPackageOrder is serialized, including the from and to contacts set by
        // the lookups or the address screens; null fields are omitted.
        String createPackageOrderjson = gson.toJson(createPackageOrder);
        Log.i("ADH", "createPackageOrder：" + createPackageOrderjson);
        // The reply arrives in responseCallBack under REQUEST_WHAT_CREATE_PACKAGE_ORDER.
        MyRequestMannager.requestPartnerCreatePackageOrder(REQUEST_WHAT_CREATE_PACKAGE_ORDER, createPackageOrderjson, responseCallBack);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next_step:
                submit();
                break;
            case R.id.tv_book_time:
                showPickerCalendar();
                break;

            case R.id.tv_from:
                // Passes the current contact, which is null until a lookup or an earlier edit has
                // set it, so ContactInfoActivity can pre-fill its form.
                ContactInfo from = createPackageOrder.getFrom();
                enterContactInfoActivity(REQUEST_CODE_FROM, from);
                break;

            case R.id.tv_to:
                ContactInfo to = createPackageOrder.getTo();
                enterContactInfoActivity(REQUEST_CODE_TO, to);
                break;

            case R.id.tv_remark_title:
                showRemarkDialog();
                break;
            case R.id.tv_remark_content:
                showRemarkDialog();
                break;

            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * One callback for all three requests; onStart shows the progress dialog for each request,
     * whatever its code.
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
            switch (what) {
                // Each request closes the progress dialog, so a departure lookup with no
                // destination lookup after it does not leave it showing.
                case REQUEST_WHAT_CREATE_PACKAGE_ORDER:
                    dismissProgressDialog();
                    break;
                case REQUEST_WHAT_GET_OFFICE_INFO_PACKAGE_ORDER_FROM:
                case REQUEST_WHAT_GET_OFFICE_INFO_PACKAGE_ORDER_TO:
                    dismissProgressDialog();
                    break;
            }
        }

        @Override
        public void onRequestSucceed(int what, Response<String> response) {
            switch (what) {
                // The success toast, the result 200 and finish() happen whatever the body holds;
                // the waiting-order screen opens only when the body is JSON that parses to an
                // order.
                case REQUEST_WHAT_CREATE_PACKAGE_ORDER:
                    Toast.makeText(CreatePackageOrderActivity.this, "下单成功！", Toast.LENGTH_LONG).show();
                    if (!TextUtils.isEmpty(response.get())) {
                        if (GeneralUtils.isJson(response.get())) {
                            Gson gson = new Gson();
                            CommonOrder commonOrder = gson.fromJson(response.get(), CommonOrder.class);
                            if (commonOrder != null) {
                                Intent intent = new Intent(CreatePackageOrderActivity.this, WaitHandleOrderActivity.class);
                                intent.putExtra("order_no", commonOrder.getOrder_no());
                                startActivity(intent);
                            }
                        }
                    }
                    // Reports 200 to the screen that started this one, the same success code this
                    // class expects back from ContactInfoActivity.
                    setResult(200);
                    finish();
                    break;

                // Maps the office reply onto a ContactInfo: its id, its county's standard code as
                // zone code, street address, name as full name, primary phone and coordinate.
                case REQUEST_WHAT_GET_OFFICE_INFO_PACKAGE_ORDER_FROM:
                    if (!TextUtils.isEmpty(response.get())) {
                        if (GeneralUtils.isJson(response.get())) {
                            Gson gson = new Gson();
                            Office office_package_from = gson.fromJson(response.get(), Office.class);
                            if (office_package_from != null) {
                                ContactInfo contactInfo_from = new ContactInfo();
                                contactInfo_from.setOffice_id(office_package_from.getOffice_id());
                                // The office reply must carry a county, because getCounty() is
                                // used without a null check.
                                contactInfo_from.setZone_code(office_package_from.getCounty().getStandard_code());
                                contactInfo_from.setStreet_address(office_package_from.getStreet_address());
                                contactInfo_from.setFullname(office_package_from.getName());
                                contactInfo_from.setPhone(office_package_from.getPrimary_phone());
                                contactInfo_from.setCoordinate(office_package_from.getCoordinate());
                                createPackageOrder.setFrom(contactInfo_from);
                                // Shown as "street address", a line break, then "name  phone", the
                                // same layout onActivityResult uses.
                                tv_from.setText(contactInfo_from.getStreet_address() + "\n"
                                        + contactInfo_from.getFullname() + "  "
                                        + contactInfo_from.getPhone());
                            }
                        }
                    }
                    break;
                // Same mapping as the departure branch, but it fills createPackageOrder's to field
                // and tv_to.
                case REQUEST_WHAT_GET_OFFICE_INFO_PACKAGE_ORDER_TO:
                    if (!TextUtils.isEmpty(response.get())) {
                        if (GeneralUtils.isJson(response.get())) {
                            Gson gson = new Gson();
                            Office office_package_to = gson.fromJson(response.get(), Office.class);
                            if (office_package_to != null) {
                                ContactInfo contactInfo_to = new ContactInfo();
                                contactInfo_to.setOffice_id(office_package_to.getOffice_id());
                                contactInfo_to.setZone_code(office_package_to.getCounty().getStandard_code());
                                contactInfo_to.setStreet_address(office_package_to.getStreet_address());
                                contactInfo_to.setFullname(office_package_to.getName());
                                contactInfo_to.setPhone(office_package_to.getPrimary_phone());
                                contactInfo_to.setCoordinate(office_package_to.getCoordinate());
                                createPackageOrder.setTo(contactInfo_to);
                                tv_to.setText(contactInfo_to.getStreet_address() + "\n"
                                        + contactInfo_to.getFullname() + "  "
                                        + contactInfo_to.getPhone());
                            }
                        }
                    }
                    break;
            }
        }

        @Override
        public void onRequestFailed(int what, Response<String> response) {
            // A failed request only runs the base handling; the order and the views keep their
            // current values.
            super.onRequestFailed(what, response);
        }
    };

    private void showPickerCalendar() {
        // Both bounds use the pattern "yyyy-MM-dd HH:mm", so the picker allows any minute from now
        // up to five days ahead.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String startDate = simpleDateFormat.format(new Date());
        long curren_time = System.currentTimeMillis();
        // 5 × 24 × 60 × 60 × 1000 = 432,000,000 ms, which fits in int arithmetic before it is
        // added to the long current time.
        long after_5days_time = curren_time + 5 * 24 * 60 * 60 * 1000;
        String endDate = simpleDateFormat.format(new Date(after_5days_time));
        if (timeSelector == null) {
            timeSelector = new TimeSelector(CreatePackageOrderActivity.this, new TimeSelector.ResultHandler() {
                @Override
                public void handle(String time) {
                    // Adds ":00" as a seconds field to the picked time; this text is what submit
                    // sends as book_time.
                    tv_book_time.setText(time + ":00");
                }
            }, startDate, endDate);
            timeSelector.setTitle("请选择用车时间");
            timeSelector.setIsLoop(false);
        }
        timeSelector.show();
    }


    /**
     * The "contactinfo_type" extra tells ContactInfoActivity which side it edits, and the request
     * code comes back to onActivityResult to route the result.
     */
    private void enterContactInfoActivity(int requestCode, ContactInfo contactInfo) {
        Intent intent = new Intent(CreatePackageOrderActivity.this, ContactInfoActivity.class);
        if (requestCode == REQUEST_CODE_FROM) {
            intent.putExtra("contactinfo_type", Constants.FROM_PACKAGE_ORDER);
        } else if (requestCode == REQUEST_CODE_TO) {
            intent.putExtra("contactinfo_type", Constants.TO_PACKAGE_ORDER);
        }
        intent.putExtra("contactinfo", contactInfo);
        startActivityForResult(intent, requestCode);
    }

    /**
     * The dialog opens with the current remark; confirming with empty text leaves the previous
     * remark in place, so a remark cannot be cleared here.
     */
    private void showRemarkDialog() {
        EditCommonDialog editCommonDialog = new EditCommonDialog(this) {
            @Override
            public void onConfirmClick(String content) {
                super.onConfirmClick(content);
                if (!TextUtils.isEmpty(content)) {
                    tv_remark_content.setText(content);
                }
            }
        };
        editCommonDialog.setEditTextContent(tv_remark_content.getText());
        editCommonDialog.setTextGravity(Gravity.LEFT);
        editCommonDialog.setDialogTitle("给司机捎句话");
        editCommonDialog.setEditHint("请输入要说的话");
        editCommonDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 200 is handled; it assumes data is non-null and carries a "contactinfo"
        // extra.
        if (resultCode == 200) {// 返回200表示成功
            switch (requestCode) {
                case REQUEST_CODE_FROM:
                    ContactInfo contactInfo_from = (ContactInfo) data.getSerializableExtra("contactinfo");
                    tv_from.setText(contactInfo_from.getStreet_address() + "\n"
                            + contactInfo_from.getFullname() + "  "
                            + contactInfo_from.getPhone());
                    // The edited contact replaces the one built from the office lookup, and this
                    // replaced contact is what submit sends.
                    createPackageOrder.setFrom(contactInfo_from);
                    Log.i("ADH", contactInfo_from.toString());
                    break;
                case REQUEST_CODE_TO:
                    //获取联系人信息
                    ContactInfo contactInfo_to = (ContactInfo) data.getSerializableExtra("contactinfo");
                    tv_to.setText(contactInfo_to.getStreet_address() + "\n"
                            + contactInfo_to.getFullname() + "  "
                            + contactInfo_to.getPhone());
                    createPackageOrder.setTo(contactInfo_to);
                    Log.i("ADH", contactInfo_to.toString());
                    break;
            }
        }
    }
}
