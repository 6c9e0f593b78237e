/*
 * Base callback that turns a raw response string into the subclass's generic type T. onNetSuccess
 * decrypts the text first when HttpHelper attached a strategy. parsing then passes strings through
 * as they are, or parses JSON with Gson and checks the status code. A code of 401 goes to the
 * registered sign-in callback instead of onSuccess. Any exception during decryption or parsing
 * ends in onFailure, and network failures pass their message straight to onFailure.
 */
package com.quaratia.solid.bluetooth.network.callback;

import com.google.gson.Gson;
import com.quaratia.solid.bluetooth.network.encrypt.EncryptStrategy;
import com.quaratia.solid.bluetooth.util.CallbackManager;
import com.quaratia.solid.bluetooth.util.CallbackType;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * onSuccess（） 请求成功的回调，成功的数据的泛型数据
 * onFailure（） 获取失败或者解析失败的回调
 * handleCode（） 处理状态码，返回true，则执行setCallback()，返回false，则回调onSuccess()
 * code（）获得状态码
 * message（）获得提示信息
 */
public abstract class FrameHttpCallback<T> implements IDataCallBack, CallBackListener<T> {

    private EncryptStrategy mEncryptStrategy;

    public void setEncryptStrategy(EncryptStrategy encryptStrategy) {
        mEncryptStrategy = encryptStrategy;
    }

    @Override
    public void onNetSuccess(String response) {
        Gson gson = new Gson();
        //获取泛型的type类型
        Type type = getType(this);
        // Catches decryption and Gson errors alike, so a malformed body reaches onFailure with a
        // fixed message instead of propagating.
        try {
            if (mEncryptStrategy == null) {
                parsing(response, type, gson);
            } else {
                parsing(mEncryptStrategy.decrypt(response), type, gson);
            }
        } catch (Exception e) {
            onFailure("数据错误");
        }
    }


    /**
     * 解析数据并处理状态码
     */
    private void parsing(String response, Type type, Gson gson) {
        // When T is String the body is passed through untouched, skipping JSON parsing and the
        // status-code check.
        if (String.class.equals(type)) {
            onSuccess((T) response);
        } else {
            T t = gson.fromJson(response, type);
            // true means setCallback consumes the response and onSuccess is not called.
            if (handleCode(t)) {
                setCallback();
            } else {
                onSuccess(t);
            }
        }
    }

    /**
     * Subclasses may override this to handle an expired session differently.
     */
    protected void setCallback() {
        CallbackManager.getInstance().getCallback(CallbackType.TAG_SIGN).executeCallback("登录过期，请重新登录");
    }

    /**
     * code 处理
     */
    protected boolean handleCode(T entity) {
        // Only 401 counts as handled; every other code, error codes included, reaches onSuccess
        // for the subclass to inspect through code().
        boolean result = false;
        //登录过期
        if (401 == code(entity)) {
            result = true;
        }
        return result;

    }

    @Override
    public void onNetFailure(String errorMessage) {
        onFailure(errorMessage);
    }


    /**
     * 获取状态码
     */
    protected abstract int code(T entity);

    /**
     * 获取提示信息
     */
    protected String message(T entity) {
        return "";
    }

    /**
     * 获取实际泛型T的类型
     */
    private Type getType(Object object) {
        // Reads T from the direct superclass of the runtime class, so the instance must be a
        // subclass that names T directly: for example, new FrameHttpCallback<User>() {...} yields
        // User. Otherwise the cast throws ClassCastException, which happens before the try in
        // onNetSuccess.
        ParameterizedType parameterizedType = (ParameterizedType) object.getClass().getGenericSuperclass();
        Type[] actualTypeArguments = parameterizedType.getActualTypeArguments();
        return actualTypeArguments[0];
    }
}
