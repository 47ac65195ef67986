/*
 * Checks MainActivity's upgrade offer and its back-key exit. With the server's version number
 * raised to 2, an upgrade dialog appears, and confirming it replaces it with a download dialog. A
 * successful download must save the same bytes as the bundled partner.apk resource and start no
 * ACTION_VIEW. A failed download shows a toast and leaves the dialog open with its button reading
 * 开始. The failure comes from pointing the upgrade URL property at a missing file.
 */
package com.evverex.partner.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.evverex.partner.AppTest;
import com.evverex.partner.R;
import com.evverex.partner.dialog.AppDownloadDialog;
import com.evverex.partner.dialog.AppUpgradeDialog;
import com.evverex.partner.util.GeneralUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

public class MainActivityTest extends AppTest {

    /**
     * Scans every dialog shown so far and keeps the last one of the given type; returns null if
     * none was shown.
     */
    private static Dialog latest(Class<? extends Dialog> type) {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            found = type.isInstance(d) ? d : found;
        }
        return found;
    }

    /**
     * Opens the main screen, waits for the upgrade dialog, and confirms it. Returns the download
     * dialog shown afterwards, or null if none appeared.
     */
    private static Dialog upgrade() throws Exception {
        open(MainActivity.class);
        waitFor(() -> latest(AppUpgradeDialog.class) != null, "the upgrade dialog");
        Dialog upgrade = latest(AppUpgradeDialog.class);
        assertTrue(text(upgrade.getWindow().getDecorView()).contains("版本更新"));
        click(upgrade.findViewById(R.id.btn_confirm));
        assertFalse(upgrade.isShowing());
        return latest(AppDownloadDialog.class);
    }

    @Test
    public void offersANewerVersionAndDownloadsItFromTheServerButInstallsNoUnsignedPackage() throws Exception {
        signIn();
        server.setVersionNumber(2);
        Dialog download = upgrade();
        waitFor(() -> !download.isShowing(), "the download to finish");
        assertEquals("100%", ((TextView) download.findViewById(R.id.tv_progress)).getText().toString());
        // The download is saved as "partner.apk" under the app's package path.
        File saved = new File(GeneralUtils.getSdcardPackagePath(download.getContext()), "partner.apk");
        try (InputStream served = getClass().getResourceAsStream("/partner.apk")) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(saved.toPath()));
        }
        // Drains every started activity; none may be an ACTION_VIEW, so no install screen is
        // opened.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_VIEW, started.getAction());
        }
    }

    @Test
    public void aFailedDownloadSaysTheNetworkWentDown() throws Exception {
        String url = System.getProperty("partner.upgrade.url");
        // The old value is restored in the finally block, so later tests use the normal URL even
        // if this one fails.
        System.setProperty("partner.upgrade.url", BASE + "/gone.apk");
        try {
            signIn();
            server.setVersionNumber(2);
            Dialog download = upgrade();
            waitFor(() -> "网络断开连接".equals(toast()), "the download error");
            // On failure, the download dialog stays open and its button reads 开始.
            assertTrue(download.isShowing());
            assertEquals("开始", ((TextView) download.findViewById(R.id.btn_confirm)).getText().toString());
        } finally {
            System.setProperty("partner.upgrade.url", url);
        }
    }

    @Test
    public void backTwiceLeavesTheApp() throws Exception {
        signIn();
        MainActivity main = open(MainActivity.class);
        // The first back press is consumed: it shows the toast and does not finish. The second
        // press finishes. No upgrade dialog appears, because the server version is not raised.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", toast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
        assertNull(latest(AppUpgradeDialog.class));
    }
}
