/*
 * Stand-in for the Gprinter SDK's LabelCommand, which no registry serves: it builds the TSC
 * command text for label printers, with only the commands and options this app calls.
 */
package com.printer.command;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

public class LabelCommand {

    private final Vector<Byte> command = new Vector<>();

    public enum FONTMUL {
        /**
         * This stub offers only MUL_1 and MUL_2, while the Gprinter SDK's FONTMUL runs up to
         * MUL_10.
         */
        MUL_1(1), MUL_2(2);
        private final int value;

        FONTMUL(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum ROTATION {
        /**
         * Only ROTATION_0 exists in this stub; the SDK's ROTATION also has ROTATION_90,
         * ROTATION_180 and ROTATION_270.
         */
        ROTATION_0(0);
        private final int value;

        ROTATION(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum DIRECTION {
        FORWARD
    }

    public enum MIRROR {
        NORMAL
    }

    public enum RESPONSE_MODE {
        OFF
    }

    public enum EEC {
        LEVEL_L("L");
        private final String value;

        EEC(String value) {
            this.value = value;
        }
    }

    public enum FOOT {
        F5
    }

    public void addSize(int width, int height) {
        addStrToCommand("SIZE " + width + " mm," + height + " mm\r\n");
    }

    public void addGap(int gap) {
        addStrToCommand("GAP " + gap + " mm,0 mm\r\n");
    }

    public void addDirection(DIRECTION direction, MIRROR mirror) {
        addStrToCommand("DIRECTION " + direction.ordinal() + "," + mirror.ordinal() + "\r\n");
    }

    public void addReference(int x, int y) {
        addStrToCommand("REFERENCE " + x + "," + y + "\r\n");
    }

    public void addTear(EscCommand.ENABLE enable) {
        addStrToCommand("SET TEAR " + enable + "\r\n");
    }

    public void addQueryPrinterStatus(RESPONSE_MODE mode) {
        addStrToCommand("SET RESPONSE " + mode + "\r\n");
    }

    public void addCls() {
        addStrToCommand("CLS\r\n");
    }

    public void addQRCode(int x, int y, EEC level, int cellWidth, ROTATION rotation, String data) {
        addStrToCommand("QRCODE " + x + "," + y + "," + level.value + "," + cellWidth + ",A," + rotation.getValue()
                + ",\"" + data + "\"\r\n", "GB2312");
    }

    public void addPrint(int copies) {
        addStrToCommand("PRINT " + copies + "\r\n");
    }

    public void addSound(int level, int interval) {
        addStrToCommand("SOUND " + level + "," + interval + "\r\n");
    }

    public void addCashdrwer(FOOT foot, int onTime, int offTime) {
        addStrToCommand("CASHDRAWER " + foot.ordinal() + "," + onTime + "," + offTime + "\r\n");
    }

    public Vector<Byte> getCommand() {
        return command;
    }

    private void addStrToCommand(String str) {
        addStrToCommand(str, "US-ASCII");
    }

    protected void addStrToCommand(String str, String charset) {
        try {
            for (byte b : str.getBytes(charset)) {
                command.add(b);
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(charset, e);
        }
    }
}
