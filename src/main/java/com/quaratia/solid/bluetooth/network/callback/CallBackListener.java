/*
 * Generic result callback that gets one value on success or an error message on failure.
 */
package com.quaratia.solid.bluetooth.network.callback;

public interface CallBackListener<T> {
    void onSuccess(T t);
    void onFailure(String errorMessage);
}
