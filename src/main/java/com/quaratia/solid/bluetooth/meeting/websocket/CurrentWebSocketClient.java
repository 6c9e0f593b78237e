/*
 * WebSocket client using the RFC 6455 protocol draft that forwards every incoming text frame to
 * the observers of the shared message manager. Whenever the connection closes, it hands itself to
 * the reconnect singleton; open and error events do nothing.
 */
package com.quaratia.solid.bluetooth.meeting.websocket;

import java.net.URI;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import com.quaratia.solid.bluetooth.meeting.message.MessageManger;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

public class CurrentWebSocketClient extends WebSocketClient {

    // 心跳指令
    public static final String HEARTBEAT_CMD = "666";
    public CurrentWebSocketClient(URI serverUri) {
        super(serverUri, new Draft_6455());
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {

    }

    @Override
    public void onMessage(String message) {
        // No sender name is known here, so observers receive an empty username alongside the raw
        // frame text.
        MessageManger.getInstance().notifyObservers("", message);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        // Runs for both remote and local closes, since the remote flag is not checked.
        ReconnectThreadEnum.getInstance().reconnectWs(this);
    }

    @Override
    public void onError(Exception ex) {

    }

    /**
     * 心跳机制，每3秒发送一次心跳指令
     */
    private void heardBeat(final CurrentWebSocketClient currentWebSocketClient) {
        ScheduledExecutorService ses = Executors.newScheduledThreadPool(1);
        ses.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if (currentWebSocketClient != null) {
                    currentWebSocketClient.send(HEARTBEAT_CMD);
                }
            }
        }, 0, 3, TimeUnit.SECONDS);
    }
}
