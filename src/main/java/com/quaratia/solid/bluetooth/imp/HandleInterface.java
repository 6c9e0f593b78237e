package com.quaratia.solid.bluetooth.imp;

/**
 * @描述: 处理回退
 */
public interface HandleInterface {
    /**
     * 是否被处理
     */
    boolean onBackPressed();

    /**
     * 处理回退
     */
    void handleBack();
}
