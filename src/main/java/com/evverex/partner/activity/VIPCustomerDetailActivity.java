/*
 * Shows a customer's user name and phone from a VipManagement object passed as the "VipManagement"
 * serializable extra. The views are bound in initView before the extra is read, and a missing
 * extra leaves the layout text. The back button closes the screen, and tapping a non-blank phone
 * opens BaseActivity's call dialog with it.
 */
package com.evverex.partner.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverex.partner.R;
import com.evverex.partner.bean.VipManagement;

/**
 * 客户详情
 */
public class VIPCustomerDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_title, tv_user_name, tv_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_customer_detail);
        initView();
        // An absent extra gives null, which skips filling the fields.
        VipManagement vipManagement = (VipManagement) getIntent().getSerializableExtra("VipManagement");
        if (vipManagement != null) {
            tv_user_name.setText(vipManagement.getUser_name());
            tv_phone.setText(vipManagement.getPhone());
        }
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_vip_customer_detail);
        tv_user_name = findViewById(R.id.tv_user_name);
        tv_phone = findViewById(R.id.tv_phone);
        tv_phone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_phone:
                // The number comes from the view, so the dialog receives whatever is displayed,
                // trimmed.
                String phone = tv_phone.getText().toString().trim();
                if (!TextUtils.isEmpty(phone)) {
                    showCallTelephoneDialog(phone);
                }
                break;
            default:
                break;
        }
    }
}
