/*
 * Hosts four tab fragments behind a bottom navigation bar. The fragments are created once and
 * switched by hiding and showing them in one container. At creation the activity also asks the
 * server for upgrade info and shows a download dialog when the server's version number is higher
 * than the installed one. Back must be pressed twice within two seconds to exit.
 */
package com.evverex.partner.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.evverex.partner.R;
import com.evverex.partner.bean.AppUpgrade;
import com.evverex.partner.dialog.AppDownloadDialog;
import com.evverex.partner.fragment.BaseFragment;
import com.evverex.partner.fragment.HomeFragment;
import com.evverex.partner.fragment.MineFragment;
import com.evverex.partner.fragment.OrderFragment;
import com.evverex.partner.fragment.SendOrderFragment;
import com.evverex.partner.net.MyRequestMannager;
import com.evverex.partner.net.OnResponseCallBack;
import com.evverex.partner.util.GeneralUtils;
import com.ashokvarma.bottomnavigation.BadgeItem;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;

/**
 * @description: 主界面Activity
 */
public class MainActivity extends BaseActivity implements BottomNavigationBar.OnTabSelectedListener {

    private final int REQUEST_WHAT_GET_UPGRADE_INFO = 11;

    // 展示应用版本更新的Dialog
    private AppDownloadDialog appDownloadDialog;

    // 用于展示Fragment
    private Fragment myFragment;
    // 存储Fragment
    private ArrayList<BaseFragment> fragments;
    // 上次按键返回的时间
    private long lastTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The fragment list must exist before loadFragment(0) runs. The bar's first selected
        // position, also 0, matches the fragment loaded here.
        initFragments();
        findViews();
        loadFragment(0);

        // The upgrade check is sent on every creation of this activity.
        MyRequestMannager.requestGetUpgradeInfo(REQUEST_WHAT_GET_UPGRADE_INFO, GeneralUtils.getSystemVersion(), GeneralUtils.getDeviceModel(), GeneralUtils.getDeviceId(this), responseCallBack);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * This callback overrides neither onStart nor onFinish, so this activity shows no progress
     * dialog of its own during the upgrade check.
     */
    private OnResponseCallBack responseCallBack = new OnResponseCallBack() {

        @Override
        public void onRequestSucceed(int what, Response<String> response) {
            if (!TextUtils.isEmpty(response.get()) && GeneralUtils.isJson(response.get())) {
                switch (what) {
                    case REQUEST_WHAT_GET_UPGRADE_INFO:
                        AppUpgrade appUpgrade = new Gson().fromJson(response.get(), AppUpgrade.class);
                        // version_number is parsed with Integer.valueOf, so a non-numeric value
                        // throws NumberFormatException. If the server returns "12" and the
                        // installed code is 11, the dialog opens; if both are 12, nothing happens.
                        if (appUpgrade != null && Integer.valueOf(appUpgrade.getVersion_number()) > GeneralUtils.getVersionCode(MainActivity.this)) {
                            Log.i("ADH", "有新版本更新！");
                            // The download location comes from the system property
                            // partner.upgrade.url, with a built-in fallback when the property is
                            // unset.
                            showAppUpgradeDialog("版本更新", System.getProperty("partner.upgrade.url", "http://203.0.113.60:8080/partner-debug.apk"));
                        }
                        break;
                }
            }
        }

        @Override
        public void onRequestFailed(int what, Response<String> response) {
            super.onRequestFailed(what, response);
        }
    };

    private void findViews() {
        // Tab positions 0 to 3 are passed straight to loadFragment as list indices, so the order
        // of the tabs must match the order used in initFragments.
        BottomNavigationBar bottomNavigationBar = findViewById(R.id.bottom_navigation_bar);
        // 模式
        bottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);
        // 样式
        bottomNavigationBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);
        // 提示自定义文本
        BadgeItem badgeItem = new BadgeItem()
                .setBorderWidth(4)
                .setText("20")
                .setHideOnSelect(true);

        //add the bottomNavigationItems.
        bottomNavigationBar.addItem(new BottomNavigationItem(R.drawable.menu_receiver_order, R.string.navigation_bar_receive).setActiveColorResource(R.color.menu_select_color))
                .addItem(new BottomNavigationItem(R.drawable.menu_send_order, R.string.navigation_bar_driver).setActiveColorResource(R.color.menu_select_color))
                .addItem(new BottomNavigationItem(R.drawable.menu_order, R.string.navigation_bar_order).setActiveColorResource(R.color.menu_select_color))
                .addItem(new BottomNavigationItem(R.drawable.menu_mine, R.string.navigation_bar_mine).setActiveColorResource(R.color.menu_select_color))
                .setFirstSelectedPosition(0)
                .initialise();

        // 设置 TabSelected 监听器
        bottomNavigationBar.setTabSelectedListener(this);
    }

    /**
     * 初始化Fragment
     */
    private void initFragments() {
        // The list index is the tab position: home 0, send order 1, orders 2, mine 3.
        fragments = new ArrayList<>();
        HomeFragment homeFragment = new HomeFragment();
        fragments.add(homeFragment);
        SendOrderFragment sendOrderFragment = new SendOrderFragment();
        fragments.add(sendOrderFragment);
        OrderFragment orderFragment = new OrderFragment();
        fragments.add(orderFragment);
        MineFragment mineFragment = new MineFragment();
        fragments.add(mineFragment);
    }

    private void loadFragment(int position) {
        // 开启一个事务
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // 如果之前的Fragment已经添加(or已经显示)，则隐藏
        if (myFragment != null) {
            // The previous fragment is hidden rather than removed, so it keeps its view state
            // across tab switches.
            transaction.hide(myFragment);
        }
        // 获取[position]位置的Fragment
        Fragment fragment = fragments.get(position);
        // 如果该Fragment没被添加
        if (!fragment.isAdded()) {
            // The first visit adds the fragment to fl_container; later visits only show it again.
            transaction.add(R.id.fl_container, fragment);
        } else {
            transaction.show(fragment);
        }
        myFragment = fragment;
        // commit schedules the transaction rather than running it immediately, so the hide and
        // show are applied together.
        transaction.commit();// 提交更改
    }

    // 拦截返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long nowTime = System.currentTimeMillis();
            // Example: the first press sees a large gap from 0, shows the toast and records the
            // time. A second press 1500 ms later exits; one 2500 ms later shows the toast again. A
            // gap of exactly 2000 ms exits.
            if (nowTime - lastTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastTime = nowTime;
            } else {
                finish();
            }
            // The Back key is consumed in both branches, so the default back handling never runs
            // for it.
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onTabSelected(int position) {
        loadFragment(position);
    }

    @Override
    public void onTabUnselected(int position) {
    }

    @Override
    public void onTabReselected(int position) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
