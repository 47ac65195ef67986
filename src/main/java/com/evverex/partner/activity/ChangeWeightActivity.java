/*
 * Lets the user edit the weight and the three dimensions of an order's goods and send them to the
 * server. The fields are filled in from a Goods object passed in the intent. On submit, all four
 * fields must be non-empty. The trimmed values are then sent as a JSON object together with the
 * order number, and on success the screen closes with result code 200 for the caller.
 */
package com.evverex.partner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evverex.partner.R;
import com.evverex.partner.bean.Goods;
import com.evverex.partner.net.MyRequestMannager;
import com.evverex.partner.net.OnResponseCallBack;
import com.google.gson.JsonObject;
import com.yanzhenjie.nohttp.rest.Response;

public class ChangeWeightActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_title;

    private EditText et_goods_weight;
    private EditText et_goods_length;
    private EditText et_goods_width;
    private EditText et_goods_height;

    private TextView tv_weight_sure;

    private String order_no;
    private Goods goods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_weight);

        initView();
        // Used only as the order identifier in the change request.
        order_no = getIntent().getStringExtra("order_no");
        goods = (Goods) getIntent().getSerializableExtra("goods");
        setData(goods);
    }

    private void setData(Goods goods) {
        // With no goods extra the fields stay empty, so submit stops at the weight check until the
        // user fills them in.
        if (goods != null) {
            et_goods_weight.setText(String.valueOf(goods.getWeight()));
            et_goods_length.setText(String.valueOf(goods.getLength()));
            et_goods_width.setText(String.valueOf(goods.getWidth()));
            et_goods_height.setText(String.valueOf(goods.getHeight()));
        }
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_change_weight);

        et_goods_weight = findViewById(R.id.et_goods_weight);
        et_goods_length = findViewById(R.id.et_goods_length);
        et_goods_width = findViewById(R.id.et_goods_width);
        et_goods_height = findViewById(R.id.et_goods_height);

        tv_weight_sure = findViewById(R.id.tv_weight_sure);
        tv_weight_sure.setOnClickListener(this);
    }

    private void submit() {
        // Fields are checked in the order weight, length, width, height. The first empty one shows
        // its toast and returns before any request is built, so only one message appears at a
        // time.
        String weight = et_goods_weight.getText().toString().trim();
        if (TextUtils.isEmpty(weight)) {
            Toast.makeText(this, "重量不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String length = et_goods_length.getText().toString().trim();
        if (TextUtils.isEmpty(length)) {
            Toast.makeText(this, "长度不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String width = et_goods_width.getText().toString().trim();
        if (TextUtils.isEmpty(width)) {
            Toast.makeText(this, "宽度不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String height = et_goods_height.getText().toString().trim();
        if (TextUtils.isEmpty(height)) {
            Toast.makeText(this, "高度不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        JsonObject jsonObject = new JsonObject();
        // Values go out as JSON strings exactly as typed after trimming. No numeric check is made
        // here, so text such as "abc" is sent as it stands.
        jsonObject.addProperty("weight", weight);
        jsonObject.addProperty("length", length);
        jsonObject.addProperty("width", width);
        jsonObject.addProperty("height", height);
        Log.i("ADH", jsonObject.toString());
        // The code 11 is the request code passed to the callback, which ignores it.
        MyRequestMannager.requestPartnerChangeWeightOrder(11, order_no, jsonObject.toString(), new OnResponseCallBack() {
            @Override
            public void onRequestSucceed(int what, Response<String> response) {
                Intent intent_change_weight = new Intent();
                // The caller gets result code 200 with an empty intent and has to check for 200
                // and not RESULT_OK.
                setResult(200, intent_change_weight);
                finish();
            }

            @Override
            public void onRequestFailed(int what, Response<String> response) {
                // On failure only the superclass handling runs, and the screen stays open with the
                // entered values so the user can submit again.
                super.onRequestFailed(what, response);
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_weight_sure:
                submit();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }


}
