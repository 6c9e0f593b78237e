/*
 * Holds one shared WebSocket client, reached through getInstance(). init builds a
 * CurrentWebSocketClient for the given URL and waits until the connection attempt opens or fails.
 */
package com.quaratia.solid.bluetooth.meeting.websocket;

import android.content.Context;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;

public class WebSocketHelper {
    private WebSocketClient mWebSocketClient;

    /**
     * Holder idiom: the instance is created when SingleHolder first loads, on the first
     * getInstance call.
     */
    public static WebSocketHelper getInstance() {
        return WebSocketHelper.SingleHolder.webSocketHelper;
    }

    public void init(final Context context, String url) {
        URI uri = URI.create(url);
        // Each init call replaces the stored client with a new one.
        mWebSocketClient = new CurrentWebSocketClient(uri);
        try {
            mWebSocketClient.connectBlocking();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private static class SingleHolder {
        private static WebSocketHelper webSocketHelper = new WebSocketHelper();
    }
}
