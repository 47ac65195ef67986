/*
 * Drives the order detail screen under Robolectric against the test server, opening it with an
 * order_no extra and waiting until that number is displayed before checking anything. state folds
 * the status text and the visible action buttons into one string, so each status and sub-state
 * maps to one expected line. Tests change orders on the server, either through the screen or
 * directly through take, settlePayment and putOrder. They then check both the screen and the
 * server's stored status. The last test walks the Bluetooth pairing round trip through
 * DeviceListActivity before a print reaches the output file.
 */
package com.evverex.partner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evverex.partner.AppTest;
import com.evverex.partner.R;
import com.evverex.partner.bluetooth.DeviceListActivity;
import com.evverex.partner.util.SPUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

public class WaitHandleOrderActivityTest extends AppTest {

    /**
     * These are the action buttons in the order that state appends them. Every expected string in
     * buttonsFollowTheStatusAndSubState depends on this order, so reordering the array changes
     * them all.
     */
    private static final int[] BUTTONS = {R.id.btn_order_refuse, R.id.btn_order_receive, R.id.btn_scalage,
            R.id.btn_order_cancle, R.id.btn_print_order, R.id.btn_order_pay};

    /**
     * Package-private so other tests in this package can open a detail screen. It waits until
     * tv_order_number equals orderNo, so callers never read the layout's placeholder texts before
     * the order has loaded.
     */
    static WaitHandleOrderActivity detail(String orderNo) {
        WaitHandleOrderActivity detail = open(WaitHandleOrderActivity.class, new Intent().putExtra("order_no", orderNo));
        waitFor(() -> orderNo.equals(shown(detail, R.id.tv_order_number)), "order " + orderNo);
        return detail;
    }

    /**
     * This throws ClassCastException if the id is not a TextView, and NullPointerException if the
     * id is not in the current layout.
     */
    static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The status text and the buttons shown, in layout order. */
    static String state(Activity detail) {
        // The result starts with the status text, and each shown button adds a space and its
        // label. For example, a status with two visible buttons gives "status label1 label2", and
        // a status with none gives the bare status. isShown is false when the view or any ancestor
        // is hidden.
        StringBuilder state = new StringBuilder(shown(detail, R.id.tv_order_status));
        for (int id : BUTTONS) {
            if (detail.findViewById(id).isShown()) {
                state.append(' ').append(shown(detail, id));
            }
        }
        return state.toString();
    }

    /**
     * Takes the order through the server API rather than the screen, using the saved access token
     * or an empty one if none is stored. This puts an order into the taken state before its screen
     * is opened.
     */
    static void take(String orderNo) throws Exception {
        http("POST", "/api/v1/partner/Orders/Take/" + orderNo, SPUtils.getString("access_token", ""), null);
    }

    /**
     * Reads the server's record, not the screen, so assertions prove the change reached the
     * server.
     */
    private String status(String orderNo) {
        return server.order(orderNo).get("status").getAsString();
    }

    @Test
    public void showsTheOrderFields() throws Exception {
        signIn();
        WaitHandleOrderActivity detail = detail("A201803010000002");
        // The expected fee comes from the first fee detail's subtotal in the server data rather
        // than a fixed number. The screen shows it followed by " 元 ".
        double fee = server.order("A201803010000002").getAsJsonObject("fee").getAsJsonArray("details").get(0).getAsJsonObject().get("subtotal").getAsDouble();
        assertEquals("2018-03-01 09:40:00", shown(detail, R.id.tv_create_time));
        assertEquals("茶叶", shown(detail, R.id.tv_goods_name));
        assertEquals("5.0 kg ", shown(detail, R.id.tv_goods_weight));
        assertEquals("广东省深圳市南山区科技园科苑路8号", shown(detail, R.id.tv_depart_station));
        assertEquals("王小明", shown(detail, R.id.tv_consignor));
        assertEquals("13911110001", shown(detail, R.id.tv_consignor_phone));
        assertEquals("北京市北京市朝阳区建国路93号", shown(detail, R.id.tv_destination));
        assertEquals("赵强", shown(detail, R.id.tv_consignee));
        assertEquals("13533330002", shown(detail, R.id.tv_consignee_phone));
        assertEquals(fee + " 元 ", shown(detail, R.id.tv_fee_total));
        assertEquals("保价（2000.0）\n送货上门", shown(detail, R.id.tv_addition_service));
        assertEquals("易碎，轻放", shown(detail, R.id.tv_remark_content));
        // These two sections are hidden for this order, while the fields above are filled.
        assertFalse(detail.findViewById(R.id.ll_driver_info).isShown());
        assertFalse(detail.findViewById(R.id.ll_load_photo).isShown());
    }

