/*
 * Caches the icon and name views of one payment-method row at construction; a tap on the row is
 * passed with its position through BaseViewHolder.
 */
package com.evverex.partner.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverex.partner.R;

public class PayTypeViewHolder extends BaseViewHolder {
    public ImageView iv_pay_image;
    public TextView tv_pay_name;
    public PayTypeViewHolder(View itemView, RecylerViewClickListener listener) {
        super(itemView, listener);
        findViews(itemView);
    }

    private void findViews(View itemView) {
        iv_pay_image = itemView.findViewById(R.id.iv_pay_image);
        tv_pay_name = itemView.findViewById(R.id.tv_pay_name);
    }

}
