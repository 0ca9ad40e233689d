/*
 * Runs RequestManager against a local JDK HTTP server on a free port. Each test sends a request
 * through the client, waits with idleUntil until its Recorder has seen a callback, then checks
 * what the listener got and what the server captured. The server handler stores the last request's
 * method, Content-Type, sessionId header and body in volatile fields, since it runs on the
 * server's own threads while the assertions run on the test thread. The path /bad returns non-JSON
 * to force a parse failure. Every other path returns one fixed JSON object whose keys match the
 * fields of Reply.
 */
package org.base.net;

import static com.syretro.lingdaoyi.pricesearcher.AppFlow.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.sun.net.httpserver.HttpServer;

import org.base.net.response.BaseResponse;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestManagerTest {

    /**
     * The tests expect these two fields to be filled from the server's JSON keys, giving msg "ok"
     * and statusCode 100.
     */
    public static class Reply implements BaseResponse {
        String msg;
        int statusCode;
    }

    /** Records the one callback it gets, and whether it ran on the main thread. */
    static class Recorder implements ResponseListeners.ResponseListener {
        /**
         * Boxed so that null means "no callback yet". The waits poll for this field to become
         * non-null.
         */
        Integer code;
        BaseResponse response;
        VolleyError error;
        boolean onMainThread;

        @Override
        public void onResponse(int requestCode, BaseResponse response) {
            code = requestCode;
            this.response = response;
            // The thread is checked inside the callback because it cannot be known afterwards. The
            // first test asserts that delivery happens on the main looper.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onError(int requestCode, VolleyError error) {
            code = requestCode;
            this.error = error;
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }
    }

    private HttpServer server;
    private String base;
    /**
     * Volatile because the server handler writes these on its own thread and the test reads them
     * after the callback has arrived.
     */
    private volatile String method, contentType, body, header;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back into base below. Each test
        // binds its own server.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            method = exchange.getRequestMethod();
            contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            header = exchange.getRequestHeaders().getFirst("sessionId");
            // Read in full before the reply is sent, so the POST body is captured for the form
            // assertions.
            body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String path = exchange.getRequestURI().getPath();
            // A 200 reply whose body is not JSON. Any error can then only come from parsing, not
            // from the HTTP status.
            byte[] reply = (path.equals("/bad") ? "<html>" : "{\"msg\":\"ok\",\"statusCode\":100}")
                    .getBytes(StandardCharsets.UTF_8);
            // The declared length equals the bytes written below, so the client receives a
            // complete body.
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // Stops with no grace period. The next test starts a fresh server on a new free port.
        server.stop(0);
    }

    private RequestManager client() {
        return RequestManager.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void postsFormAndDeliversParsedBeanOnMainThread() throws Exception {
        Recorder recorder = new Recorder();
        // The space in "t 1" checks form encoding: the body assertion below expects it to arrive
        // as "t+1".
        RequestParams params = new RequestParams().put("ticket", "t 1").put("clientType", "3");
        params.putHeader("sessionId", "s9");
        // 19 is just a request code, and it must come back unchanged in the callback. request must
        // also return a non-null value.
        assertNotNull(client().request(base + "/m/api/order/getOrderList", params, Reply.class, 19, recorder));
        idleUntil("the callback", () -> recorder.code != null);

        assertEquals(Integer.valueOf(19), recorder.code);
        assertTrue(recorder.onMainThread);
        Reply reply = (Reply) recorder.response;
        assertEquals("ok", reply.msg);
        assertEquals(100, reply.statusCode);
        assertEquals("POST", method);
        // startsWith leaves room for a charset parameter after the media type.
        assertTrue(contentType.startsWith("application/x-www-form-urlencoded"));
        // startsWith allows anything appended after these two pairs. The body itself is passed as
        // the failure message.
        assertTrue(body, body.startsWith("ticket=t+1&clientType=3"));
        assertEquals("s9", header);
    }

    @Test
    public void unparseableReplyCallsOnErrorWithSameCode() throws Exception {
        Recorder recorder = new Recorder();
        // With null params the request must still complete, and it reports through onError with
        // the same code, 33.
        client().request(base + "/bad", null, Reply.class, 33, recorder);
        idleUntil("the callback", () -> recorder.code != null);

        assertEquals(Integer.valueOf(33), recorder.code);
        // A ParseError, rather than some other VolleyError, shows that the 200 reply arrived and
        // failed only at parsing.
        assertTrue(recorder.error instanceof ParseError);
        assertNull(recorder.response);
    }

    @Test
    public void cancelRequestsStopsTheTaggedRequestsCallback() throws Exception {
        Recorder cancelled = new Recorder();
        Recorder other = new Recorder();
        client().request(base + "/a", null, Reply.class, 1, cancelled);
        // Cancels by the listener object that was passed to request, right after the request was
        // queued.
        client().cancelRequests(cancelled);
        client().request(base + "/b", null, Reply.class, 2, other);
        idleUntil("the other callback", () -> other.code != null);
        // Receiving the other callback does not prove the cancelled one never comes. The sleep and
        // the extra idle give a late reply for /a time to reach the main looper, so the null check
        // below is meaningful.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Integer.valueOf(2), other.code);
        assertNull(cancelled.code);
    }
}
