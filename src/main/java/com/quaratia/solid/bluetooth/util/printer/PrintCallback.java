package com.quaratia.solid.bluetooth.util.printer;

/**
 * 打印结果回调
 */
public interface PrintCallback {
    /**
     * 打印成功
     */
    void printSucceed();

    /**
     * 打印失败
     */
    void printFail(int type);
}
