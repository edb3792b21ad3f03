/*
 * Serializable holder for four String values, tid, userid, username and rolename, each null until
 * its setter runs.
 */
package com.dordenex.xdzjinfu.obj;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding or renaming a
 * field makes bytes serialized under the old shape fail with InvalidClassException.
 */
public class PaidanCustListObj implements Serializable {
    private String tid;
    private String userid;
    private String username;
    private String rolename;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }
}
