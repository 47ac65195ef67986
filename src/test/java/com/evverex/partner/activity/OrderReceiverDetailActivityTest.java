/*
 * Refuses an order from its detail screen with a typed reason. The refusal is confirmed both by
 * the screen's result code of 200 and by the order's route history on the server, where the reason
 * must follow the refusal prefix.
 */
package com.evverex.partner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.evverex.partner.AppTest;
import com.evverex.partner.R;
import com.evverex.partner.util.SPUtils;

import org.junit.Test;

public class OrderReceiverDetailActivityTest extends AppTest {

    @Test
    public void refusesTheOrderWithTheReasonTyped() throws Exception {
        signIn();
        OrderReceiverDetailActivity detail = open(OrderReceiverDetailActivity.class, new Intent().putExtra("order_no", "A201803010000001"));
        // The refuse button shows only once the order has loaded, so the click waits for it.
        waitFor(() -> detail.findViewById(R.id.btn_refuse).isShown(), "the order");
        click(detail, R.id.btn_refuse);
        Dialog reason = dialog();
        ((EditText) reason.findViewById(R.id.et_content)).setText("超出配送范围");
        click(reason.findViewById(R.id.btn_confirm));
        waitFor(detail::isFinishing, "the refusal");
        assertEquals(200, shadowOf(detail).getResultCode());
        String routes = http("GET", "/api/v1/partner/Orders/Routes/A201803010000001", SPUtils.getString("access_token", ""), null);
        assertTrue(routes, routes.contains("营业部拒绝接单：超出配送范围"));
    }
}
