/*
 * Lets the logged-in partner pick new packages bound for one destination office and pass them on
 * to create a package order. Package pages are fetched through MyRequestMannager into the packages
 * field on pull-down and load-more, and each request sends to_office_id, which is chosen from a
 * popup list of destination offices. One shared responseCallBack serves every request and branches
 * on its "what" code: onRequestSucceed swaps or extends the lists, and onFinish redraws the
 * adapters and decides whether more pages may load. Checked rows are tracked both by each
 * Package's checked flag and in checkedPackages, which the row checkbox listener and the
 * select-all button keep in step. Confirm sends checkedPackages to CreatePackageOrderActivity, and
 * a result code of 200 from it starts a fresh refresh.
 */
package com.evverex.partner.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evverex.partner.R;
import com.evverex.partner.adapter.BaseRecyclerViewAdapter;
import com.evverex.partner.bean.Office;
import com.evverex.partner.bean.OrderStatus;
import com.evverex.partner.bean.Package;
import com.evverex.partner.bean.PackageOffice;
import com.evverex.partner.holder.PackageDestinationViewHolder;
import com.evverex.partner.holder.PackageViewHolder;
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

public class SelectPackagesActivity extends BaseActivity implements View.OnClickListener {
    private PopupWindow mPopupWindow;
    private MyPackageAdapter packageAdapter;
    private RecyclerView rv_packages, rv_package_destinations;
    private XRefreshView xRefreshView, xrefreshview_destination;
    private ImageView iv_back, iv_drop_down;
    private TextView tv_title, tv_select_all, tv_confirm, tv_departure_office, tv_destination_office;
    private RelativeLayout ll_select_destination, rl_package_operation;
    /**
     * loadmore_before_count is the package count after the last refresh or load-more, so onFinish
     * can tell how many rows the latest page added; current_index is the 1-based page number sent
     * to the server, and show_size is the page size.
     */
    private int loadmore_before_count = 0, current_index = 1, show_size = 10;
    /**
     * Matched in onActivityResult to know the order screen has returned.
     */
    private final int REQUEST_CODE_CREATE_PACKAGE_ORDER = 111;
    /**
     * Each request passes one of these codes as "what", and the shared callback switches on it to
     * know which list and which refresh view to update.
     */
    private final int REQUEST_WHAT_REFRESH_PACKAGES = 11;
    private final int REQUEST_WHAT_LOADMORE_PACKAGES = 12;
    private final int REQUEST_WHAT_REFRESH_PACKAGES_DESTINATIONS = 13;
    private final int REQUEST_WHAT_LOADMORE_PACKAGES_DESTINATIONS = 14;
    /**
     * checkedPackages holds references taken from packages, so a Package that is checked sits in
     * both lists at once.
     */
    private ArrayList<Package> packages = new ArrayList<>(), checkedPackages = new ArrayList<>();
    private ArrayList<PackageOffice> packageOffices = new ArrayList<>();
    private DestinationAdapter destinationAdapter;
    /**
     * Stays -1 until a destination is picked in the popup; every package request sends its current
     * value as "to_office_id".
     */
    private long to_office_id = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_packages);
        initView();
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_select_package);

        tv_select_all = findViewById(R.id.tv_select_all);
        tv_select_all.setOnClickListener(this);
        tv_confirm = findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);

        rv_packages = findViewById(R.id.rv_packages);
        rv_packages.setLayoutManager(new LinearLayoutManager(this));
        packageAdapter = new MyPackageAdapter();
        // The click position indexes the packages field directly, and the package number is passed
        // to the detail screen under "package_no".
        packageAdapter.setItemOnClickListener(new RecylerViewClickListener() {
            @Override
            public void onItemOnClick(View view, int postion) {
                Intent intent = new Intent(SelectPackagesActivity.this, PackageDetailActivity.class);
                intent.putExtra("package_no", packages.get(postion).getPackage_no());
                startActivity(intent);
            }
        });
        rv_packages.setAdapter(packageAdapter);

        xRefreshView = findViewById(R.id.xrefreshview);
        xRefreshView.setCustomHeaderView(new XRefreshHeaderView(SelectPackagesActivity.this));
        xRefreshView.setCustomFooterView(new XRefreshFooterView(SelectPackagesActivity.this));
        xRefreshView.setPinnedContent(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                current_index = 1;
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("status", OrderStatus.NewCreate.getKey());
                jsonObject.addProperty("to_office_id", to_office_id);
                jsonObject.addProperty("exclude_ordered", true);
                MyRequestMannager.requestPartnerPackages(REQUEST_WHAT_REFRESH_PACKAGES, current_index, show_size, jsonObject, responseCallBack);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                current_index++;
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("status", OrderStatus.NewCreate.getKey());
                jsonObject.addProperty("to_office_id", to_office_id);
                jsonObject.addProperty("exclude_ordered", true);
                MyRequestMannager.requestPartnerPackages(REQUEST_WHAT_LOADMORE_PACKAGES, current_index, show_size, jsonObject, responseCallBack);
            }
        });

        ll_select_destination = findViewById(R.id.ll_select_destination);
        iv_drop_down = findViewById(R.id.iv_drop_down);
        iv_drop_down.setOnClickListener(this);
        tv_departure_office = findViewById(R.id.tv_departure_office);
        tv_departure_office.setText(MyRequestMannager.getPartnerInfo().getOffice().getName());//出发集包点（为当前登录的管理员快递驿站）
        tv_destination_office = findViewById(R.id.tv_destination_office);
        rl_package_operation = findViewById(R.id.rl_package_operation);
    }

    /**
     * Reads the "items" array of a paged response; an empty or non-JSON response, or one without
     * "items", gives an empty list, never null.
     */
    private ArrayList<Package> getPackages(String response) {
        if (!TextUtils.isEmpty(response) && GeneralUtils.isJson(response)) {
            JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
            if (jsonObject.has("items")) {
                JsonArray jsonArray = jsonObject.get("items").getAsJsonArray();
                Type type = new TypeToken<ArrayList<Package>>() {
                }.getType();
                ArrayList<Package> packages = new Gson().fromJson(jsonArray, type);
                return packages;
            }
        }
        ArrayList<Package> packages = new ArrayList<>();
        return packages;
    }

    /**
     * Reads the body as a top-level JSON array of offices with no "items" wrapper and no isJson
     * check; only an empty body gives an empty list.
     */
    private ArrayList<PackageOffice> getPackageOffices(String response) {
        if (!TextUtils.isEmpty(response)) {
            JsonArray jsonArray = new JsonParser().parse(response).getAsJsonArray();
            Type type = new TypeToken<ArrayList<PackageOffice>>() {
            }.getType();
            ArrayList<PackageOffice> packageOffices = new Gson().fromJson(jsonArray, type);
            return packageOffices;
        }
        ArrayList<PackageOffice> packageOffices = new ArrayList<>();
        return packageOffices;
    }

    /**
     * Shared by the package and destination requests; data is changed in onRequestSucceed and
     * views are touched only in onFinish, keyed by the same "what" code.
     */
    private OnResponseCallBack responseCallBack = new OnResponseCallBack() {
        @Override
        public void onRequestSucceed(int what, Response<String> response) {
            switch (what) {
                case REQUEST_WHAT_REFRESH_PACKAGES:
                    // The adapters read the packages and packageOffices fields on every call, so
                    // replacing the list here is picked up by the notifyDataSetChanged in
                    // onFinish. The new rows are unchecked, so the old checks are dropped.
                    packages = getPackages(response.get());
                    checkedPackages.clear();
                    break;

                case REQUEST_WHAT_LOADMORE_PACKAGES:
                    // Appends the new page to the current list; checkedPackages keeps its entries
                    // because the earlier Package objects stay in the list.
                    packages.addAll(getPackages(response.get()));
                    break;

                case REQUEST_WHAT_REFRESH_PACKAGES_DESTINATIONS:
                    // Destinations are not paged, so each refresh replaces the whole list.
                    packageOffices = getPackageOffices(response.get());
                    break;

                case REQUEST_WHAT_LOADMORE_PACKAGES_DESTINATIONS:
                    break;
            }
        }

        @Override
        public void onRequestFailed(int what, Response<String> response) {
            super.onRequestFailed(what, response);
            if (what == REQUEST_WHAT_LOADMORE_PACKAGES) {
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
                case REQUEST_WHAT_REFRESH_PACKAGES:
                    xRefreshView.stopRefresh();
                    packageAdapter.notifyDataSetChanged();
                    Log.i("ADH", "packageAdapter.getCount():" + packageAdapter.getCount());
                    // A first page shorter than show_size means there is nothing more to load: 7
                    // rows with show_size 10 marks loading complete, while exactly 10 rows leaves
                    // load-more open.
                    if (packageAdapter.getCount() < show_size) {
                        xRefreshView.setLoadComplete(true);
                    } else {
                        xRefreshView.setLoadComplete(false);
                    }
                    // The select-all and confirm bar is hidden while there are no packages to act
                    // on.
                    if (packageAdapter.getCount() == 0) {
                        rl_package_operation.setVisibility(View.GONE);
                    } else {
                        rl_package_operation.setVisibility(View.VISIBLE);
                    }
                    // Becomes the baseline for the next load-more's count of added rows.
                    loadmore_before_count = packageAdapter.getCount();
                    break;

                case REQUEST_WHAT_LOADMORE_PACKAGES:
                    packageAdapter.notifyDataSetChanged();
                    // Rows added by this page are the new count minus the baseline: 27 after a
                    // baseline of 20 adds 7, which is below 10, so loading stops. After a failure
                    // at 20 rows the baseline was dropped to 10, so 20 minus 10 gives 10 and
                    // load-more stays open.
                    if (packageAdapter.getCount() - loadmore_before_count < show_size) {
                        xRefreshView.setLoadComplete(true);
                    } else {
                        xRefreshView.setLoadComplete(false);
                    }
                    loadmore_before_count = packageAdapter.getCount();
                    break;

                case REQUEST_WHAT_REFRESH_PACKAGES_DESTINATIONS:
                    // xrefreshview_destination is set by then, since this request is sent only
                    // from the popup's refresh listener, which showPopupView creates.
                    xrefreshview_destination.stopRefresh();
                    destinationAdapter.notifyDataSetChanged();
                    Log.i("ADH", "destinationAdapter.getCount():" + destinationAdapter.getCount());
                    break;

                case REQUEST_WHAT_LOADMORE_PACKAGES_DESTINATIONS:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_select_all:
                // The button's selected state records whether everything is selected, so each tap
                // flips both the rows and the button.
                if (tv_select_all.isSelected()) {
                    tv_select_all.setSelected(false);
                    tv_select_all.setText("全选");
                    for (Package p : packages){
                        p.setChecked(false);
                    }
                    checkedPackages.clear();
                } else {
                    tv_select_all.setSelected(true);
                    tv_select_all.setText("取消");
                    for (Package p : packages){
                        p.setChecked(true);
                    }
                    // Rows off screen are never bound, so the selection is not left to the
                    // checkbox listener.
                    checkedPackages.clear();
                    checkedPackages.addAll(packages);
                }
                // Redraws the bound rows so their checkboxes show the new flags; binding detaches
                // the listener first, so this does not change checkedPackages again.
                packageAdapter.notifyDataSetChanged();
                break;

            case R.id.tv_confirm:
                // Confirming with nothing in checkedPackages shows a toast and starts nothing.
                if (checkedPackages.isEmpty()) {
                    Toast.makeText(this, "请选择集包！", Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("ADH", "checkedPackages:" + checkedPackages.toString());
                    Intent intent = new Intent(SelectPackagesActivity.this, CreatePackageOrderActivity.class);
                    // The list goes through the Serializable overload of putExtra, so every
                    // Package in it must be serializable.
                    intent.putExtra("Checked_Packages", checkedPackages);
                    startActivityForResult(intent, REQUEST_CODE_CREATE_PACKAGE_ORDER);
                }
                break;

            // showPopupView must run first: it builds xrefreshview_destination the first time the
            // popup opens, and startRefresh then loads the destinations.
            case R.id.iv_drop_down:
                showPopupView();
                xrefreshview_destination.startRefresh();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 200 triggers the refresh; the refresh sends exclude_ordered, so
        // the list is reloaded and the old checks are cleared.
        if (resultCode == 200) {
            switch (requestCode) {
                case REQUEST_CODE_CREATE_PACKAGE_ORDER:
                    xRefreshView.startRefresh();
                    break;
            }
        }
    }

    /**
     * Reads the activity's packages field on every call, so a new list assigned in the callback is
     * what the next redraw shows.
     */
    class MyPackageAdapter extends BaseRecyclerViewAdapter<PackageViewHolder> {
        @Override
        public int getCount() {
            return packages.size();
        }

        @Override
        public PackageViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType, RecylerViewClickListener listener, RecylerViewLongClickListener longClickListener) {
            PackageViewHolder holder = new PackageViewHolder(LayoutInflater.from(SelectPackagesActivity.this).inflate(R.layout.item_package, parent, false), listener);
            return holder;
        }

        @Override
        public void onBindBaseViewHolder(PackageViewHolder holder, int position) {
            Package p = packages.get(position);
            holder.tv_package_no.setText(p.getPackage_no());
            holder.tv_package_status.setText(p.getStatus());
            Office departure = p.getDeparture();
            // The city name and county name are joined with no separator between them.
            holder.tv_station_start.setText(departure.getCity().getName() + departure.getCounty().getName());
            Office destination = p.getDestination();
            holder.tv_station_end.setText(destination.getCity().getName() + destination.getCounty().getName());
            holder.tv_package_name.setText(p.getName());
            holder.tv_goods_weight.setText(String.valueOf(p.getWeight()) + "kg");
            holder.tv_goods_total.setText(String.valueOf(p.getCount()) + "个");
            // A recycled row's listener still holds its old position, so it is removed first.
            holder.cb_select_package.setOnCheckedChangeListener(null);
            holder.cb_select_package.setChecked(p.isChecked);
            holder.cb_select_package.setOnCheckedChangeListener(onCheckedChangeListener);
            // The tag carries the row's position so the shared checkbox listener can find its
            // package in the packages field.
            holder.cb_select_package.setTag(position);
        }
    }

    /**
     * One listener serves every row; it maps the checkbox back to its package through the tag set
     * in onBindBaseViewHolder.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int p = (int) buttonView.getTag();
            Package pack = packages.get(p);
            pack.setChecked(isChecked);
            if (isChecked) {
                // The contains checks keep checkedPackages free of duplicates when a row is
                // checked or unchecked more than once.
                if (!checkedPackages.contains(pack)) {
                    checkedPackages.add(pack);
                }
            } else {
                if (checkedPackages.contains(pack)) {
                    checkedPackages.remove(pack);
                }
            }
            //判断是否全选
            if (checkedPackages.size() < packages.size()) {
                tv_select_all.setSelected(false);
                tv_select_all.setText("全选");
            } else {
                tv_select_all.setSelected(true);
                tv_select_all.setText("取消");
            }
        }
    };

    /**
     * Builds the popup and its destination list only on the first call and reuses them after that;
     * showing it dims the window to half opacity, and dismissing it restores full opacity and
     * unselects the drop-down arrow.
     */
    private void showPopupView() {
        iv_drop_down.setSelected(true);
        if (mPopupWindow == null) {
            View popupView = getLayoutInflater().inflate(R.layout.view_popup, null);
            rv_package_destinations = popupView.findViewById(R.id.rv_package_destinations);
            rv_package_destinations.setLayoutManager(new LinearLayoutManager(this));
            destinationAdapter = new DestinationAdapter();
            destinationAdapter.setItemOnClickListener(new RecylerViewClickListener() {
                @Override
                public void onItemOnClick(View view, int postion) {
                    // Choosing a destination stores its office id as the package filter, shows its
                    // name, reloads the package list for it and closes the popup.
                    Office office = packageOffices.get(postion).getOffice();
                    tv_destination_office.setText(office.getName());
                    to_office_id = office.getOffice_id();
                    xRefreshView.startRefresh();
                    mPopupWindow.dismiss();
                }
            });
            rv_package_destinations.setAdapter(destinationAdapter);
            xrefreshview_destination = popupView.findViewById(R.id.xrefreshview_destination);
            xrefreshview_destination.setCustomHeaderView(new XRefreshHeaderView(SelectPackagesActivity.this));
            xrefreshview_destination.setCustomFooterView(new XRefreshFooterView(SelectPackagesActivity.this));
            xrefreshview_destination.setPinnedContent(true);
            xrefreshview_destination.setPullLoadEnable(true);
            // Marked complete from the start, so the destination list offers no load-more; its
            // onLoadMore only calls the base class.
            xrefreshview_destination.setLoadComplete(true);
            xrefreshview_destination.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
                @Override
                public void onRefresh(boolean isPullDown) {
                    super.onRefresh(isPullDown);
                    // current_index is shared with the package list, so this also sets the package
                    // page back to 1 although the destination request takes no page.
                    current_index = 1;
                    MyRequestMannager.requestPartnerPackagesDestinations(REQUEST_WHAT_REFRESH_PACKAGES_DESTINATIONS, true, responseCallBack);
                }

                @Override
                public void onLoadMore(boolean isSilence) {
                    super.onLoadMore(isSilence);
                }
            });

            mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    iv_drop_down.setSelected(false);
                    setBackgroundAlpha(SelectPackagesActivity.this, 1.0f);
                }
            });
            // Being focusable, touchable outside and having a background drawable lets a touch
            // outside the popup or the back key dismiss it, which runs the dismiss listener above.
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        // Drops the popup down below the destination selector row.
        mPopupWindow.showAsDropDown(ll_select_destination);
        setBackgroundAlpha(this, 0.5f);
    }

    /**
     * Reads the packageOffices field on every call, so the list assigned in the callback is shown
     * after notifyDataSetChanged.
     */
    class DestinationAdapter extends BaseRecyclerViewAdapter<PackageDestinationViewHolder> {
        @Override
        public int getCount() {
            return packageOffices.size();
        }

        @Override
        public PackageDestinationViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType, RecylerViewClickListener listener, RecylerViewLongClickListener longClickListener) {
            PackageDestinationViewHolder holder = new PackageDestinationViewHolder(LayoutInflater.from(SelectPackagesActivity.this).inflate(R.layout.item_destination, parent, false), listener);
            return holder;
        }

        @Override
        public void onBindBaseViewHolder(PackageDestinationViewHolder holder, int position) {
            PackageOffice packageOffice = packageOffices.get(position);
            // A null entry, or one without an office, is skipped, and this bind sets no text for
            // that row.
            if (packageOffice != null && packageOffice.getOffice() != null) {
                holder.tv_destination_office.setText(packageOffice.getOffice().getName());
            }
        }
    }
}
