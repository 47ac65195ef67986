/*
 * Shows the app's own version name and version code. Both are read from the package manager for
 * this package's name and formatted through string resources. The views are bound in initView
 * before setVersionInfo writes them, and the back button closes the screen.
 */
package com.evverex.partner.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverex.partner.R;

public class VersionInfoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_version_name;
    private TextView tv_version_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_info);
        initView();
        setVersionInfo();
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_version_info);
        tv_version_name = findViewById(R.id.tv_version_name);
        tv_version_code = findViewById(R.id.tv_version_code);
    }

    private void setVersionInfo() {
        try {
            // Flags 0 requests only basic package info, which is enough for the version fields.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            tv_version_name.setText(getString(R.string.version_name_format, packageInfo.versionName));
            // versionCode is passed as an int argument to the format string.
            tv_version_code.setText(getString(R.string.version_code_format, packageInfo.versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, it is only logged and both fields keep their layout text.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
