package com.quaratia.solid.bluetooth.imp;

/**
 * @描述: 请求回调接口
 */
public interface RequestCallback {
    /**
     * 成功后处理的事务
     */
    void onSucceed();
}
