/*
 * Serializable pair of Strings, bankId and bankName; setting one leaves the other unchanged, so
 * callers keep them matched.
 */
package com.dordenex.xdzjinfu.obj.bankWitness;

import java.io.Serializable;

public class ListBanksObj implements Serializable {
    private String bankId;
    private String bankName;

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}
