/*
 * Draws a list of configured print items onto one printer page and sends it over an existing
 * Bluetooth socket. initPrint must run first: it creates the zpSDK object that every other method
 * uses. addPrint then sets the page size and draws each item, and print connects, prints, reads
 * the printer status and reports it to printCallback. Both paths through print end in disconnect,
 * which drops the socket, so a new socket is needed before printing again.
 */
package com.quaratia.solid.bluetooth.util.printer;

import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.graphics.Bitmap;

import com.blankj.utilcode.util.ToastUtils;
import com.quaratia.solid.bluetooth.util.printer.contentconfing.ArrayPrintContentConfig;

import java.io.IOException;
import java.util.List;

public class ZpPrinter extends IPrinter {

    private zpBluetoothPrinter zpSDK;
    /**
     * Handed to getConnect in print; disconnect sets it to null once it closes without error.
     */
    private BluetoothSocket mSocket;


    public ZpPrinter(ArrayPrintContentConfig printContentConfig) {
        super(printContentConfig);
    }

    @Override
    public void initPrint(Context context, BluetoothSocket socket) {
        zpSDK = new zpBluetoothPrinter(context);
        mSocket = socket;
    }

    @Override
    public void addPrint() {
        setPageSize(printContentConfig.getSettingPageWidth(), printContentConfig.getSettingPageHeight());
        List<PrinterConfig> printerConfigs = printContentConfig.printerConfigs();
        if (printerConfigs != null && printerConfigs.size() > 0) {
            for (PrinterConfig printerConfig : printerConfigs) {
                int x = printerConfig.getTextX();
                int y = printerConfig.getTextY();
                int width = printerConfig.getWidth();
                int height = printerConfig.getHeight();

                // The type checks are independent, so an item whose type is not 0, 1 or 2 draws
                // nothing.
                if (printerConfig.getType() == 0) {
                    setDrawText(x, y, width, height, printerConfig.getContent(), printerConfig.getFontSize(), printerConfig.getBold());
                }
                if (printerConfig.getType() == 1) {
                    setDrawQrCode(x, y, printerConfig.getContent(), printerConfig.getVer());
                }

                if (printerConfig.getType() == 2) {
                    setDrawBitMap(x, y, width, height, printerConfig.getBitmap());
                }
            }
        }
    }

    @Override
    public void print() {
        // A failed connect reports -1 to the callback and still disconnects before returning.
        if (!zpSDK.getConnect(mSocket)) {
            ToastUtils.showShort("连接失败----(如果多次连接失败，请重启设备，并确保设备在可见范围②)");
            if (printCallback != null) {
                printCallback.printFail(-1);
            }
            disconnect();
            return;
        }

        zpSDK.print(0, 1);
        zpSDK.printerStatus();
        int status = zpSDK.GetStatus();//判断当前缺纸或者开盖状态

        if (status == -1) {
            ToastUtils.showShort("获取状态异常!");
        }

        if (status == 1) {
            ToastUtils.showShort("缺纸!");
        }
        if (status == 2) {
            ToastUtils.showShort("请关闭打印机盖!");
        }
        if (status == 0) {
            ToastUtils.showShort("打印机正常!");
        }

        // Only status 0 counts as success; any other code, including -1, is passed unchanged to
        // printFail, so status 2 becomes printFail(2).
        if (printCallback != null) {
            if (status == 0) {
                printCallback.printSucceed();
            } else {
                printCallback.printFail(status);
            }
        }
        disconnect();
    }


    private void setPageSize(int width, int height) {
        zpSDK.pageSetup(width, height);
    }

    private void setDrawText(int startX, int startY, int width, int height, String content, int fontSize, int bold) {
        // A width or height of zero falls back to a default, so width 0 and height 40 draw the
        // text in a 600 by 40 box.
        width = width == 0 ? 600 : width;
        height = height == 0 ? 80 : height;
        zpSDK.drawText(startX, startY, width, height, content, fontSize, 0, bold, false, false);
    }

    private void setDrawQrCode(int startX, int startY, String content, int ver) {
        zpSDK.drawQrCode(startX, startY, content, 0, ver, 0);
    }

    private void setDrawBitMap(int startX, int startY, int width, int height, Bitmap bitmap) {
        // createScaledBitmap needs a width and height above zero, so an image item with either
        // size at zero throws here instead of using the text defaults.
        zpSDK.drawGraphic(startX, startY, width, height, Bitmap.createScaledBitmap(bitmap, width, height, false));
    }


    @Override
    public void disconnect() {
        // The SDK connection is closed before the socket; if the socket close fails, the error is
        // printed and mSocket stays set.
        zpSDK.disconnect();
        if (mSocket != null) {
            try {
                mSocket.close();
                mSocket = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (mSocket != null) {
            try {
                mSocket.close();
                mSocket = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
