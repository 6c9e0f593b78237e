/*
 * Turns a list of print-item descriptions into PrinterConfig objects for a printer. Each item
 * carries a type code, a value, a four-number position and a draw size. printerConfigs() walks the
 * list, optionally rescales sizes and positions by pageWidth/scaleBase and pageHeight/scaleBase,
 * and builds each result through the protected factory methods. The page size, offsets, scale flag
 * and scale base must be set before printerConfigs() is called, because it reads them on every
 * call.
 */
package com.quaratia.solid.bluetooth.util.printer.contentconfing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.quaratia.solid.bluetooth.bean.PrintConfigBean;
import com.quaratia.solid.bluetooth.util.printer.PrinterConfig;

import java.util.ArrayList;
import java.util.List;

public class ArrayPrintContentConfig {

    private Context context;


    /**
     * Items that printerConfigs() reads, in list order; replaced as a whole by setConfig.
     */
    protected ArrayList<PrintConfigBean> printConfigs;

    /**
     * 页面宽度  打印了多宽
     */
    protected int pageWidth = 100;
    /**
     * 页面高度  打印了多高
     */
    protected int pageHeight = 100;

    /**
     * X 轴偏移量
     */
    protected int offsetX;

    /**
     * y 轴偏移量
     */
    protected int offsetY;

    /**
     * 页面宽度基数  总的打印的宽度
     */
    protected int base = 1;

    /**
     * When false, printerConfigs() uses positions and draw sizes as given and ignores the offsets.
     */
    private boolean scale;

    /**
     * Divisor for scaling, so a page width equal to it gives a factor of 1; being a double,
     * pageWidth / scaleBase divides without truncation.
     */
    private double scaleBase = 100;

    public ArrayPrintContentConfig(Context context, ArrayList<PrintConfigBean> printConfigBeans) {
        this.context = context;
        printConfigs = printConfigBeans;
    }

    public Context getContext() {
        return context;
    }


    /**
     * 开始打印配置
     */
    public List<PrinterConfig> printerConfigs() {
        List<PrinterConfig> printerConfigs = new ArrayList<>();
        // A null list yields an empty result rather than an exception.
        if (printConfigs !=null) {
            for (int i = 0; i < printConfigs.size(); i++) {

                PrintConfigBean printConfigBean = printConfigs.get(i);
                int valueType = printConfigBean.getValueType();
                String printValue = printConfigBean.getPrintValue();
                List<Integer> printPosition = printConfigBean.getPrintPosition();
                float ds = printConfigBean.getDrawSize();
                if (scale) {
                    // Example: pageWidth 50, scaleBase 100 gives factor 0.5, so draw size 20
                    // becomes 10.
                    ds = (float) (ds * (pageWidth / scaleBase));
                }
                int drawSize = Math.round(ds);
                int bold = printConfigBean.getBold();
                // Items without a position are skipped entirely; a non-empty list must hold at
                // least four entries, read as top, left, width, height.
                if (printPosition != null && !printPosition.isEmpty()) {
                    int top = printPosition.get(0);
                    int left = printPosition.get(1);
                    int width = printPosition.get(2);
                    int height = printPosition.get(3);
                    if (scale) {
                        // Top and width scale by the width ratio, left and height by the height
                        // ratio, and offsets are added before scaling. Example: top 10, offsetX 4,
                        // factor 0.5 gives 7. The int casts truncate toward zero.
                        top = (int) ((top + offsetX) * (pageWidth / scaleBase));
                        width = (int) (width * (pageWidth / scaleBase));
                        height = (int) (height * (pageHeight / scaleBase));
                        left = (int) ((left + offsetY) * (pageHeight / scaleBase));
                    }
                    // 0 文本
                    if (valueType == 0) {
                        printerConfigs.add(getPrinterTextConfig(top,left,width,height,printValue,drawSize,bold));
                    }
                    // 1 二维码
                    if (valueType == 1) {
                        // This resolves to the overload taking value then ver, so the rounded draw
                        // size is set as the QR version.
                        printerConfigs.add(getPrinterQrCodeConfig(top,left,width,height,printValue,drawSize));
                    }

                    // 2 图片（data URL 形式的 base64）
                    if (valueType == 2) {
                        if (printValue !=null && !printValue.isEmpty()) {
                            // The second comma-separated segment is decoded as Base64 and then as
                            // a Bitmap image.
                            String[] split = printValue.split(",");
                            byte[] decode = Base64.decode(split[1],Base64.DEFAULT);
                            printerConfigs.add(getPrinterBitMapConfig(top,left,width,height, BitmapFactory.decodeByteArray(decode,0,decode.length)));
                        }

                    }
                }

            }
        }
        return printerConfigs;
    }


