package com.quaratia.solid.bluetooth.bean;

/**
 * 打印机状态事件：0 正常，1 打印中，其他为错误
 */
public class EventBean {
    private final int type;

    public EventBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
