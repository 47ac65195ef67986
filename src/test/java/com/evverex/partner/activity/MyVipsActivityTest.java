/*
 * Checks that the VIP list of a signed-in partner shows two customers, each starting with name and
 * phone, and hides the empty view. Clicking the second row must open a detail screen for that same
 * customer.
 */
package com.evverex.partner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import com.evverex.partner.AppTest;
import com.evverex.partner.R;

import org.junit.Test;

public class MyVipsActivityTest extends AppTest {

    @Test
    public void listsMyVipCustomersAndOpensOne() throws Exception {
        signIn();
        MyVipsActivity vips = open(MyVipsActivity.class);
        RecyclerView list = vips.findViewById(R.id.rv_vip_customers);
        assertEquals(2, list.getAdapter().getItemCount());
        // startsWith is used because each row carries more text after name and phone that these
        // checks ignore.
        assertTrue(text(list.getChildAt(0)).startsWith("王小明\n13911110001\n"));
        assertTrue(text(list.getChildAt(1)).startsWith("李娟\n13911110002\n"));
        assertFalse(vips.findViewById(R.id.ll_no_vip).isShown());

        click(list.getChildAt(1));
        VIPCustomerDetailActivity detail = open(VIPCustomerDetailActivity.class, shadowOf(vips).getNextStartedActivity());
        assertTrue(text(detail).contains("李娟\n"));
        assertTrue(text(detail).contains("13911110002\n"));
    }
}
