/*
 * Carries one record of nine plain properties with getters and setters: the strings type, name,
 * value, bankId, valueType and edttype, the boolean cando, and the string lists texts and check.
 * cando is a primitive, so a new record starts with it false; every other property starts null.
 * The getters return the stored lists themselves, so a caller that adds to texts or check changes
 * this record. Being Serializable, the record can travel in a Bundle.
 */
package com.dordenex.xdzjinfu.obj;

import java.io.Serializable;
import java.util.ArrayList;

public class DaikuanDialogObj implements Serializable {
    private String type;
    private String name;
    private String value;
    private String bankId;
    private String valueType;
    private String edttype;
    private boolean cando;
    private ArrayList<String> texts;
    private ArrayList<String> check;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getValueType() {
        return valueType;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    public String getEdttype() {
        return edttype;
    }

    public void setEdttype(String edttype) {
        this.edttype = edttype;
    }

    public boolean isCando() {
        return cando;
    }

    public void setCando(boolean cando) {
        this.cando = cando;
    }

    public ArrayList<String> getTexts() {
        return texts;
    }

    public void setTexts(ArrayList<String> texts) {
        this.texts = texts;
    }

    public ArrayList<String> getCheck() {
        return check;
    }

    public void setCheck(ArrayList<String> check) {
        this.check = check;
    }
}
