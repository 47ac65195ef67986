/*
 * Base class for the Robolectric screen tests. Before each test it starts the PartnerServer
 * replacement on the loopback port, and after each test it stops that server and any plain server.
 * The static block points the app's server, upgrade and image addresses at that port through
 * system properties, which happens when the class loads and so before any test runs. The helpers
 * sign in by calling the server directly and storing the results in SPUtils, open activities, and
 * click views. They also pump the main looper through settle, so that asynchronous answers are
 * handled before assertions run.
 */
package com.evverex.partner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evverex.partner.util.SPUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import stubs.server.PartnerServer;

/** Runs the app under Robolectric against the server replacement on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Integer.getInteger reads the partner.port system property and falls back to 16000 when it is
     * unset or not a number.
     */
    protected static final int PORT = Integer.getInteger("partner.port", 16000);
    protected static final String BASE = "http://127.0.0.1:" + PORT;
    protected static final String PHONE = "13800000000";
    protected static final String PASSWORD = "abc123";

    static {
        System.setProperty("partner.server", BASE);
        System.setProperty("partner.upgrade.url", BASE + "/partner.apk");
        System.setProperty("partner.images", BASE + "/statics/payments/");
    }

    protected PartnerServer server;
    /**
     * Stays null unless answerEverythingWith ran; stopServer stops it with no delay.
     */
    private HttpServer plain;

    @Before
    public void startServer() {
        server = PartnerServer.start(PORT);
    }

    @After
    public void stopServer() {
        server.stop();
        if (plain != null) {
            plain.stop(0);
        }
    }

    /** Puts a plain server in the replacement's place, answering every request with 200 and this body. */
    protected void answerEverythingWith(String body) throws Exception {
        // The replacement is stopped first because the plain server binds the same port.
        server.stop();
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        plain = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        plain.createContext("/", exchange -> {
            // For HttpServer, a length of -1 means no body is sent, while 0 would mean a chunked
            // body of unknown length, so an empty answer needs -1.
            exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        plain.start();
    }

    /** Runs the main looper until the server's answers have come back and been handled. */
    protected static void settle() {
        // Each of 25 rounds runs the queued main-looper work and then sleeps 20 ms, roughly half a
        // second in all. The final idle runs anything that was posted during the last sleep.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitFor(BooleanSupplier condition, String what) {
        // Stops as soon as the condition holds, otherwise gives up after 250 settle calls. The
        // assertion then reports "what" as the thing that timed out.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            settle();
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** Signs in as the seed admin for the first office (the primary one), the way LoginActivity stores it. */
    protected void signIn() throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("username", PHONE);
        body.addProperty("password", PASSWORD);
        // Logon answers with an array of logins; the first entry is the one used.
        JsonArray logins = JsonParser.parseString(http("POST", "/api/v1/partner/Admins/Logon", null, body.toString())).getAsJsonArray();
        String token = logins.get(0).getAsJsonObject().get("access_token").getAsString();
        SPUtils.putString("access_token", token);
        SPUtils.putString("PartnerInfo", http("GET", "/api/v1/partner/Admins/Current", token, null));
        SPUtils.putBoolean("is_first_open", false);
    }

    protected static String http(String method, String path, String token, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(BASE + path).openConnection();
        connection.setRequestMethod(method);
        if (token != null) {
            connection.setRequestProperty("Authorization", "Bearer " + token);
        }
        if (json != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Status codes of 400 and above are read from the error stream, because getInputStream
        // throws for them.
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup drives the activity through create, start and resume. settle then lets network
        // calls started there come back.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    protected static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent());
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static void click(View view) {
        // Fails on a hidden view, so a click on something the user could not see does not pass
        // silently.
        assertTrue("not shown: " + view, view.isShown());
        view.performClick();
        settle();
    }

    protected static String text(Activity activity) {
        return text(activity.getWindow().getDecorView());
    }

    /** The visible texts of a view tree, one a line. */
    protected static String text(View view) {
        StringBuilder texts = new StringBuilder();
        collect(view, texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so INVISIBLE and
        // GONE texts are left out. Texts come in depth-first order.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static Class<?> startedClass(Activity activity) throws ClassNotFoundException {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Returns null when the activity started nothing.
        return next == null ? null : Class.forName(next.getComponent().getClassName());
    }
}
