/*
 * Exercises paying and cancelling the unpaid order ORDER from the due-payment screen. openDue
 * signs in, goes from the order detail through the pay button, and sets the shared `due` field.
 * choose opens the payment popup and clicks a named channel. Each channel is tried first unpaid,
 * then after its paid switch is set. A successful payment closes the screen and opens the order
 * detail. The balance case checks that the server balance drops by the sum of the fee subtotals.
 */
package com.evverex.partner.activity;

import static com.evverex.partner.activity.WaitHandleOrderActivityTest.detail;
import static com.evverex.partner.activity.WaitHandleOrderActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.alipay.sdk.app.PayTask;
import com.evverex.partner.AppTest;
import com.evverex.partner.R;
import com.evverex.partner.wxapi.WXPayEntryActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class DuePaymentActivityTest extends AppTest {

    private static final String ORDER = "A201803010000004";
    private DuePaymentActivity due;

    /**
     * Resets the paid switches on WXAPIFactory and PayTask. Without this, a test that set one to
     * true would make the next test's first attempt succeed.
     */
    @After
    public void unpay() {
        WXAPIFactory.setPaid(false);
        PayTask.setPaid(false);
    }

    /** From the detail of the own unpaid order, 去付款 opens this screen. */
    private void openDue() throws Exception {
        signIn();
        WaitHandleOrderActivity detail = detail(ORDER);
        click(detail, R.id.btn_order_pay);
        // The detail screen finishes itself as it hands over to the due-payment screen.
        assertTrue(detail.isFinishing());
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(DuePaymentActivity.class.getName(), next.getComponent().getClassName());
        due = open(DuePaymentActivity.class, next);
        waitFor(() -> due.findViewById(R.id.btn_order_pay).isShown(), "the due order");
    }

    /**
     * The popup's list has no child rows until it is measured and laid out. It is given a fixed
     * 1080-pixel width and at most 600 pixels of height, then laid out, before its rows are
     * searched. If no row matches, the assertion lists every row's text.
     */
    private PopupWindow choose(String channel) {
        click(due, R.id.btn_order_pay);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView ways = popup.getContentView().findViewById(R.id.rv_pay_ways);
        ways.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        ways.layout(0, 0, 1080, ways.getMeasuredHeight());
        for (int i = 0; i < ways.getChildCount(); i++) {
            // Each row's text ends in a newline, so "余额" is matched as "余额\n".
            if (text(ways.getChildAt(i)).equals(channel + "\n")) {
                ways.getChildAt(i).performClick();
                settle();
                return popup;
            }
        }
        throw new AssertionError("no channel " + channel + " in " + text(ways));
    }

    /**
     * After a successful payment, the due screen closes and the next started screen is
     * WaitHandleOrderActivity.
     */
    private void movesOnToTheDetail() throws ClassNotFoundException {
        assertTrue(due.isFinishing());
        assertEquals(WaitHandleOrderActivity.class, startedClass(due));
    }

    @Test
    public void paysFromTheBalance() throws Exception {
        openDue();
        assertEquals(ORDER, shown(due, R.id.tv_order_number));
        assertEquals("广东省深圳市福田区福华路18号", shown(due, R.id.tv_destination));
        // The expected charge is the sum of the order's fee detail subtotals, read before paying.
        // It is compared with the balance drop within 0.001 to absorb double rounding.
        double freight = 0;
        for (JsonElement line : server.order(ORDER).getAsJsonObject("fee").getAsJsonArray("details")) {
            freight += line.getAsJsonObject().get("subtotal").getAsDouble();
        }
        double before = server.balance();

        PopupWindow popup = choose("余额");
        assertEquals("选择付款方式\n余额\n微信支付\n支付宝\n", text(popup.getContentView()));
        RecyclerView ways = popup.getContentView().findViewById(R.id.rv_pay_ways);
        // These are the expected centre-pixel ARGB values of the three logos, in row order. Each
        // logo is awaited because its image loads asynchronously.
        int[] colours = {0xFFF5A623, 0xFF1AAD19, 0xFF1677FF};
        for (int i = 0; i < colours.length; i++) {
            ImageView logo = ways.getChildAt(i).findViewById(R.id.iv_pay_image);
            waitFor(() -> logo.getDrawable() instanceof BitmapDrawable, "the logos");
            Bitmap bitmap = ((BitmapDrawable) logo.getDrawable()).getBitmap();
            assertEquals(colours[i], bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
        }
        // Picking a channel closes the popup, and the balance result appears in a dialog.
        assertFalse(popup.isShowing());
        Dialog tip = dialog();
        assertTrue(text(tip.getWindow().getDecorView()).contains("账户余额支付成功！"));
        assertEquals(before - freight, server.balance(), 0.001);
        // A paid order carries a non-empty paid_time.
        assertFalse(server.order(ORDER).get("paid_time").getAsString().isEmpty());

        click(tip.findViewById(R.id.btn_confirm));
        movesOnToTheDetail();

        // Opening the screen again with only order_no must show the paid state: the confirm button
        // is shown and the pay button is hidden.
        DuePaymentActivity paid = open(DuePaymentActivity.class, new Intent().putExtra("order_no", ORDER));
        waitFor(() -> paid.findViewById(R.id.btn_confirm).isShown(), "the paid order");
        assertFalse(paid.findViewById(R.id.btn_order_pay).isShown());
    }

    @Test
    public void anOrderWithNoFeeShowsWithoutPayButtons() throws Exception {
        signIn();
        JsonObject order = server.order(ORDER);
        // Storing the order back without its fee block checks that the screen still loads the
        // order but offers no pay button.
        order.remove("fee");
        server.putOrder(order);
        due = open(DuePaymentActivity.class, new Intent().putExtra("order_no", ORDER));
        waitFor(() -> ORDER.equals(shown(due, R.id.tv_order_number)), "the order");
        assertFalse(due.findViewById(R.id.btn_order_pay).isShown());
    }

    @Test
    public void paysWithWeixin() throws Exception {
        openDue();
        // With the WeChat switch off, the attempt fails with a toast and the screen stays open.
        choose("微信支付");
        assertEquals("微信支付失败！", toast());
        assertFalse(due.isFinishing());

        WXAPIFactory.setPaid(true);
        choose("微信支付");
        // WeChat reports back by starting WXPayEntryActivity on the application. Building that
        // activity with the intent delivers the result, and settle lets it reach the due screen.
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        settle();
        movesOnToTheDetail();
    }

    @Test
    public void paysWithAlipay() throws Exception {
        openDue();
        choose("支付宝");
        // The Alipay answer arrives asynchronously, so the test polls for the toast instead of
        // reading it at once.
        waitFor(() -> "支付失败".equals(toast()), "the unpaid answer");
        assertFalse(due.isFinishing());

        PayTask.setPaid(true);
        choose("支付宝");
        waitFor(() -> dialog() != null && dialog().isShowing() && text(dialog().getWindow().getDecorView()).contains("支付成功！"), "支付成功！");
        click(dialog().findViewById(R.id.btn_confirm));
        movesOnToTheDetail();
    }

    @Test
    public void cancelsWithAReasonAndCloses() throws Exception {
        openDue();
        // The cancel dialog takes a reason. Confirming closes the screen, shows a toast, and sets
        // the server status to "Canceled".
        click(due, R.id.btn_order_cancle);
        Dialog reason = dialog();
        ((EditText) reason.findViewById(R.id.et_content)).setText("填错地址");
        click(reason.findViewById(R.id.btn_confirm));
        waitFor(due::isFinishing, "the screen to close");
        assertEquals("该订单已取消！", toast());
        assertEquals("Canceled", server.order(ORDER).get("status").getAsString());
    }
}
