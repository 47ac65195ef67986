/*
 * Caches one order-status row at construction: order number, status text, start and end stations,
 * goods name and mode, and total fee. Row taps reach the listener through BaseViewHolder.
 */
package com.evverex.partner.holder;

import android.view.View;
import android.widget.TextView;

import com.evverex.partner.R;

public class OrderStateViewHolder extends BaseViewHolder {
    public TextView tv_order_no;
    public TextView tv_order_status;
    public TextView tv_station_start;
    public TextView tv_station_end;
    public TextView tv_goods_name;
    public TextView tv_goods_mode;
    public TextView tv_fee_total;
    public OrderStateViewHolder(View itemView, RecylerViewClickListener listener) {
        super(itemView, listener);
        initView(itemView);
    }
    /**
     * Public, so a second call replaces every field from whatever view is passed; an id that view
     * lacks leaves its field null.
     */
    public void initView(View itemView){
        this.tv_order_no = itemView.findViewById(R.id.tv_order_no);
        this.tv_order_status = itemView.findViewById(R.id.tv_order_status);
        this.tv_station_start = itemView.findViewById(R.id.tv_station_start);
        this.tv_station_end = itemView.findViewById(R.id.tv_station_end);
        this.tv_goods_name = itemView.findViewById(R.id.tv_goods_name);
        this.tv_goods_mode = itemView.findViewById(R.id.tv_goods_mode);
        this.tv_fee_total = itemView.findViewById(R.id.tv_fee_total);
    }

}
