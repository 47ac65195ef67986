/*
 * Shows one driver's details: the serializable "DriverInfo" extra is read in onCreate and written
 * field by field into read-only TextViews, and the back icon finishes the screen.
 */
package com.evverex.partner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverex.partner.R;
import com.evverex.partner.bean.DriverInfo;

public class DriverDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_title;
    private ImageView iv_back;
    private TextView tv_driver_name;
    private TextView tv_driver_phone;
    private TextView tv_identity_card_no;
    private TextView tv_vehicle_no;
    private TextView tv_vehicle_type_name;
    private TextView tv_vehicle_weight;
    private TextView tv_driver_status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_detail);
        initView();
        Intent intent = getIntent();
        // A missing extra gives null, and setData then leaves the views as the layout defines
        // them.
        DriverInfo driverInfo = (DriverInfo) intent.getSerializableExtra("DriverInfo");
        setData(driverInfo);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_driver_detail);
        iv_back.setOnClickListener(this);
        tv_driver_name = findViewById(R.id.tv_driver_name);
        tv_driver_phone = findViewById(R.id.tv_driver_phone);
        tv_identity_card_no = findViewById(R.id.tv_identity_card_no);
        tv_vehicle_no = findViewById(R.id.tv_vehicle_no);
        tv_vehicle_type_name = findViewById(R.id.tv_vehicle_type_name);
        tv_vehicle_weight = findViewById(R.id.tv_vehicle_weight);
        tv_driver_status = findViewById(R.id.tv_driver_status);
    }

    /**
     * Each getter's value goes into its matching view; nothing is formatted except the vehicle
     * weight.
     */
    private void setData(DriverInfo driverInfo) {
        if (driverInfo != null) {
            tv_driver_name.setText(driverInfo.getUser_name());
            tv_driver_phone.setText(driverInfo.getPhone());
            tv_identity_card_no.setText(driverInfo.getIdentity_card_no());
            tv_vehicle_no.setText(driverInfo.getVehicle_no());
            tv_vehicle_type_name.setText(driverInfo.getVehicle_type_name());
            // String.valueOf turns the number into text, because setText(int) would look it up as
            // a string resource id instead of showing it.
            tv_vehicle_weight.setText(String.valueOf(driverInfo.getVehicle_weight()));
            tv_driver_status.setText(driverInfo.getDriver_status());
        }

    }
}
