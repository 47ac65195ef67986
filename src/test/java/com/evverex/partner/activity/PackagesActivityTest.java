/*
 * Walks from a package order down to a single order inside one package. It creates the order on
 * the server with two packages, opens it, then follows each screen's next started intent through
 * the package list, one package's detail and the orders packed in it. Every screen loads
 * asynchronously, so each step waits for its data before reading it.
 */
package com.evverex.partner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evverex.partner.AppTest;
import com.evverex.partner.R;
import com.evverex.partner.util.SPUtils;
import com.google.gson.JsonParser;

import org.junit.Test;

public class PackagesActivityTest extends AppTest {

    @Test
    public void opensAnOrdersPackagesAndTheOrdersInsideOne() throws Exception {
        signIn();
        String created = http("POST", "/api/v1/partner/Orders/CreatePackageOrder", SPUtils.getString("access_token", ""),
                "{\"goods\":{\"description\":\"集包货物\",\"packages\":[\"P201802280001\",\"P201802280002\"]}}");
        // The server assigns the order number, so it is read from the creation answer rather than
        // fixed.
        String orderNo = JsonParser.parseString(created).getAsJsonObject().get("order_no").getAsString();
        WaitHandleOrderActivity detail = open(WaitHandleOrderActivity.class, new Intent().putExtra("order_no", orderNo));
        waitFor(() -> text(detail).contains(orderNo), "the order");
        click(detail, R.id.rl_goods_detail);

        PackagesActivity packages = open(PackagesActivity.class, shadowOf(detail).getNextStartedActivity());
        RecyclerView rows = packages.findViewById(R.id.rv_packages);
        waitFor(() -> rows.getAdapter().getItemCount() == 2, "the packages");
        // The test does not rely on the order of the two rows, so it searches for the row holding
        // the second package number; if neither row matches, row stays null.
        View row = null;
        for (int i = 0; i < 2; i++) {
            View item = rows.findViewHolderForAdapterPosition(i).itemView;
            if (text(item).contains("P201802280002")) row = item;
        }
        // That package must read 6.0kg and a count of 1.
        assertTrue(text(row).contains("6.0kg\n1个"));
        click(row);

        PackageDetailActivity pkg = open(PackageDetailActivity.class, shadowOf(packages).getNextStartedActivity());
        waitFor(() -> text(pkg).contains("南山-天河 02"), "the package");
        assertTrue(text(pkg).contains("广东省广州市天河区"));
        assertTrue(text(pkg).contains("广州天河营业部\n"));
        click(pkg, R.id.rl_package_detail);

        OrderOfPackageActivity inside = open(OrderOfPackageActivity.class, shadowOf(pkg).getNextStartedActivity());
        RecyclerView orders = inside.findViewById(R.id.rv_in_package_orders);
        waitFor(() -> orders.getAdapter().getItemCount() == 1, "the orders in the package");
        String order = text(orders.findViewHolderForAdapterPosition(0).itemView);
        assertEquals("A201803010000011\n已扫描\n扫描时间\n2018-02-28 16:30:00\n未拆包\n", order);
    }
}
