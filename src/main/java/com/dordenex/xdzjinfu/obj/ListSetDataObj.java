/*
 * Holds one entry with tid, name, remark, prdType and timeFrame strings and a delete flag.
 */
package com.dordenex.xdzjinfu.obj;

import java.io.Serializable;

public class ListSetDataObj implements Serializable {
    private String tid;
    private String name;
    private String remark;
    private String prdType;
    private String timeFrame;
    /**
     * Starts false; setDelete is the only method here that changes it.
     */
    private boolean delete;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPrdType() {
        return prdType;
    }

    public void setPrdType(String prdType) {
        this.prdType = prdType;
    }

    public String getTimeFrame() {
        return timeFrame;
    }

    public void setTimeFrame(String timeFrame) {
        this.timeFrame = timeFrame;
    }

    /**
     * isDelete and getDelete both return this same field, so the two always agree, and JavaBeans
     * introspection may pick either one as the accessor for the delete property.
     */
    public boolean isDelete() {
        return delete;
    }

    public boolean getDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }
}
