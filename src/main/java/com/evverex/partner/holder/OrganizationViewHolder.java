/*
 * Caches one department row (name, phone icon, address) at construction; only the whole row's tap
 * goes through BaseViewHolder, and the phone icon has no listener of its own here.
 */
package com.evverex.partner.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverex.partner.R;

public class OrganizationViewHolder extends BaseViewHolder {
    public TextView tv_department_name;
    public ImageView iv_tel;
    public TextView tv_address;

    public OrganizationViewHolder(View itemView, RecylerViewClickListener listener) {
        super(itemView, listener);
        findViews(itemView);
    }

    private void findViews(View itemView) {
        tv_department_name = itemView.findViewById(R.id.tv_department_name);
        iv_tel = itemView.findViewById(R.id.iv_tel);
        tv_address = itemView.findViewById(R.id.tv_address);
    }

}
