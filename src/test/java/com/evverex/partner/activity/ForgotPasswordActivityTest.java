/*
 * Goes from the login link to the forgot-password screen, taps the hotline, and confirms the call
 * dialog. It then plays the system permission flow by hand. It reads the permission-request intent
 * the screen started, grants what it asked for, and returns a result with the names and GRANTED
 * codes. After that, the screen must place an ACTION_CALL to the hotline.
 */
package com.evverex.partner.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.evverex.partner.AppTest;
import com.evverex.partner.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class ForgotPasswordActivityTest extends AppTest {

    @Test
    public void offersTheHotlineThroughTheCallDialog() {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.tv_forgot_password);
        ForgotPasswordActivity forgot = open(ForgotPasswordActivity.class, shadowOf(login).getNextStartedActivity());
        click(forgot, R.id.tv_service_phone);
        Dialog call = dialog();
        assertTrue(text(call.getWindow().getDecorView()).contains("400-800-8888"));
        click(call.findViewById(R.id.btn_confirm));

        // Here the request goes out as an activity started for a result. Answering it with
        // receiveResult delivers the outcome through the same path the platform uses.
        ShadowActivity.IntentForResult prompt = shadowOf(forgot).getNextStartedActivityForResult();
        String[] names = prompt.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // Exactly one permission is requested: CALL_PHONE.
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, names);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        shadowOf(forgot).receiveResult(prompt.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_GRANTED}));
        Intent dial = shadowOf(forgot).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:400-800-8888", dial.getDataString());
    }
}
