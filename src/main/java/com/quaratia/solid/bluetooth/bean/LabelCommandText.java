/*
 * Groups a font type with horizontal and vertical scale factors for one piece of label text. The
 * font type comes from the app's own LabelCommand, while both scales come from
 * com.printer.command.LabelCommand, which has the same simple name.
 */
package com.quaratia.solid.bluetooth.bean;

import com.quaratia.solid.bluetooth.util.printer.LabelCommand;

public class LabelCommandText {
    private LabelCommand.CURRENTFONTTYPE fonttype;
    /**
     * Xscal and Yscal are set only by the constructor or the setters. No null check is made, so a
     * missing scale surfaces only where it is used.
     */
    private com.printer.command.LabelCommand.FONTMUL Xscal;
    private com.printer.command.LabelCommand.FONTMUL Yscal;

    public LabelCommandText(LabelCommand.CURRENTFONTTYPE fonttype, com.printer.command.LabelCommand.FONTMUL xscal,
                            com.printer.command.LabelCommand.FONTMUL yscal) {
        this.fonttype = fonttype;
        Xscal = xscal;
        Yscal = yscal;
    }

    public LabelCommand.CURRENTFONTTYPE getFonttype() {
        return fonttype;
    }

    public void setFonttype(LabelCommand.CURRENTFONTTYPE fonttype) {
        this.fonttype = fonttype;
    }

    public com.printer.command.LabelCommand.FONTMUL getXscal() {
        return Xscal;
    }

    public void setXscal(com.printer.command.LabelCommand.FONTMUL xscal) {
        Xscal = xscal;
    }

    public com.printer.command.LabelCommand.FONTMUL getYscal() {
        return Yscal;
    }

    public void setYscal(com.printer.command.LabelCommand.FONTMUL yscal) {
        Yscal = yscal;
    }
}
