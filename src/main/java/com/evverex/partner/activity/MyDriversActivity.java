/*
 * Shows the partner's drivers as a paged list with pull-to-refresh and pull-up load-more, and lets
 * the partner detach a driver. Refresh and load-more send the same drivers request to one shared
 * callback, each with its own what code. The callback replaces the list with page 1 or appends the
 * next page, redraws the adapter, and uses the count of new rows to decide whether more pages may
 * exist. A long press asks for confirmation and sends a detach request; when that succeeds the
 * callback starts a new refresh from page 1. Tapping a row opens driver details, its phone icon
 * opens a call dialog, and the add icon opens the add-driver screen.
 */
package com.evverex.partner.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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

import com.evverex.partner.R;
import com.evverex.partner.adapter.BaseRecyclerViewAdapter;
import com.evverex.partner.bean.DriverInfo;
import com.evverex.partner.dialog.TextCommonDialog;
import com.evverex.partner.holder.DriverDetailViewHolder;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.yanzhenjie.nohttp.rest.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 我的司机
 */
public class MyDriversActivity extends BaseActivity implements View.OnClickListener {


    private RecyclerView rv_drivers;
    private MyAdapter adapter;
    /**
     * Backing list that MyAdapter reads on every call; a refresh assigns a new list object, while
     * a load-more appends to the current one.
     */
    private ArrayList<DriverInfo> driverInfos = new ArrayList<>();
    private XRefreshView xRefreshView;
    /**
     * 1-based number of the last page asked for; it is reset to 1 by refresh and raised by one by
     * each load-more.
     */
    private int current_index = 1;
    /**
     * Page size per request and the threshold for paging: fewer new rows than this turns load-more
     * off.
     */
    private int show_size = 10;
    /**
     * Row count before the current load-more; onFinish subtracts it from the new count to get the
     * rows that load-more added.
     */
    private int loadmore_before_count = 0;
    private final int REQUEST_WHAT_REFRESH = 11;
    private final int REQUEST_WHAT_LOADMORE = 12;
    /**
     * Code of the detach request; on success it restarts a refresh, while onFinish and
     * onRequestFailed take no step for it.
     */
    private final int REQUEST_WHAT_DRIVERS_SEPARATE = 13;
    private LinearLayout ll_no_driver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_drivers);
        initView();
        // initView must come first because it assigns xRefreshView and installs the listener that
        // issues the page-1 request.
        xRefreshView.startRefresh();
    }

    private void initView() {
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        ImageView iv_add_drivers = findViewById(R.id.iv_add_drivers);
        iv_add_drivers.setOnClickListener(this);
        rv_drivers = findViewById(R.id.rv_drivers);
        rv_drivers.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyAdapter();
        adapter.setItemOnClickListener(new RecylerViewClickListener() {
            @Override
            public void onItemOnClick(View view, int postion) {
                Intent intent = new Intent(MyDriversActivity.this, DriverDetailActivity.class);
                // postion indexes driverInfos directly, which holds because the adapter counts and
                // binds from that same list.
                intent.putExtra("DriverInfo", driverInfos.get(postion));
                startActivity(intent);
            }
        });
        adapter.setItemOnLongClickListener(new RecylerViewLongClickListener() {
            @Override
            public void onItemOnLongClick(View view, int postion) {
                // The row is read by adapter position; its name goes into the dialog text and its
                // id into the detach request.
                DriverInfo driverInfo = driverInfos.get(postion);
                driversSeparate(driverInfo.getUser_name(), driverInfo.getDriver_id());
            }
        });
        rv_drivers.setAdapter(adapter);

        xRefreshView = findViewById(R.id.xrefreshview);
        xRefreshView.setCustomHeaderView(new XRefreshHeaderView(this));
        xRefreshView.setCustomFooterView(new XRefreshFooterView(this));
        xRefreshView.setPinnedContent(true);
        // 设置上拉加载更多是否可用
        xRefreshView.setPullLoadEnable(true);

        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                current_index = 1;
                MyRequestMannager.requestPartnerDrivers(REQUEST_WHAT_REFRESH, true, current_index, show_size, responseCallBack);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // The page is raised before sending; onRequestFailed lowers it again on failure so
                // the same page is asked for next time.
                current_index += 1;
                MyRequestMannager.requestPartnerDrivers(REQUEST_WHAT_LOADMORE, true, current_index, show_size, responseCallBack);
            }
        });
        ll_no_driver = findViewById(R.id.ll_no_driver);


    }

    private OnResponseCallBack responseCallBack = new OnResponseCallBack() {
        @Override
        public void onRequestSucceed(int what, Response<String> response) {
            switch (what) {
                case REQUEST_WHAT_REFRESH:
                    // Assigning the field is enough for the adapter because it reads driverInfos
                    // on each call; a failed refresh keeps the old list.
                    driverInfos = getDriverInfos(response.get());
                    break;
                case REQUEST_WHAT_LOADMORE:
                    driverInfos.addAll(getDriverInfos(response.get()));
                    break;
                case REQUEST_WHAT_DRIVERS_SEPARATE:
                    // Instead of removing the row locally, a detach reloads the list through the
                    // refresh path, which also resets paging and the empty view.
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
                // Example: with 10 rows and a baseline of 10, a failed load-more drops the
                // baseline to 0, so onFinish sees 10 - 0 = 10 and paging is not ended.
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
                    // For example, a first page of 6 drivers is below 10, so load-more is turned
                    // off; a full page of 10 leaves it on.
                    if (adapter.getCount() < show_size) {
                        xRefreshView.setLoadComplete(true);
                    } else {
                        xRefreshView.setLoadComplete(false);
                    }

                    if (adapter.getCount() == 0) {
                        ll_no_driver.setVisibility(View.VISIBLE);
                    } else {
                        ll_no_driver.setVisibility(View.GONE);
                    }
                    // The refreshed count becomes the baseline for the next load-more.
                    loadmore_before_count = adapter.getCount();

                    break;
                case REQUEST_WHAT_LOADMORE:
                    adapter.notifyDataSetChanged();
                    // Only the rows added by this load-more are counted: from 20 to 23 rows gives
                    // 3, which is below 10, so paging ends.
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
     * Returns an empty list when the response is empty, is not JSON, or has no "items" key.
     */
    private ArrayList<DriverInfo> getDriverInfos(String response) {
        if (!TextUtils.isEmpty(response) && GeneralUtils.isJson(response)) {
            JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
            if (jsonObject.has("items")) {
                JsonArray jsonArray = jsonObject.get("items").getAsJsonArray();
                Type type = new TypeToken<ArrayList<DriverInfo>>() {
                }.getType();
                // Each call returns a new list, so a refresh can assign it and a load-more can
                // append it without sharing objects.
                return new Gson().fromJson(jsonArray, type);
            }
        }
        return new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_add_drivers:
                Intent intent = new Intent(this, AddDriversActivity.class);
                startActivityForResult(intent, 111);
                break;
            case R.id.iv_tel:
                // The tag holds the row position, which onBindBaseViewHolder stores as a boxed
                // Integer, so the cast unboxes it; the phone then comes from driverInfos at that
                // position.
                int position_tel = (int) v.getTag();
                DriverInfo driverInfo_tel = driverInfos.get(position_tel);
                showCallTelephoneDialog(driverInfo_tel.getPhone());
                break;
        }
    }

    /**
     * 取消司机挂靠
     *
     * @param driver_name 司机昵称
     * @param driver_id   司机标识
     */
    private void driversSeparate(String driver_name, final long driver_id) {
        // The detach request is sent from onConfirmClick; driver_id is final so the anonymous
        // dialog subclass can capture it.
        TextCommonDialog textCommonDialog = new TextCommonDialog(this) {
            @Override
            public void onConfirmClick() {
                MyRequestMannager.requestPartnerDriversSeparate(REQUEST_WHAT_DRIVERS_SEPARATE, driver_id, responseCallBack);
            }
        };
        textCommonDialog.setContent(driver_name + "，\n取消挂靠该司机？");
        textCommonDialog.show();
    }

    class MyAdapter extends BaseRecyclerViewAdapter<DriverDetailViewHolder> {

        @Override
        public int getCount() {
            return driverInfos.size();
        }

        @Override
        public DriverDetailViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType, RecylerViewClickListener listener, RecylerViewLongClickListener longClickListener) {
            // Both the click and the long-click listener are handed to the holder; the long-click
            // one is the route to driversSeparate.
            DriverDetailViewHolder holder = new DriverDetailViewHolder(LayoutInflater.from(MyDriversActivity.this).inflate(R.layout.item_driver_info, parent, false), listener, longClickListener);
            return holder;
        }

        @Override
        public void onBindBaseViewHolder(DriverDetailViewHolder holder, int position) {
            DriverInfo driverInfo = driverInfos.get(position);
            holder.tv_driver_name.setText(driverInfo.getUser_name());
            holder.tv_vehicle_no.setText(driverInfo.getVehicle_no());
            holder.tv_load_weight.setText(String.valueOf(driverInfo.getVehicle_weight()));
            holder.tv_vehicle_status.setText(driverInfo.getDriver_status());
            holder.iv_tel.setOnClickListener(MyDriversActivity.this);
            // The row position is stored as the tag and read back by the iv_tel case in onClick.
            holder.iv_tel.setTag(position);
            // Options are rebuilt on every bind: circular avatars with a light gray stroke colour,
            // EXIF orientation honoured, and ARGB_4444 decoding, which takes 2 bytes per pixel
            // instead of 4.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .considerExifParams(true)
                    .displayer(new CircleBitmapDisplayer(Color.LTGRAY))
                    .bitmapConfig(Bitmap.Config.ARGB_4444)
                    .build();
            if (!TextUtils.isEmpty(driverInfo.getDriver_photo_path())) {
                ImageLoader.getInstance().displayImage(driverInfo.getDriver_photo_path(), holder.iv_avatar, options);
            } else {
                // Cancelling first stops an earlier load still running for this recycled view from
                // replacing the placeholder.
                ImageLoader.getInstance().cancelDisplayTask(holder.iv_avatar);
                holder.iv_avatar.setImageResource(R.drawable.placeholder_avatar);
            }

        }

    }
}
