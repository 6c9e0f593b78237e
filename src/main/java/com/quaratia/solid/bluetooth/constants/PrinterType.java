/*
 * Printer type codes as strings: "0" for CPCL and "1" for ESC.
 */
package com.quaratia.solid.bluetooth.constants;

public class PrinterType {
    private PrinterType() {
    }

    public static final String CPCL = "0";
    public static final String ESC = "1";

}
