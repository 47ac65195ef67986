/*
 * Shows one business department's name, address and phone, taken from an Organization passed as
 * the "Organization" serializable extra. initView runs first because the text views are looked up
 * there; if the extra is absent, the fields keep their layout text. The back button closes the
 * screen, and tapping the phone opens BaseActivity's call dialog with the displayed number.
 */
package com.evverex.partner.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverex.partner.R;
import com.evverex.partner.bean.Organization;

/**
 * 营业部详情
 */
public class BusinessDepartmentDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_title, tv_organization_name, tv_address, tv_tel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_department_detail);
        initView();
        // The cast expects an Organization; an absent extra yields null and skips the block below.
        Organization organization = (Organization) getIntent().getSerializableExtra("Organization");
        if (organization != null) {
            tv_organization_name.setText(organization.getOrganization_name());
            tv_address.setText(organization.getAddress());
            tv_tel.setText(organization.getTel());
        }
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_business_department_detail);
        tv_organization_name = findViewById(R.id.tv_organization_name);
        tv_address = findViewById(R.id.tv_address);
        tv_tel = findViewById(R.id.tv_tel);
        tv_tel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_tel:
                // The number is read back from the view rather than from the Organization, and a
                // blank value opens no dialog.
                String tel = tv_tel.getText().toString().trim();
                if (!TextUtils.isEmpty(tel)) {
                    showCallTelephoneDialog(tel);
                }
                break;
            default:
                break;
        }
    }
}
