/*
 * Tests the additional-services picker that CreateOfficeOrderActivity opens for result. choose
 * starts the picker from the form and keeps the request intent, and confirm passes the picker's
 * result back through receiveResult, so each confirm needs a choose before it. The test covers
 * toggling, the amount dialogs with their empty-input toasts, and a reopened picker showing the
 * earlier choices.
 */
package com.evverex.partner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.evverex.partner.AppTest;
import com.evverex.partner.R;

import org.junit.Test;

public class AdditionalServiceActivityTest extends AppTest {

    private CreateOfficeOrderActivity form;
    private Intent request;

    private AdditionalServiceActivity choose() {
        click(form, R.id.tv_additional_services);
        request = shadowOf(form).getNextStartedActivityForResult().intent;
        return open(AdditionalServiceActivity.class, request);
    }

    private String confirm(AdditionalServiceActivity services) {
        click(services, R.id.tv_confirm);
        shadowOf(form).receiveResult(request, shadowOf(services).getResultCode(), shadowOf(services).getResultIntent());
        settle();
        return ((TextView) form.findViewById(R.id.tv_additional_services)).getText().toString();
    }

    private static void amount(String value) {
        Dialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.et_content)).setText(value);
        click(dialog.findViewById(R.id.btn_confirm));
    }

    @Test
    public void togglesServicesByTypeAndHandsEachBackOnce() throws Exception {
        signIn();
        form = open(CreateOfficeOrderActivity.class);
        AdditionalServiceActivity services = choose();
        // Three clicks leave handling selected, since each click flips it.
        click(services, R.id.tv_handling);
        click(services, R.id.tv_handling);
        click(services, R.id.tv_handling);
        click(services, R.id.tv_cod);
        amount("");
        assertEquals("请输入代收金额", toast());
        amount("150");
        // A second click on a selected COD clears it and resets the shown amount to 0.
        click(services, R.id.tv_cod);
        assertEquals("代收货款\n(￥0元)", ((TextView) services.findViewById(R.id.tv_cod)).getText().toString());
        click(services, R.id.tv_cod);
        amount("300");
        click(services, R.id.tv_pickup);
        amount("");
        assertEquals("请输入费用金额", toast());
        // Cancelling the pickup dialog leaves pickup out of the result.
        click(dialog().findViewById(R.id.btn_cancel));
        click(services, R.id.tv_receipt);
        click(dialog().findViewById(R.id.btn_confirm));
        assertEquals("请输入传真号码！", toast());
        click(dialog().findViewById(R.id.rb_driver_take));
        click(dialog().findViewById(R.id.btn_confirm));
        assertEquals("回单\n(司机带回)", ((TextView) services.findViewById(R.id.tv_receipt)).getText().toString());
        // Clicking receipt again deselects it, so only handling and COD reach the form.
        click(services, R.id.tv_receipt);
        // The form lists one service per line, with the COD amount in brackets.
        assertEquals("装卸货\n代收货款（300.0）", confirm(services));

        services = choose();
        // Reopening restores the earlier selection and the COD amount from the form.
        assertTrue(services.findViewById(R.id.tv_handling).isSelected());
        assertEquals("代收货款\n(￥300.0元)", ((TextView) services.findViewById(R.id.tv_cod)).getText().toString());
        click(services, R.id.tv_handling);
        assertEquals("代收货款（300.0）", confirm(services));
    }
}
