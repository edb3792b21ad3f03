/*
 * Serializable pair of order id and product type, both kept as strings exactly as set, with no
 * parsing or checks.
 */
package com.dordenex.xdzjinfu.obj;

import java.io.Serializable;

public class CreatOrderRelationObj implements Serializable {
    private String orderId,prdType;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPrdType() {
        return prdType;
    }

    public void setPrdType(String prdType) {
        this.prdType = prdType;
    }
}
