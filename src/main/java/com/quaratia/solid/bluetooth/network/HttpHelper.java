/*
 * Singleton that forwards every HTTP call to the IHttpProcessor passed to init, so init must run
 * before any request. Before forwarding a request that takes a FrameHttpCallback, it attaches the
 * shared decryption strategy to that callback or clears it, depending on the decrypt flag. The
 * flag is one-shot: setDecrypt(true) affects only the next such request and then resets to false.
 * Both setDataClass overloads write into the strategy, so setEncryptStrategy must come first.
 */
package com.quaratia.solid.bluetooth.network;

import com.quaratia.solid.bluetooth.network.callback.FrameHttpCallback;
import com.quaratia.solid.bluetooth.network.callback.IDataCallBack;
import com.quaratia.solid.bluetooth.network.encrypt.EncryptStrategy;
import com.quaratia.solid.bluetooth.network.retrofit.callback.IRequest;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Map;

public class HttpHelper implements IHttpProcessor {
    /**
     * Backend that performs the requests; null until init is called.
     */
    private IHttpProcessor httpProcessor;
    /**
     * Strategy shared by every request made with decryption on.
     */
    private EncryptStrategy mEncryptStrategy;
    private Class mClass;
    /**
     * One-shot flag that setEncryptStrategyToCallback reads and clears.
     */
    private boolean decrypt;

    private HttpHelper() {
    }

    public static HttpHelper getInstance() {
        return HttpHelper.SingleHolder.httpHelper;
    }

    /**
     * 是否开启解密
     *
     * @param decrypt true 开启，默认的是false 关闭
     */
    public HttpHelper setDecrypt(boolean decrypt) {
        this.decrypt = decrypt;
        return this;
    }

    public HttpHelper setEncryptStrategy(EncryptStrategy encryptStrategy) {
        mEncryptStrategy = encryptStrategy;
        return this;
    }

    public HttpHelper setDataClass(Class dataClass) {
        // Dereferences mEncryptStrategy, so it fails unless setEncryptStrategy was called first.
        mEncryptStrategy.setDataClass(dataClass);
        return this;
    }

    public HttpHelper setDataClass(Type typeOfT) {
        // Type overload for generic targets that a plain Class cannot describe.
        mEncryptStrategy.setTypeOfT(typeOfT);
        return this;
    }

    public void init(IHttpProcessor iHttpProcessor) {
        this.httpProcessor = iHttpProcessor;
    }

    @Override
    public void get(String url, Map<String, Object> params, FrameHttpCallback frameHttpCallback) {
        // The strategy is set before dispatch so the callback already knows how to read the
        // response when it arrives.
        setEncryptStrategyToCallback(frameHttpCallback);
        httpProcessor.get(url, params, frameHttpCallback);
    }

    @Override
    public void get(String url, FrameHttpCallback frameHttpCallback) {
        setEncryptStrategyToCallback(frameHttpCallback);
        httpProcessor.get(url, frameHttpCallback);
    }

    @Override
    public void post(String url, Map<String, Object> params, FrameHttpCallback frameHttpCallback) {
        setEncryptStrategyToCallback(frameHttpCallback);
        httpProcessor.post(url, params, frameHttpCallback);
    }

    @Override
    public void postRaw(String url, String parameter, FrameHttpCallback frameHttpCallback) {
        setEncryptStrategyToCallback(frameHttpCallback);
        httpProcessor.postRaw(url, parameter, frameHttpCallback);
    }

    @Override
    public void put(String url, Map<String, Object> params, FrameHttpCallback frameHttpCallback) {
        setEncryptStrategyToCallback(frameHttpCallback);
        httpProcessor.put(url, params, frameHttpCallback);
    }

    @Override
    public void putRaw(String url, String parameter, FrameHttpCallback frameHttpCallback) {
        setEncryptStrategyToCallback(frameHttpCallback);
        httpProcessor.putRaw(url, parameter, frameHttpCallback);
    }

    @Override
    public void delete(String url, Map<String, Object> params, FrameHttpCallback frameHttpCallback) {
        setEncryptStrategyToCallback(frameHttpCallback);
        httpProcessor.delete(url, params, frameHttpCallback);
    }

    /**
     * Downloads report through IDataCallBack rather than FrameHttpCallback, so they skip the
     * strategy and leave the decrypt flag alone; a pending setDecrypt(true) carries over to the
     * next FrameHttpCallback request.
     */
    @Override
    public void download(String url, Map<String, Object> params, IRequest iRequest, IDataCallBack dataCallBack, String dirName) {
        httpProcessor.download(url, params, iRequest, dataCallBack, dirName);
    }

    @Override
    public void download(String url, Map<String, Object> params, IRequest iRequest, IDataCallBack dataCallBack, String dirName, long threadNumber) {
        httpProcessor.download(url, params, iRequest, dataCallBack, dirName, threadNumber);
    }

    @Override
    public void downloadRaw(String url, String parameter, IRequest iRequest, IDataCallBack dataCallBack, String dirName, long threadNumber) {
        httpProcessor.downloadRaw(url, parameter, iRequest, dataCallBack, dirName, threadNumber);
    }

    @Override
    public void upload(String url, File file, FrameHttpCallback frameHttpCallback) {
        setEncryptStrategyToCallback(frameHttpCallback);
        httpProcessor.upload(url, file, frameHttpCallback);
    }

    /**
     * Example: setDecrypt(true).get(a, cb1) followed by get(b, cb2) gives cb1 the strategy and cb2
     * null. Setting null explicitly matters because a reused callback would otherwise keep a
     * strategy from an earlier request.
     */
    private void setEncryptStrategyToCallback(FrameHttpCallback frameHttpCallback) {
        if (decrypt) {
            frameHttpCallback.setEncryptStrategy(mEncryptStrategy);
            // Reset here so that decryption reaches only the one request that asked for it.
            decrypt = false;
        } else {
            frameHttpCallback.setEncryptStrategy(null);
        }
    }

    /**
     * Holder idiom: the single instance is created when this class first loads, on the first
     * getInstance call.
     */
    private static class SingleHolder {
        private static HttpHelper httpHelper = new HttpHelper();
    }
}
