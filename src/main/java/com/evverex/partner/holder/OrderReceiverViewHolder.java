/*
 * Caches one order row for receiving goods: order number, start and end stations, goods name and
 * mode, total fee, and a button. Only the row's tap is wired through BaseViewHolder. The button
 * gets no listener here, and since a Button is clickable it takes its own touches, so pressing it
 * does not fire the row's click.
 */
package com.evverex.partner.holder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evverex.partner.R;

public class OrderReceiverViewHolder extends BaseViewHolder {
    public TextView tv_order_no;
    public TextView tv_station_start;
    public TextView tv_station_end;
    public TextView tv_goods_name;
    public TextView tv_goods_mode;
    public TextView tv_fee_total;
    public Button btn_goods_receiver;

    public OrderReceiverViewHolder(View itemView, RecylerViewClickListener listener) {
        super(itemView, listener);
        findViews(itemView);
    }

    /**
     * Each field's type must match the layout's view, or construction throws ClassCastException.
     */
    private void findViews(View itemView) {
        tv_order_no = itemView.findViewById(R.id.tv_order_no);
        tv_station_start = itemView.findViewById(R.id.tv_station_start);
        tv_station_end = itemView.findViewById(R.id.tv_station_end);
        tv_goods_name = itemView.findViewById(R.id.tv_goods_name);
        tv_goods_mode = itemView.findViewById(R.id.tv_goods_mode);
        tv_fee_total = itemView.findViewById(R.id.tv_fee_total);
        btn_goods_receiver = itemView.findViewById(R.id.btn_goods_receiver);
    }

}
