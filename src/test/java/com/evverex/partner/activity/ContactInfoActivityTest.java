/*
 * Walks ContactInfoActivity in receiver mode (TO_OFFICE_ORDER) through its checks. Each confirm
 * shows the toast for the first missing field, and the screen stays open until every field is
 * given. The result carries a ContactInfo under the contactinfo extra.
 */
package com.evverex.partner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.evverex.partner.AppTest;
import com.evverex.partner.R;
import com.evverex.partner.bean.Constants;
import com.evverex.partner.bean.ContactInfo;

import org.junit.Test;

public class ContactInfoActivityTest extends AppTest {

    private ContactInfoActivity screen;

    private void confirmFails(String message) {
        click(screen, R.id.tv_confirm);
        assertEquals(message, toast());
        assertFalse(screen.isFinishing());
    }

    private void type(int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
        settle();
    }

    @Test
    public void asksForEachReceiverFieldInTurn() throws Exception {
        signIn();
        screen = open(ContactInfoActivity.class, new Intent().putExtra("contactinfo_type", Constants.TO_OFFICE_ORDER));
        confirmFails("请输入地址");
        type(R.id.et_address, "陆家嘴");
        // A typed address is not enough; one of the search tips must be picked.
        confirmFails("请重新选择地址");
        RecyclerView tips = screen.findViewById(R.id.rv_search_addresses);
        assertEquals(1, tips.getAdapter().getItemCount());
        // Picking the only tip fills in the full location text and its coordinates.
        click(tips.findViewHolderForAdapterPosition(0).itemView);
        confirmFails("请输入详细地址");
        type(R.id.et_detailed_address, "世纪大道8号");
        confirmFails("请输入联系人");
        type(R.id.et_contact_name, "周杰");
        confirmFails("请输入联系电话");
        type(R.id.et_contact_phone, "13744440003");
        click(screen, R.id.tv_confirm);

        assertTrue(screen.isFinishing());
        // A successful confirm finishes the screen with result code 200.
        assertEquals(200, shadowOf(screen).getResultCode());
        ContactInfo contact = (ContactInfo) shadowOf(screen).getResultIntent().getSerializableExtra("contactinfo");
        assertEquals("上海市浦东新区陆家嘴", contact.getLocation_address());
        assertEquals(31.2215, contact.getCoordinate().getLatitude(), 0);
        assertEquals("世纪大道8号", contact.getStreet_address());
    }
}
