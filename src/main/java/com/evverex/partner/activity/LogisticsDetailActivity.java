/*
 * Shows the route history of one order. onCreate reads order_no from the intent and requests its
 * routes, and the callback formats the returned JSON array into plain text inside a single
 * TextView. A progress dialog is shown while the request runs.
 */
package com.evverex.partner.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverex.partner.R;
import com.evverex.partner.util.GeneralUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evverex.partner.net.MyRequestMannager;
import com.evverex.partner.net.OnResponseCallBack;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * @description: 物流详情Activity
 */
public class LogisticsDetailActivity extends BaseActivity implements View.OnClickListener {

    private final int REQUEST_WHAT_ORDER_ROUTES = 11;

    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_routes;
    /**
     * Only one request is made here, so onRequestSucceed does not check `what`.
     */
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
            // Only JSON bodies are rendered; any other body leaves the routes view empty.
            if (GeneralUtils.isJson(response.get())) {
                StringBuilder routes = new StringBuilder();
                // The top-level value is read as an array, and each element as an object with
                // time, office_name and description. For example,
                // {"time":"10:00","office_name":"A","description":"Picked up"} becomes "10:00
                // A\nPicked up\n\n".
                for (JsonElement element : JsonParser.parseString(response.get()).getAsJsonArray()) {
                    JsonObject route = element.getAsJsonObject();
                    routes.append(route.get("time").getAsString()).append("  ").append(route.get("office_name").getAsString())
                            .append("\n").append(route.get("description").getAsString()).append("\n\n");
                }
                // The whole history is set in one call, so the view's earlier text is replaced
                // rather than appended to.
                tv_routes.setText(routes);
            }
        }

        @Override
        public void onRequestFailed(int what, Response<String> response) {
            super.onRequestFailed(what, response);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics_detail);
        initView();

        // If the extra is absent, order_no is null and is passed on unchanged.
        String order_no = getIntent().getStringExtra("order_no");
        MyRequestMannager.requestPartnerOrderRoutes(REQUEST_WHAT_ORDER_ROUTES, order_no, responseCallBack);
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_logistics_detail);
        tv_routes = findViewById(R.id.tv_routes);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
