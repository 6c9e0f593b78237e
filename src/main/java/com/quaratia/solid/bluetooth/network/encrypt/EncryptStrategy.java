/*
 * Base for string decryption strategies that also hold a data class and a reflective Type, where
 * the Type defaults to that class.
 */
package com.quaratia.solid.bluetooth.network.encrypt;

import java.lang.reflect.Type;

/**
 * @描述: 解密策略
 */
public abstract class EncryptStrategy {

    private Class dataClass;
    private Type typeOfT;

    public void setDataClass(Class dataClass) {
        this.dataClass = dataClass;
        // Overwrites typeOfT, so a generic Type must be set with setTypeOfT after this call or it
        // is lost.
        this.typeOfT = dataClass;
    }

    public Class getDataClass() {
        return this.dataClass;
    }

    public Type getTypeOfT() {
        return typeOfT;
    }

    public void setTypeOfT(Type typeOfT) {
        this.typeOfT = typeOfT;
    }

    /**
     * 解密的方法
     */
    public abstract String decrypt(String param);
}
