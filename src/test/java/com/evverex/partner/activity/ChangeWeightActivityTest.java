/*
 * Tests the reweigh form opened from a taken order's detail screen. It uses helpers from
 * WaitHandleOrderActivityTest to take ORDER and open its detail. The form is prefilled from the
 * order. The tests check a successful change that makes the detail reload, local refusals of empty
 * fields, and a server refusal that keeps the form open with the stored weight unchanged.
 */
package com.evverex.partner.activity;

import static com.evverex.partner.activity.WaitHandleOrderActivityTest.detail;
import static com.evverex.partner.activity.WaitHandleOrderActivityTest.shown;
import static com.evverex.partner.activity.WaitHandleOrderActivityTest.state;
import static com.evverex.partner.activity.WaitHandleOrderActivityTest.take;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.evverex.partner.AppTest;
import com.evverex.partner.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class ChangeWeightActivityTest extends AppTest {

    private static final String ORDER = "A201803010000001";
    private WaitHandleOrderActivity detail;
    private ShadowActivity.IntentForResult form;

    private ChangeWeightActivity openForm() throws Exception {
        signIn();
        take(ORDER);
        detail = detail(ORDER);
        click(detail, R.id.btn_scalage);
        form = shadowOf(detail).getNextStartedActivityForResult();
        // The detail starts the form for result with request code 102.
        assertEquals(102, form.requestCode);
        // Built directly instead of through open, so no settle runs before the test body.
        return Robolectric.buildActivity(ChangeWeightActivity.class, form.intent).setup().get();
    }

    private static EditText field(ChangeWeightActivity weigh, int id) {
        return weigh.findViewById(id);
    }

    @Test
    public void reweighsAndTheDetailReloads() throws Exception {
        ChangeWeightActivity weigh = openForm();
        assertEquals("3.0", field(weigh, R.id.et_goods_weight).getText().toString());
        assertEquals("40.0", field(weigh, R.id.et_goods_length).getText().toString());

        field(weigh, R.id.et_goods_weight).setText("20");
        click(weigh, R.id.tv_weight_sure);
        waitFor(weigh::isFinishing, "the form to close");
        // The server now stores the new weight of 20.
        assertEquals(20, server.order(ORDER).getAsJsonObject("goods").get("weight").getAsLong());

        // Hands the form's result back to the detail, as the system would.
        shadowOf(detail).receiveResult(form.intent, shadowOf(weigh).getResultCode(), shadowOf(weigh).getResultIntent());
        waitFor(() -> "20.0 kg ".equals(shown(detail, R.id.tv_goods_weight)), "the detail to reload");
        assertEquals("复称修改中", state(detail));
        // The detail itself records result code 200 after the change.
        assertEquals(200, shadowOf(detail).getResultCode());
    }

    @Test
    public void refusesEmptyFieldsAndStaysOpenWhenTheServerRefuses() throws Exception {
        ChangeWeightActivity weigh = openForm();
        int[] ids = {R.id.et_goods_weight, R.id.et_goods_length, R.id.et_goods_width, R.id.et_goods_height};
        String[] messages = {"重量不能为空", "长度不能为空", "宽度不能为空", "高度不能为空"};
        for (int i = 0; i < ids.length; i++) {
            // Each field is blanked to a single space and then restored, so the next round reaches
            // the next field. The messages follow the order of the checks: weight, length, width,
            // height.
            String kept = field(weigh, ids[i]).getText().toString();
            field(weigh, ids[i]).setText(" ");
            click(weigh, R.id.tv_weight_sure);
            assertEquals(messages[i], toast());
            field(weigh, ids[i]).setText(kept);
        }

        // A weight of 0 passes the local check, but the server refuses it.
        field(weigh, R.id.et_goods_weight).setText("0");
        click(weigh, R.id.tv_weight_sure);
        waitFor(() -> "请输入正确的重量".equals(toast()), "the server's refusal");
        assertFalse(weigh.isFinishing());
        assertEquals(3, server.order(ORDER).getAsJsonObject("goods").get("weight").getAsLong());
    }
}
