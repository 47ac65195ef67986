/*
 * Caches the views of a row for a driver not yet added: the same driver fields as the detail row,
 * plus a selection check box and an add icon. Only a tap on the whole row is wired, through
 * BaseViewHolder; the check box and icons get no listener here, so any behavior for them has to be
 * attached elsewhere.
 */
package com.evverex.partner.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverex.partner.R;

public class NotAddDriverViewHolder extends BaseViewHolder {
    public ImageView iv_avatar;
    public TextView tv_driver_name;
    public TextView tv_vehicle_no;
    public TextView tv_load_weight;
    public TextView tv_vehicle_status;
    public CheckBox cb_select_driver;
    public ImageView iv_add_driver;
    public ImageView iv_tel;
    public NotAddDriverViewHolder(View itemView, RecylerViewClickListener listener) {
        super(itemView, listener);
        initView(itemView);
    }

    private void initView(View itemView){
        this.iv_avatar = itemView.findViewById(R.id.iv_avatar);
        this.tv_driver_name = itemView.findViewById(R.id.tv_driver_name);
        this.tv_vehicle_no = itemView.findViewById(R.id.tv_vehicle_no);
        this.tv_load_weight = itemView.findViewById(R.id.tv_load_weight);
        this.tv_vehicle_status = itemView.findViewById(R.id.tv_vehicle_status);
        this.cb_select_driver = itemView.findViewById(R.id.cb_select_driver);
        this.iv_add_driver = itemView.findViewById(R.id.iv_add_driver);
        this.iv_tel = itemView.findViewById(R.id.iv_tel);
    }

}
