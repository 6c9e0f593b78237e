/*
 * Stand-in for the Gprinter SDK's EscCommand, which no registry serves: only the switch that this
 * app hands to LabelCommand.addTear.
 */
package com.printer.command;

public class EscCommand {

    public enum ENABLE {
        ON
    }
}
