/*
 * Lists new, not yet taken general orders of the partner's office as a paged list with
 * pull-to-refresh and load-more. From the list the partner can take an order or open it for
 * handling. The refresh and load-more listeners build the same filter and send it through
 * MyRequestMannager with one shared responseCallBack, which switches on the what code. A refresh
 * replaces pendingOrders, a load-more appends to it, and a successful take starts a new refresh.
 * onFinish then updates the adapter, the empty-state view and the load-more state from the row
 * counts. Office and city come from MyRequestMannager.getPartnerInfo(), which must already hold
 * partner data when the view is built or refreshed.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evverex.partner.R;
import com.evverex.partner.activity.MyMessageActivity;
import com.evverex.partner.activity.WaitHandleOrderActivity;
import com.evverex.partner.adapter.BaseRecyclerViewAdapter;
import com.evverex.partner.bean.CommonOrder;
import com.evverex.partner.bean.FeeDetail;
import com.evverex.partner.bean.OrderStatus;
import com.evverex.partner.holder.OrderReceiverViewHolder;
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

public class HomeFragment extends BaseFragment implements View.OnClickListener {

    private XRefreshView xRefreshView;

    private RecyclerView rv_orders;
    private MyAdapter adapter;

    /**
     * Backing list for the adapter, read by position in clicks and binds. A refresh assigns a new
     * list object.
     */
    private ArrayList<CommonOrder> pendingOrders = new ArrayList<>();

    private ImageView iv_message;


    private int current_index = 1;
    private int show_size = 10;

    /**
     * Row count after the last finished refresh or load-more. It is the baseline for counting how
     * many rows the next load-more added.
     */
    private int loadmore_before_count = 0;

    /**
     * Empty-state view, shown only when a refresh leaves no orders.
     */
    private LinearLayout no_order;

    /**
     * A public no-argument constructor lets the framework recreate the fragment, for example after
     * a configuration change.
     */
    public HomeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        findViews(view);

        return view;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        xRefreshView.startRefresh();
    }

    private void findViews(View view) {
        no_order = view.findViewById(R.id.no_order);
        iv_message = view.findViewById(R.id.iv_message);
        iv_message.setOnClickListener(this);

        rv_orders = view.findViewById(R.id.rv_orders);
        rv_orders.setHasFixedSize(true);
        rv_orders.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MyAdapter();
        adapter.setItemOnClickListener(new RecylerViewClickListener() {
            @Override
            public void onItemOnClick(View view, int postion) {

                // The handling screen receives only the order number. REQUEST_CODE_RECEIVE lets
                // onActivityResult recognise its return.
                CommonOrder order = pendingOrders.get(postion);
                Intent intent = new Intent(getContext(), WaitHandleOrderActivity.class);
                intent.putExtra("order_no", order.getOrder_no());
                startActivityForResult(intent, REQUEST_CODE_RECEIVE);
            }
        });
        rv_orders.setAdapter(adapter);

        xRefreshView = view.findViewById(R.id.xrefreshview);
        xRefreshView.setCustomHeaderView(new XRefreshHeaderView(getContext()));
        xRefreshView.setCustomFooterView(new XRefreshFooterView(getContext()));

        xRefreshView.setPinnedContent(true);
        xRefreshView.setPullLoadEnable(true);

        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                current_index = 1;
                // Filter for page 1: status NewCreate, not taken, this office, general orders
                // only. onLoadMore builds the same four properties, so change both together, or
                // later pages would come from a different set.
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("status", OrderStatus.NewCreate.getKey());
                jsonObject.addProperty("taked", false);
                jsonObject.addProperty("office_id", MyRequestMannager.getPartnerInfo().getOffice().getOffice_id());
                jsonObject.addProperty("only_general_order", true);
                MyRequestMannager.requestPartnerOrders(REQUEST_WHAT_REFRESH, jsonObject, current_index, show_size, responseCallBack);

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("status", OrderStatus.NewCreate.getKey());
                jsonObject.addProperty("office_id", MyRequestMannager.getPartnerInfo().getOffice().getOffice_id());
                jsonObject.addProperty("taked", false);
                jsonObject.addProperty("only_general_order", true);


                // Next page to request. onRequestFailed steps it back if this page fails.
                current_index++;
                MyRequestMannager.requestPartnerOrders(REQUEST_WHAT_LOADMORE, jsonObject, current_index, show_size, responseCallBack);
            }
        });

        TextView tv_location = view.findViewById(R.id.tv_location);

        tv_location.setText(MyRequestMannager.getPartnerInfo().getOffice().getCity().getName());


    }

    /**
     * What codes carried through responseCallBack. A take request (13) only matters on success,
     * where it triggers a refresh.
     */
    private final int REQUEST_WHAT_REFRESH = 11;
    private final int REQUEST_WHAT_LOADMORE = 12;
    private final int REQUEST_WHAT_TAKE = 13;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_goods_receiver:
                // The button's tag is the row position set during binding, and it picks the order
                // number to take. The reply is handled in responseCallBack under
                // REQUEST_WHAT_TAKE.
                int position = (int) v.getTag();
                MyRequestMannager.requestPartnerReceivedOrder(REQUEST_WHAT_TAKE, pendingOrders.get(position).getOrder_no(), responseCallBack);


                break;
            case R.id.iv_message:
                Intent intent_message = new Intent(getContext(), MyMessageActivity.class);
                startActivity(intent_message);
                break;

        }
    }

    /**
     * Adapter over pendingOrders. It stores nothing itself and relies on notifyDataSetChanged from
     * onFinish.
     */
    class MyAdapter extends BaseRecyclerViewAdapter<OrderReceiverViewHolder> {


        @Override
        public int getCount() {
            return pendingOrders.size();
        }

        @Override
        public OrderReceiverViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType, RecylerViewClickListener listener, RecylerViewLongClickListener longClickListener) {

            OrderReceiverViewHolder orderReceiverViewHolder = new OrderReceiverViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_order_receive, parent, false), listener);
            return orderReceiverViewHolder;
        }

        @Override
        public void onBindBaseViewHolder(OrderReceiverViewHolder holder, final int position) {

            CommonOrder order = pendingOrders.get(position);


            holder.tv_order_no.setText(order.getOrder_no());
            holder.tv_station_start.setText(order.getFrom().getCity().getName() + order.getFrom().getCounty().getName());
            holder.tv_station_end.setText(order.getTo().getCity().getName() + order.getTo().getCounty().getName());
            holder.tv_goods_name.setText(order.getGoods().getDescription());

            // The comparisons start from the string literal, so a null mode falls through to the
            // empty label instead of throwing. Every branch sets text, which clears a recycled
            // row's old label.
            if ("OverOffice".equals(order.getMode())) {
                holder.tv_goods_mode.setText("营业部");
            } else if ("Hitchhike".equals(order.getMode())) {
                holder.tv_goods_mode.setText("顺风车");
            } else {
                holder.tv_goods_mode.setText("");
            }
            List<FeeDetail> details = order.getFeeDetails();
            // The first fee line whose name contains "运费" wins. If none matches, the field stays
            // empty, not with a recycled row's fee.
            holder.tv_fee_total.setText("");
            for (FeeDetail feeDetail : details) {

                if ((!TextUtils.isEmpty(feeDetail.getName())) && feeDetail.getName().contains("运费")) {
                    holder.tv_fee_total.setText("￥" + String.valueOf(feeDetail.getSubtotal()));
                    break;
                }
            }

            // Tag and listener are set on each bind, so a recycled button always refers to its
            // current position when onClick reads the tag back.
            holder.btn_goods_receiver.setTag(position);
            holder.btn_goods_receiver.setOnClickListener(HomeFragment.this);
        }
    }

    /**
     * One callback serves refresh, load-more and take requests, and each branch is picked by the
     * what code sent with the request.
     */
    private OnResponseCallBack responseCallBack = new OnResponseCallBack() {

        @Override
        public void onRequestSucceed(int what, Response<String> response) {
            switch (what) {
                case REQUEST_WHAT_REFRESH:
                    // getPendingOrders yields an empty list for an empty, non-JSON or item-less
                    // body. A bad refresh therefore clears the list, and onFinish then shows the
                    // empty state.
                    pendingOrders = getPendingOrders(response.get());

                    break;
                case REQUEST_WHAT_LOADMORE:
                    // A bad body adds nothing here, and onFinish then reads the zero added rows as
                    // the last page.
                    pendingOrders.addAll(getPendingOrders(response.get()));

                    break;
                case REQUEST_WHAT_TAKE:

                    // After a successful take, the list reloads from page 1, so rows and counters
                    // restart from what the server now returns.
                    xRefreshView.startRefresh();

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
                // For example, with 10 rows loaded the baseline drops to 0. onFinish then sees
                // 10-0=10, which is not below 10, leaves load-more open and sets the baseline back
                // to 10.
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
                    // Fewer than show_size rows on page 1 means there is no second page. For
                    // example, 6 orders is below 10, so load-more is closed.
                    if (adapter.getCount() < show_size) {
                        xRefreshView.setLoadComplete(true);
                    } else {
                        xRefreshView.setLoadComplete(false);
                    }
                    //显示或隐藏无订单提示
                    if (adapter.getCount() == 0) {
                        no_order.setVisibility(View.VISIBLE);
                    } else {
                        no_order.setVisibility(View.GONE);
                    }
                    // Baseline for the next load-more.
                    loadmore_before_count = adapter.getCount();
                    break;
                case REQUEST_WHAT_LOADMORE:
                    adapter.notifyDataSetChanged();
                    // Rows added by this load-more: 10 before and 16 after gives 6, below 10, so
                    // loading ends; 20 after gives 10 and keeps it open.
                    if (adapter.getCount() - loadmore_before_count < show_size) {
                        xRefreshView.setLoadComplete(true);
                    } else {
                        xRefreshView.setLoadComplete(false);
                    }

                    loadmore_before_count = adapter.getCount();
                    break;
            }

        }
    };


    /**
     * Parses the body's items array into orders with Gson. Every other case returns a new empty
     * list rather than null, so callers can assign it or addAll it directly.
     */
    private ArrayList<CommonOrder> getPendingOrders(String response) {
        if (!TextUtils.isEmpty(response)) {
            if (GeneralUtils.isJson(response)) {
                JsonParser json_parser = new JsonParser();
                JsonObject jsonObject = json_parser.parse(response).getAsJsonObject();
                if (jsonObject.has("items")) {
                    JsonArray jsonArray = jsonObject.get("items").getAsJsonArray();
                    Type type = new TypeToken<ArrayList<CommonOrder>>() {
                    }.getType();
                    return new Gson().fromJson(jsonArray, type);
                }
            }
        }
        return new ArrayList<CommonOrder>();
    }

    /**
     * Request code for the handling screen opened from a row tap.
     */
    private final int REQUEST_CODE_RECEIVE = 103;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads from page 1 only if the handling screen returns result code 200
        // exactly; the framework's RESULT_OK (-1) does not trigger it.
        if (resultCode == 200) {
            switch (requestCode) {
                case REQUEST_CODE_RECEIVE:
                    xRefreshView.startRefresh();
                    break;
            }
        }
    }
}
