/*
 * Serializable holder of one text entry: its textId, the text itself and a textType, all Strings
 * null until set; no set of allowed textType values is enforced here.
 */
package com.dordenex.xdzjinfu.obj;

import java.io.Serializable;

public class SpdOrderDocTextVo implements Serializable {
    private String textId;
    private String text;
    private String textType;

    public String getTextId() {
        return textId;
    }

    public void setTextId(String textId) {
        this.textId = textId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTextType() {
        return textType;
    }

    public void setTextType(String textType) {
        this.textType = textType;
    }
}
