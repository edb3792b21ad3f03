/*
 * Serializable pair of Strings, tid and projName, both null until set.
 */
package com.dordenex.xdzjinfu.obj.bankWitness;

import java.io.Serializable;

public class ListProjectsObj implements Serializable {
    private String tid;
    private String projName;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getProjName() {
        return projName;
    }

    public void setProjName(String projName) {
        this.projName = projName;
    }
}
