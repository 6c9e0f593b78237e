/*
 * Stand-in for the Zicox SDK's zpBluetoothPrinter, which no registry serves: it writes a CPCL page
 * to the Bluetooth socket it is given and reads the printer's status byte back (0 ready, 1 no
 * paper, 2 cover open, -1 no answer). Only the calls ZpPrinter makes.
 */
package com.quaratia.solid.bluetooth.util.printer;

import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class zpBluetoothPrinter {

    private static final byte[] STATUS_QUERY = {0x1b, 0x68};
    private static final long STATUS_TIMEOUT = 2000;

    private final StringBuilder body = new StringBuilder();
    private int pageWidth;
    private int pageHeight;
    private InputStream inputStream;
    private OutputStream outputStream;

    public zpBluetoothPrinter(Context context) {
    }

    public boolean getConnect(BluetoothSocket socket) {
        try {
            if (socket == null || !socket.isConnected()) {
                return false;
            }
            inputStream = socket.getInputStream();
            outputStream = socket.getOutputStream();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public void pageSetup(int width, int height) {
        pageWidth = width;
        pageHeight = height;
        body.setLength(0);
    }

    public void drawText(int x, int y, int width, int height, String text, int fontSize, int rotate, int bold,
                         boolean underline, boolean reverse) {
        body.append("SETBOLD ").append(bold).append("\r\n")
                .append(rotate == 0 ? "TEXT" : "TEXT" + rotate).append(" 24 ").append(fontSize).append(' ')
                .append(x).append(' ').append(y).append(' ').append(text).append("\r\n");
    }

    public void drawQrCode(int x, int y, String text, int rotate, int ver, int lel) {
        body.append("BARCODE QR ").append(x).append(' ').append(y).append(" M 2 U ").append(ver).append("\r\n")
                .append("MA,").append(text).append("\r\nENDQR\r\n");
    }

    /**
     * 位图按黑白点阵以十六进制写入（EG 指令）
     */
    public void drawGraphic(int x, int y, int width, int height, Bitmap bitmap) {
        int widthBytes = (width + 7) / 8;
        body.append("EG ").append(widthBytes).append(' ').append(height).append(' ')
                .append(x).append(' ').append(y).append(' ');
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < widthBytes; col++) {
                int dots = 0;
                for (int bit = 0; bit < 8; bit++) {
                    int px = col * 8 + bit;
                    if (px < width && isDark(bitmap.getPixel(px, row))) {
                        dots |= 0x80 >> bit;
                    }
                }
                body.append(String.format("%02X", dots));
            }
        }
        body.append("\r\n");
    }

    private boolean isDark(int color) {
        return Color.alpha(color) > 127 && (Color.red(color) + Color.green(color) + Color.blue(color)) / 3 < 128;
    }

    public void print(int rotate, int copies) {
        String page = "! 0 200 200 " + pageHeight + " " + copies + "\r\nPAGE-WIDTH " + pageWidth + "\r\n"
                + body + "FORM\r\nPRINT\r\n";
        write(page.getBytes(Charset.forName("GBK")));
    }

    public void printerStatus() {
        write(STATUS_QUERY);
    }

    public int GetStatus() {
        try {
            long end = System.currentTimeMillis() + STATUS_TIMEOUT;
            while (inputStream.available() == 0) {
                if (System.currentTimeMillis() > end) {
                    return -1;
                }
                Thread.sleep(20);
            }
            int status = inputStream.read();
            if ((status & 0x01) != 0) {
                return 1;
            }
            return (status & 0x02) != 0 ? 2 : 0;
        } catch (IOException | InterruptedException | NullPointerException e) {
            return -1;
        }
    }

    private void write(byte[] data) {
        try {
            outputStream.write(data);
            outputStream.flush();
        } catch (IOException | NullPointerException ignored) {
        }
    }

    public void disconnect() {
        inputStream = null;
        outputStream = null;
    }
}
