/*
 * Carries the text for one printed waste label: name, type, code, shape, hazards, components,
 * precautions, the producer and its contact, date, weight with its unit, remark and QR code. Every
 * field is a String with a plain getter and setter. None of them has checks or defaults, so an
 * unset field stays null. The class is Serializable, so the whole label can be written out and
 * read back as one object.
 */
package com.quaratia.solid.bluetooth.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding, removing or
 * renaming a field then makes older serialized copies fail to read back.
 */
public class CurrentPrintConfig implements Serializable {
    /**
     * Every value is stored exactly as the setter receives it, with no trimming or validation. An
     * empty string and null therefore stay distinct.
     */
    private String wasteName;
    private String wasteType;
    private String wasteCode;
    private String wasteShape;
    private String hazardousCharacteristics;
    private String mainComponent;
    private String hazardousIngredients;
    private String precautions;
    private String identificationCode;
    private String companyName;
    private String contact;
    private String contactWay;
    /**
     * The date is kept as text, so its format is whatever the caller supplies. Nothing here parses
     * or checks it.
     */
    private String generateDate;
    /**
     * The weight is also text and is kept apart from weightUnit. Code that prints a weight must
     * join the two itself, for example "12.5" and "kg".
     */
    private String wasteWeight;
    private String remark;
    private String weightUnit;
    /**
     * The QR code is held only as a string. This class does no encoding, so turning it into a
     * printable code happens elsewhere.
     */
    private String qrCode;

    public String getWasteName() {
        return wasteName;
    }

    public void setWasteName(String wasteName) {
        this.wasteName = wasteName;
    }

    public String getWasteType() {
        return wasteType;
    }

    public void setWasteType(String wasteType) {
        this.wasteType = wasteType;
    }

    public String getWasteCode() {
        return wasteCode;
    }

    public void setWasteCode(String wasteCode) {
        this.wasteCode = wasteCode;
    }

    public String getWasteShape() {
        return wasteShape;
    }

    public void setWasteShape(String wasteShape) {
        this.wasteShape = wasteShape;
    }

    public String getHazardousCharacteristics() {
        return hazardousCharacteristics;
    }

    public void setHazardousCharacteristics(String hazardousCharacteristics) {
        this.hazardousCharacteristics = hazardousCharacteristics;
    }

    public String getMainComponent() {
        return mainComponent;
    }

    public void setMainComponent(String mainComponent) {
        this.mainComponent = mainComponent;
    }

    public String getHazardousIngredients() {
        return hazardousIngredients;
    }

    public void setHazardousIngredients(String hazardousIngredients) {
        this.hazardousIngredients = hazardousIngredients;
    }

    public String getPrecautions() {
        return precautions;
    }

    public void setPrecautions(String precautions) {
        this.precautions = precautions;
    }

    public String getIdentificationCode() {
        return identificationCode;
    }

    public void setIdentificationCode(String identificationCode) {
        this.identificationCode = identificationCode;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getContactWay() {
        return contactWay;
    }

    public void setContactWay(String contactWay) {
        this.contactWay = contactWay;
    }

    public String getGenerateDate() {
        return generateDate;
    }

    public void setGenerateDate(String generateDate) {
        this.generateDate = generateDate;
    }

    public String getWasteWeight() {
        return wasteWeight;
    }

    public void setWasteWeight(String wasteWeight) {
        this.wasteWeight = wasteWeight;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(String weightUnit) {
        this.weightUnit = weightUnit;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }
}
