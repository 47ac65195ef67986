/*
 * Caches one selectable package row: number, name, status, start and end stations, goods weight
 * and total, and a selection check box. Row taps go through BaseViewHolder; the check box gets no
 * listener here.
 */
package com.evverex.partner.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evverex.partner.R;

public class PackageViewHolder extends BaseViewHolder {
    public TextView tv_package_no;
    public TextView tv_package_name;
    public TextView tv_package_status;
    public TextView tv_station_start;
    public TextView tv_station_end;
    public TextView tv_goods_weight;
    public TextView tv_goods_total;
    public CheckBox cb_select_package;
    public PackageViewHolder(View itemView, RecylerViewClickListener listener) {
        super(itemView, listener);
        initView(itemView);
    }
    /**
     * Public and can be rerun: each call replaces all eight fields with lookups in the given view.
     * A field is null where its id is missing, and a view of another type under an id throws
     * ClassCastException.
     */
    public void initView(View itemView){
        this.tv_package_no = itemView.findViewById(R.id.tv_package_no);
        this.tv_package_name = itemView.findViewById(R.id.tv_package_name);
        this.tv_package_status = itemView.findViewById(R.id.tv_package_status);
        this.tv_station_start = itemView.findViewById(R.id.tv_station_start);
        this.tv_station_end = itemView.findViewById(R.id.tv_station_end);
        this.tv_goods_weight = itemView.findViewById(R.id.tv_goods_weight);
        this.tv_goods_total = itemView.findViewById(R.id.tv_goods_total);
        this.cb_select_package = itemView.findViewById(R.id.cb_select_package);
    }
}
