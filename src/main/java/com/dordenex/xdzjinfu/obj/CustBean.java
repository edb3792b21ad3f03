/*
 * Holds one customer's record as plain properties: tid, name, identity number, cellphone, two
 * relation strings, the beMarrage and isRiskData ints, identityPos and identityBak, the failed
 * service codes and a list of credit entries. Each credit entry (BizCreditCustomersBean) carries
 * four strings: frontCreditInfo, its summary, interactName and showType. Both classes are
 * Serializable. A customer with its credit list can therefore be passed in a Bundle, provided the
 * list itself is a serializable implementation.
 */
package com.dordenex.xdzjinfu.obj;

import java.io.Serializable;
import java.util.List;

public class CustBean implements Serializable {
    private String tid;
    private String name;
    private String identityNo;
    private String cellphone;
    private String releation;
    private String lenderReleation;
    /**
     * This is an int, not an Integer, so a missing value reads as 0 and cannot be told apart from
     * an explicit 0.
     */
    private int beMarrage;
    /**
     * Like beMarrage, this defaults to 0 when it is never set.
     */
    private int isRiskData;
    private String identityPos;
    private String identityBak;
    private String fail_serviceCodes;
    /**
     * Null until set. getBizCreditCustomers returns the stored list itself, so a caller that
     * modifies it changes this customer's record.
     */
    private List<BizCreditCustomersBean> bizCreditCustomers;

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

    public String getIdentityNo() {
        return identityNo;
    }

    public void setIdentityNo(String identityNo) {
        this.identityNo = identityNo;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public String getReleation() {
        return releation;
    }

    public void setReleation(String releation) {
        this.releation = releation;
    }

    public String getLenderReleation() {
        return lenderReleation;
    }

    public void setLenderReleation(String lenderReleation) {
        this.lenderReleation = lenderReleation;
    }

    public int getBeMarrage() {
        return beMarrage;
    }

    public void setBeMarrage(int beMarrage) {
        this.beMarrage = beMarrage;
    }

    public int getIsRiskData() {
        return isRiskData;
    }

    public void setIsRiskData(int isRiskData) {
        this.isRiskData = isRiskData;
    }

    public String getIdentityPos() {
        return identityPos;
    }

    public void setIdentityPos(String identityPos) {
        this.identityPos = identityPos;
    }

    public String getIdentityBak() {
        return identityBak;
    }

    public void setIdentityBak(String identityBak) {
        this.identityBak = identityBak;
    }

    public String getFail_serviceCodes() {
        return fail_serviceCodes;
    }

    public void setFail_serviceCodes(String fail_serviceCodes) {
        this.fail_serviceCodes = fail_serviceCodes;
    }

    public List<BizCreditCustomersBean> getBizCreditCustomers() {
        return bizCreditCustomers;
    }

    public void setBizCreditCustomers(List<BizCreditCustomersBean> bizCreditCustomers) {
        this.bizCreditCustomers = bizCreditCustomers;
    }

    /**
     * Static nested, so an entry can exist without a customer object. It must be Serializable for
     * a serialized customer's credit list to serialize.
     */
    public static class BizCreditCustomersBean implements Serializable {
        private String frontCreditInfo;
        private String frontCreditSummary;
        private String interactName;
        private String showType;

        public String getFrontCreditInfo() {
            return frontCreditInfo;
        }

        public void setFrontCreditInfo(String frontCreditInfo) {
            this.frontCreditInfo = frontCreditInfo;
        }

        public String getFrontCreditSummary() {
            return frontCreditSummary;
        }

        public void setFrontCreditSummary(String frontCreditSummary) {
            this.frontCreditSummary = frontCreditSummary;
        }

        public String getInteractName() {
            return interactName;
        }

        public void setInteractName(String interactName) {
            this.interactName = interactName;
        }

        public String getShowType() {
            return showType;
        }

        public void setShowType(String showType) {
            this.showType = showType;
        }
    }
}
