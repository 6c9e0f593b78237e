/*
 * Declares an empty class with no fields or methods.
 */
package com.quaratia.solid.bluetooth.util.printer;

public class Print {
}
