/*
 * Follows a tapped push through the app's start-up chain. The Umeng click handler starts
 * PushHanderActivity, which hands over to SplashActivity and finishes. The splash then starts
 * MainActivity, which opens the in-transit order named in the push. Each step is fed the previous
 * activity's next started intent, so the order number must survive every hand-over.
 */
package com.evverex.partner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.evverex.partner.AppTest;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PushHanderActivityTest extends AppTest {

    @Test
    public void aTappedPushOpensItsOrderOnceTheAppIsUp() throws Exception {
        signIn();
        Application app = RuntimeEnvironment.getApplication();
        // The three permissions are granted up front, so the splash's only started activity is
        // expected to be the main screen.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION);
        UMessage msg = new UMessage();
        msg.custom = "{\"status\":\"InTransit\",\"orderNo\":\"A201803010000006\"}";
        PushAgent.getInstance(app).getNotificationClickHandler().dealWithCustomAction(app, msg);

        Intent tapped = shadowOf(app).getNextStartedActivity();
        PushHanderActivity hander = open(PushHanderActivity.class, tapped);
        assertTrue(hander.isFinishing());
        SplashActivity splash = open(SplashActivity.class, shadowOf(hander).getNextStartedActivity());
        waitFor(splash::isFinishing, "splash to finish");
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The splash must start exactly one activity.
        assertNull(shadowOf(splash).getNextStartedActivity());
        MainActivity main = open(MainActivity.class, home);

        // The order screen is started by MainActivity itself, after the splash.
        Intent order = shadowOf(main).getNextStartedActivity();
        assertEquals(IntransitOrderActivity.class.getName(), order.getComponent().getClassName());
        IntransitOrderActivity screen = open(IntransitOrderActivity.class, order);
        waitFor(() -> text(screen).contains("A201803010000006"), "the order to show");
    }
}
