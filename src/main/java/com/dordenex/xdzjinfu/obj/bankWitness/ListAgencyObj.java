/*
 * Serializable pair of Strings, a tid and an agencyName, each null until set through its setter.
 */
package com.dordenex.xdzjinfu.obj.bankWitness;

import java.io.Serializable;

public class ListAgencyObj implements Serializable {
    private String tid;
    private String agencyName;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }
}
