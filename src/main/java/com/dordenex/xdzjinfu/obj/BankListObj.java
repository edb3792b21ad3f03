/*
 * Serializable holder pairing a bank name with a card id, through plain getters and setters with
 * no checks; both fields start as null.
 */
package com.dordenex.xdzjinfu.obj;

import java.io.Serializable;

/***
 * 绑定的银行卡数据列表
 */
public class BankListObj implements Serializable {
    private String bankName;//银行名
    private String tid;//银行卡id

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
