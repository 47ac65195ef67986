/*
 * Shows orders in five tabs, one OrderStateFragment per status filter, and lets the user scan a QR
 * code to open an order. findViews builds the page fragments and stores them in the shared
 * fragments list, which MyPagerAdapter reads for its count and its pages. It also links the
 * TabLayout to the ViewPager so the tab labels come from the adapter's titles. A scan is accepted
 * as an order number only if it is 16 characters long and starts with A or Y; the pending-order
 * screen then opens with it.
 */
package com.evverex.partner.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.evverex.partner.R;
import com.evverex.partner.activity.WaitHandleOrderActivity;
import com.evverex.partner.bean.OrderStatus;
import com.journeyapps.barcodescanner.CaptureActivity;

import java.util.ArrayList;

public class OrderFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Request code used to match the scanner's result in onActivityResult.
     */
    private final int REQUEST_CODE_OPEN_QR_CODE = 111;//扫描二维码

    private TabLayout tabLayout;
    private ViewPager mViewPager;

    /**
     * The list order defines the page order and must line up with MyPagerAdapter's titles.
     */
    private ArrayList<OrderStateFragment> fragments = new ArrayList<OrderStateFragment>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, container, false);
        findViews(view);

        return view;
    }

    private void findViews(View view) {
        // The first page gets no status set, so it keeps OrderStateFragment's default filter and
        // sits under the first tab title.
        OrderStateFragment orderStateFragmentAll = new OrderStateFragment();
        OrderStateFragment orderStateFragmentNewCreate = new OrderStateFragment();
        orderStateFragmentNewCreate.setOrderStatus(OrderStatus.NewCreate.getKey());
        OrderStateFragment orderStateFragmentPrinted = new OrderStateFragment();
        orderStateFragmentPrinted.setOrderStatus(OrderStatus.Printed.getKey());
        OrderStateFragment orderStateFragmentInTransit = new OrderStateFragment();
        orderStateFragmentInTransit.setOrderStatus(OrderStatus.InTransit.getKey());
        OrderStateFragment orderStateFragmentCompleted = new OrderStateFragment();
        orderStateFragmentCompleted.setOrderStatus(OrderStatus.Completed.getKey());
        // A recreated view builds its pages again, so the old ones are dropped first.
        fragments.clear();
        fragments.add(orderStateFragmentAll);
        fragments.add(orderStateFragmentNewCreate);
        fragments.add(orderStateFragmentPrinted);
        fragments.add(orderStateFragmentInTransit);
        fragments.add(orderStateFragmentCompleted);

        tabLayout = view.findViewById(R.id.tabLayout);
        mViewPager = view.findViewById(R.id.viewpager);

        MyPagerAdapter mPagerAdapter = new MyPagerAdapter(getFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        // setupWithViewPager builds one tab per adapter page, using getPageTitle for each label.
        tabLayout.setupWithViewPager(mViewPager);

        ImageView iv_qr_code_scan = view.findViewById(R.id.iv_qr_code_scan);
        iv_qr_code_scan.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_qr_code_scan://扫描
                startActivityForResult(new Intent(getContext(), CaptureActivity.class), REQUEST_CODE_OPEN_QR_CODE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_OPEN_QR_CODE:
                // Only an OK result is handled, so a cancelled scan does nothing.
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    String scanResult = bundle.getString("SCAN_RESULT");
                    if (!TextUtils.isEmpty(scanResult)) {
                        // For example, "A" followed by 15 more characters opens the order. A
                        // 15-character code, or one starting with "B", shows the not-an-order
                        // toast instead.
                        if (scanResult.length() == 16
                                && (scanResult.startsWith("A") || scanResult.startsWith("Y"))) {
                            Intent intent = new Intent(getContext(), WaitHandleOrderActivity.class);
                            intent.putExtra("order_no", scanResult);
                            startActivity(intent);
                        } else {
                            Toast.makeText(getContext(), "不是订单号！", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // The raw scan text is logged whatever the check decided.
                    Log.i("ADH", scanResult);
                }
                break;
        }
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * Entries map by position to the fragments list: 0 all, 1 NewCreate, 2 Printed, 3
         * InTransit, 4 Completed.
         */
        private String[] titles = new String[] { "全部", "新订单", "已打印", "进行中", "已完成" };

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count comes from the shared fragments list, not from the titles array.
            return fragments.size();
        }

        //ViewPager与TabLayout绑定后，这里获取到PageTitle就是Tab的Text
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance already built in findViews rather than creating a new page.
            return fragments.get(position);
        }
    }
}
