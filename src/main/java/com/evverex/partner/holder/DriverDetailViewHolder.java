/*
 * Holds the avatar, name, vehicle number, load weight, status and phone-icon views of one driver
 * row. They are looked up once at construction, so binding can fill them without searching the
 * view tree again. Taps, and long presses with the second constructor, go through BaseViewHolder.
 */
package com.evverex.partner.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverex.partner.R;

public class DriverDetailViewHolder extends BaseViewHolder {
    public ImageView iv_avatar;
    public TextView tv_driver_name;
    public TextView tv_vehicle_no;
    public TextView tv_load_weight;
    public TextView tv_vehicle_status;
    public ImageView iv_tel;

    public DriverDetailViewHolder(View itemView, RecylerViewClickListener listener) {
        super(itemView, listener);
        initView(itemView);
    }
    /**
     * Same lookup, but long presses are also forwarded to longListener.
     */
    public DriverDetailViewHolder(View itemView, RecylerViewClickListener listener, RecylerViewLongClickListener longListener) {
        super(itemView, listener, longListener);
        initView(itemView);
    }
    /**
     * Every id must exist in the row layout with the field's type; a missing id leaves its field
     * null, and another view type throws ClassCastException.
     */
    private void initView(View itemView){
        this.iv_avatar = itemView.findViewById(R.id.iv_avatar);
        this.tv_driver_name = itemView.findViewById(R.id.tv_driver_name);
        this.tv_vehicle_no = itemView.findViewById(R.id.tv_vehicle_no);
        this.tv_load_weight = itemView.findViewById(R.id.tv_load_weight);
        this.tv_vehicle_status = itemView.findViewById(R.id.tv_vehicle_status);
        this.iv_tel = itemView.findViewById(R.id.iv_tel);
    }
}
