package com.evverex.partner.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.TextView;

import com.evverex.partner.AppTest;
import com.evverex.partner.R;
import com.evverex.partner.dialog.AppDownloadDialog;
import com.evverex.partner.dialog.AppUpgradeDialog;
import com.evverex.partner.util.GeneralUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class MainActivityTest extends AppTest {

    private static Dialog latest(Class<? extends Dialog> type) {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            found = type.isInstance(d) ? d : found;
        }
        return found;
    }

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
    public void offersANewerVersionAndDownloadsItIntoTheAppFolder() throws Exception {
        byte[] apk = new byte[200_000];
        apk[apk.length - 1] = 7;
        HttpServer files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        files.createContext("/partner.apk", x -> {
            x.sendResponseHeaders(200, apk.length);
            try (OutputStream out = x.getResponseBody()) {
                out.write(apk);
            }
        });
        files.start();
        String url = System.getProperty("partner.upgrade.url");
        System.setProperty("partner.upgrade.url", "http://127.0.0.1:" + files.getAddress().getPort() + "/partner.apk");
        try {
            signIn();
            server.setVersionNumber(2);
            Dialog download = upgrade();
            waitFor(() -> !download.isShowing(), "the download to finish");
            assertEquals("100%", ((TextView) download.findViewById(R.id.tv_progress)).getText().toString());
            File saved = new File(GeneralUtils.getSdcardPackagePath(download.getContext()), "partner.apk");
            assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        } finally {
            System.setProperty("partner.upgrade.url", url);
            files.stop(0);
        }
    }

    @Test
    public void aFailedDownloadSaysTheNetworkWentDown() throws Exception {
        signIn();
        server.setVersionNumber(2);
        Dialog download = upgrade();
        waitFor(() -> "网络断开连接".equals(toast()), "the download error");
        assertTrue(download.isShowing());
        assertEquals("开始", ((TextView) download.findViewById(R.id.btn_confirm)).getText().toString());
    }

    @Test
    public void backTwiceLeavesTheApp() throws Exception {
        signIn();
        MainActivity main = open(MainActivity.class);
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", toast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
        assertNull(latest(AppUpgradeDialog.class));
    }
}
