/*
 * Shows the partner's wallet screen. onCreate inflates the layout, binds the views and click
 * handlers, then sends one wallet request tagged with REQUEST_WHAT_WALLETS_CURRENTWALLET. The
 * shared responseCallBack parses the JSON reply into a Wallet and writes its balance into
 * tv_wallet_balance. Clicks either close the screen or open the bill-detail or recharge screens.
 */
package com.evverex.partner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverex.partner.R;
import com.evverex.partner.bean.Wallet;
import com.evverex.partner.net.MyRequestMannager;
import com.evverex.partner.net.OnResponseCallBack;
import com.evverex.partner.util.GeneralUtils;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * 我的钱包
 */
public class PurseActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_bill_detail;
    private Button btn_recharge, btn_cash;
    //请求的标记
    private final int REQUEST_WHAT_WALLETS_CURRENTWALLET = 11;
    private TextView tv_wallet_balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purse);
        initView();
        // This call runs after initView so that tv_wallet_balance is already bound when the reply
        // arrives. responseCallBack is a field initializer, so it exists by the time onCreate
        // runs.
        MyRequestMannager.requestPartnerWalletsCurrentWallet(REQUEST_WHAT_WALLETS_CURRENTWALLET, responseCallBack);
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        tv_bill_detail = findViewById(R.id.tv_bill_detail);
        btn_recharge = findViewById(R.id.btn_recharge);
        btn_cash = findViewById(R.id.btn_cash);
        iv_back.setOnClickListener(this);
        tv_bill_detail.setOnClickListener(this);
        btn_recharge.setOnClickListener(this);
        btn_cash.setOnClickListener(this);
        tv_wallet_balance = findViewById(R.id.tv_wallet_balance);
    }

    @Override
    public void onClick(View v) {
        // A clicked view whose id has no case here, such as btn_cash, falls through and nothing
        // happens.
        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.tv_bill_detail://账单明细
                Intent intent_bill = new Intent(PurseActivity.this, BillDetailActivity.class);
                startActivity(intent_bill);
                break;
            case R.id.btn_recharge://充值
                Intent intent_recharge = new Intent(PurseActivity.this, RechargeBalanceActivity.class);
                startActivity(intent_recharge);
                break;
        }
    }
    //http请求返回参数
    private OnResponseCallBack responseCallBack = new OnResponseCallBack() {

        @Override
        public void onRequestSucceed(int what, Response<String> response) {
            // The what value matches the tag passed with the request, so 11 routes here and any
            // other tag is ignored.
            switch (what){
                case REQUEST_WHAT_WALLETS_CURRENTWALLET://查询合伙人钱包的最新余额及当前状态
                    // Empty or non-JSON bodies are skipped before Gson sees them, so the balance
                    // text keeps whatever the layout set.
                    if(!TextUtils.isEmpty(response.get())&& GeneralUtils.isJson(response.get())){
                        Wallet wallet = new Gson().fromJson(response.get(), Wallet.class);
                        tv_wallet_balance.setText("￥"+wallet.getBalance());
                    }
                    break;
            }
        }
        @Override
        public void onRequestFailed(int what, Response<String> response) {
            // On failure this only defers to the base callback and leaves the balance view
            // unchanged.
            super.onRequestFailed(what, response);
        }
    };
}
