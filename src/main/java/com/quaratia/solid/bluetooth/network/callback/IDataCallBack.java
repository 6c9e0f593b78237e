package com.quaratia.solid.bluetooth.network.callback;

/**
 * @描述: 获取数据的回调
 */
public interface IDataCallBack {

    /**
     * 请求返回的数据
     */
    void onNetSuccess(String response);

    /**
     * 请求失败
     */
    void onNetFailure(String errorMessage);
}