    @Test
    public void buttonsFollowTheStatusAndSubState() throws Exception {
        signIn();
        // Each line opens a fresh detail screen, so every order is checked from a cold load.
        assertEquals("待收件 拒绝接单 接单", state(detail("A201803010000002")));
        assertEquals("待用户付款", state(detail("A201803010000003")));
        assertEquals("待付款 取消订单 去付款", state(detail("A201803010000004")));
        assertEquals("已打印 打印面单", state(detail("A201803010000005")));
        assertEquals("已取消", state(detail("A201803010000008")));
        assertEquals("问题单", state(detail("A201803010000009")));
        assertEquals("已退款", state(detail("A201803010000010")));
        assertEquals("进行中", state(detail("A201803010000006")));

        // This changes three orders at once: one is taken, one is paid, and a package order is
        // created from a package. The package order's number comes from the order_no in the
        // server's reply.
        take("A201803010000001");
        server.settlePayment("A201803010000004");
        String packageOrder = JsonParser.parseString(http("POST", "/api/v1/partner/Orders/CreatePackageOrder", SPUtils.getString("access_token", ""),
                "{\"goods\":{\"packages\":[\"P201802280001\"]}}")).getAsJsonObject().get("order_no").getAsString();
        // After these changes, the taken order also shows btn_scalage, the paid order keeps its
        // cancel button, and the package order offers only printing.
        assertEquals("待打印 复称 打印面单", state(detail("A201803010000001")));
        assertEquals("待打印 取消订单 打印面单", state(detail("A201803010000004")));
        assertEquals("待打印 打印面单", state(detail(packageOrder)));

        // The fee details array is removed entirely from the taken order. The expected state is
        // unchanged, so this state does not depend on the details being present.
        JsonObject noLines = server.order("A201803010000001");
        noLines.getAsJsonObject("fee").remove("details");
        server.putOrder(noLines);
        assertEquals("待打印 复称 打印面单", state(detail("A201803010000001")));
    }

    @Test
    public void rejectsAWaitingOrder() throws Exception {
        signIn();
        WaitHandleOrderActivity detail = detail("A201803010000002");
        // Refusing ends in Refunded on the server and result code 200 on the activity.
        // HomeFragmentTest feeds that same code back to the list.
        click(detail, R.id.btn_order_refuse);
        waitFor(() -> state(detail).equals("已退款"), "已退款");
        assertEquals("Refunded", status("A201803010000002"));
        assertEquals(200, shadowOf(detail).getResultCode());
    }

    @Test
    public void cancelsWithAReason() throws Exception {
        signIn();
        WaitHandleOrderActivity detail = detail("A201803010000004");
        click(detail, R.id.btn_order_cancle);
        // The reason dialog's title is the order number, and its input shows a hint.
        Dialog reason = dialog();
        assertEquals("A201803010000004", ((TextView) reason.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("请输入取消该订单的理由...", ((EditText) reason.findViewById(R.id.et_content)).getHint().toString());

        // Confirming with an empty reason toasts an error, keeps the dialog open and leaves the
        // server status at NewCreate.
        click(reason.findViewById(R.id.btn_confirm));
        assertEquals("取消理由不能为空！", toast());
        assertTrue(reason.isShowing());
        assertEquals("NewCreate", status("A201803010000004"));

        ((EditText) reason.findViewById(R.id.et_content)).setText("客户改期寄件");
        // With a reason entered, the cancel reaches the server, closes the dialog and stores the
        // text as cancel_reason.
        click(reason.findViewById(R.id.btn_confirm));
        waitFor(() -> state(detail).equals("已取消"), "已取消");
        assertFalse(reason.isShowing());
        assertEquals("该订单已取消！", toast());
        assertEquals("Canceled", status("A201803010000004"));
        assertEquals("客户改期寄件", server.order("A201803010000004").get("cancel_reason").getAsString());
    }

    @Test
    public void printsTheWaybillOnTheBluetoothPrinter() throws Exception {
        signIn();
        // The order is taken first so that the print button is shown.
        take("A201803010000001");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The shadow adapter is set to enabled before the screen opens.
        shadowOf(adapter).setEnabled(true);
        WaitHandleOrderActivity detail = detail("A201803010000001");
        // The test reads the print output from this file in the activity's files directory.
        File printed = new File(detail.getFilesDir(), "lpk130-printed.txt");

        // With no printer connected, this first click already moves the order to Printed on the
        // server. It writes nothing to the file and starts DeviceListActivity for a result
        // instead.
        click(detail, R.id.btn_print_order);
        waitFor(() -> state(detail).equals("已打印 打印面单"), "已打印");
        assertEquals("Printed", status("A201803010000001"));
        assertFalse(printed.exists());
        ShadowActivity.IntentForResult pick = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(DeviceListActivity.class.getName(), pick.intent.getComponent().getClassName());

        // The shadow adapter gets one bonded device so the picker list has a row at position 0.
        shadowOf(adapter).setBondedDevices(Collections.singleton(adapter.getRemoteDevice("00:11:22:33:44:55")));
        DeviceListActivity devices = Robolectric.buildActivity(DeviceListActivity.class, pick.intent).setup().get();
        ListView list = devices.findViewById(R.id.lv_devices);
        // Clicking that row makes the picker set RESULT_OK. Its result intent is then handed back
        // to the detail screen as if the picker had returned.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(devices).getResultCode());
        shadowOf(detail).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(devices).getResultIntent());
        // Pending work runs here, so the connection toast is already posted before it is read.
        settle();
        assertEquals("蓝牙打印机已连接！", toast());

        // The second click prints to the connected printer. The page must hold the order number
        // and the labelled sender, receiver and goods lines.
        click(detail, R.id.btn_print_order);
        String page = new String(Files.readAllBytes(printed.toPath()), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("A201803010000001") && page.contains("发货人：王小明") && page.contains("收货人：黄丽")
                && page.contains("货物名称：衣服"));
    }
}
