/*
 * Builds the layout for a 640 by 480 label: it sets the page size, then returns a new list with a
 * QR code element for the identification code, followed by text elements for a fixed heading, the
 * waste fields, the company, a batch number and the date, all read from the inherited config.
 */
package com.quaratia.solid.bluetooth.util.printer.contentconfing;

import android.content.Context;

import com.quaratia.solid.bluetooth.util.printer.AbPrintContentConfig;
import com.quaratia.solid.bluetooth.util.printer.PrinterConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 二次转移联
 */
public class AgainPrinterContentConfig extends AbPrintContentConfig {
    public AgainPrinterContentConfig(Context context) {
        super(context);
    }

    @Override
    public List<PrinterConfig> printerConfigs() {
        setCurrentPageSize();
        List<PrinterConfig> printerConfigs = new ArrayList<>();
        // The QR element takes an extra trailing argument, 10, which the other QR layout in this
        // package does not pass.
        printerConfigs.add(getPrinterQrCodeConfig(280,86,600,80,config.getIdentificationCode(),10));
        printerConfigs.add(getPrinterTextConfig(300,15,248,80,"医疗废物",4,10));
        printerConfigs.add(getPrinterTextConfig(8,20,248,80,config.getWasteName()));
        printerConfigs.add(getPrinterTextConfig(8,80,248,60,config.getWasteType()));
        printerConfigs.add(getPrinterTextConfig(8,140,248,60,config.getWasteCode()));
        printerConfigs.add(getPrinterTextConfig(8,200,248,60,config.getWasteWeight()));
        printerConfigs.add(getPrinterTextConfig(8,240,248,60,config.getCompanyName()));
        // The batch number label is joined to the value of getHazardousIngredients, so a null
        // value prints as the text null through string concatenation.
        printerConfigs.add(getPrinterTextConfig(8,320,300,60,"批次号："+config.getHazardousIngredients()));
        printerConfigs.add(getPrinterTextConfig(8,380,350,60,config.getGenerateDate()));
        return printerConfigs;
    }

    /**
     * Protected, so a subclass can supply another page size; printerConfigs calls it first on
     * every build.
     */
    protected void setCurrentPageSize() {
        setPageSize(640, 480);
    }
}
