/*
 * Holds a list of ContentBean applications. Each row has tid, realName, phone, idCardNo, headUrl,
 * prdType, proCity, loanLimit, monthlyIncome, source and createDate strings, plus three int codes.
 * The outer object only carries the list, and every row is read through its getters without any
 * conversion.
 */
package com.dordenex.xdzjinfu.obj;

import java.io.Serializable;
import java.util.List;

public class OnlineApplicationListObj implements Serializable {
    /**
     * Null until set or deserialized; an empty page and an absent list are different values.
     */
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    public static class ContentBean implements Serializable {
        private String tid;
        private String realName;
        private String phone;
        /**
         * Kept as a string, which preserves leading zeros and any non-digit character that a
         * numeric type would lose.
         */
        private String idCardNo;
        /**
         * headUrl is stored as given; nothing in this class checks that it is a valid URL.
         */
        private String headUrl;
        private String prdType;
        private String proCity;
        /**
         * Amounts are strings, so compareTo orders them by characters: "100".compareTo("20") is
         * negative because '1' sorts before '2', even though 100 > 20. Parse first with
         * Double.parseDouble, which throws NullPointerException on null and NumberFormatException
         * on non-numeric text.
         */
        private String loanLimit;
        private String monthlyIncome;
        private String source;
        private String createDate;
        /**
         * applyState, acceptMortgage and localHouseProperty are ints that default to 0, so an
         * omitted value reads as 0. This class attaches no meaning to the codes; it only stores
         * and returns them.
         */
        private int applyState;
        private int acceptMortgage;
        private int localHouseProperty;

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getIdCardNo() {
            return idCardNo;
        }

        public void setIdCardNo(String idCardNo) {
            this.idCardNo = idCardNo;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public String getPrdType() {
            return prdType;
        }

        public void setPrdType(String prdType) {
            this.prdType = prdType;
        }

        public String getProCity() {
            return proCity;
        }

        public void setProCity(String proCity) {
            this.proCity = proCity;
        }

        public String getLoanLimit() {
            return loanLimit;
        }

        public void setLoanLimit(String loanLimit) {
            this.loanLimit = loanLimit;
        }

        public String getMonthlyIncome() {
            return monthlyIncome;
        }

        public void setMonthlyIncome(String monthlyIncome) {
            this.monthlyIncome = monthlyIncome;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public int getApplyState() {
            return applyState;
        }

        public void setApplyState(int applyState) {
            this.applyState = applyState;
        }

        public int getAcceptMortgage() {
            return acceptMortgage;
        }

        public void setAcceptMortgage(int acceptMortgage) {
            this.acceptMortgage = acceptMortgage;
        }

        public int getLocalHouseProperty() {
            return localHouseProperty;
        }

        public void setLocalHouseProperty(int localHouseProperty) {
            this.localHouseProperty = localHouseProperty;
        }
    }
}
