/*
 * Supplies the status code that the shared HTTP callback base asks for, read from PageEntity
 * bodies; any other body, including null, gives 0.
 */
package com.quaratia.solid.bluetooth.network.callback;

import com.quaratia.solid.bluetooth.bean.PageEntity;

public abstract class CurrentPageDataFrameHttpCallback<T> extends FrameHttpCallback<T> {
    @Override
    protected int code(T entity) {
        if (entity instanceof PageEntity){
            return ((PageEntity)entity).getCode();
        }
        return 0;
    }
}
