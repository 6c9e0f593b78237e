/*
 * Counts a response as successful only when its code equals 200.
 */
package com.quaratia.solid.bluetooth.bean;

public class NetEntity<T> extends BaseEntity<T> {

    @Override
    public boolean isOk() {
        return getCode() == 200;
    }
}
