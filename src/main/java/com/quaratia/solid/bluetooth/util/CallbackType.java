package com.quaratia.solid.bluetooth.util;

/**
 * 全局回调的类型
 */
public enum CallbackType {
    /**
     * 登录过期
     */
    TAG_SIGN
}
