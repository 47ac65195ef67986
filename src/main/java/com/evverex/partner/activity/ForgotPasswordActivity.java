/*
 * Shows a customer service phone number as the way to reset a password. Tapping the number opens
 * BaseActivity's call dialog with it, and the back button closes the screen.
 */
package com.evverex.partner.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverex.partner.R;

/**
 * There is no password reset request, so the password is reset through customer service.
 */
public class ForgotPasswordActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_service_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        initView();
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_forgot_password);
        tv_service_phone = findViewById(R.id.tv_service_phone);
        tv_service_phone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_service_phone:
                // The displayed text is passed as it is, with no trimming and no empty check, so
                // whatever the layout shows goes to the dialog.
                showCallTelephoneDialog(tv_service_phone.getText().toString());
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
