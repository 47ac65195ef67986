/*
 * Exercises the driver list of a signed-in partner: the two linked drivers on screen, the phone
 * dialog, the detail screen, a non-JSON answer, and unlinking by long press. The unlink test
 * checks each step on screen and also on the backend through linked().
 */
package com.evverex.partner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;

import com.evverex.partner.AppTest;
import com.evverex.partner.R;
import com.evverex.partner.dialog.TextCommonDialog;
import com.evverex.partner.util.SPUtils;

import org.junit.Test;

public class MyDriversActivityTest extends AppTest {

    /**
     * Asks the test server directly for the drivers still linked to the partner, using the access
     * token that signIn stored, so server state is checked without the screen.
     */
    private String linked() throws Exception {
        return http("GET", "/api/v1/partner/Drivers?link=true", SPUtils.getString("access_token", ""), null);
    }

    @Test
    public void listsMyDriversAndOpensOneToCallIt() throws Exception {
        signIn();
        MyDriversActivity drivers = open(MyDriversActivity.class);
        RecyclerView list = drivers.findViewById(R.id.rv_drivers);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("陈师傅\n运输中\n粤B12345\n2000\n", text(list.getChildAt(0)));
        assertEquals("刘师傅\n空闲\n粤B67890\n5000\n", text(list.getChildAt(1)));

        click(list.getChildAt(1).findViewById(R.id.iv_tel));
        assertTrue(text(dialog().getWindow().getDecorView()).contains("13700000502"));
        click(dialog().findViewById(R.id.btn_cancel));

        click(list.getChildAt(0));
        String detail = text(open(DriverDetailActivity.class, shadowOf(drivers).getNextStartedActivity()));
        // Each detail value must appear followed by a newline, so a value that is only the start
        // of a longer shown text does not pass.
        for (String s : new String[]{"陈师傅", "13700000501", "440305198001010011", "粤B12345", "厢式货车", "2000", "运输中"}) {
            assertTrue(s, detail.contains(s + "\n"));
        }
    }

    @Test
    public void anAnswerThatIsNotJsonShowsNoDrivers() throws Exception {
        signIn();
        // Every request now gets an HTML body, so the list must fall back to its empty-driver view
        // rather than fail on the parse.
        answerEverythingWith("<html>网关错误</html>");
        MyDriversActivity drivers = open(MyDriversActivity.class);
        assertTrue(drivers.findViewById(R.id.ll_no_driver).isShown());
    }

    @Test
    public void aLongPressSeparatesTheDriverOnlyOnConfirm() throws Exception {
        signIn();
        MyDriversActivity drivers = open(MyDriversActivity.class);
        RecyclerView list = drivers.findViewById(R.id.rv_drivers);
        list.getChildAt(0).performLongClick();
        // Settled before reading the dialog, so the long-click handler's work has run.
        settle();
        Dialog ask = dialog();
        assertTrue(ask instanceof TextCommonDialog && ask.isShowing());
        assertTrue(text(ask.getWindow().getDecorView()).contains("陈师傅，\n取消挂靠该司机？"));
        // Cancelling must leave the link in place on the server.
        click(ask.findViewById(R.id.btn_cancel));
        assertTrue(linked().contains("陈师傅"));

        list.getChildAt(0).performLongClick();
        settle();
        click(dialog().findViewById(R.id.btn_confirm));
        // Unlinking needs a server round trip, so the test polls until the adapter goes from two
        // rows to one.
        waitFor(() -> list.getAdapter().getItemCount() == 1, "the list to drop the driver");
        assertEquals("刘师傅\n空闲\n粤B67890\n5000\n", text(list.getChildAt(0)));
        assertFalse(linked().contains("陈师傅"));
        assertFalse(drivers.findViewById(R.id.ll_no_driver).isShown());

        list.getChildAt(0).performLongClick();
        settle();
        click(dialog().findViewById(R.id.btn_confirm));
        // Removing the last driver must bring up the empty-state view.
        waitFor(() -> drivers.findViewById(R.id.ll_no_driver).isShown(), "the empty state");
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
