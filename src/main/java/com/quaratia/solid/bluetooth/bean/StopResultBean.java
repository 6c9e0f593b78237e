/*
 * Wraps a list of StopBean items under data. The list is stored and returned exactly as given,
 * which includes null.
 */
package com.quaratia.solid.bluetooth.bean;

import java.io.Serializable;
import java.util.List;

public class StopResultBean implements Serializable {
    private List<StopBean> data;

    public List<StopBean> getData() {
        return data;
    }

    public void setData(List<StopBean> data) {
        this.data = data;
    }
}
