package com.evverex.partner.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.evverex.partner.R;
import com.evverex.partner.util.DensityUtil;

/**
 * Load-more footer handed to XRefreshView, which shows it only while loading.
 */
public class XRefreshFooterView extends TextView {

    public XRefreshFooterView(Context context) {
        super(context);
        int padding = DensityUtil.dip2px(context, 12);
        setPadding(0, padding, 0, padding);
        setGravity(Gravity.CENTER);
        setText(R.string.xrefresh_footer_loading);
    }
}
