/*
 * Holds six String values, of which only tid can be read back through a getter.
 */
package com.dordenex.xdzjinfu.obj.bankWitness;

import java.io.Serializable;

/** One entry of the upload cache index that BaseActivity keeps in preferences. */
public class CacheObj implements Serializable {
    private String tid;
    private String serialNo;
    private String orderNo;
    private String name;
    private String imageNum;
    private String videoNum;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    /**
     * serialNo, orderNo, name, imageNum and videoNum have setters only, so their values leave the
     * object through Java serialization or reflection, not through accessors here.
     */
    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * imageNum and videoNum are text; counting with them needs Integer.parseInt first, which
     * throws on null or non-digit text.
     */
    public void setImageNum(String imageNum) {
        this.imageNum = imageNum;
    }

    public void setVideoNum(String videoNum) {
        this.videoNum = videoNum;
    }
}
