/*
 * Holds one picture entry: a url, an int dateType, an orderType String and who created it and
 * when.
 */
package com.dordenex.xdzjinfu.obj.bankWitness;

import java.io.Serializable;

public class LookPicturesVo implements Serializable {
    private String url;
    /**
     * dateType is a primitive int, so an entry that never had it set reads 0; orderType, by
     * contrast, is a String and reads null.
     */
    private int dateType;
    private String orderType;
    private String createByName;
    private String createDate;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getDateType() {
        return dateType;
    }

    public void setDateType(int dateType) {
        this.dateType = dateType;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getCreateByName() {
        return createByName;
    }

    public void setCreateByName(String createByName) {
        this.createByName = createByName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
