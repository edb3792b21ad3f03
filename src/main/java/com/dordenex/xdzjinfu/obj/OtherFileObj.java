/*
 * Describes one form field and what was entered for it: a type code, label, unit and required
 * flag, the entered value, date and text, and a list of DataUrls, each pairing a URL string with
 * an int image type. Both classes only store and return values and implement Serializable.
 */
package com.dordenex.xdzjinfu.obj;

import java.io.Serializable;
import java.util.List;

public class OtherFileObj implements Serializable {
    /**
     * Plain int, so an unset type reads as 0 and cannot be told apart from a real 0.
     */
    private int fieldType;
    private String fieldMeaning;
    private String fieldUnit;
    /**
     * The required flag is a String, not a boolean, and is null when never set.
     */
    private String isNecessary;
    private String value;
    private String date;
    private String edttext;
    private String otherEdt;
    private String etUnit;
    /**
     * Declared as List, so any implementation is accepted. Java serialization of this object also
     * needs that implementation to be serializable.
     */
    private List<DataUrls> dataUrls;

    public int getFieldType() {
        return fieldType;
    }

    public void setFieldType(int fieldType) {
        this.fieldType = fieldType;
    }

    public String getFieldMeaning() {
        return fieldMeaning;
    }

    public void setFieldMeaning(String fieldMeaning) {
        this.fieldMeaning = fieldMeaning;
    }

    public String getFieldUnit() {
        return fieldUnit;
    }

    public void setFieldUnit(String fieldUnit) {
        this.fieldUnit = fieldUnit;
    }

    public String getIsNecessary() {
        return isNecessary;
    }

    public void setIsNecessary(String isNecessary) {
        this.isNecessary = isNecessary;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getEdttext() {
        return edttext;
    }

    public void setEdttext(String edttext) {
        this.edttext = edttext;
    }

    public String getOtherEdt() {
        return otherEdt;
    }

    public void setOtherEdt(String otherEdt) {
        this.otherEdt = otherEdt;
    }

    public String getEtUnit() {
        return etUnit;
    }

    public void setEtUnit(String etUnit) {
        this.etUnit = etUnit;
    }

    /**
     * Returns the stored list itself, so changes made through it change this object.
     */
    public List<DataUrls> getDataUrls() {
        return dataUrls;
    }

    public void setDataUrls(List<DataUrls> dataUrls) {
        this.dataUrls = dataUrls;
    }

    public static class DataUrls implements Serializable {
        private String dataUrl;
        /**
         * Defaults to 0 when never set.
         */
        private int imgType;

        public String getDataUrl() {
            return dataUrl;
        }

        public void setDataUrl(String dataUrl) {
            this.dataUrl = dataUrl;
        }

        public int getImgType() {
            return imgType;
        }

        public void setImgType(int imgType) {
            this.imgType = imgType;
        }
    }
}
