package com.evverex.partner.holder;

import android.view.View;
import android.widget.TextView;

import com.evverex.partner.R;

public class VIPCustomerViewHolder extends BaseViewHolder {
    public TextView tv_client_name;
    public TextView tv_contact;
    public TextView tv_phone;
    public TextView tv_address;
    public VIPCustomerViewHolder(View itemView, RecylerViewClickListener listener) {
        super(itemView, listener);
        findViews(itemView);
    }

    /**
     * Runs once in the constructor. Each id must exist in the row layout as a TextView, or the
     * field stays null or the assignment throws.
     */
    private void findViews(View itemView) {
        tv_client_name = itemView.findViewById(R.id.tv_client_name);
        tv_contact = itemView.findViewById(R.id.tv_contact);
        tv_phone = itemView.findViewById(R.id.tv_phone);
        tv_address = itemView.findViewById(R.id.tv_address);

    }

}
