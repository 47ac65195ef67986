// Stand-in for the Fujitsu LPK130 SDK: the Bluetooth printer can't be had here, so pages are written to files/lpk130-printed.txt.
package com.fujitsu.sdk;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public class LPK130 {
    private static final int MESSAGE_STATE_CHANGE = 1, MESSAGE_TOAST = 5;
    private static final int STATE_CONNECTING = 2, STATE_CONNECTED = 3;

    private final Context context;
    private final Handler handler;
    private boolean connected;
    private StringBuilder page;

    public LPK130(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /** Reports connecting, then connected, to the handler. */
    public void openDevice(BluetoothDevice device) {
        // The device argument is ignored and nothing connects; connected is set before either
        // queued state message reaches the handler.
        handler.obtainMessage(MESSAGE_STATE_CHANGE, STATE_CONNECTING, -1).sendToTarget();
        connected = true;
        handler.obtainMessage(MESSAGE_STATE_CHANGE, STATE_CONNECTED, -1).sendToTarget();
    }

    public void closeDevice() {
        connected = false;
    }

    public void resumeService() {
    }

    public boolean isDeviceConnected() {
        return connected;
    }

    public void NFCP_createPage(int width, int height) {
        page = new StringBuilder("PAGE " + width + "x" + height + "\n");
    }

    public void NFCP_Page_drawLine(int lineWidth, int sx, int sy, int ex, int ey) {
        page.append("LINE ").append(sx).append(',').append(sy).append(" - ").append(ex).append(',').append(ey)
                .append(" w").append(lineWidth).append('\n');
    }

    public void NFCP_Page_drawBar(int x, int y, String data, int a, int b, int c, int height) {
        page.append("BAR ").append(x).append(',').append(y).append(": ").append(data).append('\n');
    }

    public void NFCP_Page_setText(int x, int y, String text, int a, int b, int c, boolean d, boolean e) {
        page.append("TEXT ").append(x).append(',').append(y).append(": ")
                .append(String.valueOf(text).replace('\n', ' ')).append('\n');
    }

    /** Appends the page drawn since NFCP_createPage to the printed file. */
    public void NFCP_printPage(int a, int b) {
        // Pages go to a text file instead of a printer, and the print arguments and font and
        // barcode settings are ignored.
        File file = new File(context.getFilesDir(), "lpk130-printed.txt");
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
            out.write(page + "END PAGE\n");
        } catch (IOException ex) {
            Message msg = handler.obtainMessage(MESSAGE_TOAST);
            Bundle data = new Bundle();
            data.putString("toast", "打印失败：" + ex.getMessage());
            msg.setData(data);
            msg.sendToTarget();
        }
    }
}
