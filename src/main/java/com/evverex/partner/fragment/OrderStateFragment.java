/*
 * Shows a paged, pull-to-refresh list of partner orders, optionally filtered by one status, and
 * opens a detail screen chosen by the tapped order's status. The refresh listener resets paging to
 * page 1 and asks for a replacement page, while load-more asks for the next page to append; both
 * share responseCallBack, which fills the orders list according to the request code. onFinish then
 * redraws the list and decides from the page size whether more pages may exist, using
 * loadmore_before_count as the count before the latest page. setOrderStatus affects the first load
 * only if it is called before onViewCreated starts the refresh.
 */
package com.evverex.partner.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evverex.partner.R;
import com.evverex.partner.activity.FinishOrderActivity;
import com.evverex.partner.activity.IntransitOrderActivity;
import com.evverex.partner.activity.WaitHandleOrderActivity;
import com.evverex.partner.adapter.BaseRecyclerViewAdapter;
import com.evverex.partner.bean.CommonOrder;
import com.evverex.partner.bean.FeeDetail;
import com.evverex.partner.bean.OrderStatus;
import com.evverex.partner.holder.OrderStateViewHolder;
import com.evverex.partner.holder.RecylerViewClickListener;
import com.evverex.partner.holder.RecylerViewLongClickListener;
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
import java.util.List;

