/*
 * Paged list of the partner's VIP customers with pull-to-refresh and load-more. Each gesture
 * requests page current_index of show_size items. The success callback replaces or extends
 * vipManagements, the list the adapter reads directly. onFinish then redraws the list and decides,
 * from how many items the last page added, whether more pages can be loaded. Tapping a row opens
 * the detail screen with that customer's record.
 */
package com.evverex.partner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evverex.partner.R;
import com.evverex.partner.adapter.BaseRecyclerViewAdapter;
import com.evverex.partner.bean.VipManagement;
import com.evverex.partner.holder.RecylerViewClickListener;
import com.evverex.partner.holder.RecylerViewLongClickListener;
import com.evverex.partner.holder.VIPCustomerViewHolder;
import com.evverex.partner.net.MyRequestMannager;
import com.evverex.partner.net.OnResponseCallBack;
import com.evverex.partner.util.GeneralUtils;
import com.evverex.partner.view.XRefreshFooterView;
import com.evverex.partner.view.XRefreshHeaderView;
import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.yanzhenjie.nohttp.rest.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 我的VIP客户界面
 *
 */
public class MyVipsActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout ll_no_vip;
    private RecyclerView rv_vip_customers;
    private MyAdapter adapter;

    private XRefreshView xRefreshView;
    private final int REQUEST_WHAT_REFRESH = 11;
    private final int REQUEST_WHAT_LOADMORE = 12;
    /**
     * One-based page number of the most recent request; refresh resets it to 1, and each load-more
     * raises it by one before asking.
     */
    private int current_index = 1;
    private int show_size = 10;
    /**
     * Item count recorded after the last finished request, so a load-more can tell how many items
     * its page added.
     */
    private int loadmore_before_count = 0;

    //适配器数据
    private ArrayList<VipManagement> vipManagements = new ArrayList<VipManagement>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_vipcustomer);

        initView();
        // Must follow initView, which installs the listener; starting the refresh calls onRefresh,
        // which requests page 1.
        xRefreshView.startRefresh();
    }

    private OnResponseCallBack responseCallBack = new OnResponseCallBack() {

        @Override
        public void onRequestSucceed(int what, Response<String> response) {
            switch (what) {
                case REQUEST_WHAT_REFRESH:
                    // Refresh swaps in a new list object; the adapter and the click handler both
                    // read the field, so they see it, but the views update only when onFinish
                    // calls notifyDataSetChanged.
                    vipManagements = getVipManagements(response.get());

                    break;
                case REQUEST_WHAT_LOADMORE:
                    vipManagements.addAll(getVipManagements(response.get()));
                    break;
            }
        }

        @Override
        public void onRequestFailed(int what, Response<String> response) {
            super.onRequestFailed(what, response);
            if (what == REQUEST_WHAT_LOADMORE) {
                // The failed page is asked for again by the next load-more. A baseline one page
                // lower keeps load-more open in onFinish.
                current_index -= 1;
                loadmore_before_count -= show_size;
            }
        }

        @Override
        public void onFinish(int what) {
            super.onFinish(what);
            switch (what){
                case REQUEST_WHAT_REFRESH:
                    xRefreshView.stopRefresh();
                    adapter.notifyDataSetChanged();
                    Log.i("ADH", "adapter.getCount():" + adapter.getCount());
                    // A first page shorter than show_size means there is nothing more to load,
                    // e.g. 7 customers with a page size of 10 disables load-more, while exactly 10
                    // keeps it on.
                    if (adapter.getCount() < show_size) {
                        xRefreshView.setLoadComplete(true);
                    } else {
                        xRefreshView.setLoadComplete(false);
                    }
                    // The empty-state view is shown only after a refresh; load-more never changes
                    // it.
                    if (adapter.getCount() == 0) {
                        ll_no_vip.setVisibility(View.VISIBLE);
                    } else {
                        ll_no_vip.setVisibility(View.GONE);
                    }
                    loadmore_before_count = adapter.getCount();
                    break;
                case REQUEST_WHAT_LOADMORE:

                    adapter.notifyDataSetChanged();

                    // For example, a baseline of 10 and a count of 17 means the page added 7
                    // items, fewer than 10, so loading stops; 20 keeps it open. After a failure at
                    // count 10 the baseline drops to 0, so the difference is 10 and load-more
                    // stays enabled.
                    if ((adapter.getCount() - loadmore_before_count) < show_size) {
                        xRefreshView.setLoadComplete(true);
                    } else {
                        xRefreshView.setLoadComplete(false);
                    }
                    loadmore_before_count = adapter.getCount();
                    break;
            }
        }
    };

    //返回解析好的JSON
    private ArrayList<VipManagement> getVipManagements(String response) {
        // An empty body, a non-JSON body or a body without "items" yields an empty list, so a bad
        // refresh response empties the screen and a bad load-more adds nothing.
        if (!TextUtils.isEmpty(response) && GeneralUtils.isJson(response)) {
            JsonParser parser = new JsonParser();
            JsonObject element = parser.parse(response).getAsJsonObject();
            if (element.has("items")) {
                JsonArray jsonArray = element.get("items").getAsJsonArray();
                Type type = new TypeToken<ArrayList<VipManagement>>() {}.getType();
                return new Gson().fromJson(jsonArray, type);
            }
        }
        return new ArrayList<>();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void initView() {
        ImageView iv_back = findViewById(R.id.iv_back);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_my_vip_customer);
        iv_back.setOnClickListener(this);

        ll_no_vip = findViewById(R.id.ll_no_vip);
        rv_vip_customers = findViewById(R.id.rv_vip_customers);
        rv_vip_customers.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyAdapter();
        adapter.setItemOnClickListener(new RecylerViewClickListener() {
            @Override
            public void onItemOnClick(View view, int postion) {
                Intent intent = new Intent(MyVipsActivity.this, VIPCustomerDetailActivity.class);
                // The record comes from the same list the adapter binds, so the position matches
                // the row that was tapped.
                intent.putExtra("VipManagement", vipManagements.get(postion));
                startActivity(intent);
            }
        });
        rv_vip_customers.setAdapter(adapter);

        xRefreshView = findViewById(R.id.xrefreshview);
        xRefreshView.setCustomHeaderView(new XRefreshHeaderView(this));
        xRefreshView.setCustomFooterView(new XRefreshFooterView(this));
        xRefreshView.setPinnedContent(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                current_index = 1;
                MyRequestMannager.requestPartnerVips(REQUEST_WHAT_REFRESH,
                        MyRequestMannager.getPartnerInfo().getUser_id(), "","",
                        current_index, show_size, responseCallBack);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // The page number is raised before the request; onRequestFailed lowers it again if
                // that page does not arrive.
                current_index += 1;
                MyRequestMannager.requestPartnerVips(REQUEST_WHAT_LOADMORE,
                        MyRequestMannager.getPartnerInfo().getUser_id(), "", "",
                        current_index, show_size, responseCallBack);
            }
        });
    }


    /**
     * 适配器
     */
    class MyAdapter extends BaseRecyclerViewAdapter<VIPCustomerViewHolder> {

        @Override
        public int getCount() {
            // The count reads the activity's list at call time, which is why replacing the list on
            // refresh needs no adapter update beyond the notify call.
            return vipManagements.size();
        }

        @Override
        public VIPCustomerViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType, RecylerViewClickListener listener, RecylerViewLongClickListener longClickListener) {
            VIPCustomerViewHolder holder = new VIPCustomerViewHolder(LayoutInflater.
                    from(MyVipsActivity.this).inflate(R.layout.item_vip_customer, parent, false),listener);

            return holder;
        }

        @Override
        public void onBindBaseViewHolder(VIPCustomerViewHolder holder, int position) {
            VipManagement vipManagementInfo = vipManagements.get(position);
            holder.tv_client_name.setText(vipManagementInfo.getUser_name());
            holder.tv_phone.setText(vipManagementInfo.getPhone());
        }

    }

}
