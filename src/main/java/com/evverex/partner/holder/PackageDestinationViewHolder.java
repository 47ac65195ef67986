/*
 * Caches the one text view of a destination-office row at construction; row taps reach the
 * listener through BaseViewHolder.
 */
package com.evverex.partner.holder;

import android.view.View;
import android.widget.TextView;

import com.evverex.partner.R;

public class PackageDestinationViewHolder extends BaseViewHolder {
    public TextView tv_destination_office;
    public PackageDestinationViewHolder(View itemView, RecylerViewClickListener listener) {
        super(itemView, listener);
        initView(itemView);
    }
    public void initView(View itemView){
        this.tv_destination_office = itemView.findViewById(R.id.tv_destination_office);
    }
}
