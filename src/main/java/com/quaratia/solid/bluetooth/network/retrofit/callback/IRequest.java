package com.quaratia.solid.bluetooth.network.retrofit.callback;

/**
 * @描述: 下载进度的回调
 */
public interface IRequest {
    /**
     * @param current 已写入的字节数
     * @param total   文件的总字节数，未知时为 -1
     */
    void onProgress(long current, long total);
}
