/*
 * Shows the partner's drivers as a paged list with pull-to-refresh and load-more. Tapping a row
 * opens the driver's detail screen, and each row's phone icon opens a call dialog. Both gestures
 * go through loadData, which asks MyRequestMannager for one page and passes a callback keyed by
 * the what code: refresh replaces driverInfos and load-more appends to it. The adapter reads
 * driverInfos on every count and bind, so swapping the list reference is enough once onFinish
 * notifies it. onCreateView must wire the views and the refresh listener before onViewCreated
 * starts the first refresh.
 */
package com.evverex.partner.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evverex.partner.R;
import com.evverex.partner.activity.DriverDetailActivity;
import com.evverex.partner.activity.MainActivity;
import com.evverex.partner.adapter.BaseRecyclerViewAdapter;
import com.evverex.partner.bean.DriverInfo;
import com.evverex.partner.holder.DriverDetailViewHolder;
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

public class DriverFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Backing list for the adapter, and row positions index it directly. A refresh swaps in a new
     * list object, so no other reference to it should be held across a refresh.
     */
    private ArrayList<DriverInfo> driverInfos = new ArrayList<>();

    private XRefreshView xRefreshView;

    private RecyclerView rv_drivers;

    private MyAdapter adapter;

    /**
     * One-based page number sent with each request. Refresh resets it to 1, and each load-more
     * moves it up one before asking.
     */
    private int current_index = 1;
    /**
     * Page size sent with each request. It is also the threshold below which a reply counts as the
     * last page.
     */
    private int show_size = 10;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_driver, container, false);
        findViews(view);
        return view;
    }

    private void findViews(View view) {
        ImageView iv_add_drivers = view.findViewById(R.id.iv_add_drivers);
        iv_add_drivers.setOnClickListener(this);

        rv_drivers = view.findViewById(R.id.rv_drivers);

        rv_drivers.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MyAdapter();
        adapter.setItemOnClickListener(new RecylerViewClickListener() {
            @Override
            public void onItemOnClick(View view, int postion) {
                Intent intent = new Intent(getContext(), DriverDetailActivity.class);
                // The position indexes driverInfos directly, so the list and the adapter must stay
                // in step.
                intent.putExtra("DriverInfo", driverInfos.get(postion));
                startActivity(intent);
            }
        });

        adapter.setItemOnLongClickListener(new RecylerViewLongClickListener() {
            @Override
            public void onItemOnLongClick(View view, int postion) {
            }
        });
        rv_drivers.setAdapter(adapter);


        xRefreshView = view.findViewById(R.id.xrefreshview);
        xRefreshView.setPinnedContent(true);
        // Turns on the pull-up gesture that reaches onLoadMore below.
        xRefreshView.setPullLoadEnable(true);


        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                // Starting over at page 1 makes the result replace the list rather than extend it.
                current_index = 1;
                loadData(REQUEST_WHAT_REFRESH, current_index, show_size);

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // Moves to the next page before requesting it, for example from 1 to 2 after the
                // first refresh.
                current_index++;
                loadData(REQUEST_WHAT_LOADMORE, current_index, show_size);
            }
        });


    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onRefresh through the listener that findViews installed, which loads page 1. The
        // listener is in place because onCreateView has already run.
        xRefreshView.startRefresh();
    }

    /**
     * These what codes travel with each request and come back in the callbacks, where they choose
     * between replacing and appending the list.
     */
    private static final int REQUEST_WHAT_REFRESH = 11;
    private static final int REQUEST_WHAT_LOADMORE = 12;

    private void loadData(final int what, int index, int size) {
        // Index of the last old row, taken before this request's rows are appended.
        final int to_position = adapter.getCount() - 1;
        MyRequestMannager.requestPartnerDrivers(what, true, index, size, new OnResponseCallBack() {
            @Override
            public void onRequestSucceed(int what, Response<String> response) {
                // An empty or non-JSON body leaves the current list untouched, but onFinish still
                // notifies the adapter.
                if (!TextUtils.isEmpty(response.get()) && GeneralUtils.isJson(response.get())) {

                    JsonParser json_parser = new JsonParser();
                    JsonObject jsonObject = json_parser.parse(response.get()).getAsJsonObject();
                    if (jsonObject.has("items")) {
                        JsonArray jsonArray = jsonObject.get("items").getAsJsonArray();
                        Type type = new TypeToken<ArrayList<DriverInfo>>() {
                        }.getType();
                        // This local list shadows the field, so storing it below needs the
                        // DriverFragment.this qualifier.
                        ArrayList<DriverInfo> driverInfos = new Gson().fromJson(jsonArray, type);
                        // The replaced list becomes visible to the adapter because its getCount
                        // and onBindBaseViewHolder read the field on every call.
                        if (what == REQUEST_WHAT_REFRESH) {
                            DriverFragment.this.driverInfos = driverInfos;
                        } else if (what == REQUEST_WHAT_LOADMORE) {
                            DriverFragment.this.driverInfos.addAll(driverInfos);
                        }
                    }
                }
            }

            @Override
            public void onRequestFailed(int what, Response<String> response) {
                super.onRequestFailed(what, response);
            }

            @Override
            public void onFinish(int what) {

                super.onFinish(what);
                if (what == REQUEST_WHAT_REFRESH) {
                    xRefreshView.stopRefresh();
                    adapter.notifyDataSetChanged();
                    Log.i("ADH", "adapter.getCount():" + adapter.getCount());
                    // A first page shorter than show_size means nothing more to load. For example,
                    // 7 drivers is below 10, so load-more is marked complete, while exactly 10
                    // keeps it open.
                    if (adapter.getCount() < show_size) {
                        xRefreshView.setLoadComplete(true);
                    } else {
                        xRefreshView.setLoadComplete(false);
                    }

                } else if (what == REQUEST_WHAT_LOADMORE) {
                    // Count minus to_position minus 1 is the number of rows just appended. For
                    // example, 10 old and 4 new rows give 14-9-1=4, which is below 10, so loading
                    // ends.
                    adapter.notifyDataSetChanged();
                    // Brings the last row that existed before the append into view, so the
                    // appended rows follow directly below it.
                    rv_drivers.scrollToPosition(to_position);
                    if (adapter.getCount() - to_position - 1 < show_size) {
                        xRefreshView.setLoadComplete(true);
                    } else {
                        xRefreshView.setLoadComplete(false);
                    }
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The icon's tag holds the row position set in onBindBaseViewHolder. The call dialog
            // appears only when the host activity is MainActivity; with any other host the tap
            // does nothing.
            case R.id.iv_tel:
                int position_tel = (int) v.getTag();
                DriverInfo driverInfo_tel = driverInfos.get(position_tel);
                FragmentActivity activity = getActivity();
                if (activity instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) activity;
                    mainActivity.showCallTelephoneDialog(driverInfo_tel.getPhone());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Adapter over the fragment's driverInfos. It holds no data of its own, so every change to the
     * list needs a notifyDataSetChanged from the fragment.
     */
    class MyAdapter extends BaseRecyclerViewAdapter<DriverDetailViewHolder> {

        @Override
        public int getCount() {
            return driverInfos.size();
        }

        @Override
        public DriverDetailViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType, RecylerViewClickListener listener, RecylerViewLongClickListener longClickListener) {
            DriverDetailViewHolder holder = new DriverDetailViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_driver_info, parent, false), listener, longClickListener);


            return holder;
        }

        @Override
        public void onBindBaseViewHolder(DriverDetailViewHolder holder, final int position) {

            DriverInfo driverInfo = driverInfos.get(position);
            holder.tv_driver_name.setText(driverInfo.getUser_name());
            holder.tv_vehicle_no.setText(driverInfo.getPhone());
            holder.tv_load_weight.setText(String.valueOf(driverInfo.getVehicle_weight()));
            holder.tv_vehicle_status.setText(driverInfo.getDriver_status());

            // A single fragment-level listener serves every row, and the tag is what tells rows
            // apart in onClick. The tag is set again on each bind, so a recycled view points at
            // its new row.
            holder.iv_tel.setOnClickListener(DriverFragment.this);
            holder.iv_tel.setTag(position);

        }

    }

}
