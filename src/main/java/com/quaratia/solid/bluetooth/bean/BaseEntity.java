package com.quaratia.solid.bluetooth.bean;

import java.io.Serializable;

/**
 * 接口返回的通用结构：状态码、提示信息、数据
 */
public abstract class BaseEntity<T> implements Serializable {
    private int code;
    private String message;
    private T data;

    /**
     * 请求是否成功
     */
    public abstract boolean isOk();

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
