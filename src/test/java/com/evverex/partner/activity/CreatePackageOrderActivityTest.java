/*
 * Drives the package-order form end to end against the test server. It fetches the packages bound
 * for office 21 over HTTP and passes them in as the "Checked_Packages" extra. It then checks that
 * both offices are filled in, that the receiver screen is read-only, and that each required field
 * is asked for in turn before the order is created. The helpers work on the shared `form` field,
 * so `form` must be opened before expectToast or type is called.
 */
package com.evverex.partner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.evverex.partner.AppTest;
import com.evverex.partner.R;
import com.evverex.partner.bean.Package;
import com.evverex.partner.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

public class CreatePackageOrderActivityTest extends AppTest {

    private CreatePackageOrderActivity form;

    /**
     * Presses the next-step button, then checks the exact toast and that the form is still open,
     * so a refused field never submits the order.
     */
    private void expectToast(String message) {
        click(form, R.id.tv_next_step);
        assertEquals(message, toast());
        assertFalse(form.isFinishing());
    }

    private void type(int id, String value) {
        ((EditText) form.findViewById(id)).setText(value);
    }

    /**
     * Reads the access token that signIn saved in shared preferences, so it must run after signIn.
     * Gson parses the page's "items" array into Package objects.
     */
    private static ArrayList<Package> packagesTo21() throws Exception {
        String page = http("GET", "/api/v1/partner/Packages?status=NewCreate&to_office_id=21", SPUtils.getString("access_token", ""), null);
        return new Gson().fromJson(JsonParser.parseString(page).getAsJsonObject().get("items"),
                new TypeToken<ArrayList<Package>>() { }.getType());
    }

    @Test
    public void fillsBothOfficesAndAsksForEachFieldInTurn() throws Exception {
        signIn();
        ArrayList<Package> checked = packagesTo21();
        form = open(CreatePackageOrderActivity.class, new Intent().putExtra("Checked_Packages", checked));
        waitFor(() -> text(form).contains("广州天河营业部"), "the offices");
        assertTrue(text(form).contains("科技园科苑路15号\n深圳南山营业部  0755-26000011"));
        // With these packages the send option is shown but cannot be chosen.
        assertFalse(form.findViewById(R.id.rb_send).isEnabled());

        click(form, R.id.tv_to);
        // The receiver screen is opened from the intent the form started for a result, the same
        // intent the app itself builds.
        ContactInfoActivity receiver = open(ContactInfoActivity.class, shadowOf(form).getNextStartedActivityForResult().intent);
        waitFor(() -> text(receiver).contains("020-38000021"), "the destination office");
        assertTrue(text(receiver).contains("收货信息"));
        // None of the four address and contact fields may take focus, so the destination office's
        // details cannot be edited here.
        for (int id : new int[]{R.id.et_address, R.id.et_detailed_address, R.id.et_contact_name, R.id.et_contact_phone}) {
            assertFalse(receiver.findViewById(id).isFocusable());
        }

        // The checks run in a fixed order: time, goods name, count, weight. Each toast is asserted
        // only after every earlier field is valid.
        expectToast("请选择用车时间");
        click(form, R.id.tv_book_time);
        // Accepting the picker's positive button with its default sets a booking time. settle lets
        // the dialog's callback run before the next press.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        expectToast("请输入货物名称");
        type(R.id.et_goods_name, "集包货物");
        // The count is cleared explicitly, so the empty-count message is checked whatever the
        // field held before.
        type(R.id.et_goods_count, "");
        expectToast("集包个数不能为空");
        type(R.id.et_goods_count, "2");
        type(R.id.et_goods_weight, "");
        expectToast("请输入重量");
        type(R.id.et_goods_weight, "13.5");
        click(form, R.id.tv_next_step);
        waitFor(form::isFinishing, "the order to be created");
        // The order number comes from the screen started on success and is used to read the stored
        // order. The weight 13.5 must reach the server exactly, so the delta is 0.
        String orderNo = shadowOf(form).getNextStartedActivity().getStringExtra("order_no");
        assertEquals(13.5, server.order(orderNo).getAsJsonObject("goods").get("weight").getAsDouble(), 0);
    }

    @Test
    public void aPackageWithNoDestinationStillClosesTheProgressDialog() throws Exception {
        signIn();
        ArrayList<Package> checked = packagesTo21();
        // Only the first package loses its destination, so the server must return at least one
        // package.
        checked.get(0).setDestination(null);
        form = open(CreatePackageOrderActivity.class, new Intent().putExtra("Checked_Packages", checked));
        waitFor(() -> text(form).contains("深圳南山营业部  0755-26000011"), "the departure office");
        // The departure office appearing shows that loading is done. Even with a null destination,
        // no progress dialog may be left showing.
        assertFalse(dialog().isShowing());
    }
}
