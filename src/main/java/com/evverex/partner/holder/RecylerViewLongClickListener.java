/*
 * Receives the long-pressed row view and position from BaseViewHolder.
 */
package com.evverex.partner.holder;

import android.view.View;

public interface RecylerViewLongClickListener {
    public void onItemOnLongClick(View v, int position);
}
