/*
 * Checks the customer-service screen's two actions. The hotline entry confirms through a dialog
 * and then places an ACTION_CALL to the shown number. The Weibo entry starts a chooser that wraps
 * an intent for the profile page.
 */
package com.evverex.partner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.evverex.partner.AppTest;
import com.evverex.partner.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CustomerServiceActivityTest extends AppTest {

    @Test
    public void callsTheHotlineAndOpensTheWeiboPage() throws Exception {
        signIn();
        CustomerServiceActivity service = open(CustomerServiceActivity.class);
        // The call permission is granted before the tap, so confirming places the call at once
        // with no permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(service, R.id.tv_service_phone);
        assertTrue(text(dialog().getWindow().getDecorView()).contains("400-800-8888"));
        click(dialog().findViewById(R.id.btn_confirm));
        Intent call = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-800-8888", call.getDataString());

        click(service, R.id.ll_sina_micro_blog);
        Intent chooser = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real intent in EXTRA_INTENT, and that intent's data string is
        // the page address.
        Intent weibo = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://weibo.com/u/1234567890", weibo.getDataString());
    }
}
