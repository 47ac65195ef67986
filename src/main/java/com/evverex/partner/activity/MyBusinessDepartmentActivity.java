/*
 * Shows the partner's business departments as a paged list with pull-to-refresh and pull-up
 * load-more. Both gestures send the same organizations request to one shared callback, each with
 * its own what code. A refresh replaces the list with page 1, and a load-more appends the next
 * page. After each request the callback redraws the adapter, which reads the list field directly,
 * and uses the number of new rows to decide whether more pages may exist. Tapping a row opens its
 * detail screen, and tapping its phone icon opens a call dialog for the number stored on that
 * icon.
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
import com.evverex.partner.bean.Organization;
import com.evverex.partner.holder.OrganizationViewHolder;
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

/**
 * 我的营业部
 */
public class MyBusinessDepartmentActivity extends BaseActivity implements View.OnClickListener {


    private RecyclerView rv_business_departments;
    private MyAdapter adapter;
    /**
     * Backing list that MyAdapter reads on every call; a refresh swaps in a new list object, while
     * a load-more appends to the current one.
     */
    private ArrayList<Organization> organizations = new ArrayList<>();
    private XRefreshView xRefreshView;
    /**
     * 1-based number of the last page asked for; it is reset to 1 on refresh and raised by one on
     * each load-more.
     */
    private int current_index = 1;
    /**
     * Page size sent with each request, and also the threshold: a page with fewer rows than this
     * means the last page was reached.
     */
    private int show_size = 10;
    /**
     * Row count before the current load-more, so onFinish can tell how many rows that load-more
     * added.
     */
    private int loadmore_before_count = 0;
    /**
     * Request codes that let the one shared callback tell a refresh from a load-more.
     */
    private final int REQUEST_WHAT_REFRESH = 11;
    private final int REQUEST_WHAT_LOADMORE = 12;
    private LinearLayout ll_no_office;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_business_department);
        // initView must run before startRefresh because it assigns xRefreshView and installs the
        // listener that sends the page-1 request.
        initView();
        xRefreshView.startRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_tel:
                //获取点击电话
                String phone = (String) v.getTag();
                showCallTelephoneDialog(phone);
                break;
        }
    }

    private ArrayList<Organization> getOrganizations(String response) {
        // An empty, non-JSON or item-less response gives an empty list, so a refresh then shows
        // the no-office view and a load-more adds nothing and ends paging.
        if (!TextUtils.isEmpty(response) && GeneralUtils.isJson(response)) {
            JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
            if (jsonObject.has("items")) {
                JsonArray jsonArray = jsonObject.get("items").getAsJsonArray();
                // The anonymous TypeToken subclass keeps the generic element type that Gson needs
                // to build Organization objects.
                Type type = new TypeToken<ArrayList<Organization>>() {
                }.getType();
                return new Gson().fromJson(jsonArray, type);
            }
        }
        return new ArrayList<>();
    }

    private void initView() {
        ImageView iv_back = findViewById(R.id.iv_back);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_my_business_department);
        iv_back.setOnClickListener(this);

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
                // A refresh restarts from page 1 whatever was loaded before.
                current_index = 1;
                MyRequestMannager.requestPartnerOrganizations(REQUEST_WHAT_REFRESH, current_index, show_size, responseCallBack);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // The page is raised before the request is sent; onRequestFailed lowers it again
                // if the request fails.
                current_index += 1;
                MyRequestMannager.requestPartnerOrganizations(REQUEST_WHAT_LOADMORE, current_index, show_size, responseCallBack);
            }
        });
        rv_business_departments = findViewById(R.id.rv_business_departments);
        rv_business_departments.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyAdapter();
        adapter.setItemOnClickListener(new RecylerViewClickListener() {
            @Override
            public void onItemOnClick(View view, int postion) {
                Intent intent = new Intent(MyBusinessDepartmentActivity.this, BusinessDepartmentDetailActivity.class);
                // postion matches the index in organizations because the adapter counts and binds
                // straight from that list.
                intent.putExtra("Organization", organizations.get(postion));
                startActivity(intent);
            }
        });
        rv_business_departments.setAdapter(adapter);
        ll_no_office = findViewById(R.id.ll_no_office);

    }

    /**
     * One callback serves both request kinds, and the what code chooses the branch in each method.
     */
    private OnResponseCallBack responseCallBack = new OnResponseCallBack() {
        @Override
        public void onRequestSucceed(int what, Response<String> response) {
            switch (what) {
                case REQUEST_WHAT_REFRESH:
                    // Replacing the field is enough for the adapter, since getCount and
                    // onBindBaseViewHolder read organizations each time; a failed refresh leaves
                    // the old list in place.
                    organizations = getOrganizations(response.get());
                    break;
                case REQUEST_WHAT_LOADMORE:
                    organizations.addAll(getOrganizations(response.get()));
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
                // baseline to 0, so onFinish sees 10 - 0 = 10, which is not below show_size.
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
                    // Fewer rows than one page after a refresh means there is no second page; for
                    // example, 7 rows turns load-more off while 10 keeps it on.
                    if (adapter.getCount() < show_size) {
                        xRefreshView.setLoadComplete(true);
                    } else {
                        xRefreshView.setLoadComplete(false);
                    }

                    if (adapter.getCount() == 0) {
                        ll_no_office.setVisibility(View.VISIBLE);
                    } else {
                        ll_no_office.setVisibility(View.GONE);
                    }

                    // The refreshed count becomes the baseline that the next load-more is measured
                    // against.
                    loadmore_before_count = adapter.getCount();
                    break;
                case REQUEST_WHAT_LOADMORE:
                    adapter.notifyDataSetChanged();
                    // Only the rows this load-more added are counted: going from 10 to 14 rows
                    // gives 4, which is below 10, so paging ends; going from 10 to 20 keeps it
                    // open.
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

    class MyAdapter extends BaseRecyclerViewAdapter<OrganizationViewHolder> {

        @Override
        public int getCount() {
            return organizations.size();
        }

        @Override
        public OrganizationViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType, RecylerViewClickListener listener, RecylerViewLongClickListener longClickListener) {
            OrganizationViewHolder holder = new OrganizationViewHolder(LayoutInflater.from(MyBusinessDepartmentActivity.this).inflate(R.layout.item_business_department, parent, false), listener);
            return holder;
        }

        @Override
        public void onBindBaseViewHolder(OrganizationViewHolder holder, int position) {
            Organization organization = organizations.get(position);
            holder.tv_department_name.setText(organization.getOrganization_name());
            holder.tv_address.setText(organization.getAddress());
            // The phone number rides on the icon's tag so onClick can read it without knowing the
            // row position.
            holder.iv_tel.setTag(organization.getTel());
            // The activity itself handles the icon click, in the iv_tel case of onClick.
            holder.iv_tel.setOnClickListener(MyBusinessDepartmentActivity.this);
        }

    }
}
