/*
 * Lists the packages that make up one order and opens a package's detail on tap. onCreate takes
 * the order number from the Intent and requests the order detail. The callback acts only on a
 * reply that is non-empty JSON with a positive package count; it copies the values of the goods'
 * package map into packages and refreshes the adapter. MyPackagesAdapter and the row click
 * listener both read packages by position, so that list is the only source of rows.
 */
package com.evverex.partner.activity;

import android.content.Intent;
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
import com.evverex.partner.bean.CommonOrder;
import com.evverex.partner.bean.PackageDetail;
import com.evverex.partner.holder.PackageOfOrderViewHolder;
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

public class PackagesActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private RecyclerView rv_packages;
    private XRefreshView xrefreshview;
    private MyPackagesAdapter adapter;

    /**
     * Backs both the adapter and the click listener; it starts empty, so no rows show until a
     * reply fills it.
     */
    private ArrayList<PackageDetail> packages = new ArrayList<>();

    private final int REQUEST_WHAT_ORDER_DETAIL = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_packages);
        initView();

        String order_no = getIntent().getStringExtra("order_no");
        MyRequestMannager.requestPartnerOrderDetail(REQUEST_WHAT_ORDER_DETAIL, order_no, responseCallBack);

    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_packages);
        rv_packages = findViewById(R.id.rv_packages);
        rv_packages.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyPackagesAdapter();
        adapter.setItemOnClickListener(new RecylerViewClickListener() {
            @Override
            public void onItemOnClick(View view, int postion) {
                Intent intent = new Intent(PackagesActivity.this, PackageDetailActivity.class);
                intent.putExtra("package_no", packages.get(postion).getPackage_no());
                startActivity(intent);
            }
        });
        rv_packages.setAdapter(adapter);
        xrefreshview = findViewById(R.id.xrefreshview);
        // With pull refresh turned off, the rows come only from the single request made in
        // onCreate.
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
            // This check runs before the switch, so it applies to every request code; an empty or
            // non-JSON body is dropped and the list keeps its rows.
            if (TextUtils.isEmpty(response.get()) || !GeneralUtils.isJson(response.get())) {
                return;
            }
            switch (what) {
                case REQUEST_WHAT_ORDER_DETAIL:
                    CommonOrder order = new Gson().fromJson(response.get(), CommonOrder.class);
                    // A null order, missing goods or a package count of zero leaves the list
                    // untouched; with a count of 3, the map's entries are copied in.
                    if (order != null && order.getGoods() != null && order.getGoods().getPackage_count() > 0) {
                        HashMap<String, PackageDetail> details = order.getGoods().getDetails();
                        Iterator<String> iterator = details.keySet().iterator();
                        // Clearing first stops a repeated reply from adding its rows twice. Rows
                        // follow the HashMap's key iteration order, which HashMap does not define,
                        // so the display order need not match the package numbers.
                        packages.clear();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            packages.add(details.get(key));
                        }
                        adapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onRequestFailed(int what, Response<String> response) {
            // On failure only the base handling runs, and the list keeps whatever rows it already
            // had.
            super.onRequestFailed(what, response);
        }
    };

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

    class MyPackagesAdapter extends BaseRecyclerViewAdapter<PackageOfOrderViewHolder> {

        /**
         * The row count follows packages.size(), so it stays zero until a reply has been applied.
         */
        @Override
        public int getCount() {
            return packages.size();
        }

        @Override
        public PackageOfOrderViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType, RecylerViewClickListener listener, RecylerViewLongClickListener longClickListener) {
            PackageOfOrderViewHolder holder = new PackageOfOrderViewHolder(LayoutInflater.from(PackagesActivity.this).inflate(R.layout.item_order_package, parent, false), listener);
            return holder;
        }

        @Override
        public void onBindBaseViewHolder(PackageOfOrderViewHolder holder, int position) {
            PackageDetail packageDetail = packages.get(position);
            holder.tv_package_no.setText(packageDetail.getPackage_no());
            // The weight gets a "kg" suffix and the count gets "个" appended, and each number is
            // converted with String.valueOf first.
            holder.tv_goods_weight.setText(String.valueOf(packageDetail.getWeight()) + "kg");
            holder.tv_goods_total.setText(String.valueOf(packageDetail.getCount())+"个");
        }
    }
}
