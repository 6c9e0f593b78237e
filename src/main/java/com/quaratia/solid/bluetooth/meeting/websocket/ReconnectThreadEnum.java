package com.quaratia.solid.bluetooth.meeting.websocket;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.java_websocket.client.WebSocketClient;

/**
 * @描述: 断线重连，在 websocket 自己的线程之外进行
 */
public enum ReconnectThreadEnum {
    INSTANCE;

    private static final long RECONNECT_DELAY = 1000;

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "websocket-reconnect");
        thread.setDaemon(true);
        return thread;
    });

    public static ReconnectThreadEnum getInstance() {
        return INSTANCE;
    }

    public void reconnectWs(WebSocketClient client) {
        executor.schedule(() -> {
            try {
                client.reconnectBlocking();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }, RECONNECT_DELAY, TimeUnit.MILLISECONDS);
    }
}
