/*
 * Shows a bottom popup listing payment channels in a three-column grid and reports the chosen
 * channel's id through a SelectPaymentChannelCallBack. The constructor inflates the layout and
 * wires up MyAdapter, which reads the shared paymentChannels list, with the popup itself as the
 * item click listener. setData swaps in a new list and refreshes the adapter. Showing the popup
 * dims the hosting activity's window and dismissing it restores full opacity, and tapping an item
 * reports the channel id and then dismisses.
 */
package com.evverex.partner.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evverex.partner.R;
import com.evverex.partner.adapter.BaseRecyclerViewAdapter;
import com.evverex.partner.bean.PaymentChannel;
import com.evverex.partner.holder.PayTypeViewHolder;
import com.evverex.partner.holder.RecylerViewClickListener;
import com.evverex.partner.holder.RecylerViewLongClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * @desc :支付方式选择窗体
 */
public class SelectorPopupWindow extends PopupWindow implements RecylerViewClickListener
{
    private TextView tv_pay_title;
    private Context context;
    /**
     * Starts empty, so the adapter reports zero items until setData supplies channels. MyAdapter
     * and onItemOnClick both index this same list, which keeps their positions in step.
     */
    private ArrayList<PaymentChannel> paymentChannels=new ArrayList<>();
    private MyAdapter adapter;
    private SelectPaymentChannelCallBack channelCallBack;

    public SelectorPopupWindow(Context context,SelectPaymentChannelCallBack channelCallBack) {
        super(context);
        this.context=context;
        this.channelCallBack=channelCallBack;
        View view = View.inflate(context, R.layout.popup_pay, null);
        tv_pay_title = view.findViewById(R.id.tv_pay_title);
        RecyclerView rv_pay_ways=view.findViewById(R.id.rv_pay_ways);
        GridLayoutManager gridLayoutManager=new GridLayoutManager(context,3);
        rv_pay_ways.setLayoutManager(gridLayoutManager);
        adapter=new MyAdapter();
        adapter.setItemOnClickListener(this);
        rv_pay_ways.setAdapter(adapter);

        setContentView(view);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup receives key and touch input ahead of the activity underneath.
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);

        setBackgroundDrawable(new ColorDrawable(Color.WHITE));

    }

    /**
     * 设置title
     * @param pay_title
     */
    public void setPayTitle(CharSequence pay_title){
        // A null or empty title keeps the text already set in the layout.
        if(!TextUtils.isEmpty(pay_title)){
            tv_pay_title.setText(pay_title);
        }
    }

    /**
     * 设置数据
     * @param paymentChannels
     */
    public void setData(ArrayList<PaymentChannel> paymentChannels){
        // A null or empty list is ignored, so the previous channels stay on screen. A non-empty
        // list replaces the reference rather than being copied, so later changes the caller makes
        // to it appear on the next refresh.
        if(paymentChannels != null && !paymentChannels.isEmpty()){
            this.paymentChannels=paymentChannels;
            if(adapter!=null){
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Dims the window behind the popup to half opacity after it is shown. Closing through
        // dismiss sets it back to 1.
        setBackgroundAlpha(context,0.5f);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        setBackgroundAlpha(context,1f);
    }

    @Override
    public void onItemOnClick(View view, int postion) {
        // The position comes from the grid and indexes paymentChannels directly. For example, the
        // fourth tile (row 2, column 1) is index 3.
        PaymentChannel paymentChannel=paymentChannels.get(postion);
        if(channelCallBack!=null){
            channelCallBack.onPaymentChannelSelect(paymentChannel.getChannel_id());
        }
        // The popup closes after reporting, which also restores the background alpha.
        dismiss();
    }

    /**
     * 控制背景透明度
     *
     * @param context
     * @param bgAlpha
     */
    public void setBackgroundAlpha(Context context, float bgAlpha) {
        // Only an Activity context has a window to dim. For any other context the alpha is left
        // unchanged.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // 0.0-1.0
            lp.alpha = bgAlpha;
            activity.getWindow().setAttributes(lp);
        }
    }


    class MyAdapter extends BaseRecyclerViewAdapter<PayTypeViewHolder>
    {

        @Override
        public int getCount() {
            // The count follows the current list, so after setData replaces it,
            // notifyDataSetChanged picks up the new size.
            return paymentChannels.size();
        }

        @Override
        public PayTypeViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType, RecylerViewClickListener listener, RecylerViewLongClickListener longClickListener) {
            PayTypeViewHolder holder=new PayTypeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pay_type,parent,false),listener);
            return holder;
        }

        @Override
        public void onBindBaseViewHolder(PayTypeViewHolder holder, int position) {
            PaymentChannel paymentChannel=paymentChannels.get(position);
            if (!TextUtils.isEmpty(paymentChannel.getLogo())) {
                // The image URL is the partner.images system property, or its fixed default, with
                // the logo value appended. Channels without a logo skip loading entirely.
                ImageLoader.getInstance().displayImage(System.getProperty("partner.images", "http://img.partner.example/statics/payments/")+paymentChannel.getLogo(), holder.iv_pay_image);
            }
            holder.tv_pay_name.setText(paymentChannel.getName());
        }

    }
}
