/*
 * Describes how one field is drawn on a print template: font size, field name, value to print,
 * whether that value is fixed, a bold flag and a list of positions. All of these are plain data
 * behind getters and setters.
 */
package com.quaratia.solid.bluetooth.bean;

import java.io.Serializable;
import java.util.List;

public class PrintConfigBean implements Serializable {

    /**
     * 打印字号
     1：一号字体；
     2：二号字体；
     3：三号字体
     */
    private int drawSize ;

    /**
     * 字段名
     */
    private String fieldName;

    /**
     * 替换值
     */
    private String printValue;
    /**
     * 值类型。0复杂，1固定
     */
    private int valueType;

    /**
     * bold has package access, unlike the private fields, so classes in this package can read or
     * write it without the accessors.
     */
    int bold; // 0 无加粗 1加粗

    /**
     * 位置
     */
    private List<Integer> printPosition;

    public int getDrawSize() {
        return drawSize;
    }

    public void setDrawSize(int drawSize) {
        this.drawSize = drawSize;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getPrintValue() {
        return printValue;
    }

    public void setPrintValue(String printValue) {
        this.printValue = printValue;
    }

    public int getValueType() {
        return valueType;
    }

    public void setValueType(int valueType) {
        this.valueType = valueType;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes a caller makes to it also
     * change this bean.
     */
    public List<Integer> getPrintPosition() {
        return printPosition;
    }

    public void setPrintPosition(List<Integer> printPosition) {
        this.printPosition = printPosition;
    }

    public int getBold() {
        return bold;
    }

    public void setBold(int bold) {
        this.bold = bold;
    }
}
