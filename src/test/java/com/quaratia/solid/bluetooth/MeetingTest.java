/*
 * Checks that a meeting message pushed over the websocket reaches the page as a JavaScript call
 * only while the main activity is alive. A local WebSocketServer acts as the meeting server. The
 * test watches two sinks: an observer on the message manager, which counts every arrival, and the
 * web view's last loaded URL, which shows what reached the page.
 */
package com.quaratia.solid.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.quaratia.solid.bluetooth.meeting.message.MessageManger;
import com.quaratia.solid.bluetooth.meeting.message.MessageObserver;
import com.quaratia.solid.bluetooth.meeting.websocket.WebSocketHelper;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A meeting message from the websocket reaches the page.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingTest {

    /**
     * The meeting server, on a loopback port of its own.
     */
    static class MeetingServer extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);
        final AtomicInteger connections = new AtomicInteger();

        MeetingServer() {
            // Port 0 lets the system pick a free port, which getPort later supplies to the client
            // URL.
            super(new InetSocketAddress("127.0.0.1", 0));
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            // Counts every opened connection, reconnects included, so a later count of 2 shows the
            // client came back.
            connections.incrementAndGet();
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
        }

        @Override
        public void onStart() {
            // Counted down once the server listens, so the test waits before connecting.
            started.countDown();
        }
    }

    @Test
    public void enterMeetingReachesThePageWhileItListens() throws Exception {
        TestApp app = new TestApp();
        WebView webView = app.page.requireView().findViewById(R.id.web_view);
        List<String> heard = new CopyOnWriteArrayList<>();
        MessageObserver listener = (notice, message) -> heard.add(message);
        // Registered on a shared singleton before any broadcast so no message is missed; the
        // finally block removes it again.
        MessageManger.getInstance().registerObserver(listener);
        MeetingServer server = new MeetingServer();
        server.start();
        assertTrue(server.started.await(10, TimeUnit.SECONDS));
        try {
            app.page.meeting("周例会", "危废转移", "2026-12-10 10:00", "M-7");
            WebSocketHelper.getInstance().init(app.main.get(), "ws://127.0.0.1:" + server.getPort());
            // Checked straight after init, so the connection must already be open when init
            // returns.
            assertEquals(1, server.connections.get());

            server.broadcast("enterMeeting");
            TestApp.idleUntil(() -> heard.size() == 1);
            // Waiting on the observer count first orders this check after delivery; the id comes
            // from the meeting call, the other fields stay null.
            assertEquals("javascript:enterMeeting({\"qrCode\":null,\"weight\":null,\"id\":\"M-7\",\"path\":null})", app.pageUrl());

            // Blanking the page first makes any load caused by leaveMeeting show up as a changed
            // URL.
            webView.loadUrl("about:blank");
            server.broadcast("leaveMeeting");
            TestApp.idleUntil(() -> heard.size() == 2);
            assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());

            for (WebSocket connection : server.getConnections()) {
                connection.close();
            }
            // Closing from the server side and waiting for a second open shows the client
            // reconnects on its own.
            TestApp.idleUntil(() -> server.connections.get() == 2);

            app.main.destroy();
            server.broadcast("enterMeeting");
            TestApp.idleUntil(() -> heard.size() == 3);
            // With the activity destroyed the observer still hears the message, but the page gets
            // nothing new.
            assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
        } finally {
            MessageManger.getInstance().removeObserver(listener);
            server.stop();
        }
    }
}
