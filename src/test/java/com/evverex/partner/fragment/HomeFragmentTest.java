/*
 * Checks the home tab of MainActivity, which lists waiting orders in rv_orders and lets the
 * partner take one from its row or from the detail screen. openHome signs in, opens the activity
 * and waits for the three waiting orders. row and rowTexts then lay the list out so its child
 * views exist and can be matched by text. Server records are edited directly to test how a row
 * renders when an order has no fee line and an unrecognised mode.
 */
package com.evverex.partner.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.evverex.partner.AppTest;
import com.evverex.partner.R;
import com.evverex.partner.activity.MainActivity;
import com.evverex.partner.activity.WaitHandleOrderActivity;
import com.evverex.partner.view.XRefreshFooterView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class HomeFragmentTest extends AppTest {

    /**
     * This is set by openHome, and every helper below reads it, so each test must call openHome
     * first.
     */
    private MainActivity main;

    private RecyclerView rows() {
        return main.findViewById(R.id.rv_orders);
    }

    private String rowTexts() {
        RecyclerView rows = rows();
        // RecyclerView only attaches row views after measure and layout. The fixed 1080x1920 exact
        // size gives row() children to search.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        return text(rows);
    }

    private View row(String orderNo) {
        // Called for its layout side effect; the returned text is ignored.
        rowTexts();
        for (int i = 0; i < rows().getChildCount(); i++) {
            // Matching the number plus a newline keeps a number that is a prefix of another from
            // matching. For example, the order ending 0001 would otherwise also match the one
            // ending 00010.
            if (text(rows().getChildAt(i)).startsWith(orderNo + "\n")) {
                return rows().getChildAt(i);
            }
        }
        throw new AssertionError("no row " + orderNo);
    }

    private void openHome() throws Exception {
        signIn();
        main = open(MainActivity.class);
        // The adapter is null before the first load, and then holds the three waiting orders in
        // the server data.
        waitFor(() -> rows().getAdapter() != null && rows().getAdapter().getItemCount() == 3, "the waiting orders");
    }

    @Test
    public void listsTheWaitingOrdersAndTakesOneFromItsRow() throws Exception {
        openHome();
        assertEquals("深圳市", ((TextView) main.findViewById(R.id.tv_location)).getText().toString());
        double fee = server.order("A201803010000002").getAsJsonObject("fee").getAsJsonArray("details").get(0).getAsJsonObject().get("subtotal").getAsDouble();
        // The lines are the number, the mode label, the start district, an arrow, the end
        // district, the goods, the price from the first fee detail, and the take button. The last
        // test checks that the mode and price lines turn empty.
        assertEquals("A201803010000002\n营业部\n深圳市南山区\n → \n北京市朝阳区\n茶叶\n￥" + fee + "\n接单\n", text(row("A201803010000002")));
        assertFalse(main.findViewById(R.id.no_order).isShown());

        // three rows are under a page of 10: scrolling to the end asks for no next page
        View footer = footerOf(main.findViewById(R.id.xrefreshview));
        rows().scrollBy(0, 2000);
        assertFalse(footer.isShown());

        // The take button on an unpaid order only toasts, and the order stays in the list.
        click(row("A201803010000003").findViewById(R.id.btn_goods_receiver));
        assertEquals("用户尚未付款", toast());

        // Taking from the row stamps take_goods_time on the server and reloads the list without
        // that order.
        click(row("A201803010000001").findViewById(R.id.btn_goods_receiver));
        waitFor(() -> rows().getAdapter().getItemCount() == 2, "the list to refresh");
        assertNotNull(server.order("A201803010000001").get("take_goods_time"));
        assertFalse(rowTexts().contains("A201803010000001"));
    }

    @Test
    public void takingInTheDetailRefreshesTheListOnReturn() throws Exception {
        openHome();
        // Robolectric only records started activities. The test therefore builds the detail screen
        // from the recorded intent itself and later hands its result back to main.
        row("A201803010000001").performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(WaitHandleOrderActivity.class.getName(), started.intent.getComponent().getClassName());

        WaitHandleOrderActivity detail = Robolectric.buildActivity(WaitHandleOrderActivity.class, started.intent).setup().get();
        waitFor(() -> detail.findViewById(R.id.btn_order_receive).isShown(), "the detail");
        click(detail, R.id.btn_order_receive);
        waitFor(() -> "待打印".equals(((TextView) detail.findViewById(R.id.tv_order_status)).getText().toString()), "待打印");
        // This is the result code the detail screen sets after taking. Passing it to main makes
        // the list reload.
        assertEquals(200, shadowOf(detail).getResultCode());

        shadowOf(main).receiveResult(started.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        waitFor(() -> rows().getAdapter().getItemCount() == 2, "the list to refresh");
        assertFalse(rowTexts().contains("A201803010000001"));
    }

    @Test
    public void aRowWithNoFreightLineOrKnownModeShowsNeither() throws Exception {
        openHome();
        JsonObject order = server.order("A201803010000002");
        // The details become an empty array rather than missing, and the mode becomes a value the
        // row has no label for. startRefresh then reloads from the changed server.
        order.getAsJsonObject("fee").add("details", new JsonArray());
        order.addProperty("mode", "Express");
        server.putOrder(order);
        ((XRefreshView) main.findViewById(R.id.xrefreshview)).startRefresh();
        settle();
        assertEquals("A201803010000002\n\n深圳市南山区\n → \n北京市朝阳区\n茶叶\n\n接单\n", text(row("A201803010000002")));
    }

    /**
     * Scans only the direct children of the refresh view and fails the test if no
     * XRefreshFooterView is among them.
     */
    private static View footerOf(ViewGroup refreshView) {
        for (int i = 0; i < refreshView.getChildCount(); i++) {
            if (refreshView.getChildAt(i) instanceof XRefreshFooterView) {
                return refreshView.getChildAt(i);
            }
        }
        throw new AssertionError("no footer");
    }
}
