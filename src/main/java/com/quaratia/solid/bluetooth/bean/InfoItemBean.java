package com.quaratia.solid.bluetooth.bean;

import java.io.Serializable;

/**
 * 选择项：标题、内容、标识，是否选中
 */
public class InfoItemBean implements Serializable {
    private final String title;
    private final String content;
    private final String tag;
    private boolean edit;

    public InfoItemBean(String title, String content, String tag) {
        this.title = title;
        this.content = content;
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public String getTag() {
        return tag;
    }

    public boolean isEdit() {
        return edit;
    }

    public InfoItemBean setEdit(boolean edit) {
        this.edit = edit;
        return this;
    }
}
