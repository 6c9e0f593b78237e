/*
 * Base class for building a print layout as a list of PrinterConfig entries. A subclass implements
 * printerConfigs() and uses the protected helpers to create positioned items. The type passed to
 * getPrinterConfig marks the kind of item: 0 for text, 1 for the QR helpers and 2 for a bitmap.
 * The page size and the CurrentPrintConfig are set through setters and kept in protected fields
 * for subclasses to read while building items; nothing here checks whether they have been set
 * before printerConfigs() runs.
 */
package com.quaratia.solid.bluetooth.util.printer;

import android.content.Context;
import android.graphics.Bitmap;

import com.quaratia.solid.bluetooth.bean.CurrentPrintConfig;

import java.util.List;

public abstract class AbPrintContentConfig {

    /**
     * 纸张宽度
     */
    protected int pageWidth = 100;
    /**
     * 纸张高度
     */
    protected int pageHeight = 100;
    /**
     * 当前打印配置
     */
    protected CurrentPrintConfig config;

    private Context context;

    public Context getContext() {
        return context;
    }

    public AbPrintContentConfig(Context context){
        this.context = context;
    }


    /**
     * Overwrites both of the 100 by 100 defaults together; no range checks are made.
     */
    public void setPageSize(int width, int height){
        this.pageWidth = width;
        this.pageHeight = height;
    }

    /**
     * 打印机配置文件
     * @param config
     */
    public void setConfig(CurrentPrintConfig config) {
        this.config = config;
    }

    /**
     * 构造打印内容项
     *
     * @return
     */
    public abstract List<PrinterConfig> printerConfigs();
    //通用打印项
    protected PrinterConfig getPrinterConfig(int textX, int textY, int width, int height, String content, int type) {
        PrinterConfig printerConfig = new PrinterConfig(textX, textY, content, type);
        printerConfig.setWidth(width);
        printerConfig.setHeight(height);
        return printerConfig;
    }
    //默认
    protected PrinterConfig getPrinterQrCodeConfig(int textX, int textY, int width, int height, String content) {
        // When no version is given, the version defaults to 7.
        PrinterConfig printerConfig = getPrinterConfig(textX, textY, width, height, content, 1);
        printerConfig.setVer(7);
        return printerConfig;
    }

    //有写ver
    protected PrinterConfig getPrinterQrCodeConfig(int textX, int textY, int width, int height, int ver, String content) {
        PrinterConfig printerConfig = getPrinterConfig(textX, textY, width, height, content, 1);
        printerConfig.setVer(ver);
        return printerConfig;
    }

    //content再之后
    protected PrinterConfig getPrinterQrCodeConfig(int textX, int textY, int width, int height, String content, int ver) {
        PrinterConfig printerConfig = getPrinterConfig(textX, textY, width, height, content, 1);
        printerConfig.setVer(ver);
        return printerConfig;
    }

    //打印内容
    protected PrinterConfig getPrinterTextConfig(int textX, int textY, int width, int height, String content) {
        return getPrinterConfig(textX, textY, width, height, content, 0);
    }

    //打印内容
    protected PrinterConfig getPrinterTextConfig(int textX, int textY, int width, int height, String content, int fontSize) {
        // Without this overload, or the one with bold, no font size is set on the item.
        PrinterConfig printerConfig = getPrinterConfig(textX, textY, width, height, content, 0);
        printerConfig.setFontSize(fontSize);
        return printerConfig;
    }

    protected PrinterConfig getPrinterTextConfig(int textX, int textY, int width, int height, String content, int fontSize, int bold) {
        PrinterConfig printerConfig = getPrinterConfig(textX, textY, width, height, content, 0);
        printerConfig.setFontSize(fontSize);
        printerConfig.setBold(bold);
        return printerConfig;
    }
    //打印图片
    protected PrinterConfig getPrinterBitMapConfig(int textX, int textY, int width, int height, Bitmap bitmap) {
        // Bitmap items carry an empty string as content, because the image is passed through
        // setBitmap instead.
        PrinterConfig printerConfig = getPrinterConfig(textX, textY, width, height, "", 2);
        printerConfig.setBitmap(bitmap);
        return printerConfig;
    }
}
