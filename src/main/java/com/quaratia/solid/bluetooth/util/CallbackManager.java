/*
 * Keeps one process-wide map from tags to global callbacks, reached through a lazily created
 * singleton. addCallback replaces any callback already stored under an equal tag, and getCallback
 * gives null for an unknown tag.
 */
package com.quaratia.solid.bluetooth.util;

import java.util.HashMap;

/**
 * 全局回调管理
 */
public class CallbackManager {

    private static final HashMap<Object, IGlobalCallback> CALLBACKS = new HashMap<>();

    private CallbackManager() {
    }

    public static CallbackManager getInstance() {
        return Holder.INSTANCE;
    }

    public CallbackManager addCallback(Object tag, IGlobalCallback callback) {
        CALLBACKS.put(tag, callback);
        return this;
    }

    public IGlobalCallback getCallback(Object tag) {
        return CALLBACKS.get(tag);
    }

    private static class Holder {
        private static final CallbackManager INSTANCE = new CallbackManager();
    }
}
