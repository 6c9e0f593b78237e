/*
 * Supplies the status code that the shared HTTP callback base asks for, read from NetEntity
 * bodies; any other body, including null, gives 0.
 */
package com.quaratia.solid.bluetooth.network.callback;

import com.quaratia.solid.bluetooth.bean.NetEntity;

public abstract class CurrentFrameHttpCallback<T> extends FrameHttpCallback<T> {
    @Override
    protected int code(T entity) {
        if (entity instanceof NetEntity){
            return ((NetEntity)entity).getCode();
        }
        return 0;
    }
}
