/*
 * Recharges the wallet through the Alipay PayTask, whose outcome the test switches with setPaid.
 * pick() types an amount, opens the payment-channel popup and clicks the row that names the
 * channel. The tests then read the server's pending payments and balance to show that money is
 * credited only once a payment is settled.
 */
package com.evverex.partner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alipay.sdk.app.PayTask;
import com.evverex.partner.AppTest;
import com.evverex.partner.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class RechargeBalanceActivityTest extends AppTest {

    /**
     * Resets the payment outcome after each test so a paid setting does not carry into the next
     * one.
     */
    @After
    public void unpaid() {
        PayTask.setPaid(false);
    }

    /**
     * Reads the popup through the application shadow, so this is the latest popup shown anywhere,
     * or null when none has been.
     */
    private static PopupWindow channels() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void pick(RechargeBalanceActivity recharge, String amount, String channel) {
        ((EditText) recharge.findViewById(R.id.et_recharge_amount)).setText(amount);
        click(recharge, R.id.btn_recharge);
        PopupWindow popup = channels();
        waitFor(() -> popup != null && popup.isShowing(), "the channel popup");
        String names = text(popup.getContentView());
        // The channel list must carry the payment-choice title, offer WeChat Pay and leave out the
        // balance option.
        assertTrue(names, names.contains("选择付款方式") && names.contains("微信支付") && !names.contains("余额"));
        RecyclerView ways = popup.getContentView().findViewById(R.id.rv_pay_ways);
        // Only rows currently attached to the RecyclerView are searched.
        for (int i = 0; i < ways.getChildCount(); i++) {
            View row = ways.getChildAt(i);
            if (text(row).contains(channel)) {
                click(row);
                return;
            }
        }
        throw new AssertionError(channel + " not offered: " + names);
    }

    @Test
    public void rechargeThroughAlipayCreditsTheWalletOncePaid() throws Exception {
        signIn();
        PayTask.setPaid(true);
        RechargeBalanceActivity recharge = open(RechargeBalanceActivity.class);
        pick(recharge, "50", "支付宝");
        waitFor(() -> recharge.isFinishing(), "the recharge to finish");
        assertEquals("充值成功", toast());

        // A finished screen with a success toast does not yet credit the wallet. The server holds
        // one pending Recharge of 50, and only after settlePayment does the balance go from 1000
        // to 1050.
        JsonArray pending = server.pendingPayments();
        assertEquals(1, pending.size());
        JsonObject payment = pending.get(0).getAsJsonObject();
        assertEquals("Recharge", payment.get("order_type").getAsString());
        assertEquals(50, payment.get("amount").getAsDouble(), 0);
        assertTrue(server.settlePayment(payment.get("reference_number").getAsString()));
        PurseActivity purse = open(PurseActivity.class);
        waitFor(() -> text(purse).contains("￥1050.0"), "the new balance");
    }

    @Test
    public void anEmptyAmountOrAnUnpaidAlipayLeavesTheBalance() throws Exception {
        signIn();
        RechargeBalanceActivity recharge = open(RechargeBalanceActivity.class);
        click(recharge, R.id.btn_recharge);
        assertEquals("请输入充值金额", toast());
        // An empty amount gets exactly one toast and no channel popup.
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(channels());

        pick(recharge, "20", "支付宝");
        waitFor(() -> "支付失败".equals(toast()), "the unpaid answer");
        // An unpaid result keeps the screen open and leaves a pending payment of 20, with the
        // balance still at 1000.
        assertFalse(recharge.isFinishing());
        assertEquals(20, server.pendingPayments().get(0).getAsJsonObject().get("amount").getAsDouble(), 0);
        assertEquals(1000, server.balance(), 0);
    }
}
