/*
 * Carries the same two strings as BankListObj, bank name and tid, as a Serializable object with
 * plain accessors and no validation.
 */
package com.dordenex.xdzjinfu.obj;

import java.io.Serializable;

public class BankVo implements Serializable{
    private String bankName,tid;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }
}
