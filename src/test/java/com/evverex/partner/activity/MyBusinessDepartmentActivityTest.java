/*
 * Drives the signed-in department list end to end. It checks the two rows the list shows, then
 * opens the phone dialog from the second row's phone icon and cancels it. It then clicks the first
 * row and feeds the list's next started intent into the detail screen, whose phone field opens the
 * dialog again with that department's number.
 */
package com.evverex.partner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.evverex.partner.AppTest;
import com.evverex.partner.R;
import com.evverex.partner.dialog.CallPhoneDialog;

import org.junit.Test;

public class MyBusinessDepartmentActivityTest extends AppTest {

    @Test
    public void listsMyDepartmentsAndOpensOneToCallIt() throws Exception {
        signIn();
        MyBusinessDepartmentActivity departments = open(MyBusinessDepartmentActivity.class);
        RecyclerView list = departments.findViewById(R.id.rv_business_departments);
        // Each row reads as name then address, each followed by a newline, so any other visible
        // text in a row item would break this exact match.
        assertEquals("深圳福田营业部\n广东省深圳市福田区深南大道6008号\n", text(list.getChildAt(0)));
        assertEquals("广州天河营业部\n广东省广州市天河区天河路385号\n", text(list.getChildAt(1)));

        click(list.getChildAt(1).findViewById(R.id.iv_tel));
        Dialog call = dialog();
        assertTrue(call instanceof CallPhoneDialog && call.isShowing());
        assertTrue(text(call.getWindow().getDecorView()).contains("020-38000021"));
        click(call.findViewById(R.id.btn_cancel));

        click(list.getChildAt(0));
        Intent next = shadowOf(departments).getNextStartedActivity();
        BusinessDepartmentDetailActivity detail = open(BusinessDepartmentDetailActivity.class, next);
        assertTrue(text(detail).contains("深圳福田营业部\n地址\n广东省深圳市福田区深南大道6008号\n电话\n0755-83000012"));
        click(detail, R.id.tv_tel);
        assertTrue(text(dialog().getWindow().getDecorView()).contains("0755-83000012"));
    }
}
