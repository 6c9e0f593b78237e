package com.printer.command;

/**
 * Stand-in for the Gprinter SDK's EscCommand, which no registry serves: only the switch that
 * this app hands to LabelCommand.addTear.
 */
public class EscCommand {

    public enum ENABLE {
        ON
    }
}
