/*
 * Checks how OnResponseCallBack turns HTTP results into success calls or toasts. It uses a local
 * JDK HttpServer that answers with the status named in the request path and a body set per
 * request. ask sends a GET through a NoHttp queue, waits for onFinish and returns the last toast.
 * succeeded keeps the body passed to onRequestSucceed, so each case can show whether success was
 * reported.
 */
package com.evverex.partner.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evverex.partner.AppTest;
import com.sun.net.httpserver.HttpServer;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

public class OnResponseCallBackTest extends AppTest {

    private HttpServer http;
    private String succeeded;
    /**
     * This is volatile because the server's handler thread reads it while the test thread sets it
     * before each request.
     */
    private volatile String body;

    /** Answers /<status> with that status and the test's body. */
    @Before
    public void startAnswers() throws Exception {
        // Port 0 lets the system pick a free port on the loopback address only.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", x -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // A path of "/404" gives status 404. An empty body sends length -1, which HttpServer
            // treats as no response body.
            x.sendResponseHeaders(Integer.parseInt(x.getRequestURI().getPath().substring(1)), bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = x.getResponseBody()) {
                out.write(bytes);
            }
        });
        http.start();
    }

    @After
    public void stopAnswers() {
        http.stop(0);
    }

    private String ask(String url) {
        // The toast and succeeded are reset first so the result belongs to this request only.
        ShadowToast.reset();
        succeeded = null;
        boolean[] done = {false};
        NoHttp.newRequestQueue().add(1, NoHttp.createStringRequest(url, RequestMethod.GET), new OnResponseCallBack() {
            @Override
            public void onRequestSucceed(int what, Response<String> response) {
                succeeded = response.get();
            }

            @Override
            public void onFinish(int what) {
                done[0] = true;
            }
        });
        waitFor(() -> done[0], url);
        return toast();
    }

    private String answer(int status, String body) {
        this.body = body;
        return ask("http://127.0.0.1:" + http.getAddress().getPort() + "/" + status);
    }

    @Test
    public void successesReachTheScreenExceptNoContent() {
        // 201 with a body reaches onRequestSucceed with no toast, while 204 with no body toasts a
        // message and reports no success.
        assertNull(answer(201, "{\"id\":1}"));
        assertEquals("{\"id\":1}", succeeded);
        assertEquals("未找到指定的资源", answer(204, ""));
        assertNull(succeeded);
    }

    @Test
    public void failuresToastWhatWentWrong() throws Exception {
        // 401, 5xx whatever the body, and a 400 carrying JSON error_message each get their own
        // toast, the last showing that message. 404 with HTML and 409 without error_message both
        // fall to the generic message.
        assertEquals("登录已过期，请重新登录！", answer(401, "{}"));
        assertEquals("服务器连接异常", answer(500, ""));
        assertEquals("服务器连接异常", answer(502, "<html>bad gateway</html>"));
        assertEquals("余额不足", answer(400, "{\"error_code\":\"Error\",\"error_message\":\"余额不足\"}"));
        assertEquals("未知异常", answer(404, "<html>not found</html>"));
        assertEquals("未知异常", answer(409, "{}"));
        assertNull(succeeded);
        // The port is bound and then released, so a connection to it is most likely refused. The
        // callback then toasts the network error.
        int closed;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = socket.getLocalPort();
        }
        assertEquals("网络连接错误", ask("http://127.0.0.1:" + closed + "/api"));
    }
}
