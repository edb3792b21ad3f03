/*
 * Carries prdType and orderId as a serializable pair of strings; both start null, and the setters
 * store them without validation.
 */
package com.dordenex.xdzjinfu.obj;

import java.io.Serializable;

public class PaidanSubmitObj implements Serializable{
    private String prdType;
    private String orderId;

    public String getPrdType() {
        return prdType;
    }

    public void setPrdType(String prdType) {
        this.prdType = prdType;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
