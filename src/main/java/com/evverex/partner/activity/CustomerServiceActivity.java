/*
 * Shows the customer-service screen. Tapping the phone number passes its text to
 * showCallTelephoneDialog, tapping the social-media entry opens a profile page, and the back icon
 * closes the screen. openSinaMicroBlog picks an app-scheme link or a web link depending on
 * checkHasSineClient.
 */
package com.evverex.partner.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evverex.partner.R;

import java.util.List;

public class CustomerServiceActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title;
    private ImageView iv_back;
    private TextView tv_service_phone;
    private LinearLayout ll_wechat_public_number;
    private LinearLayout ll_sina_micro_blog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service);
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_service_phone:
                CharSequence text_phone = tv_service_phone.getText();
                // No dialog opens when the phone text is empty.
                if (!TextUtils.isEmpty(text_phone)) {
                    showCallTelephoneDialog(text_phone.toString());
                }
                break;

            case R.id.ll_sina_micro_blog:
                openSinaMicroBlog();
                break;

            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_customer_service);

        tv_service_phone = findViewById(R.id.tv_service_phone);
        tv_service_phone.setOnClickListener(this);

        ll_wechat_public_number = findViewById(R.id.ll_wechat_public_number);
        ll_wechat_public_number.setOnClickListener(this);

        ll_sina_micro_blog = findViewById(R.id.ll_sina_micro_blog);
        ll_sina_micro_blog.setOnClickListener(this);
    }

    private void openSinaMicroBlog() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // With the client app installed the app scheme is used, otherwise the web link; the
        // chooser lets the user pick which app handles either one.
        if (checkHasSineClient()) {
            intent.setData(Uri.parse("sinaweibo://userinfo?uid=1234567890"));
        } else {
            intent.setData(Uri.parse("http://weibo.com/u/1234567890"));
        }
        Intent chooser = Intent.createChooser(intent, "Weibo");
        startActivity(chooser);
    }

    /**
     * Detects the client app indirectly, by listing activities that accept a plain-text
     * ACTION_SEND and searching them for the package in sinaPkg. An installed client that offers
     * no such share target is reported as absent.
     */
    private boolean checkHasSineClient() {
        boolean result = false;

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // MATCH_DEFAULT_ONLY keeps only activities declaring CATEGORY_DEFAULT, the ones an
        // implicit startActivity could launch.
        List<ResolveInfo> matches = getPackageManager().queryIntentActivities(
                shareIntent, PackageManager.MATCH_DEFAULT_ONLY);

        String sinaPkg = "com.sina.weibo";// 此处是客户端的包名
        ResolveInfo searchinfo = null;
        for (ResolveInfo info : matches) {
            String pkgName = info.activityInfo.applicationInfo.packageName;
            if (sinaPkg.equals(pkgName)) {
                searchinfo = info;
                break;
            }
        }

        if (searchinfo != null) {
            result = true;
        }

        return result;
    }

}
