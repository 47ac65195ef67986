/*
 * Caches the single message-content text view of one row so binding can set text directly; both
 * constructors wire taps through BaseViewHolder, and the second also wires long presses.
 */
package com.evverex.partner.holder;

import android.view.View;
import android.widget.TextView;

import com.evverex.partner.R;

public class MyMessageViewHolder extends BaseViewHolder {
    public TextView tv_message_content;

    public MyMessageViewHolder(View itemView, RecylerViewClickListener listener) {
        super(itemView, listener);
        initView(itemView);
    }
    public MyMessageViewHolder(View itemView, RecylerViewClickListener listener, RecylerViewLongClickListener longListener) {
        super(itemView, listener, longListener);
        initView(itemView);
    }
    private void initView(View itemView){
        this.tv_message_content = itemView.findViewById(R.id.tv_message_content);
    }
}
