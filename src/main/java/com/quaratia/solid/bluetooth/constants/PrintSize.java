/*
 * Print sizes are string codes one below their names, so SIZE_1 is "0".
 */
package com.quaratia.solid.bluetooth.constants;

public class PrintSize {
    private PrintSize() {
    }

    public static final String SIZE_1 = "0";
    public static final String SIZE_2 = "1";
    public static final String SIZE_3 = "2";
}
