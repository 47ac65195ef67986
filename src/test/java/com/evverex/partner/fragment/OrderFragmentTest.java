/*
 * Checks the scan button on tab 2 of MainActivity. Each scan starts the zxing CaptureActivity, and
 * a fake scan result is fed back to the screen. Only a value 16 characters long starting with A
 * opens WaitHandleOrderActivity with that value as order_no. Any other value toasts and opens
 * nothing.
 */
package com.evverex.partner.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.evverex.partner.AppTest;
import com.evverex.partner.R;
import com.evverex.partner.activity.MainActivity;
import com.evverex.partner.activity.WaitHandleOrderActivity;
import com.journeyapps.barcodescanner.CaptureActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class OrderFragmentTest extends AppTest {

    @Test
    public void scansAnOrderNumberToOpenTheOrder() throws Exception {
        signIn();
        MainActivity main = open(MainActivity.class);
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(2);
        settle();
        ShadowActivity shadow = shadowOf(main);
        // The three cases are a wrong first letter, a valid-looking number one character short,
        // and a valid number.
        for (String scanned : new String[]{"B201803010000001", "A20180301000000", "A201803010000001"}) {
            click(main, R.id.iv_qr_code_scan);
            ShadowActivity.IntentForResult scan = shadow.getNextStartedActivityForResult();
            assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
            // Clearing the recorded intents and toasts makes getNextStartedActivity and toast
            // report only what this scan's result caused, not the scanner start or an earlier
            // pass.
            shadow.clearNextStartedActivities();
            ShadowToast.reset();
            // The scan comes back as RESULT_OK with the scanned text in the SCAN_RESULT extra.
            shadow.receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", scanned));
            settle();
            Intent opened = shadow.getNextStartedActivity();
            if (scanned.length() == 16 && scanned.startsWith("A")) {
                assertEquals(WaitHandleOrderActivity.class.getName(), opened.getComponent().getClassName());
                assertEquals(scanned, opened.getStringExtra("order_no"));
            } else {
                assertNull(opened);
                assertEquals("不是订单号！", toast());
            }
        }
    }
}
