/*
 * Caches one order row inside a package: the order number, then a confirmed label and time, and an
 * unpacked label and time. Each time also has its surrounding RelativeLayout container. Row taps
 * are forwarded through BaseViewHolder.
 */
package com.evverex.partner.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evverex.partner.R;

public class OrderOfPackageViewHolder extends BaseViewHolder {
    public TextView tv_order_no;
    public TextView tv_confirmed;
    public TextView tv_confirmed_time;
    public RelativeLayout rl_confirmed_time;
    public TextView tv_unpacked;
    public TextView tv_unpacked_time;
    public RelativeLayout rl_unpacked_time;
    public OrderOfPackageViewHolder(View itemView, RecylerViewClickListener listener) {
        super(itemView, listener);
        initView(itemView);
    }
    /**
     * Public, so calling it again overwrites every field from the given view, and an id missing
     * there sets its field to null.
     */
    public void initView(View itemView){
        this.tv_order_no = itemView.findViewById(R.id.tv_order_no);
        this.tv_confirmed = itemView.findViewById(R.id.tv_confirmed);
        this.tv_confirmed_time = itemView.findViewById(R.id.tv_confirmed_time);
        this.rl_confirmed_time = itemView.findViewById(R.id.rl_confirmed_time);
        this.tv_unpacked = itemView.findViewById(R.id.tv_unpacked);
        this.tv_unpacked_time = itemView.findViewById(R.id.tv_unpacked_time);
        this.rl_unpacked_time = itemView.findViewById(R.id.rl_unpacked_time);
    }
}
