/*
 * Supplies a layout with nothing to print: printerConfigs returns a new empty list on each call
 * and does not call setPageSize.
 */
package com.quaratia.solid.bluetooth.util.printer.contentconfing;

import android.content.Context;

import com.quaratia.solid.bluetooth.util.printer.AbPrintContentConfig;
import com.quaratia.solid.bluetooth.util.printer.PrinterConfig;

import java.util.ArrayList;
import java.util.List;

public class EmptyPrinterContentConfig extends AbPrintContentConfig {
    public EmptyPrinterContentConfig(Context context) {
        super(context);
    }

    @Override
    public List<PrinterConfig> printerConfigs() {
        return new ArrayList<>();
    }
}
