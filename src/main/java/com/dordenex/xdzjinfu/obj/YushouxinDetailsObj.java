/*
 * Groups one record in four parts: an OrderBean with order, people, loan and property fields; an
 * AgentPrecreditBean with its own amounts, remark and date; a list of CustomersBean people; and a
 * list of WarrantImgBean entries that each hold a dataUrl. Each part is set and read on its own,
 * so any of them can be null independently. Every nested class is Serializable because serializing
 * the outer object walks all non-transient fields and throws NotSerializableException on the first
 * value whose class is not. Amounts are Strings except applyLoanAmount, a BigDecimal.
 */
package com.dordenex.xdzjinfu.obj;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class structure; adding,
 * removing or retyping a field here, or in a nested bean for that bean's own bytes, makes earlier
 * serialized data fail with InvalidClassException.
 */
public class YushouxinDetailsObj implements Serializable {
    /**
     * Null until setOrder; code reading order fields has to check it first, since every OrderBean
     * getter is reached through it.
     */
    private OrderBean order;
    private AgentPrecreditBean agentPrecredit;
    /**
     * Both lists are stored and returned by reference with no copy, so later changes to the list a
     * caller passed in show up here. The runtime list must itself be serializable: an ArrayList
     * is, but an ArrayList subList view is not.
     */
    private List<CustomersBean> customers;
    private List<WarrantImgBean> warrantImg;

    public OrderBean getOrder() {
        return order;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }

    public AgentPrecreditBean getAgentPrecredit() {
        return agentPrecredit;
    }

    public void setAgentPrecredit(AgentPrecreditBean agentPrecredit) {
        this.agentPrecredit = agentPrecredit;
    }

    public List<CustomersBean> getCustomers() {
        return customers;
    }

    public void setCustomers(List<CustomersBean> customers) {
        this.customers = customers;
    }

    public List<WarrantImgBean> getWarrantImg() {
        return warrantImg;
    }

    public void setWarrantImg(List<WarrantImgBean> warrantImg) {
        this.warrantImg = warrantImg;
    }

    /**
     * Values sit in separate fields with no cross-checks: pairs such as loanCity and loanCityId,
     * or loanBankId2 and loanBank2, are set independently, so changing one leaves the other as it
     * was.
     */
    public static class OrderBean implements Serializable {
        private String orderNo;
        private String orderState;
        private String createBy;
        /**
         * createDate and distributeDate are unparsed Strings; their layout is not checked, and
         * ordering them as text matches time order only when all share one zero-padded layout.
         */
        private String createDate;
        private String agentUserName;
        private String agencyName;
        /**
         * Phone values are Strings, which keeps leading zeros and any separators that a numeric
         * type would drop or reject.
         */
        private String agencyContactPhone;
        private String customerManager;
        private String customerManagerName;
        private String customerManagerPhone;
        private String distributeUser;
        private String distributeDate;
        private String preCreditUser;
        private String preCreditUserName;
        private String preCreditUserPhone;
        private String loanCity;
        private String loanCityId;
        /**
         * contractAmount is a String while applyLoanAmount is a BigDecimal, so comparing them
         * needs new BigDecimal(contractAmount) first; that constructor throws
         * NumberFormatException on non-numeric text and NullPointerException when the field is
         * null.
         */
        private String contractAmount;
        /**
         * BigDecimal keeps the exact decimal value, but its equals also compares scale: 1.0 and
         * 1.00 are unequal by equals while compareTo returns 0, so compare amounts with compareTo.
         */
        private BigDecimal applyLoanAmount;
        private String loanLimit;
        /**
         * loanLimit and loanRate are text; comparing them as Strings is lexical, so 10 sorts
         * before 9, and numeric checks need parsing first.
         */
        private String loanRate;
        private String loanBankId2;
        private String loanBank2;
        private String projName;
        /**
         * province, city, area, address and houseNum are kept separately with no joined form; any
         * of them may be null, so a combined address built by a caller must allow for gaps.
         */
        private String province;
        private String city;
        private String area;
        private String address;
        private String houseNum;
        private String warrantNo;
        private String housingFunction;
        /**
         * coveredArea and insideArea are Strings, so any arithmetic on them, such as their
         * difference, needs parsing and fails on null or non-numeric text.
         */
        private String coveredArea;
        private String insideArea;

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getOrderState() {
            return orderState;
        }

