/*
 * Gives each row holder in this package one way to report taps. A constructor stores the click
 * and/or long-click callback and registers the holder itself as the item view's listener. onClick
 * or onLongClick then passes the view and the holder's position to the stored callback, skipping a
 * null one.
 */
package com.evverex.partner.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{
    RecylerViewClickListener recylerViewClickListener;
    RecylerViewLongClickListener recylerViewLongClickListener;
    /**
     * Registers no listener, so this row reaches neither callback.
     */
    public BaseViewHolder(View itemView) {
        super(itemView);
    }
    public BaseViewHolder(View itemView, RecylerViewClickListener listener) {
        super(itemView);
        this.recylerViewClickListener = listener;
        itemView.setOnClickListener(this);
    }


    public BaseViewHolder(View itemView, RecylerViewLongClickListener listener) {
        super(itemView);
        this.recylerViewLongClickListener = listener;
        itemView.setOnLongClickListener(this);
    }

    public BaseViewHolder(View itemView, RecylerViewClickListener listener, RecylerViewLongClickListener longListener) {
        super(itemView);
        this.recylerViewClickListener = listener;
        this.recylerViewLongClickListener = longListener;
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(recylerViewClickListener != null){
            recylerViewClickListener.onItemOnClick(v, getPosition());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if(recylerViewLongClickListener != null) {
            recylerViewLongClickListener.onItemOnLongClick(v, getPosition());
        }
        // Returns true even with no callback set, so the long press is consumed and never goes on
        // to fire a plain click.
        return true;
    }
}
