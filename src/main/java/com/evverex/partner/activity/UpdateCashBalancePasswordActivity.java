/*
 * Screen for changing the cash-balance password; this class only inflates its layout and adds no
 * logic.
 */
package com.evverex.partner.activity;

import android.os.Bundle;

import com.evverex.partner.R;

public class UpdateCashBalancePasswordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_cash_balance_password);
    }
}
