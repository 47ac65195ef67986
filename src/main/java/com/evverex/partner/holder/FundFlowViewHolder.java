/*
 * Caches the payment-mode, creation-time and amount text views of one fund-flow row at
 * construction; row taps reach the listener through BaseViewHolder, and long presses are not
 * wired.
 */
package com.evverex.partner.holder;

import android.view.View;
import android.widget.TextView;

import com.evverex.partner.R;

public class FundFlowViewHolder extends BaseViewHolder {
    public TextView tv_pay_mode;
    public TextView tv_create_time;
    public TextView tv_amount;
    public FundFlowViewHolder(View itemView, RecylerViewClickListener listener) {
        super(itemView, listener);
        findViews(itemView);
    }

    private void findViews(View itemView) {
        tv_pay_mode = itemView.findViewById(R.id.tv_pay_mode);
        tv_create_time = itemView.findViewById(R.id.tv_create_time);
        tv_amount = itemView.findViewById(R.id.tv_amount);
    }


}
