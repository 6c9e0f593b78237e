/*
 * Holds one item to print. Its position, content and kind are fixed by the constructor. Width,
 * height, ver, font size, bold and an optional bitmap are set afterwards, and read as 0 or null
 * until they are set.
 */
package com.quaratia.solid.bluetooth.util.printer;

import android.graphics.Bitmap;

/**
 * 一个打印项：位置、大小、内容与类型（0 文本，1 二维码，2 图片）
 */
public class PrinterConfig {
    private final int textX;
    private final int textY;
    private final String content;
    /**
     * Not checked against the kinds listed above, so any int is kept as given.
     */
    private final int type;
    private int width;
    private int height;
    private int ver;
    private int fontSize;
    private int bold;
    /**
     * Stays null until setBitmap is called; choosing type 2 does not supply it.
     */
    private Bitmap bitmap;

    public PrinterConfig(int textX, int textY, String content, int type) {
        this.textX = textX;
        this.textY = textY;
        this.content = content;
        this.type = type;
    }

    public int getTextX() {
        return textX;
    }

    public int getTextY() {
        return textY;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getVer() {
        return ver;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public int getBold() {
        return bold;
    }

    public void setBold(int bold) {
        this.bold = bold;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
