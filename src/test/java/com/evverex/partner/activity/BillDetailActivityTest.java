/*
 * Checks the fund-flow list in BillDetailActivity. It covers the rows built from the seed data, a
 * pay mode passed through unchanged from a plain server's answer, and paging. recharge creates
 * Weixin recharges of 1, 2, … yuan through the API and settles them on the replacement, and each
 * settled recharge adds one flow row.
 */
package com.evverex.partner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.evverex.partner.AppTest;
import com.evverex.partner.R;
import com.evverex.partner.util.SPUtils;
import com.google.gson.JsonArray;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

public class BillDetailActivityTest extends AppTest {

    private void recharge(int times) throws Exception {
        for (int i = 1; i <= times; i++) {
            http("POST", "/api/v1/partner/Payments/Create", SPUtils.getString("access_token", ""),
                    "{\"order_type\":\"Recharge\",\"channel_id\":\"Weixin\",\"amount\":\"" + i + "\"}");
        }
        // Settles every pending payment on the server, not only the ones created just above.
        JsonArray pending = server.pendingPayments();
        for (int i = 0; i < pending.size(); i++) {
            server.settlePayment(pending.get(i).getAsJsonObject().get("reference_number").getAsString());
        }
    }

    private static String rows(RecyclerView list) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // A row's texts are joined with spaces, so each row line ends with a space before its
            // newline.
            rows.append(text(list.getChildAt(i)).replace('\n', ' ')).append('\n');
        }
        return rows.toString();
    }

    @Test
    public void listsTheFundFlowsWithTheirPayModes() throws Exception {
        signIn();
        String rows = rows(open(BillDetailActivity.class).findViewById(R.id.rv_fundflow));
        // Rows come newest first, and pay modes are shown with their labels.
        assertEquals("余额 2018-02-20 11:20:00 -20.0 \n微信 2018-02-15 15:00:00 -18.0 \n"
                + "余额 2018-02-10 11:00:00 -30.0 \n支付宝 2018-02-01 10:00:00 +1050.0 \n", rows);
    }

    @Test
    public void aPayModeWithNoLabelIsShownAsItCame() throws Exception {
        signIn();
        answerEverythingWith("{\"items\":[{\"pay_mode\":\"Cash\",\"flow_direction\":\"+\",\"amount\":5.0,"
                + "\"create_time\":\"2018-03-02 10:00:00\"}],\"total\":1}");
        assertEquals("Cash 2018-03-02 10:00:00 +5.0 \n", rows(open(BillDetailActivity.class).findViewById(R.id.rv_fundflow)));
    }

    @Test
    public void loadMoreAppendsTheNextPageAndStopsAtItsEnd() throws Exception {
        signIn();
        recharge(7);
        BillDetailActivity bills = open(BillDetailActivity.class);
        RecyclerView list = bills.findViewById(R.id.rv_fundflow);
        // The 4 seed flows plus 7 recharges make 11 flows; the first page holds 10 of them.
        assertEquals(10, list.getAdapter().getItemCount());

        list.scrollToPosition(9);
        // Scrolling to the last loaded row fetches the next page, which holds the 11th flow.
        waitFor(() -> list.getAdapter().getItemCount() == 11, "the second page");
        Set<String> seen = new HashSet<>();
        for (int i = 0; i < 11; i++) {
            list.scrollToPosition(i);
            settle();
            seen.add(text(list.findViewHolderForAdapterPosition(i).itemView));
        }
        // Eleven distinct row texts show that the second page repeated none of the first.
        assertEquals(11, seen.size());
        assertTrue(seen.contains("支付宝\n2018-02-01 10:00:00\n+1050.0\n"));

        // Even with 10 more flows on the server, the list stays at 11, because loading stopped
        // after the short last page.
        recharge(10);
        list.scrollToPosition(0);
        settle();
        list.scrollToPosition(10);
        settle();
        assertEquals(11, list.getAdapter().getItemCount());
    }
}
