/*
 * Shows one package's details and leads on to the orders it holds. onCreate reads the package
 * number from the launching Intent and requests the package. When the reply is non-empty JSON, the
 * callback parses it, keeps it in aPackage and fills the views. A tap on rl_package_detail opens
 * OrderOfPackageActivity for that package, but only after a package with at least one detail entry
 * has been loaded.
 */
package com.evverex.partner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evverex.partner.R;
import com.evverex.partner.bean.Office;
import com.evverex.partner.net.MyRequestMannager;
import com.evverex.partner.net.OnResponseCallBack;
import com.evverex.partner.util.GeneralUtils;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.rest.Response;

public class PackageDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_title, tv_package_no, tv_create_time, tv_package_name, tv_depart_station, tv_consignor, tv_consignor_phone, tv_destination, tv_consignee, tv_consignee_phone, tv_goods_weight, tv_goods_count;
    private RelativeLayout rl_package_detail;

    private String package_no;
    /**
     * Stays null until a detail reply is parsed; onClick depends on it, so a tap before the reply
     * arrives does nothing.
     */
    private com.evverex.partner.bean.Package aPackage;
    /**
     * The only request code used here; the callback ignores every other what value.
     */
    private final int REQUEST_WHAT_PACKAGE_DETAIL = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_detail);
        initView();

        package_no = getIntent().getStringExtra("package_no");
        // The reply comes back through responseCallBack under REQUEST_WHAT_PACKAGE_DETAIL. If the
        // extra is missing, the null number is passed on as is.
        MyRequestMannager.requestPartnerPackage(REQUEST_WHAT_PACKAGE_DETAIL, package_no, responseCallBack);
    }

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
                case REQUEST_WHAT_PACKAGE_DETAIL:
                    // Both checks must pass before parsing; an empty body, or one that
                    // GeneralUtils.isJson rejects, leaves aPackage and the views unchanged.
                    if (!TextUtils.isEmpty(response.get()) && GeneralUtils.isJson(response.get())) {
                        aPackage = new Gson().fromJson(response.get(), com.evverex.partner.bean.Package.class);
                        setData(aPackage);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onRequestFailed(int what, Response<String> response) {
            // On failure only the base handling runs; aPackage stays null, so taps on the detail
            // row do nothing.
            super.onRequestFailed(what, response);
        }
    };

    /**
     * Each office section is filled only when that office is present; a missing departure or
     * destination leaves its three fields at their layout text. The station text joins the
     * province, city and county names with no separator and no street.
     */
    private void setData(com.evverex.partner.bean.Package aPackage) {
        if (aPackage != null) {
            tv_package_no.setText(aPackage.getPackage_no());
            tv_create_time.setText(aPackage.getCreate_time());
            tv_package_name.setText(aPackage.getName());
            Office office_departure = aPackage.getDeparture();
            if (office_departure != null) {
                tv_consignor.setText(office_departure.getName());
                tv_consignor_phone.setText(office_departure.getPrimary_phone());
                tv_depart_station.setText(office_departure.getProvince().getName()
                        + office_departure.getCity().getName()
                        + office_departure.getCounty().getName());
            }

            Office office_destination = aPackage.getDestination();
            if (office_destination != null) {
                tv_consignee.setText(office_destination.getName());
                tv_consignee_phone.setText(office_destination.getPrimary_phone());
                tv_destination.setText(office_destination.getProvince().getName()
                        + office_destination.getCity().getName()
                        + office_destination.getCounty().getName());
            }

            // The weight gets a "kg" suffix with no space, and the count is shown as a bare
            // number.
            tv_goods_weight.setText(aPackage.getWeight() + "kg");
            tv_goods_count.setText(String.valueOf(aPackage.getCount()));

        }
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_package_detail);
        tv_package_no = findViewById(R.id.tv_package_no);
        tv_create_time = findViewById(R.id.tv_create_time);
        tv_package_name = findViewById(R.id.tv_package_name);
        tv_depart_station = findViewById(R.id.tv_depart_station);
        tv_consignor = findViewById(R.id.tv_consignor);
        tv_consignor_phone = findViewById(R.id.tv_consignor_phone);
        tv_destination = findViewById(R.id.tv_destination);
        tv_consignee = findViewById(R.id.tv_consignee);
        tv_consignee_phone = findViewById(R.id.tv_consignee_phone);
        tv_goods_weight = findViewById(R.id.tv_goods_weight);
        tv_goods_count = findViewById(R.id.tv_goods_count);
        rl_package_detail = findViewById(R.id.rl_package_detail);
        rl_package_detail.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_package_detail:
                // Opens the next screen only when a package is loaded and its details list is
                // present and non-empty. Only the package number is passed on, as the "package_no"
                // extra.
                if (aPackage != null && aPackage.getDetails() != null && aPackage.getDetails().size() > 0) {
                    Intent intent_order_of_package_detail = new Intent(this, OrderOfPackageActivity.class);
                    intent_order_of_package_detail.putExtra("package_no", aPackage.getPackage_no());
                    startActivity(intent_order_of_package_detail);
                }
                break;
            default:
                break;
        }
    }
}
