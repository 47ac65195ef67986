/*
 * Checks the order-state lists under tab 2 of MainActivity: the tab titles, paging of the
 * all-orders list, filtering by status, and which activity a row opens for each status. page
 * selects a TabLayout tab and finds that tab's fragment by the tag FragmentPagerAdapter gives it.
 * The tests stop and restart the server to force a failed page load, and edit server records to
 * check how a row renders.
 */
package com.evverex.partner.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.andview.refreshview.XRefreshView;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.evverex.partner.AppTest;
import com.evverex.partner.R;
import com.evverex.partner.activity.FinishOrderActivity;
import com.evverex.partner.activity.IntransitOrderActivity;
import com.evverex.partner.activity.MainActivity;
import com.evverex.partner.activity.WaitHandleOrderActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import stubs.server.PartnerServer;

public class OrderStateFragmentTest extends AppTest {

    /**
     * This is set at the start of each test before page or row use it.
     */
    private MainActivity main;

    private RecyclerView page(int tab) {
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(tab).select();
        settle();
        // FragmentPagerAdapter tags each fragment "android:switcher:" followed by the pager id and
        // position. Tab 1's list therefore lives in the fragment tagged with the viewpager id and
        // ":1".
        View page = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tab).getView();
        return page.findViewById(R.id.rv_operation_orders);
    }

    private String row(RecyclerView list, int i) {
        // findViewHolderForAdapterPosition returns null for rows not laid out, so this works only
        // for rows on screen; others throw NullPointerException.
        return text(list.findViewHolderForAdapterPosition(i).itemView);
    }

    @Test
    public void listsOrdersByStatusAndOpensTheScreenForEach() throws Exception {
        signIn();
        main = open(MainActivity.class);
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(2);
        settle();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.append(tabs.getTabAt(i).getText()).append(' ');
        assertEquals("全部 新订单 已打印 进行中 已完成 ", titles.toString());

        RecyclerView all = page(0);
        // The first page holds 10 orders.
        assertEquals(10, all.getAdapter().getItemCount());
        assertTrue(row(all, 0).startsWith("A201803010000004\n新订单\n深圳市南山区"));
        // The server is stopped before scrolling to the last row, so loading the next page fails
        // with a network error toast. A new server is then started on the same PORT and the test
        // signs in against it.
        server.stop();
        all.scrollToPosition(9);
        settle();
        assertEquals("网络连接错误", toast());
        server = PartnerServer.start(PORT);
        signIn();
        // Scrolling to the top and back to the end asks for the next page again. This time it
        // loads, giving 10 + 2 = 12 orders.
        all.scrollToPosition(0);
        settle();
        all.scrollToPosition(9);
        settle();
        assertEquals(12, all.getAdapter().getItemCount());

        RecyclerView created = page(1);
        assertEquals(4, created.getAdapter().getItemCount());
        assertTrue(row(created, 0).contains("A201803010000004\n新订单"));
        click(created.findViewHolderForAdapterPosition(0).itemView);
        // A new order opens the detail screen, an in-transit order opens IntransitOrderActivity,
        // and a completed one opens FinishOrderActivity.
        assertEquals(WaitHandleOrderActivity.class, startedClass(main));

        RecyclerView inTransit = page(3);
        assertEquals(1, inTransit.getAdapter().getItemCount());
        assertTrue(row(inTransit, 0).contains("A201803010000006\n进行中\n上海市浦东新区"));
        click(inTransit.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(IntransitOrderActivity.class, startedClass(main));

        RecyclerView completed = page(4);
        assertTrue(row(completed, 0).contains("A201803010000007\n已完成"));
        click(completed.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(FinishOrderActivity.class, startedClass(main));
    }

    @Test
    public void aRowWithNoFreightLineOrKnownModeShowsNeither() throws Exception {
        signIn();
        main = open(MainActivity.class);
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(2);
        settle();
        RecyclerView created = page(1);
        assertTrue(row(created, 0).startsWith("A201803010000004\n"));
        JsonObject order = server.order("A201803010000004");
        order.getAsJsonObject("fee").add("details", new JsonArray());
        order.addProperty("mode", "Express");
        server.putOrder(order);
        ((XRefreshView) created.getParent()).startRefresh();
        settle();
        assertTrue(row(created, 0).startsWith("A201803010000004\n"));
        // With an empty fee details array and an unlabelled mode, the row shows neither a price
        // with its currency mark nor the mode label.
        assertFalse(row(created, 0).contains("￥") || row(created, 0).contains("营业部"));
    }
}
