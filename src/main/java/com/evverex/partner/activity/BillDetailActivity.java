/*
 * Shows a paged list of the partner's fund-flow entries with pull-to-refresh and load-more. A
 * refresh asks for page 1 and replaces the list, and a load-more asks for the next page and
 * appends to it. Both go through the one callback, which tells them apart by their `what` code.
 * After each request, onFinish redraws the list and decides whether load-more stays open. It does
 * this from the rows the request added, using the shared fields current_index and
 * loadmore_before_count.
 */
package com.evverex.partner.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverex.partner.R;
import com.evverex.partner.adapter.BaseRecyclerViewAdapter;
import com.evverex.partner.bean.FundFlow;
import com.evverex.partner.bean.PayMode;
import com.evverex.partner.holder.FundFlowViewHolder;
import com.evverex.partner.holder.RecylerViewClickListener;
import com.evverex.partner.holder.RecylerViewLongClickListener;
import com.evverex.partner.net.MyRequestMannager;
import com.evverex.partner.net.OnResponseCallBack;
import com.evverex.partner.util.GeneralUtils;
import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.yanzhenjie.nohttp.rest.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class BillDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_title;


    private XRefreshView xRefreshView;
    private RecyclerView rv_fundflow;

    private MyAdapter adapter;

    /**
     * The list the adapter reads through the field on every call, so a refresh can swap the whole
     * reference and the adapter sees the new list after notifyDataSetChanged.
     */
    private ArrayList<FundFlow> fundFlows = new ArrayList<>();

    /**
     * Request codes that the shared responseCallBack uses to pick the refresh or load-more branch
     * in each of its methods.
     */
    private final int REQUEST_WHAT_REFRESH = 11;
    private final int REQUEST_WHAT_LOADMORE = 12;

    /**
     * 1-based page number sent with each request, and show_size is the page size; a page with
     * fewer than show_size rows is taken as the last one.
     */
    private int current_index = 1;
    private int show_size = 10;
    /**
     * Row count recorded at the end of the previous request; load-more subtracts it from the new
     * count to find how many rows the last page added.
     */
    private int loadmore_before_count = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_detail);
        initView();
        // Starting the refresh fires onRefresh in the listener below, which loads the first page.
        xRefreshView.startRefresh();
    }


    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_bill_detail);

        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        xRefreshView = findViewById(R.id.xrefreshview);
        xRefreshView.setPinnedContent(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                // Reset to page 1 so that later load-mores go on from page 2 and not from an old
                // page.
                current_index = 1;
                MyRequestMannager.requestPartnerWalletsDetails(REQUEST_WHAT_REFRESH, current_index, show_size, responseCallBack);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // The page is advanced before the request is sent, and onRequestFailed steps it
                // back if the load fails.
                current_index = current_index + 1;
                MyRequestMannager.requestPartnerWalletsDetails(REQUEST_WHAT_LOADMORE, current_index, show_size, responseCallBack);

            }
        });

        rv_fundflow = findViewById(R.id.rv_fundflow);
        rv_fundflow.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyAdapter();
        rv_fundflow.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }


    private OnResponseCallBack responseCallBack = new OnResponseCallBack() {
        @Override
        public void onRequestSucceed(int what, Response<String> response) {
            // An empty or non-JSON body, or one with no "items", leaves fundFlows unchanged, and
            // onFinish still works out the load-more state from the unchanged count.
            if (!TextUtils.isEmpty(response.get()) && GeneralUtils.isJson(response.get())) {
                //刷新时替换之前的List，加载更多时追加
                JsonObject jsonObject = new JsonParser().parse(response.get()).getAsJsonObject();

                if (jsonObject.has("items")) {
                    JsonArray jsonArray = jsonObject.get("items").getAsJsonArray();
                    Type type = new TypeToken<ArrayList<FundFlow>>() {
                    }.getType();
                    ArrayList<FundFlow> fundFlows_result = new Gson().fromJson(jsonArray, type);
                    if (what == REQUEST_WHAT_REFRESH) {
                        // Swaps in the new list, so rows from earlier pages are dropped on
                        // refresh.
                        fundFlows = fundFlows_result;
                    } else if (what == REQUEST_WHAT_LOADMORE) {
                        fundFlows.addAll(fundFlows_result);
                    }
                }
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
            switch (what) {
                case REQUEST_WHAT_REFRESH:
                    xRefreshView.stopRefresh();
                    adapter.notifyDataSetChanged();
                    Log.i("ADH", "adapter.getCount():" + adapter.getCount());
                    // For example, a refresh that returns 7 rows gives 7 < 10 and closes
                    // load-more, while exactly 10 rows keeps it open even if no more exist.
                    if (adapter.getCount() < show_size) {
                        xRefreshView.setLoadComplete(true);
                    } else {
                        xRefreshView.setLoadComplete(false);
                    }
                    // Baseline for the first load-more after this refresh.
                    loadmore_before_count = adapter.getCount();
                    break;
                case REQUEST_WHAT_LOADMORE:
                    Log.i("ADH", "adapter.getCount():" + adapter.getCount());
                    adapter.notifyDataSetChanged();
                    // Counts only the rows the last page added, e.g. 20 before and 26 after gives
                    // 6 < 10, so load-more is switched off. A failed request keeps it on through
                    // onRequestFailed.
                    if (adapter.getCount() - loadmore_before_count < show_size) {
                        xRefreshView.setLoadComplete(true);
                    } else {
                        xRefreshView.setLoadComplete(false);
                    }
                    // The new count becomes the baseline for the next load-more.
                    loadmore_before_count = adapter.getCount();
                    break;
            }
        }

    };

    class MyAdapter extends BaseRecyclerViewAdapter<FundFlowViewHolder> {

        @Override
        public int getCount() {
            return fundFlows.size();
        }

        @Override
        public FundFlowViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType, RecylerViewClickListener listener, RecylerViewLongClickListener longClickListener) {
            FundFlowViewHolder holder = new FundFlowViewHolder(LayoutInflater.from(BillDetailActivity.this).inflate(R.layout.item_fundflow, parent, false), listener);
            return holder;
        }

        @Override
        public void onBindBaseViewHolder(FundFlowViewHolder holder, int position) {
            // Positions map straight onto fundFlows, and getCount keeps them inside its size.
            FundFlow fundFlow = fundFlows.get(position);
            // A pay_mode that matches no PayMode key is shown as it came.
            String payMode = fundFlow.getPay_mode();
            for (PayMode mode : PayMode.values()) {
                if (mode.getKey().equals(payMode)) {
                    payMode = mode.getValue();
                    break;
                }
            }
            holder.tv_pay_mode.setText(payMode);
            holder.tv_create_time.setText(fundFlow.getCreate_time());
            // The direction string and the amount are joined with no separator between them.
            holder.tv_amount.setText(fundFlow.getFlow_direction() + fundFlow.getAmount());
        }
    }
}
