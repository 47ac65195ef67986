/*
 * Lists the orders inside one package, whose number comes from the "package_no" intent extra. The
 * package is fetched once in onCreate, with a progress dialog shown from the callback's onStart
 * until its onFinish. On success, the package's details map is flattened into the orders list. The
 * adapter then shows each order's scan and unpack state. Pull-to-refresh is turned off, so the
 * list is never reloaded while the screen is open.
 */
package com.evverex.partner.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverex.partner.R;
import com.evverex.partner.adapter.BaseRecyclerViewAdapter;
import com.evverex.partner.bean.OrderOfPackage;
import com.evverex.partner.holder.OrderOfPackageViewHolder;
import com.evverex.partner.holder.RecylerViewClickListener;
import com.evverex.partner.holder.RecylerViewLongClickListener;
import com.evverex.partner.net.MyRequestMannager;
import com.evverex.partner.net.OnResponseCallBack;
import com.evverex.partner.util.GeneralUtils;
import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 包裹内订单界面
 *
 */
public class OrderOfPackageActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_title;
    private RecyclerView rv_in_package_orders;
    private XRefreshView xrefreshview;
    private MyOrdersAdapter adapter;

    private final int REQUEST_WHAT_PACKAGE_DETAIL = 11;
    //适配器数据
    private ArrayList<OrderOfPackage> orders = new
            ArrayList<OrderOfPackage>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_of_package);
        initView();
        String package_no = getIntent().getStringExtra("package_no");
        // The extra is passed as it is, so a caller that omits it sends a null package number.
        MyRequestMannager.requestPartnerPackage(REQUEST_WHAT_PACKAGE_DETAIL,
                package_no, responseCallBack);
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_in_package_orders);

        rv_in_package_orders = findViewById(R.id.rv_in_package_orders);
        xrefreshview = findViewById(R.id.xrefreshview);

        rv_in_package_orders.setLayoutManager(new LinearLayoutManager(this));

        adapter = new MyOrdersAdapter();
        adapter.setItemOnClickListener(new RecylerViewClickListener() {
            @Override
            public void onItemOnClick(View view, int postion) {
            }
        });
        rv_in_package_orders.setAdapter(adapter);

        xrefreshview = findViewById(R.id.xrefreshview);
        // The list is loaded only once, in onCreate, so the pull-down gesture is disabled.
        xrefreshview.setPullRefreshEnable(false);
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
                    // The body must be non-empty and pass the JSON check before Gson parses it
                    // into a package.
                    if (!TextUtils.isEmpty(response.get()) && GeneralUtils.isJson(response.get())) {
                        com.evverex.partner.bean.Package aPackage = new Gson().fromJson(response.get(),
                                com.evverex.partner.bean.Package.class);
                        // A package with no details leaves the current list untouched rather than
                        // clearing it.
                        if (aPackage != null && aPackage.getDetails() != null && aPackage.getDetails().size() > 0){
                            HashMap<String , OrderOfPackage> details = aPackage.getDetails();
                            // The map is a HashMap, so the rows follow its key iteration order,
                            // which is unspecified, not the order the server sent.
                            Iterator<String> iterator = details.keySet().iterator();
                            // Cleared just before refilling, so a response with details replaces
                            // the rows instead of appending to them.
                            orders.clear();
                            while (iterator.hasNext()){
                                String key = iterator.next();
                                orders.add(details.get(key));
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }

        @Override
        public void onRequestFailed(int what, Response<String> response) {
            super.onRequestFailed(what, response);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * 适配器
     */
    class MyOrdersAdapter extends BaseRecyclerViewAdapter<OrderOfPackageViewHolder> {

        @Override
        public int getCount() {
            return orders.size();
        }

        @Override
        public OrderOfPackageViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType, RecylerViewClickListener listener, RecylerViewLongClickListener longClickListener) {
            OrderOfPackageViewHolder holder = new OrderOfPackageViewHolder(LayoutInflater.
                    from(OrderOfPackageActivity.this).inflate(R.layout.item_order_of_package, parent, false), listener);
            return holder;
        }

        @Override
        public void onBindBaseViewHolder(OrderOfPackageViewHolder holder, int position) {
            OrderOfPackage orderOfPackage = orders.get(position);
            holder.tv_order_no.setText(orderOfPackage.getOrder_no());
            // Holders are recycled, so each branch sets the text, the color and the time row's
            // visibility; skipping one would let a row keep the previous order's state. Scanned
            // orders show green with their time, unscanned ones show red with the time row hidden.
            if (orderOfPackage.isConfirmed()){
                holder.tv_confirmed.setText("已扫描");
                holder.tv_confirmed.setTextColor(Color.parseColor("#00CC00"));
                holder.rl_confirmed_time.setVisibility(View.VISIBLE);
                holder.tv_confirmed_time.setText(orderOfPackage.getConfirmed_time());
            } else {
                holder.tv_confirmed.setText("未扫描");
                holder.tv_confirmed.setTextColor(Color.parseColor("#FF0000"));
                holder.rl_confirmed_time.setVisibility(View.GONE);
            }

            // Unpacking state follows the same pattern as scanning: green text with the unpack
            // time when unpacked, red text with the time row hidden otherwise.
            if (orderOfPackage.isUnpacked()){
                holder.tv_unpacked.setText("已拆包");
                holder.tv_unpacked.setTextColor(Color.parseColor("#00CC00"));
                holder.rl_unpacked_time.setVisibility(View.VISIBLE);
                holder.tv_unpacked_time.setText(orderOfPackage.getUnpacked_time());
            } else {
                holder.tv_unpacked.setText("未拆包");
                holder.tv_unpacked.setTextColor(Color.parseColor("#FF0000"));
                holder.rl_unpacked_time.setVisibility(View.GONE);
            }
        }
    }
}
