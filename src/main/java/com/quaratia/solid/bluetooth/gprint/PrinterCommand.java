package com.quaratia.solid.bluetooth.gprint;

/**
 * 打印机使用的指令集
 */
public enum PrinterCommand {
    /**
     * 票据打印机
     */
    ESC,
    /**
     * 标签打印机
     */
    TSC,
    /**
     * CPCL 打印机
     */
    CPCL
}
