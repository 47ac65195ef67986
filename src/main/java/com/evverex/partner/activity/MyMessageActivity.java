/*
 * Lists stored push message strings, newest first. loadMessages reads the JSON array kept under
 * "push_messages" in SPUtils and copies it into messages in reverse order. It must run before
 * initView, which uses the list's emptiness to toggle the empty notice and then hands the list to
 * the adapter. Each row's text comes from getMessageText, which formats order messages and shows
 * anything else raw. The list is read once in onCreate, so messages stored while the screen is
 * open do not appear until the screen is created again.
 */
package com.evverex.partner.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverex.partner.R;
import com.evverex.partner.adapter.BaseRecyclerViewAdapter;
import com.evverex.partner.bean.OrderStatus;
import com.evverex.partner.bean.PushMsg;
import com.evverex.partner.holder.MyMessageViewHolder;
import com.evverex.partner.holder.RecylerViewClickListener;
import com.evverex.partner.holder.RecylerViewLongClickListener;
import com.evverex.partner.util.SPUtils;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Lists the received push messages stored by PushHanderActivity, newest first.
 */
public class MyMessageActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_no_message;
    private RecyclerView rv_messages;

    /**
     * Raw message strings in display order, filled only by loadMessages; the adapter reads them by
     * position.
     */
    private ArrayList<String> messages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        loadMessages();
        initView();
    }

    private void loadMessages() {
        try {
            // The "[]" default makes a missing key an empty list rather than a parse error.
            JSONArray array = new JSONArray(SPUtils.getString("push_messages", "[]"));
            // Walking from the end reverses the stored order. For example, a stored [a, b, c] with
            // c appended last displays as c, b, a.
            for (int i = array.length() - 1; i >= 0; i--) {
                messages.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_my_message);
        tv_no_message = findViewById(R.id.tv_no_message);
        // This depends on loadMessages having already run; the visibility is not updated again
        // later.
        tv_no_message.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
        rv_messages = findViewById(R.id.rv_messages);
        rv_messages.setLayoutManager(new LinearLayoutManager(this));
        rv_messages.setAdapter(new MyMessageAdapter());
    }

    /**
     * An order message shows its order number and status label; anything else shows as received.
     */
    private String getMessageText(String message) {
        try {
            // A parse failure, a null result from fromJson, a null status passed to valueOf, or a
            // status name not in OrderStatus all raise RuntimeException subclasses, and each falls
            // back to the raw string.
            PushMsg pushMsg = new Gson().fromJson(message, PushMsg.class);
            return getString(R.string.message_order_format, pushMsg.getOrderNo(),
                    OrderStatus.valueOf(pushMsg.getStatus()).getValue());
        } catch (RuntimeException e) {
            // not JSON, or no known status
            return message;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Row count is the size of messages. Each bound row shows getMessageText for its position.
     * Only the click listener is handed to the holder; the long-click listener is not used.
     */
    class MyMessageAdapter extends BaseRecyclerViewAdapter<MyMessageViewHolder> {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public MyMessageViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType, RecylerViewClickListener listener, RecylerViewLongClickListener longClickListener) {
            return new MyMessageViewHolder(LayoutInflater.from(MyMessageActivity.this).inflate(R.layout.item_my_message, parent, false), listener);
        }

        @Override
        public void onBindBaseViewHolder(MyMessageViewHolder holder, int position) {
            holder.tv_message_content.setText(getMessageText(messages.get(position)));
        }
    }
}
