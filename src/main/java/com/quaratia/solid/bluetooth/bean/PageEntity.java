/*
 * Paged response read through getData(). A null record list yields a new empty list on each call.
 */
package com.quaratia.solid.bluetooth.bean;

import java.util.ArrayList;
import java.util.List;

public class PageEntity<T> extends NetEntity<PageData<T>> {
    public List<T> getPageData() {
        List<T> records = getData().getRecords();
        return records != null ? records : new ArrayList<>();
    }

    public int getTotal() {
        return getData().getTotal();
    }
}
