package com.quaratia.solid.bluetooth.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 分页数据
 */
public class PageData<T> implements Serializable {
    private List<T> records;
    private int total;

    public List<T> getRecords() {
        return records;
    }

    public int getTotal() {
        return total;
    }
}
