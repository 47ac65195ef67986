/*
 * Caches one package row within an order: package number, status, goods weight and goods total,
 * found once in the constructor. Row taps are passed with the holder's position through
 * BaseViewHolder.
 */
package com.evverex.partner.holder;

import android.view.View;
import android.widget.TextView;

import com.evverex.partner.R;

public class PackageOfOrderViewHolder extends BaseViewHolder {
    public TextView tv_package_no;
    public TextView tv_package_status;
    public TextView tv_goods_weight;
    public TextView tv_goods_total;

    public PackageOfOrderViewHolder(View itemView, RecylerViewClickListener listener) {
        super(itemView, listener);
        initView(itemView);
    }
    /**
     * An id missing from the layout leaves its field null.
     */
    public void initView(View itemView){
        this.tv_package_no = itemView.findViewById(R.id.tv_package_no);
        this.tv_package_status = itemView.findViewById(R.id.tv_package_status);
        this.tv_goods_weight = itemView.findViewById(R.id.tv_goods_weight);
        this.tv_goods_total = itemView.findViewById(R.id.tv_goods_total);
    }
}
