/*
 * Opens the wallet, polls until the loaded balance of 1000.0 shows, then checks that the recharge
 * button and the bill link each start their own screen.
 */
package com.evverex.partner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evverex.partner.AppTest;
import com.evverex.partner.R;

import org.junit.Test;

public class PurseActivityTest extends AppTest {

    @Test
    public void showsTheWalletBalanceAndOpensRechargeAndBills() throws Exception {
        signIn();
        PurseActivity purse = open(PurseActivity.class);
        waitFor(() -> text(purse).contains("￥1000.0"), "the balance");
        click(purse, R.id.btn_recharge);
        assertEquals(RechargeBalanceActivity.class, startedClass(purse));
        click(purse, R.id.tv_bill_detail);
        assertEquals(BillDetailActivity.class, startedClass(purse));
    }
}
