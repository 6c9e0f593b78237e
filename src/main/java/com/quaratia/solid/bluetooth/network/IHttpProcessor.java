package com.quaratia.solid.bluetooth.network;

import com.quaratia.solid.bluetooth.network.callback.FrameHttpCallback;
import com.quaratia.solid.bluetooth.network.callback.IDataCallBack;
import com.quaratia.solid.bluetooth.network.retrofit.callback.IRequest;

import java.io.File;
import java.util.Map;

public interface IHttpProcessor {
    /**
     * GET请求
     *
     * @param url               请求路径
     * @param params            请求的参数
     * @param mFrameHttpCallback http请求回调
     */
    void get(String url, Map<String, Object> params, FrameHttpCallback mFrameHttpCallback);

    void get(String url, FrameHttpCallback mFrameHttpCallback);

    /**
     * POST请求
     *
     * @param url               请求路径
     * @param params            请求的参数
     * @param mFrameHttpCallback http请求回调
     */
    void post(String url, Map<String, Object> params, FrameHttpCallback mFrameHttpCallback);

    void postRaw(String url, String parameter, FrameHttpCallback mFrameHttpCallback);

    /**
     * PUT请求
     *
     * @param url               请求路径
     * @param params            请求的参数
     * @param mFrameHttpCallback http请求回调
     */
    void put(String url, Map<String, Object> params, FrameHttpCallback mFrameHttpCallback);

    void putRaw(String url, String parameter, FrameHttpCallback mFrameHttpCallback);

    /**
     * DELETE请求
     *
     * @param url               请求路径
     * @param params            请求的参数
     * @param mFrameHttpCallback http请求回调
     */
    void delete(String url, Map<String, Object> params, FrameHttpCallback mFrameHttpCallback);

    /**
     * 下载
     *
     * @param url          请求路径
     * @param params       请求的参数
     * @param dataCallBack 文件下载进度回调
     * @param request      retrofit的回调
     * @param dirName      文件路径包括文件名
     */
    void download(String url, Map<String, Object> params, IRequest request, IDataCallBack dataCallBack, String dirName);

    /**
     * 下载
     *
     * @param url          请求路径
     * @param params       请求的参数
     * @param dataCallBack 文件下载进度回调
     * @param request      retrofit的回调
     * @param dirName      文件路径包括文件名
     * @param threadNumber 开启线程数
     */
    void download(String url, Map<String, Object> params, IRequest request, IDataCallBack dataCallBack, String dirName, long threadNumber);

    void downloadRaw(String url, String parameter, IRequest request, IDataCallBack dataCallBack, String dirName, long threadNumber);

    /**
     * 上传
     *
     * @param url               请求路径
     * @param file              请求文件
     * @param mFrameHttpCallback http请求回调
     */
    void upload(String url, File file, FrameHttpCallback mFrameHttpCallback);
}