        public void setOrderState(String orderState) {
            this.orderState = orderState;
        }

        public String getCreateBy() {
            return createBy;
        }

        public void setCreateBy(String createBy) {
            this.createBy = createBy;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getAgentUserName() {
            return agentUserName;
        }

        public void setAgentUserName(String agentUserName) {
            this.agentUserName = agentUserName;
        }

        public String getAgencyName() {
            return agencyName;
        }

        public void setAgencyName(String agencyName) {
            this.agencyName = agencyName;
        }

        public String getAgencyContactPhone() {
            return agencyContactPhone;
        }

        public void setAgencyContactPhone(String agencyContactPhone) {
            this.agencyContactPhone = agencyContactPhone;
        }

        public String getCustomerManager() {
            return customerManager;
        }

        public void setCustomerManager(String customerManager) {
            this.customerManager = customerManager;
        }

        public String getCustomerManagerName() {
            return customerManagerName;
        }

        public void setCustomerManagerName(String customerManagerName) {
            this.customerManagerName = customerManagerName;
        }

        public String getCustomerManagerPhone() {
            return customerManagerPhone;
        }

        public void setCustomerManagerPhone(String customerManagerPhone) {
            this.customerManagerPhone = customerManagerPhone;
        }

        public String getDistributeUser() {
            return distributeUser;
        }

        public void setDistributeUser(String distributeUser) {
            this.distributeUser = distributeUser;
        }

        public String getDistributeDate() {
            return distributeDate;
        }

        public void setDistributeDate(String distributeDate) {
            this.distributeDate = distributeDate;
        }

        public String getPreCreditUser() {
            return preCreditUser;
        }

        public void setPreCreditUser(String preCreditUser) {
            this.preCreditUser = preCreditUser;
        }

        public String getPreCreditUserName() {
            return preCreditUserName;
        }

        public void setPreCreditUserName(String preCreditUserName) {
            this.preCreditUserName = preCreditUserName;
        }

        public String getPreCreditUserPhone() {
            return preCreditUserPhone;
        }

        public void setPreCreditUserPhone(String preCreditUserPhone) {
            this.preCreditUserPhone = preCreditUserPhone;
        }

        public String getLoanCity() {
            return loanCity;
        }

        public void setLoanCity(String loanCity) {
            this.loanCity = loanCity;
        }

        public String getLoanCityId() {
            return loanCityId;
        }

        public void setLoanCityId(String loanCityId) {
            this.loanCityId = loanCityId;
        }

        public String getContractAmount() {
            return contractAmount;
        }

        public void setContractAmount(String contractAmount) {
            this.contractAmount = contractAmount;
        }

        /**
         * Returns the same BigDecimal instance held here; BigDecimal is immutable, so sharing it
         * cannot change this field.
         */
        public BigDecimal getApplyLoanAmount() {
            return applyLoanAmount;
        }

        /**
         * Accepts null, which leaves the amount unset; no scale or rounding is applied on the way
         * in.
         */
        public void setApplyLoanAmount(BigDecimal applyLoanAmount) {
            this.applyLoanAmount = applyLoanAmount;
        }

        public String getLoanLimit() {
            return loanLimit;
        }

        public void setLoanLimit(String loanLimit) {
            this.loanLimit = loanLimit;
        }

        public String getLoanRate() {
            return loanRate;
        }

        public void setLoanRate(String loanRate) {
            this.loanRate = loanRate;
        }

        public String getLoanBankId2() {
            return loanBankId2;
        }

        public void setLoanBankId2(String loanBankId2) {
            this.loanBankId2 = loanBankId2;
        }

        public String getLoanBank2() {
            return loanBank2;
        }

        public void setLoanBank2(String loanBank2) {
            this.loanBank2 = loanBank2;
        }

        public String getProjName() {
            return projName;
        }

        public void setProjName(String projName) {
            this.projName = projName;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getHouseNum() {
            return houseNum;
        }

        public void setHouseNum(String houseNum) {
            this.houseNum = houseNum;
        }

        public String getWarrantNo() {
            return warrantNo;
        }

        public void setWarrantNo(String warrantNo) {
            this.warrantNo = warrantNo;
        }

        public String getHousingFunction() {
            return housingFunction;
        }

        public void setHousingFunction(String housingFunction) {
            this.housingFunction = housingFunction;
        }

        public String getCoveredArea() {
            return coveredArea;
        }

        public void setCoveredArea(String coveredArea) {
            this.coveredArea = coveredArea;
        }

        public String getInsideArea() {
            return insideArea;
        }

        public void setInsideArea(String insideArea) {
            this.insideArea = insideArea;
        }
    }

    /**
     * Stands apart from OrderBean with its own createDate, so the two dates can differ and neither
     * is derived from the other.
     */
    public static class AgentPrecreditBean implements Serializable {
        /**
         * canLoan is a String, not a boolean; calling canLoan.equals(...) throws
         * NullPointerException when unset, while calling equals on a constant with canLoan as the
         * argument returns false.
         */
        private String canLoan;
        /**
         * evaluationAmount and maxCreditLimit are text like the order amounts, so checking either
         * against applyLoanAmount requires converting to BigDecimal first.
         */
        private String evaluationAmount;
        private String maxCreditLimit;
        private String remark;
        private String createDate;

        public String getCanLoan() {
            return canLoan;
        }

        public void setCanLoan(String canLoan) {
            this.canLoan = canLoan;
        }

        public String getEvaluationAmount() {
            return evaluationAmount;
        }

        public void setEvaluationAmount(String evaluationAmount) {
            this.evaluationAmount = evaluationAmount;
        }

        public String getMaxCreditLimit() {
            return maxCreditLimit;
        }

        public void setMaxCreditLimit(String maxCreditLimit) {
            this.maxCreditLimit = maxCreditLimit;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }
    }

    /**
     * Each entry carries its own tid; the customers list may hold several entries, and nothing
     * here prevents two with the same tid.
     */
    public static class CustomersBean implements Serializable {
        private String tid;
        private String releation;
        private String name;
        /**
         * identityNo and cellphone are Strings, so leading zeros and non-digit characters survive;
         * no length or format is checked.
         */
        private String identityNo;
        /**
         * identityPos and identityBak are plain Strings with no link to the warrantImg list; they
         * are set and read only through their own accessors.
         */
        private String identityPos;
        private String identityBak;
        private String cellphone;
        /**
         * houseRegisterMaster, houseRegisterPersonal and bankCredits are Strings like the rest,
         * null until set.
         */
        private String houseRegisterMaster;
        private String houseRegisterPersonal;
        private String bankCredits;

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public String getReleation() {
            return releation;
        }

        public void setReleation(String releation) {
            this.releation = releation;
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

        public String getCellphone() {
            return cellphone;
        }

        public void setCellphone(String cellphone) {
            this.cellphone = cellphone;
        }

        public String getHouseRegisterMaster() {
            return houseRegisterMaster;
        }

        public void setHouseRegisterMaster(String houseRegisterMaster) {
            this.houseRegisterMaster = houseRegisterMaster;
        }

        public String getHouseRegisterPersonal() {
            return houseRegisterPersonal;
        }

        public void setHouseRegisterPersonal(String houseRegisterPersonal) {
            this.houseRegisterPersonal = houseRegisterPersonal;
        }

        public String getBankCredits() {
            return bankCredits;
        }

        public void setBankCredits(String bankCredits) {
            this.bankCredits = bankCredits;
        }
    }

    /**
     * Holds only a dataUrl; entries keep whatever order the warrantImg list was given in, since
     * nothing here sorts them.
     */
    public static class WarrantImgBean implements Serializable {
        private String dataUrl;

        public String getDataUrl() {
            return dataUrl;
        }

        public void setDataUrl(String dataUrl) {
            this.dataUrl = dataUrl;
        }
    }
}
