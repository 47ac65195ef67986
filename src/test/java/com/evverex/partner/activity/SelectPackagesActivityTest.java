/*
 * Tests package selection ahead of a package order: the destination popup, the package list it
 * loads, the check and select-all controls, and the hand-off to CreatePackageOrderActivity for a
 * result. The first test goes on to create the order, checks it on the server, and feeds the
 * result back so the selection list refreshes. The second shows that switching destination drops
 * earlier checks.
 */
package com.evverex.partner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.evverex.partner.AppTest;
import com.evverex.partner.R;
import com.evverex.partner.bean.Package;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

public class SelectPackagesActivityTest extends AppTest {

    private static String label(SelectPackagesActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Opens the destination popup and waits for its two offices. */
    private static RecyclerView destinations(SelectPackagesActivity select) {
        click(select, R.id.iv_drop_down);
        // The popup is the application's latest, which is the one the click above just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView destinations = popup.getContentView().findViewById(R.id.rv_package_destinations);
        waitFor(() -> destinations.getAdapter().getItemCount() == 2, "the destinations");
        return destinations;
    }

    @Test
    public void ordersTheCheckedPackagesToOneDestination() throws Exception {
        signIn();
        MainActivity main = open(MainActivity.class);
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(1);
        // Settled after switching to tab 1 so that tab's package-order button exists before it is
        // clicked.
        settle();
        click(main, R.id.btn_package_order);
        SelectPackagesActivity select = open(SelectPackagesActivity.class, shadowOf(main).getNextStartedActivity());
        // The departure office is filled in before any choice is made on this screen.
        assertEquals("深圳南山营业部", label(select, R.id.tv_departure_office));

        RecyclerView destinations = destinations(select);
        assertEquals("广州天河营业部\n", text(destinations.findViewHolderForAdapterPosition(0).itemView));
        assertEquals("北京朝阳营业部\n", text(destinations.findViewHolderForAdapterPosition(1).itemView));
        click(destinations.findViewHolderForAdapterPosition(0).itemView);
        assertEquals("广州天河营业部", label(select, R.id.tv_destination_office));
        RecyclerView packages = select.findViewById(R.id.rv_packages);
        waitFor(() -> packages.getAdapter().getItemCount() == 2, "the packages");
        // A package row reads number, status, label, origin area, arrow, destination area, weight
        // and count; trim drops the trailing newline.
        assertEquals("P201802280001\nNewCreate\n南山-天河 01\n深圳市南山区\n → \n广州市天河区\n8.0kg\n1个",
                text(packages.findViewHolderForAdapterPosition(0).itemView).trim());

        // Confirming with nothing checked is refused with a toast.
        click(select, R.id.tv_confirm);
        assertEquals("请选择集包！", toast());
        // Select all flips the label to 取消 (cancel). Unchecking one package turns it back to 全选
        // (select all), and rechecking returns 取消, so the label tracks whether every row is
        // checked.
        click(select, R.id.tv_select_all);
        settle();
        assertEquals("取消", label(select, R.id.tv_select_all));
        View second = packages.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cb_select_package);
        click(second);
        assertEquals("全选", label(select, R.id.tv_select_all));
        click(second);
        assertEquals("取消", label(select, R.id.tv_select_all));
        click(select, R.id.tv_confirm);

        ShadowActivity.IntentForResult started = shadowOf(select).getNextStartedActivityForResult();
        CreatePackageOrderActivity create = open(CreatePackageOrderActivity.class, started.intent);
        waitFor(() -> text(create).contains("天河路385号\n广州天河营业部  020-38000021"), "the offices");
        // The create screen is prefilled from the two checked packages. 14 is their summed weight:
        // 8.0kg for the first row plus 6.0kg for the second.
        assertEquals("2", ((EditText) create.findViewById(R.id.et_goods_count)).getText().toString());
        assertEquals("14", ((EditText) create.findViewById(R.id.et_goods_weight)).getText().toString());
        click(create, R.id.tv_book_time);
        // Accepting the date picker's default sets a booking time, and a goods name is typed
        // before the next step.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        ((EditText) create.findViewById(R.id.et_goods_name)).setText("集包货物");
        click(create, R.id.tv_next_step);
        waitFor(create::isFinishing, "the order to be created");
        assertEquals("下单成功！", toast());
        assertEquals(200, shadowOf(create).getResultCode());
        Intent opened = shadowOf(create).getNextStartedActivity();
        assertEquals(WaitHandleOrderActivity.class.getName(), opened.getComponent().getClassName());
        // The created order is read back from the server: number Y plus 15 digits, mode Hitchhike,
        // destination office 21, and goods details keyed by both package numbers.
        JsonObject order = server.order(opened.getStringExtra("order_no"));
        assertTrue(order.get("order_no").getAsString().matches("Y\\d{15}"));
        assertEquals("Hitchhike", order.get("mode").getAsString());
        assertEquals(21, order.getAsJsonObject("to").get("office_id").getAsLong());
        JsonObject details = order.getAsJsonObject("goods").getAsJsonObject("details");
        assertEquals(2, details.size());
        assertTrue(details.has("P201802280001") && details.has("P201802280002"));

        // Feeding the create screen's result back makes the selection screen reload; the ordered
        // packages are gone and the operation bar is hidden.
        shadowOf(select).receiveResult(started.intent, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        waitFor(() -> packages.getAdapter().getItemCount() == 0, "the list to refresh");
        assertEquals(View.GONE, select.findViewById(R.id.rl_package_operation).getVisibility());
    }

    /**
     * One package is checked for the first destination, then the destination is switched and its
     * one package is checked. Only the last check may reach the create screen.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void switchingTheDestinationDropsTheEarlierChecks() throws Exception {
        signIn();
        SelectPackagesActivity select = open(SelectPackagesActivity.class);
        RecyclerView packages = select.findViewById(R.id.rv_packages);
        click(destinations(select).findViewHolderForAdapterPosition(0).itemView);
        waitFor(() -> packages.getAdapter().getItemCount() == 2, "the packages to 广州");
        click(packages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb_select_package));
        click(destinations(select).findViewHolderForAdapterPosition(1).itemView);
        waitFor(() -> packages.getAdapter().getItemCount() == 1, "the package to 北京");
        click(packages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb_select_package));
        click(select, R.id.tv_confirm);

        // The checked packages travel as a serializable ArrayList extra, hence the unchecked cast.
        ArrayList<Package> checked = (ArrayList<Package>) shadowOf(select).getNextStartedActivityForResult().intent.getSerializableExtra("Checked_Packages");
        assertEquals(1, checked.size());
        assertEquals("P201802280003", checked.get(0).getPackage_no());
    }
}
