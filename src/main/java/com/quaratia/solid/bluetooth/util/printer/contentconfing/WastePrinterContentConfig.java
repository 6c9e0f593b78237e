/*
 * Builds the ordered list of print elements for a 640 by 480 medical waste label: one QR code
 * followed by eight text blocks, most of them read from the inherited config. The page size is set
 * at the start of every call. setCurrentPageSize is protected, so a subclass can give the same
 * layout a different page size.
 */
package com.quaratia.solid.bluetooth.util.printer.contentconfing;

import android.content.Context;

import com.quaratia.solid.bluetooth.util.printer.AbPrintContentConfig;
import com.quaratia.solid.bluetooth.util.printer.PrinterConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 : 医疗废物标签
 */
public class WastePrinterContentConfig extends AbPrintContentConfig {
    public WastePrinterContentConfig(Context context) {
        super(context);
    }

    @Override
    public List<PrinterConfig> printerConfigs() {
        // Runs on every call, so the page is reset to this label's size each time the element list
        // is produced.
        setCurrentPageSize();
        List<PrinterConfig> list = new ArrayList<>();
        list.add(getPrinterQrCodeConfig(280, 86, 600, 80, config.getIdentificationCode(), 10));
        list.add(getPrinterTextConfig(300, 15, 248, 80, "医疗废物", 4, 10));
        list.add(getPrinterTextConfig(8, 20, 248, 80, config.getWasteName()));
        list.add(getPrinterTextConfig(8, 60, 248, 60, config.getWasteType()));
        list.add(getPrinterTextConfig(8, 100, 248, 60, config.getWasteCode()));
        list.add(getPrinterTextConfig(8, 150, 390, 120, config.getWasteWeight()));
        list.add(getPrinterTextConfig(8, 240, 248, 60, config.getCompanyName()));
        // The identification code is used twice: it is encoded in the QR code above and printed
        // here as the batch-number text.
        list.add(getPrinterTextConfig(8, 320, 300, 60, "批次号:" + config.getIdentificationCode()));
        list.add(getPrinterTextConfig(8, 380, 350, 60, config.getGenerateDate()));
        return list;
    }

    protected void setCurrentPageSize() {
        setPageSize(640, 480);
    }
}
