/*
 * Checks how a tapped push message stored in SPUtils is routed when a screen opens. The test sets
 * the isClickPushMsg flag and the PushMsg JSON, opens VersionInfoActivity, and inspects the next
 * started activity. The status selects the target screen, and the order number travels as the
 * order_no extra.
 */
package com.evverex.partner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evverex.partner.AppTest;
import com.evverex.partner.util.SPUtils;

import org.junit.Test;

public class BaseActivityTest extends AppTest {

    private static Intent resumeWithPush(String status) {
        SPUtils.putBoolean("isClickPushMsg", true);
        SPUtils.putString("PushMsg", "{\"status\":\"" + status + "\",\"orderNo\":\"A201803010000001\"}");
        return shadowOf(open(VersionInfoActivity.class)).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals("A201803010000001", intent.getStringExtra("order_no"));
    }

    @Test
    public void aTappedPushOpensTheScreenForItsStatusOnce() throws Exception {
        signIn();
        assertOpens(WaitHandleOrderActivity.class, resumeWithPush("NewCreate"));
        assertOpens(WaitHandleOrderActivity.class, resumeWithPush("Printed"));
        assertOpens(IntransitOrderActivity.class, resumeWithPush("InTransit"));
        assertOpens(FinishOrderActivity.class, resumeWithPush("Completed"));
        // Opening again without a new push starts nothing, so the flag is consumed after one use.
        assertNull(shadowOf(open(VersionInfoActivity.class)).getNextStartedActivity());
        // Canceled and Lost statuses open no screen.
        assertNull(resumeWithPush("Canceled"));
        assertNull(resumeWithPush("Lost"));
        SPUtils.putBoolean("isClickPushMsg", true);
        SPUtils.putString("PushMsg", "{\"orderNo\":\"A201803010000001\"}");
        // A message without a status opens nothing either.
        assertNull(shadowOf(open(VersionInfoActivity.class)).getNextStartedActivity());

        SPUtils.putBoolean("isClickPushMsg", true);
        SPUtils.putString("PushMsg", "{\"status\":\"Completed\",\"orderNo\":\"A201803010000001\"}");
        // On LoginActivity nothing opens and the flag stays set, so the push is still pending
        // afterwards.
        assertNull(shadowOf(open(LoginActivity.class)).getNextStartedActivity());
        assertTrue(SPUtils.getBoolean("isClickPushMsg", false));
    }
}
