/*
 * Shows the partner's name and phone, plus their office's name, primary phone and street address.
 * The data is taken once from MyRequestMannager.getPartnerInfo() in onCreate, after the views are
 * bound, and nothing refreshes it while the screen stays open.
 */
package com.evverex.partner.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverex.partner.R;
import com.evverex.partner.bean.Office;
import com.evverex.partner.bean.PartnerInfo;
import com.evverex.partner.net.MyRequestMannager;

public class PartnerInfoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_title, tv_fullname, tv_phone, tv_office_name, tv_primary_phone, tv_street_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_info);
        initView();
        // Must come after initView, because it writes to the views that initView looks up.
        setPartnerInfo();
    }

    private void setPartnerInfo() {
        PartnerInfo partnerInfo = MyRequestMannager.getPartnerInfo();
        // A null partner leaves every field at its layout text. A null office leaves only the
        // three office fields unset, while the name and phone are still filled.
        if (partnerInfo != null) {
            tv_fullname.setText(partnerInfo.getFullname());
            tv_phone.setText(partnerInfo.getPhone());
            Office office = partnerInfo.getOffice();
            if (office != null) {
                tv_office_name.setText(office.getName());
                tv_primary_phone.setText(office.getPrimary_phone());
                tv_street_address.setText(office.getStreet_address());
            }
        }
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_partner_info);
        tv_fullname = findViewById(R.id.tv_fullname);
        tv_phone = findViewById(R.id.tv_phone);
        tv_office_name = findViewById(R.id.tv_office_name);
        tv_primary_phone = findViewById(R.id.tv_primary_phone);
        tv_street_address = findViewById(R.id.tv_street_address);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
