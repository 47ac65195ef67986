/*
 * Checks that the message list starts empty and gains an entry once a push is tapped. The push
 * goes through the Umeng click handler, and the activity that handler starts is built with
 * PushHanderActivity and set up. MyMessageActivity is then reopened with the same intent, and the
 * entry must be listed there.
 */
package com.evverex.partner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.evverex.partner.AppTest;
import com.evverex.partner.R;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MyMessageActivityTest extends AppTest {

    @Test
    public void showsNoMessagesUntilAPushIsTapped() throws Exception {
        signIn();
        MainActivity main = open(MainActivity.class);
        click(main, R.id.iv_message);
        Intent messages = shadowOf(main).getNextStartedActivity();
        assertEquals(MyMessageActivity.class.getName(), messages.getComponent().getClassName());
        assertTrue(text(open(MyMessageActivity.class, messages)).contains("暂无消息"));

        Application app = RuntimeEnvironment.getApplication();
        UMessage msg = new UMessage();
        // An InTransit status for this order number is expected to show in the list as 进行中 (in
        // progress).
        msg.custom = "{\"status\":\"InTransit\",\"orderNo\":\"A201803010000006\"}";
        PushAgent.getInstance(app).getNotificationClickHandler().dealWithCustomAction(app, msg);
        Robolectric.buildActivity(PushHanderActivity.class, shadowOf(app).getNextStartedActivity()).setup();

        String list = text(open(MyMessageActivity.class, messages));
        assertTrue(list.contains("订单A201803010000006：进行中"));
        assertFalse(list.contains("暂无消息"));
    }
}