public class OrderStateFragment extends BaseFragment{
    private XRefreshView xRefreshView;
    private LinearLayout no_order;
    private RecyclerView rv_operation_orders;
    private MyAdapter adapter;
    private ArrayList<CommonOrder> orders = new ArrayList<>();
    /**
     * One-based page number sent with each request; refresh sets it back to 1 and each load-more
     * moves it up by one.
     */
    private int current_index = 1;
    /**
     * Page size sent with each request, and also the threshold for deciding that a page was the
     * last one.
     */
    private int show_size = 10;
    /**
     * An empty value sends no "status" property, so orders of every status are listed.
     */
    private String orderStatus = "";
    /**
     * Number of orders shown after the previous finished request; onFinish subtracts it from the
     * current count to find how many rows the latest load-more added.
     */
    private int loadmore_before_count = 0;
    /**
     * Request codes passed to the network call and handed back to responseCallBack, which uses
     * them to replace or append the orders.
     */
    private final int REQUEST_WHAT_REFRESH = 11;
    private final int REQUEST_WHAT_LOADMORE = 12;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_state, container, false);
        initView(view);
        return view;
    }

    public void setOrderStatus(String orderStatus){
        this.orderStatus = orderStatus;
    }

    private void initView(View view) {
        xRefreshView = view.findViewById(R.id.xrefreshview);
        xRefreshView.setCustomHeaderView(new XRefreshHeaderView(getContext()));
        xRefreshView.setCustomFooterView(new XRefreshFooterView(getContext()));
        xRefreshView.setPinnedContent(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                // Back to page 1 so that a later load-more continues from the refreshed list
                // rather than from an old page number.
                current_index = 1;
                JsonObject jsonObject = new JsonObject();
                if (!TextUtils.isEmpty(orderStatus)){
                    jsonObject.addProperty("status",orderStatus);
                }
                MyRequestMannager.requestPartnerOrders(REQUEST_WHAT_REFRESH,jsonObject,current_index,show_size,responseCallBack);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                JsonObject jsonObject = new JsonObject();
                if (!TextUtils.isEmpty(orderStatus)){
                    jsonObject.addProperty("status",orderStatus);
                }
                // Incremented before the request so it asks for the next unseen page;
                // onRequestFailed moves it back if the request fails.
                current_index = current_index+1;
                MyRequestMannager.requestPartnerOrders(REQUEST_WHAT_LOADMORE,jsonObject,current_index,show_size,responseCallBack);
            }
        });
        no_order = view.findViewById(R.id.no_order);
        rv_operation_orders = view.findViewById(R.id.rv_operation_orders);
        rv_operation_orders.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MyAdapter();
        adapter.setItemOnClickListener(new RecylerViewClickListener() {
            @Override
            public void onItemOnClick(View view, int postion) {
                Intent intent = null;
                String status = orders.get(postion).getStatus();
                // The status must be spelled exactly as an OrderStatus constant name, because
                // Enum.valueOf throws for any other string. InTransit and Completed get their own
                // screens; every other listed status opens WaitHandleOrderActivity.
                switch (OrderStatus.valueOf(status)){
                    case NewCreate:
                        intent = new Intent(getContext(), WaitHandleOrderActivity.class);
                        break;
                    case Printed:
                        intent = new Intent(getContext(), WaitHandleOrderActivity.class);
                        break;
                    case InTransit:
                        intent = new Intent(getContext(), IntransitOrderActivity.class);
                        break;
                    case Completed:
                        intent = new Intent(getContext(), FinishOrderActivity.class);
                        break;
                    case Canceled:
                        intent = new Intent(getContext(), WaitHandleOrderActivity.class);
                        break;
                    case Failed:
                        intent = new Intent(getContext(), WaitHandleOrderActivity.class);
                        break;
                    case Refunded:
                        intent = new Intent(getContext(), WaitHandleOrderActivity.class);
                        break;
                }
                // intent stays null for an OrderStatus constant not listed in the switch, and then
                // nothing is opened.
                if (intent != null) {
                    // The detail screen receives only the order number, under the "order_no" key.
                    intent.putExtra("order_no",orders.get(postion).getOrder_no());
                    startActivity(intent);
                }
            }
        });
        rv_operation_orders.setAdapter(adapter);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loads the first page as soon as the view exists, through the refresh listener set up in
        // initView.
        xRefreshView.startRefresh();
    }

    private OnResponseCallBack responseCallBack = new OnResponseCallBack() {
        @Override
        public void onRequestSucceed(int what, Response<String> response) {
            // An empty or non-JSON body, or one without "items", leaves orders unchanged; onFinish
            // still redraws with the old data.
            if (!TextUtils.isEmpty(response.get()) && GeneralUtils.isJson(response.get())) {
                JsonObject jsonObject = new JsonParser().parse(response.get()).getAsJsonObject();
                if (jsonObject.has("items")) {
                    JsonArray jsonArray = jsonObject.get("items").getAsJsonArray();
                    Type type = new TypeToken<ArrayList<CommonOrder>>() {
                    }.getType();
                    ArrayList<CommonOrder> partnerOrders = new Gson().fromJson(jsonArray, type);
                    if (what == REQUEST_WHAT_REFRESH) {
                        // The adapter reads the orders field on each call, so replacing the
                        // reference is enough for notifyDataSetChanged to show the new list.
                        orders = partnerOrders;
                    } else if (what == REQUEST_WHAT_LOADMORE){
                        orders.addAll(partnerOrders);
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
            switch (what){
                case REQUEST_WHAT_REFRESH:
                    xRefreshView.stopRefresh();
                    adapter.notifyDataSetChanged();
                    // A first page shorter than show_size means there is nothing further to load.
                    // For example, 7 orders with a page size of 10 closes load-more, while exactly
                    // 10 leaves it open.
                    if (adapter.getCount()<show_size) {
                        xRefreshView.setLoadComplete(true);
                    }else {
                        xRefreshView.setLoadComplete(false);
                    }
                    if (adapter.getCount() == 0){
                        no_order.setVisibility(View.VISIBLE);
                    }else {
                        no_order.setVisibility(View.GONE);
                    }
                    Log.i("ADH","loadmore_before_count："+loadmore_before_count+"\nloadmore_current_count："+adapter.getCount());
                    // Becomes the baseline for the next load-more.
                    loadmore_before_count = adapter.getCount();
                    break;
                case REQUEST_WHAT_LOADMORE:
                    adapter.notifyDataSetChanged();
                    // Only the rows added by this page are compared with the page size. Example: a
                    // baseline of 20 and a new count of 25 gives 5, so loading stops. After a
                    // failure the baseline drops from 20 to 10 while the count stays 20, giving
                    // 10, so load-more stays open.
                    if (adapter.getCount() - loadmore_before_count<show_size) {
                        xRefreshView.setLoadComplete(true);
                    }else {
                        xRefreshView.setLoadComplete(false);
                    }
                    Log.i("ADH","loadmore_before_count："+loadmore_before_count+"\nloadmore_current_count："+adapter.getCount());
                    loadmore_before_count = adapter.getCount();

                    break;
            }
        }
    };

    /**
     * Binds rows straight from the fragment's orders list, so its size and contents always follow
     * that field, including after a refresh replaces it.
     */
    class MyAdapter extends BaseRecyclerViewAdapter<OrderStateViewHolder> {
        @Override
        public int getCount() {
            return orders.size();
        }

        @Override
        public OrderStateViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType, RecylerViewClickListener listener, RecylerViewLongClickListener longClickListener) {
            OrderStateViewHolder holder = new OrderStateViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_order,parent,false),listener);
            return holder;
        }

        @Override
        public void onBindBaseViewHolder(OrderStateViewHolder holder, int position) {
            CommonOrder order = orders.get(position);
            holder.tv_order_no.setText(order.getOrder_no());
            // Same valueOf precondition on the status as in the click handler; the row shows the
            // constant's getValue text.
            holder.tv_order_status.setText(OrderStatus.valueOf(order.getStatus()).getValue());
            // City and county names are joined with no separator.
            holder.tv_station_start.setText(order.getFrom().getCity().getName()+order.getFrom().getCounty().getName());
            holder.tv_station_end.setText(order.getTo().getCity().getName()+order.getTo().getCounty().getName());
            holder.tv_goods_name.setText(order.getGoods().getDescription());
            // Every branch sets the mode label, including an empty one for unknown modes, so a
            // recycled row never keeps the previous order's label.
            if ("OverOffice".equals(order.getMode())){
                holder.tv_goods_mode.setText("营业部");
            }else if ("Hitchhike".equals(order.getMode())){
                holder.tv_goods_mode.setText("顺风车");
            }else {
                holder.tv_goods_mode.setText("");
            }
            List<FeeDetail> details = order.getFeeDetails();
            // Shows the subtotal of the first fee detail whose name contains "运费". If no detail
            // matches, tv_fee_total is left empty rather than with a recycled row's fee.
            holder.tv_fee_total.setText("");
            for (FeeDetail feeDetail:details){
                if (!TextUtils.isEmpty(feeDetail.getName()) && feeDetail.getName().contains("运费")){
                    holder.tv_fee_total.setText("￥"+String.valueOf(feeDetail.getSubtotal()));
                    break;
                }
            }
        }
    }
}
