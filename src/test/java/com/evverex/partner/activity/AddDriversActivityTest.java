/*
 * Drives the affiliation flow from MyDriversActivity to AddDriversActivity against the
 * replacement's seed data. Two free drivers are listed, and the second one is confirmed through a
 * dialog. The test then checks the shortened list and the server's linked and unlinked driver
 * lists.
 */
package com.evverex.partner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.evverex.partner.AppTest;
import com.evverex.partner.R;
import com.evverex.partner.util.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class AddDriversActivityTest extends AppTest {

    @Test
    public void affiliatesAFreeDriverAfterConfirming() throws Exception {
        signIn();
        MyDriversActivity drivers = open(MyDriversActivity.class);
        click(drivers, R.id.iv_add_drivers);
        ShadowActivity.IntentForResult next = shadowOf(drivers).getNextStartedActivityForResult();
        // The add screen is started for result with request code 111.
        assertEquals(111, next.requestCode);
        AddDriversActivity add = open(AddDriversActivity.class, next.intent);
        RecyclerView list = add.findViewById(R.id.rv_drivers);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(text(list.getChildAt(0)).startsWith("赵师傅\n"));
        assertTrue(text(list.getChildAt(1)).startsWith("孙师傅\n"));

        for (int i = 0; i < 2; i++) {
            // as if both rows had shown a photo before the list reloads
            ((ImageView) list.getChildAt(i).findViewById(R.id.iv_avatar)).setImageBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        }
        // Clicks the add button on the second row, the driver with the second name.
        click(list.getChildAt(1).findViewById(R.id.iv_add_driver));
        assertTrue(text(dialog().getWindow().getDecorView()).contains("孙师傅，\n是否挂靠该司机？"));
        click(dialog().findViewById(R.id.btn_confirm));
        waitFor(() -> list.getAdapter().getItemCount() == 1, "the free list to drop the driver");
        assertTrue(text(list.getChildAt(0)).startsWith("赵师傅\n"));
        // After the reload the remaining row must not keep the bitmap set above; any drawable
        // other than a BitmapDrawable passes.
        assertFalse(((ImageView) list.getChildAt(0).findViewById(R.id.iv_avatar)).getDrawable() instanceof BitmapDrawable);
        String token = SPUtils.getString("access_token", "");
        // The driver must now appear among linked drivers (link=true) and no longer among free
        // ones (link=false).
        assertTrue(http("GET", "/api/v1/partner/Drivers?link=true", token, null).contains("孙师傅"));
        assertFalse(http("GET", "/api/v1/partner/Drivers?link=false", token, null).contains("孙师傅"));
    }
}
