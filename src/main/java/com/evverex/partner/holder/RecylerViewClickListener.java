/*
 * Receives the tapped row view and its position from BaseViewHolder.
 */
package com.evverex.partner.holder;

import android.view.View;

public interface RecylerViewClickListener {
    public void onItemOnClick(View v, int position);
}
