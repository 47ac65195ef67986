/*
 * Base adapter that sends RecyclerView's create, bind and count calls to three abstract hooks that
 * a subclass implements. Click and long-click listeners set on the adapter are passed to
 * onCreateBaseViewHolder each time a holder is created.
 */
package com.evverex.partner.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.evverex.partner.holder.RecylerViewClickListener;
import com.evverex.partner.holder.RecylerViewLongClickListener;

public abstract class BaseRecyclerViewAdapter<MVH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter {
    /**
     * Package-private and null until set; read only when a holder is created.
     */
    RecylerViewClickListener clickListener;
    RecylerViewLongClickListener longClickListener;

    /**
     * 子类复写该方法创建VH
     */
    public abstract MVH onCreateBaseViewHolder(ViewGroup parent, int viewType, RecylerViewClickListener clickListener,
                                               RecylerViewLongClickListener longClickListener);

    /**
     * 子类复写该方法，进行item数据的绑定
     */
    public abstract void onBindBaseViewHolder(MVH holder, int position);

    public abstract int getCount();

    @Override
    public MVH onCreateViewHolder(ViewGroup parent, int viewType) {

        // Listeners are passed at creation time, so call the setters before the list is shown;
        // holders built earlier received the previous values.
        return onCreateBaseViewHolder(parent, viewType, clickListener, longClickListener);
    }

    // 数据绑定交给子类的onBindBaseViewHolder()完成
    @SuppressWarnings("unchecked")
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The unchecked cast holds because holders come from onCreateViewHolder, which returns the
        // MVH built by onCreateBaseViewHolder.
        onBindBaseViewHolder((MVH) holder, position);
    }

    @Override
    public final int getItemCount() {
        // Final, so subclasses report their size only through getCount.
        return getCount();
    }

    public void setItemOnClickListener(RecylerViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setItemOnLongClickListener(RecylerViewLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }
}
