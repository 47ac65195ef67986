/*
 * Tests the office order form from end to end. start opens a child screen for result and remembers
 * its request intent, and finish confirms the child and passes its result back, so each start
 * needs its finish before the next start. bookTime accepts the time picker's current value, sender
 * checks the prefilled office location, and receiver picks the first search tip. submitted waits
 * for the form to close and reads the created order back from the server replacement.
 */
package com.evverex.partner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.evverex.partner.AppTest;
import com.evverex.partner.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.PartnerServer;

public class CreateOfficeOrderActivityTest extends AppTest {

    private CreateOfficeOrderActivity form;
    private Intent request;

    private static void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
        settle();
    }

    private <T extends Activity> T start(int id, Class<T> type) {
        click(form, id);
        // Each start overwrites request, and the next finish or receiveResult uses that intent.
        request = shadowOf(form).getNextStartedActivityForResult().intent;
        return open(type, request);
    }

    /** Confirms the child screen and hands its result back to the form, as the system does. */
    private void finish(Activity child, int confirm) {
        click(child, confirm);
        // Checking isFinishing ensures the child passed its own checks before its result is handed
        // over.
        assertTrue(child.isFinishing());
        shadowOf(form).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    private void bookTime() {
        click(form, R.id.tv_book_time);
        // The positive button accepts whatever time the picker shows; the seconds always come out
        // as 00.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private void sender() {
        ContactInfoActivity sender = start(R.id.tv_from, ContactInfoActivity.class);
        waitFor(() -> text(sender).contains("深圳湾科技生态园"), "the office's location");
        assertTrue(text(sender).contains("科技园科苑路15号"));
        // The sender's address cannot be edited, because it is the office's own location.
        assertFalse(sender.findViewById(R.id.et_address).isFocusable());
        type(sender, R.id.et_contact_name, "张明");
        type(sender, R.id.et_contact_phone, PHONE);
        finish(sender, R.id.tv_confirm);
    }

    private void receiver() {
        ContactInfoActivity receiver = start(R.id.tv_to, ContactInfoActivity.class);
        type(receiver, R.id.et_address, "三里屯");
        RecyclerView tips = receiver.findViewById(R.id.rv_search_addresses);
        click(tips.findViewHolderForAdapterPosition(0).itemView);
        type(receiver, R.id.et_detailed_address, "工体北路8号");
        type(receiver, R.id.et_contact_name, "赵强");
        type(receiver, R.id.et_contact_phone, "13533330002");
        finish(receiver, R.id.tv_confirm);
    }

    private JsonObject submitted() {
        waitFor(() -> form.isFinishing(), "the order to be created");
        Intent due = shadowOf(form).getNextStartedActivity();
        assertEquals(DuePaymentActivity.class.getName(), due.getComponent().getClassName());
        // Order numbers are "A" followed by 15 digits, as in A201803010000001.
        assertTrue(due.getStringExtra("order_no").matches("A\\d{15}"));
        return server.order(due.getStringExtra("order_no"));
    }

    @Test
    public void createsAnOfficeOrderAndOpensItsPayment() throws Exception {
        signIn();
        MainActivity main = open(MainActivity.class);
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(1);
        settle();
        click(main, R.id.btn_common_order);
        form = open(CreateOfficeOrderActivity.class, shadowOf(main).getNextStartedActivity());
        bookTime();
        String bookTime = ((TextView) form.findViewById(R.id.tv_book_time)).getText().toString();
        assertTrue(bookTime.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:00"));
        sender();
        receiver();
        // The summary puts location and street address apart by two spaces, then name and phone on
        // a second line.
        assertEquals("北京市朝阳区三里屯  工体北路8号\n赵强  13533330002", ((TextView) form.findViewById(R.id.tv_to)).getText().toString());
        ContactInfoActivity again = start(R.id.tv_to, ContactInfoActivity.class);
        assertTrue(text(again).contains("北京市朝阳区三里屯\n详细地址\n工体北路8号\n联系人\n赵强\n联系电话\n13533330002"));
        // Reopened with an earlier contact, the screen shows its fields and hides the search tips.
        assertEquals(View.GONE, again.findViewById(R.id.rv_search_addresses).getVisibility());
        type(form, R.id.et_goods_name, "茶叶");
        type(form, R.id.et_goods_weight, "2.5");
        AdditionalServiceActivity services = start(R.id.tv_additional_services, AdditionalServiceActivity.class);
        click(services, R.id.tv_delivery);
        finish(services, R.id.tv_confirm);
        assertEquals("送货上门", ((TextView) form.findViewById(R.id.tv_additional_services)).getText().toString());
        // a submit with insurance fails, then insurance is unchecked
        click(form, R.id.cb_insured);
        type(form, R.id.et_insured, "2000");
        // With the server stopped, submitting fails with the network-error toast and the form
        // stays open. A fresh replacement is then started and signed in to again before the retry.
        server.stop();
        click(form, R.id.tv_next_step);
        assertEquals("网络连接错误", toast());
        server = PartnerServer.start(PORT);
        signIn();
        // Unchecking insurance leaves delivery as the only additional service.
        click(form, R.id.cb_insured);
        click(form, R.id.tv_next_step);

        JsonObject order = submitted();
        assertEquals(bookTime, order.get("book_time").getAsString());
        assertEquals(2.5, order.getAsJsonObject("goods").get("weight").getAsDouble(), 0);
        JsonObject from = order.getAsJsonObject("from"), to = order.getAsJsonObject("to");
        // From the server: office 11 for the sender and office 31 for the Chaoyang receiver, along
        // with its zone code 110105.
        assertEquals(11, from.get("office_id").getAsLong());
        assertEquals("张明", from.get("fullname").getAsString());
        assertEquals("110105", to.get("zone_code").getAsString());
        assertEquals("北京市", to.getAsJsonObject("province").get("name").getAsString());
        assertEquals("朝阳区", to.getAsJsonObject("county").get("name").getAsString());
        assertEquals(31, to.get("office_id").getAsLong());
        assertEquals("工体北路8号", to.get("street_address").getAsString());
        JsonArray extras = order.getAsJsonArray("addition_services");
        assertEquals(1, extras.size());
        assertEquals("Delivery", extras.get(0).getAsJsonObject().get("type").getAsString());

        DuePaymentActivity due = open(DuePaymentActivity.class, new Intent().putExtra("order_no", order.get("order_no").getAsString()));
        waitFor(() -> text(due).contains(order.get("order_no").getAsString()), "the payment screen");
        assertTrue(text(due).contains("赵强"));
    }

    private void expectToast(String message) {
        // Resetting first makes the count of 1 prove that a single click shows exactly one toast.
        ShadowToast.reset();
        click(form, R.id.tv_next_step);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(message, toast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void asksForEachRequiredFieldInTurn() throws Exception {
        signIn();
        form = open(CreateOfficeOrderActivity.class);
        expectToast("请选择用车时间");
        bookTime();
        expectToast("请输入起始地");
        sender();
        expectToast("请输入目的地");
        receiver();
        expectToast("请输入货物名称");
        type(form, R.id.et_goods_name, "茶叶");
        expectToast("请输入重量");
        type(form, R.id.et_goods_weight, "3");
        // Choosing the receiver as payer shows up as "Receiver" in the created order.
        click(form, R.id.rb_receive);
        click(form, R.id.cb_insured);
        expectToast("请输入保价金额");
        type(form, R.id.et_insured, "2000");
        click(form, R.id.tv_next_step);

        JsonObject order = submitted();
        assertEquals("Receiver", order.get("payer").getAsString());
        JsonArray services = order.getAsJsonArray("addition_services");
        assertEquals(1, services.size());
        assertEquals("Insured", services.get(0).getAsJsonObject().get("type").getAsString());
        // The insured amount becomes the price of the Insured service.
        assertEquals(2000, services.get(0).getAsJsonObject().get("price").getAsDouble(), 0);
    }
}
