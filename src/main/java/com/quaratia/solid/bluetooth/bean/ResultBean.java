package com.quaratia.solid.bluetooth.bean;

/**
 * 返回给网页的结果
 */
public class ResultBean {
    private String qrCode;
    private String weight;
    private String id;
    private String path;

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
