/*
 * Collects feedback text and posts it together with the partner's phone number and device details.
 * A text watcher keeps a character counter in step with the edit box. The submit button builds a
 * JSON body and sends it through MyRequestMannager. The shared callback shows a progress dialog
 * while the request runs, and clears the box when the reply is JSON.
 */
package com.evverex.partner.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evverex.partner.R;
import com.evverex.partner.net.MyRequestMannager;
import com.evverex.partner.net.OnResponseCallBack;
import com.evverex.partner.util.GeneralUtils;
import com.google.gson.JsonObject;
import com.yanzhenjie.nohttp.rest.Response;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener{

    private ImageView iv_back ;
    private TextView tv_title ;

    private EditText et_feedback_content;
    private TextView tv_text_count;

    private Button btn_commit;

    /**
     * Passed as what to the request; the callback below handles only this one request, so it never
     * checks the code.
     */
    private final int REQUEST_WHAT_FEEDBACKS_CREATE = 11 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        initView();
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_feedback);

        et_feedback_content = findViewById(R.id.et_feedback_content);
        // The watcher writes to tv_text_count, which is assigned just after this call; that works
        // because the callbacks fire only on later edits. Thirty-seven characters show "37/200".
        et_feedback_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)){
                    tv_text_count.setText(s.length() + "/200");
                }else {
                    tv_text_count.setText("0/200");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tv_text_count = findViewById(R.id.tv_text_count);

        btn_commit = findViewById(R.id.btn_commit);
        btn_commit.setOnClickListener(this);
    }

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
            // The success toast shows for any successful reply, but the box is cleared only when
            // the body is non-empty JSON.
            Toast.makeText(FeedbackActivity.this,"提交成功！",Toast.LENGTH_SHORT).show();
            if (!TextUtils.isEmpty(response.get()) && GeneralUtils.isJson(response.get())){
                et_feedback_content.setText("");
            }
        }

        @Override
        public void onRequestFailed(int what, Response<String> response) {
            super.onRequestFailed(what, response);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break ;
            case R.id.btn_commit:
                // Text that is blank after trimming shows a prompt instead. Otherwise the body
                // sent is
                // {"source":"PartnerApp","content":…,"phone":…,"data":{"os_version":…,"model":…}}.
                String content = et_feedback_content.getText().toString().trim();
                if (!TextUtils.isEmpty(content)){
                    JsonObject jsonObject = new JsonObject() ;
                    jsonObject.addProperty("source","PartnerApp");
                    jsonObject.addProperty("content",content);
                    jsonObject.addProperty("phone", MyRequestMannager.getPartnerInfo().getPhone());

                    JsonObject data = new JsonObject() ;
                    data.addProperty("os_version",GeneralUtils.getSystemVersion());
                    data.addProperty("model",GeneralUtils.getDeviceModel());
                    jsonObject.add("data",data);

                    MyRequestMannager.requestPartnerFeedbacksCreate(REQUEST_WHAT_FEEDBACKS_CREATE,jsonObject.toString(),responseCallBack);
                }else {
                    Toast.makeText(this,"请留下您对我们的意见或建议，谢谢......",Toast.LENGTH_SHORT).show();
                }
                break ;
        }
    }
}
