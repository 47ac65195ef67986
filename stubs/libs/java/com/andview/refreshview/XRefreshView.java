// A small working replacement of XRefreshView for this app: pull-down refresh and load-more around a RecyclerView.
package com.andview.refreshview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The header and footer are only shown or hidden, never dragged or animated; the listener must
 * call stopRefresh or setLoadComplete to hide them, or no further refresh or load-more is
 * triggered.
 */
public class XRefreshView extends FrameLayout {

    private View header;
    private View footer;
    private SimpleXRefreshListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loading;
    private boolean loadComplete;
    private float downY;
    private boolean downAtTop;
    private RecyclerView content;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomHeaderView(defaultView("正在刷新..."));
        setCustomFooterView(defaultView("正在加载..."));
    }

    private TextView defaultView(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 24, 0, 24);
        view.setTextColor(Color.DKGRAY);
        view.setBackgroundColor(Color.rgb(238, 238, 238));
        return view;
    }

    /**
     * Any view works here: it only gets its visibility toggled and receives no pull or state
     * callbacks.
     */
    public void setCustomHeaderView(View header) {
        if (this.header != null) {
            removeView(this.header);
        }
        this.header = header;
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        header.setVisibility(refreshing ? VISIBLE : GONE);
    }

    public void setCustomFooterView(View footer) {
        if (this.footer != null) {
            removeView(this.footer);
        }
        this.footer = footer;
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        footer.setVisibility(loading ? VISIBLE : GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // keep header and footer drawn above the inflated content
        header.bringToFront();
        footer.bringToFront();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (content == null && child != header && child != footer) {
            content = findRecyclerView(child);
            if (content != null) {
                content.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        if (!recyclerView.canScrollVertically(1)) {
                            loadMore();
                        }
                    }
                });
            }
        }
    }

    private static RecyclerView findRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecyclerView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Content never moves while pulling here, so it is always pinned. */
    public void setPinnedContent(boolean pinned) {
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setXRefreshViewListener(SimpleXRefreshListener listener) {
        this.listener = listener;
    }

    public void startRefresh() {
        refresh(false);
    }

    public void stopRefresh() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    /**
     * Completion here only hides the footer and blocks later loads, and setLoadComplete(false)
     * re-enables loading, since loading is cleared either way.
     */
    public void setLoadComplete(boolean hasComplete) {
        loadComplete = hasComplete;
        loading = false;
        footer.setVisibility(GONE);
    }

    private void refresh(boolean isPullDown) {
        refreshing = true;
        header.setVisibility(VISIBLE);
        if (listener != null) {
            listener.onRefresh(isPullDown);
        }
    }

    private void loadMore() {
        if (pullLoadEnable && !loadComplete && !loading && !refreshing && listener != null) {
            loading = true;
            footer.setVisibility(VISIBLE);
            listener.onLoadMore(false);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downAtTop = content == null || !content.canScrollVertically(-1);
                break;
            // Only the distance from touch-down to release counts, so a drag that goes more than
            // 80 dp down and back up to less than 80 dp refreshes nothing, and the header never
            // follows the finger.
            case MotionEvent.ACTION_UP:
                float threshold = 80 * getResources().getDisplayMetrics().density;
                if (pullRefreshEnable && downAtTop && !refreshing && !loading && event.getY() - downY > threshold) {
                    refresh(true);
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    public static class SimpleXRefreshListener {

        public void onRefresh(boolean isPullDown) {
        }

        public void onLoadMore(boolean isSilence) {
        }
    }
}
