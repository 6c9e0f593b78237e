package com.quaratia.solid.bluetooth.bean;

import java.util.List;

/**
 * 打印机设置：协议、规格、偏移量
 */
public class PrinterSettingBean {
    private List<InfoItemBean> printerProtocol;
    private List<InfoItemBean> printSize;
    private int offSetX;
    private int offSetY;

    public List<InfoItemBean> getPrinterProtocol() {
        return printerProtocol;
    }

    public void setPrinterProtocol(List<InfoItemBean> printerProtocol) {
        this.printerProtocol = printerProtocol;
    }

    public List<InfoItemBean> getPrintSize() {
        return printSize;
    }

    public void setPrintSize(List<InfoItemBean> printSize) {
        this.printSize = printSize;
    }

    public int getOffSetX() {
        return offSetX;
    }

    public void setOffSetX(int offSetX) {
        this.offSetX = offSetX;
    }

    public int getOffSetY() {
        return offSetY;
    }

    public void setOffSetY(int offSetY) {
        this.offSetY = offSetY;
    }
}
