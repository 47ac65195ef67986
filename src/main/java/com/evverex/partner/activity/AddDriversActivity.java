/*
 * Shows a paged list of drivers from the partner-drivers request and lets the user affiliate one
 * after confirming in a dialog. Pull-to-refresh reloads page 1 and replaces the list, while
 * load-more asks for the next page and appends it; both go through the shared responseCallBack,
 * which tells them apart by request code. A successful affiliation triggers a fresh refresh. Rows
 * are bound to driverInfos by position, and that position is stored in view tags so the click and
 * checkbox handlers can look the driver up again. Ids of checked drivers are collected in
 * driver_ids as checkboxes change.
 */
package com.evverex.partner.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evverex.partner.R;
import com.evverex.partner.adapter.BaseRecyclerViewAdapter;
import com.evverex.partner.bean.DriverInfo;
import com.evverex.partner.dialog.TextCommonDialog;
import com.evverex.partner.holder.NotAddDriverViewHolder;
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

public class AddDriversActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private XRefreshView xRefreshView;
    private RecyclerView rv_drivers;
    private MyAdapter adapter;
    /**
     * The adapter reads this field on every call, so replacing the list on refresh is enough for
     * it to see the new data.
     */
    private ArrayList<DriverInfo> driverInfos = new ArrayList<>();
    /**
     * Ids of checked drivers, kept with at most one entry per id.
     */
    private ArrayList<Long> driver_ids = new ArrayList<>();

    /**
     * Page numbers start at 1.
     */
    private int current_index = 1;
    private int show_size = 10;
    /**
     * Item count after the last finished page, used to tell whether the latest load-more returned
     * a full page.
     */
    private int loadmore_before_count = 0;

    /**
     * Request codes passed as "what" so responseCallBack can tell the three requests apart.
     */
    private final int REQUEST_WHAT_REFRESH = 11;
    private final int REQUEST_WHAT_LOADMORE = 12;
    private final int REQUEST_WHAT_DRIVERS_ANCHORED = 13;

    private RelativeLayout rl_check_item;
    private TextView tv_select_all;
    private TextView tv_confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_drivers);
        initView();

        // startRefresh fires onRefresh below, which loads the first page.
        xRefreshView.startRefresh();
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_add_drivers);

        rv_drivers = findViewById(R.id.rv_drivers);
        rv_drivers.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyAdapter();
        adapter.setItemOnClickListener(new RecylerViewClickListener() {
            @Override
            public void onItemOnClick(View view, int postion) {
                Intent intent = new Intent(AddDriversActivity.this, DriverDetailActivity.class);
                // The position comes from the clicked holder and indexes driverInfos directly.
                intent.putExtra("DriverInfo", driverInfos.get(postion));
                startActivity(intent);
            }
        });
        rv_drivers.setAdapter(adapter);

        xRefreshView = findViewById(R.id.xrefreshview);
        xRefreshView.setCustomHeaderView(new XRefreshHeaderView(this));
        xRefreshView.setCustomFooterView(new XRefreshFooterView(this));
        xRefreshView.setPinnedContent(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener(){
            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                // Resetting to page 1 makes the next load-more continue from page 2.
                current_index = 1;
                MyRequestMannager.requestPartnerDrivers(REQUEST_WHAT_REFRESH, false, current_index, show_size, responseCallBack);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // The page is advanced before the request; onRequestFailed steps it back if the
                // request fails.
                current_index += 1;
                MyRequestMannager.requestPartnerDrivers(REQUEST_WHAT_LOADMORE, false, current_index, show_size, responseCallBack);
            }
        });

        tv_select_all = findViewById(R.id.tv_select_all);
        tv_select_all.setOnClickListener(this);
        tv_confirm = findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);

        rl_check_item = findViewById(R.id.rl_check_item);
    }

    private OnResponseCallBack responseCallBack = new OnResponseCallBack(){
        @Override
        public void onRequestSucceed(int what, Response<String> response) {
            switch (what){
                case REQUEST_WHAT_REFRESH:
                    // Refresh replaces the whole list with page 1; an unusable body gives an empty
                    // list.
                    driverInfos = getDriverInfos(response.get());
                    break;
                case REQUEST_WHAT_LOADMORE:
                    driverInfos.addAll(getDriverInfos(response.get()));
                    break;
                case REQUEST_WHAT_DRIVERS_ANCHORED:
                    // After an affiliation succeeds the list is reloaded from page 1 through
                    // onRefresh.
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
                // Example: with a baseline of 20 and a failed load that leaves 20 items, the
                // baseline drops to 10, so onFinish sees 20 - 10 = 10, which is not below
                // show_size, and load-more stays enabled.
                loadmore_before_count -= show_size;
            }
        }

        @Override
        public void onFinish(int what) {
            super.onFinish(what);
            switch (what){
                case REQUEST_WHAT_REFRESH:
                    // onFinish runs after both success and failure, so the refresh indicator stops
                    // and the list redraws either way.
                    xRefreshView.stopRefresh();
                    adapter.notifyDataSetChanged();
                    // Fewer items than a page on the first load means there are no more pages, for
                    // example 7 items with show_size 10 closes load-more.
                    if (adapter.getCount() < show_size){
                        xRefreshView.setLoadComplete(true);
                    } else {
                        xRefreshView.setLoadComplete(false);
                    }
                    // The baseline for the next load-more is the size of the freshly loaded list.
                    loadmore_before_count = adapter.getCount();
                    break;
                case REQUEST_WHAT_LOADMORE:
                    adapter.notifyDataSetChanged();
                    // Example: baseline 10, the new page adds 4, count 14; 14 - 10 = 4 is below
                    // 10, so load-more is marked complete.
                    if (adapter.getCount() - loadmore_before_count < show_size){
                        xRefreshView.setLoadComplete(true);
                    } else {
                        xRefreshView.setLoadComplete(false);
                    }
                    loadmore_before_count = adapter.getCount();
                    break;
            }
        }
    };

    private ArrayList<DriverInfo> getDriverInfos(String response) {
        // An empty list is returned when the body is empty, not JSON, or has no "items" array.
        if (!TextUtils.isEmpty(response) && GeneralUtils.isJson(response)) {
            JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
            if (jsonObject.has("items")) {
                JsonArray jsonArray = jsonObject.get("items").getAsJsonArray();
                // The TypeToken subclass keeps the generic ArrayList<DriverInfo> type so Gson can
                // build DriverInfo elements.
                Type type = new TypeToken<ArrayList<DriverInfo>>() {
                }.getType();
                return new Gson().fromJson(jsonArray, type);
            }
        }
        return new ArrayList<>();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select_all:
                // The label and selected state toggle together; only the isChecked flags of the
                // models change here, and driver_ids is updated solely by onCheckedChangeListener.
                if (tv_select_all.isSelected()) {
                    tv_select_all.setSelected(false);
                    tv_select_all.setText("全选");
                    for (DriverInfo driverInfo: driverInfos) {
                        driverInfo.setChecked(false);
                    }
                } else {
                    tv_select_all.setSelected(true);
                    tv_select_all.setText("取消");
                    for (DriverInfo driverInfo: driverInfos) {
                        driverInfo.setChecked(true);
                    }
                }
               adapter.notifyDataSetChanged();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_tel:
                // The tag holds the row position set in onBindBaseViewHolder.
                int position_tel = (int) v.getTag();
                DriverInfo driverInfo_tel = driverInfos.get(position_tel);
                showCallTelephoneDialog(driverInfo_tel.getPhone());
                break;
            case R.id.iv_add_driver:
                int position = (int) v.getTag();
                DriverInfo driverInfo = driverInfos.get(position);
                // Affiliation happens only after the user confirms in the dialog.
                driverAffiliate(driverInfo.getUser_name(), driverInfo.getDriver_id());
                break;

        }
    }

    private void driverAffiliate(String driver_name, final long driver_id) {
        TextCommonDialog textCommonDialog = new TextCommonDialog(this) {
            @Override
            public void onConfirmClick() {
                // The request is sent only on confirm; its success is handled by the
                // REQUEST_WHAT_DRIVERS_ANCHORED branch of responseCallBack.
                MyRequestMannager.requestPartnerDriversAffiliate(REQUEST_WHAT_DRIVERS_ANCHORED, driver_id, responseCallBack);
            }
        };
        textCommonDialog.setContent(driver_name + "，\n是否挂靠该司机？");
        textCommonDialog.show();
    }

    class MyAdapter extends BaseRecyclerViewAdapter<NotAddDriverViewHolder> {

        @Override
        public int getCount() {
            // This count drives both the row count and the page-size checks in onFinish.
            return driverInfos.size();
        }

        @Override
        public NotAddDriverViewHolder onCreateBaseViewHolder(ViewGroup parent,
                                                             int viewType,
                                                             RecylerViewClickListener listener,
                                                             RecylerViewLongClickListener longClickListener) {
            NotAddDriverViewHolder holder = new NotAddDriverViewHolder(LayoutInflater.from(AddDriversActivity.this).inflate(R.layout.item_driver_add, parent,false),listener);
            return holder;
        }

        @Override
        public void onBindBaseViewHolder(final NotAddDriverViewHolder holder, int position) {
            DriverInfo driverInfo = driverInfos.get(position);
            holder.tv_driver_name.setText(driverInfo.getUser_name());
            holder.tv_vehicle_no.setText(driverInfo.getVehicle_no());
            holder.tv_load_weight.setText(String.valueOf(driverInfo.getVehicle_weight()));
            holder.tv_vehicle_status.setText(driverInfo.getDriver_status());
            // The checked state comes from the model, so a recycled row shows its own driver's
            // state.
            holder.cb_select_driver.setChecked(driverInfo.isChecked);

            holder.iv_tel.setOnClickListener(AddDriversActivity.this);
            holder.iv_tel.setTag(position);

            // A checked row shows only its checkbox; an unchecked row hides the checkbox and shows
            // the add and call buttons.
            if (holder.cb_select_driver.isChecked()){
                holder.iv_add_driver.setVisibility(View.GONE);
                holder.iv_tel.setVisibility(View.GONE);
                holder.cb_select_driver.setVisibility(View.VISIBLE);
            } else {
                holder.iv_add_driver.setVisibility(View.VISIBLE);
                holder.iv_tel.setVisibility(View.VISIBLE);
                holder.cb_select_driver.setVisibility(View.GONE);
            }

            holder.cb_select_driver.setOnCheckedChangeListener(onCheckedChangeListener);
            holder.cb_select_driver.setTag(position);
            holder.iv_add_driver.setOnClickListener(AddDriversActivity.this);
            holder.iv_add_driver.setTag(position);

            // Avatars are drawn as circles with a light gray border and decoded as ARGB_4444 to
            // use less memory.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .considerExifParams(true)
                    .displayer(new CircleBitmapDisplayer(Color.LTGRAY))
                    .bitmapConfig(Bitmap.Config.ARGB_4444)
                    .build();
            // Without a photo path the row shows the placeholder, not a recycled row's photo.
            if (!TextUtils.isEmpty(driverInfo.getDriver_photo_path())){
                ImageLoader.getInstance().displayImage(driverInfo.getDriver_photo_path(), holder.iv_avatar, options);
            } else {
                ImageLoader.getInstance().cancelDisplayTask(holder.iv_avatar);
                holder.iv_avatar.setImageResource(R.drawable.placeholder_avatar);
            }
        }

    }

    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The tag is the row position stored during binding.
            int position = (int) buttonView.getTag();
            DriverInfo driverInfo = driverInfos.get(position);
            if (isChecked) {
                // The contains check keeps one entry per driver id.
                if (!driver_ids.contains(driverInfo.getDriver_id())){
                    driver_ids.add(driverInfo.getDriver_id());
                }
            } else {
                if (driver_ids.contains(driverInfo.getDriver_id())){
                    // The long id is boxed, so this removes by Long value rather than by index,
                    // because a long cannot narrow to call remove(int).
                    driver_ids.remove(driverInfo.getDriver_id());
                }
            }
        }
    };

}
