/*
 * Checks the completed-order screen for one order. openCompleted signs in, opens the screen by
 * order number, and waits until the driver section is shown, which marks the end of loading. The
 * tests compare each field with the server's data. They also check that a missing fee block still
 * shows the driver. The last test follows calling the driver: a confirm dialog, then a runtime
 * permission request. A denial gives a toast; a grant places the call and closes the dialog.
 */
package com.evverex.partner.activity;

import static com.evverex.partner.activity.WaitHandleOrderActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.evverex.partner.AppTest;
import com.evverex.partner.R;
import com.evverex.partner.bean.Constants;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class FinishOrderActivityTest extends AppTest {

    /**
     * Waiting for ll_driver_info to be shown is the readiness signal every test here relies on.
     */
    private FinishOrderActivity openCompleted() throws Exception {
        signIn();
        FinishOrderActivity done = open(FinishOrderActivity.class, new Intent().putExtra("order_no", "A201803010000007"));
        waitFor(() -> done.findViewById(R.id.ll_driver_info).isShown(), "the order and its driver");
        return done;
    }

    @Test
    public void showsTheCompletedOrderAndItsDriver() throws Exception {
        FinishOrderActivity done = openCompleted();
        assertEquals("A201803010000007", shown(done, R.id.tv_order_number));
        assertEquals("2018-02-20 11:00:00", shown(done, R.id.tv_create_time));
        assertEquals("样品", shown(done, R.id.tv_goods_name));
        // The weight is shown as the value, then " kg " with a trailing space; 4 kg reads "4.0 kg
        // ".
        assertEquals("4.0 kg ", shown(done, R.id.tv_goods_weight));
        assertEquals("广东省深圳市南山区科技园科苑路8号", shown(done, R.id.tv_depart_station));
        assertEquals("北京市北京市朝阳区建国路93号", shown(done, R.id.tv_destination));
        assertEquals("赵强", shown(done, R.id.tv_consignee));
        assertEquals("回单", shown(done, R.id.tv_addition_service));
        assertEquals("粤B67890", shown(done, R.id.tv_plate_number));
        assertEquals("刘师傅", shown(done, R.id.tv_driver_name));
        assertEquals("13700000502", shown(done, R.id.tv_driver_phone));
        // The 运单号 label must not appear anywhere on this screen.
        assertFalse(text(done).contains("运单号"));
    }

    @Test
    public void anOrderWithNoFeeStillShowsItsDriver() throws Exception {
        // The fee block is removed before the screen opens, so the screen loads an order that has
        // no fee.
        JsonObject order = server.order("A201803010000007");
        order.remove("fee");
        server.putOrder(order);
        assertEquals("刘师傅", shown(openCompleted(), R.id.tv_driver_name));
    }

    @Test
    public void callsTheDriverOnceThePhonePermissionIsGranted() throws Exception {
        FinishOrderActivity done = openCompleted();
        click(done, R.id.tv_driver_phone);
        Dialog call = dialog();
        assertEquals("13700000502", ((TextView) call.findViewById(R.id.tv_phone_number)).getText().toString());

        click(call.findViewById(R.id.btn_confirm));
        // Confirming without the permission requests CALL_PHONE. Robolectric records the request
        // both as the last requested permission and as a started ACTION_REQUEST_PERMISSIONS
        // activity.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(done).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(done).getNextStartedActivity().getAction());
        // The outcome is passed straight to the activity with the app's request code. DENIED shows
        // a toast and places no call.
        done.onRequestPermissionsResult(Constants.REQUEST_PERMISSION_CALL_PHONE_CODE, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请开启打电话权限", toast());

        // The permission is granted on the application as well as reported GRANTED, so both views
        // agree when the call is placed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        done.onRequestPermissionsResult(Constants.REQUEST_PERMISSION_CALL_PHONE_CODE, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent dial = shadowOf(done).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:13700000502", dial.getDataString());
        assertFalse(call.isShowing());
    }
}