    public void setPageSize(int width, int height) {
        pageWidth = width;

        pageHeight = height;
    }
    public void setBase(int base) {
        this.base = base;
    }

    public int getPageWidth() {
        return pageWidth;
    }

    public int getPageHeight() {
        return pageHeight;
    }

    /**
     * 获取实际页面所需的宽度
     */
    public int getSettingPageWidth() {
        // Multiplies the logical width by base, for example 100 * 8 = 800.
        return this.pageWidth * this.base;
    }

    /**
     * 获取实际页面所需的高度
     */
    public int getSettingPageHeight() {
        return this.pageHeight * this.base;
    }

    public void setOffset(int x,int y) {
        offsetX = x;
        offsetY = y;
    }

    public void setConfig(ArrayList<PrintConfigBean> printConfigBeans) {
        this.printConfigs = printConfigBeans;
    }

    public boolean isScale() {
        return scale;
    }

    public void setScale(boolean scale) {
        this.scale = scale;
    }

    public double getScaleBase() {
        return scaleBase;
    }

    public void setScaleBase(double scaleBase) {
        this.scaleBase = scaleBase;
    }

    /**
     * The type code is 0 for text, 1 for QR code and 2 for bitmap, matching the value types read
     * in printerConfigs().
     */
    protected PrinterConfig getPrinterConfig(int top, int left, int width, int height, String value, int type) {
        PrinterConfig printerConfig = new PrinterConfig(top,left,value,type);
        printerConfig.setWidth(width);
        printerConfig.setHeight(height);
        return printerConfig;
    }

    /**
     * Without an explicit version, the QR version is fixed at 7.
     */
    protected PrinterConfig getPrinterQrCodeConfig(int top, int left, int width,int height, String value) {
        PrinterConfig printerConfig = getPrinterConfig(top,left,width,height,value,1);
        printerConfig.setVer(7);
        return printerConfig;
    }

    /**
     * Same result as the overload below; the two differ only in the order of the ver and value
     * parameters.
     */
    protected PrinterConfig getPrinterQrCodeConfig(int top, int left, int width,int height,int ver, String value) {
        PrinterConfig printerConfig = getPrinterConfig(top,left,width,height,value,1);
        printerConfig.setVer(ver);
        return printerConfig;
    }
    protected PrinterConfig getPrinterQrCodeConfig(int top, int left, int width,int height,String value, int ver) {
        PrinterConfig printerConfig = getPrinterConfig(top,left,width,height,value,1);
        printerConfig.setVer(ver);
        return printerConfig;
    }

    protected PrinterConfig getPrinterTextConfig(int top, int left, int width, int height, String text) {
        return getPrinterConfig(top,left,width,height,text,0);
    }

    protected PrinterConfig getPrinterTextConfig(int top, int left, int width, int height, String text, int fontSize) {
        PrinterConfig printerConfig = getPrinterConfig(top,left,width,height,text,0);
        printerConfig.setFontSize(fontSize);
        return printerConfig;
    }

    protected PrinterConfig getPrinterTextConfig(int top, int left, int width, int height, String text, int fontSize, int bold) {
        PrinterConfig printerConfig = getPrinterConfig(top,left,width,height,text,0);
        printerConfig.setFontSize(fontSize);
        printerConfig.setBold(bold);
        return printerConfig;
    }

    protected PrinterConfig getPrinterBitMapConfig(int top, int left,int width, int height,  Bitmap bitmap) {
        // Bitmap entries carry an empty string as their value; the image travels through setBitmap
        // instead.
        PrinterConfig printerConfig = getPrinterConfig(top,left,width,height,"",2);
        printerConfig.setBitmap(bitmap);
        return printerConfig;
    }
}
