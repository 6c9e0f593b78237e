/*
 * Abstract base for a printer that prints an ArrayPrintContentConfig. A subclass sets itself up
 * from a Bluetooth socket in initPrint, queues content in addPrint and sends it in print. Results
 * go to the optional PrintCallback. The page size defaults to 800 by 800, which is separate from
 * the 100 by 100 default in the content config. connect and disconnect do nothing unless a
 * subclass overrides them.
 */
package com.quaratia.solid.bluetooth.util.printer;

import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.quaratia.solid.bluetooth.util.printer.contentconfing.ArrayPrintContentConfig;

/**
 * 抽象打印机父类
 */
public abstract class IPrinter {

    /**
     * 打印结果回调
     */
    protected PrintCallback printCallback;

    /**
     * 纸张宽度
     */
    protected int pageWidth = 800;
    /**
     * 纸张高度
     */
    protected int pageHeight = 800;
    /**
     * 打印内容
     */
    protected ArrayPrintContentConfig printContentConfig;

    public IPrinter(ArrayPrintContentConfig printContentConfig){
        super();
        this.printContentConfig = printContentConfig;
    }

    /**
     * With this constructor printContentConfig stays null until setPrintContentConfig is called.
     */
    public IPrinter(){

    }
    /**
     * 初始化
     * @param socket
     */
    public abstract void initPrint(Context context,BluetoothSocket socket);

    /**
     * 设置页面大小
     *
     * @param widthConfig
     * @param pageHeightConfig
     */
    public void setPageSizeConfig(int widthConfig, int pageHeightConfig) {
        pageWidth = widthConfig;
        pageHeight = pageHeightConfig;
    }

    /**
     * 设置打印内容
     *
     * @param printContentConfig
     */
    public void setPrintContentConfig(ArrayPrintContentConfig printContentConfig) {
        this.printContentConfig = printContentConfig;
    }

    /**
     * 增加打印内容
     */
    public abstract void addPrint();

    /**
     * 执行打印
     */
    public abstract void print();

    /**
     * 建立连接
     */
    public void connect(){

    }

    /**
     * 断开连接
     */
    public void disconnect(){
        // 默认方法
    }

    public PrintCallback getPrintCallback() {
        return printCallback;
    }

    public void setPrintCallback(PrintCallback printCallback) {
        this.printCallback = printCallback;
    }
}
