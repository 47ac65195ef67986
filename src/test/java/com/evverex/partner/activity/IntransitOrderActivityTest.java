/*
 * Covers the in-transit order ORDER. openOrder opens the screen by order number and waits for the
 * driver's location text. The tests check the driver and vehicle details and the link to the
 * logistics routes. They also check that an order without a fee still shows the driver. The last
 * test collects the receiver's payment: the popup offers only QR channels, and the first opens a
 * QR screen. ZXing decodes the code, which must equal the payment_qrcode extra. After the server
 * settles, the order is completed and its operation area is hidden.
 */
package com.evverex.partner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.evverex.partner.AppTest;
import com.evverex.partner.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class IntransitOrderActivityTest extends AppTest {

    private static final String ORDER = "A201803010000006";

    /**
     * Does not sign in, so every caller signs in first.
     */
    private IntransitOrderActivity openOrder() {
        IntransitOrderActivity screen = open(IntransitOrderActivity.class, new Intent().putExtra("order_no", ORDER));
        waitFor(() -> text(screen).contains("深圳湾科技生态园"), "the driver's location");
        return screen;
    }

    @Test
    public void showsTheDriverWhereHeIsAndTheRoutes() throws Exception {
        signIn();
        IntransitOrderActivity screen = openOrder();
        String shown = text(screen);
        // Labels and values appear as consecutive newline-separated lines in screen order, plate
        // number first.
        assertTrue(shown.contains("粤B12345\n司机\n陈师傅\n司机电话\n13700000501"));
        assertTrue(shown.contains("车辆位置\n广东省深圳市南山区深圳湾科技生态园\n2018-03-01 08:30:00"));

        click(screen, R.id.rl_logistics);
        Intent logistics = shadowOf(screen).getNextStartedActivity();
        assertEquals(ORDER, logistics.getStringExtra("order_no"));
        LogisticsDetailActivity routes = open(LogisticsDetailActivity.class, logistics);
        waitFor(() -> text(routes).contains("营业部已收件"), "the routes");
        // Each route entry shows the time, two spaces and the office, with the status on the next
        // line.
        assertTrue(text(routes).contains("2018-02-27 09:30:00  上海浦东营业部\n订单已创建"));
    }

    @Test
    public void anOrderWithNoFeeStillShowsTheDriver() throws Exception {
        signIn();
        JsonObject order = server.order(ORDER);
        order.remove("fee");
        server.putOrder(order);
        assertTrue(text(openOrder()).contains("粤B12345\n司机\n陈师傅"));
    }

    @Test
    public void collectsTheReceiversPaymentByQrCode() throws Exception {
        signIn();
        IntransitOrderActivity screen = openOrder();
        click(screen, R.id.btn_receiver_pay);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        String channels = text(popup.getContentView());
        assertTrue(channels.contains("选择扫码付款方式"));
        assertTrue(channels.contains("微信支付") && channels.contains("支付宝"));
        assertFalse(channels.contains("余额"));
        RecyclerView ways = popup.getContentView().findViewById(R.id.rv_pay_ways);
        // Position 0 is the channel sent as "Weixin" in the started intent.
        click(ways.findViewHolderForAdapterPosition(0).itemView);
        // The QR screen starts only after a delay, so the test polls with peek to avoid consuming
        // the intent early.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null, "the QR code screen");

        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals(ORDER, pay.getStringExtra("order_no"));
        assertEquals("Weixin", pay.getStringExtra("channel_id"));
        QRCodePaymentActivity qr = open(QRCodePaymentActivity.class, pay);
        assertTrue(text(qr).contains(ORDER));
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_payment_qrcode)).getDrawable()).getBitmap();
        // Copies the ARGB pixels row by row, using the width as the stride, into the layout
        // RGBLuminanceSource expects. HybridBinarizer then makes the image black and white for
        // QRCodeReader.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String token = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        assertEquals(pay.getStringExtra("payment_qrcode"), token);

        // settlePayment must report success. Afterwards, every fee line's paid value equals its
        // subtotal and the status is "Completed".
        assertTrue(server.settlePayment(ORDER));
        JsonObject order = server.order(ORDER);
        for (JsonElement line : order.getAsJsonObject("fee").getAsJsonArray("details")) {
            assertEquals(line.getAsJsonObject().get("subtotal"), line.getAsJsonObject().get("paid"));
        }
        assertEquals("Completed", order.get("status").getAsString());
        // Reopening the completed order hides the operation row, so no further payment is offered.
        assertEquals(View.GONE, openOrder().findViewById(R.id.ll_operation).getVisibility());
    }
}
