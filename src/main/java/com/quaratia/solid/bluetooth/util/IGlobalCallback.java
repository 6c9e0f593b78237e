/*
 * Defines a generic single-method callback that receives one argument of type T.
 */
package com.quaratia.solid.bluetooth.util;

public interface IGlobalCallback<T> {
    void executeCallback(T args);
}
