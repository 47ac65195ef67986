/*
 * Checks the mine tab of MainActivity: the signed-in partner's name and phone, the screens its
 * rows open, sign-out, and the rows hidden for a branch account. mineTab opens a fresh
 * MainActivity and selects tab 3, then settles so the fragment's views exist. The branch case
 * swaps the stored token and PartnerInfo before building the tab again, so the tab renders from
 * whatever account data is stored.
 */
package com.evverex.partner.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.evverex.partner.AppTest;
import com.evverex.partner.R;
import com.evverex.partner.activity.CustomerServiceActivity;
import com.evverex.partner.activity.LoginActivity;
import com.evverex.partner.activity.MainActivity;
import com.evverex.partner.activity.MyBusinessDepartmentActivity;
import com.evverex.partner.activity.MyDriversActivity;
import com.evverex.partner.activity.MyVipsActivity;
import com.evverex.partner.activity.PartnerInfoActivity;
import com.evverex.partner.activity.PurseActivity;
import com.evverex.partner.util.GeneralUtils;
import com.evverex.partner.util.SPUtils;
import com.google.gson.JsonParser;

import org.junit.Test;

public class MineFragmentTest extends AppTest {

    private MainActivity mineTab() {
        MainActivity main = open(MainActivity.class);
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(3);
        settle();
        return main;
    }

    @Test
    public void showsMyNameAndOpensMyPartnerAndOfficeInfo() throws Exception {
        signIn();
        MainActivity main = mineTab();
        // The name and phone appear as consecutive lines of the screen text.
        assertTrue(text(main).contains("张明\n13800000000"));
        click(main, R.id.iv_head_portrait);
        // Robolectric only records the start, so the test opens PartnerInfoActivity with the same
        // intent. It then checks that the partner's and office's details appear in its text.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PartnerInfoActivity.class.getName(), next.getComponent().getClassName());

        String info = text(open(PartnerInfoActivity.class, next));
        for (String s : new String[]{"张明", "13800000000", "深圳南山营业部", "0755-26000011", "科技园科苑路15号"}) {
            assertTrue(s, info.contains(s));
        }
    }

    @Test
    public void signingOutQuietsTheDeviceAndOpensLogin() throws Exception {
        signIn();
        MainActivity main = mineTab();
        click(main, R.id.tv_sign_out);
        // Sign-out finishes main, starts LoginActivity and stores an empty access_token. The null
        // default would show if the key were removed instead. Sign-out also sets quiet_mode on the
        // server's record for this device id.
        waitFor(main::isFinishing, "the sign-out");
        assertEquals(LoginActivity.class, startedClass(main));
        assertEquals("", SPUtils.getString("access_token", null));
        assertTrue(server.device(GeneralUtils.getDeviceId(main)).get("quiet_mode").getAsBoolean());
    }

    @Test
    public void rowsOpenTheirScreensAndABranchOfficeSeesNoDepartmentsOrDrivers() throws Exception {
        signIn();
        MainActivity main = mineTab();
        int[] rows = {R.id.ll_purse, R.id.rl_business_department, R.id.rl_vip_customer, R.id.rl_my_drivers, R.id.rl_customer_service};
        Class<?>[] screens = {PurseActivity.class, MyBusinessDepartmentActivity.class, MyVipsActivity.class, MyDriversActivity.class, CustomerServiceActivity.class};
        // rows and screens are parallel arrays: clicking rows[i] must start screens[i].
        for (int i = 0; i < rows.length; i++) {
            click(main, rows[i]);
            assertEquals(screens[i], startedClass(main));
        }

        // Logging on with the same credentials returns an array of accounts, and element 1's token
        // is the one treated as the branch account. Its Current record is saved as PartnerInfo so
        // the rebuilt tab reads it.
        String branch = JsonParser.parseString(http("POST", "/api/v1/partner/Admins/Logon", null,
                "{\"username\":\"" + PHONE + "\",\"password\":\"" + PASSWORD + "\"}")).getAsJsonArray()
                .get(1).getAsJsonObject().get("access_token").getAsString();
        SPUtils.putString("access_token", branch);
        SPUtils.putString("PartnerInfo", http("GET", "/api/v1/partner/Admins/Current", branch, null));
        main = mineTab();
        assertFalse(main.findViewById(R.id.rl_business_department).isShown());
        assertFalse(main.findViewById(R.id.rl_my_drivers).isShown());
        assertTrue(main.findViewById(R.id.rl_vip_customer).isShown());
    }
}
