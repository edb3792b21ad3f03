/*
 * Models one order as a serializable tree. At the top sit an ifLdanApprove string, one
 * ProjectInfoBean with project and loan figures, a list of CustInfoBean customers, a list of
 * DocInfoBean document entries and a list of ScheduleInfoBean timeline items. Customer rows refer
 * to types in other packages: InfomationPicData.DocDataListBean for documents and
 * OrderDetailsV1_2.BizCustomersBean.BizCreditCustomersBean for credit records. All members are
 * plain accessors, so a reader descends by getter from the root and must treat every object and
 * list at any level as possibly null.
 */
package com.dordenex.xdzjinfu.obj;

import com.dordenex.xdzjinfu.obj.infomation.InfomationPicData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Serializable without declaring a serialVersionUID, so the JVM derives one from the
 * shape of the class. Adding, removing or retyping a field then makes streams written before the
 * change fail on read with InvalidClassException.
 */
public class OrderDetailsObj implements Serializable {
    /**
     * Kept as a string rather than a boolean. Any test of it compares text, and a null value means
     * it was never set.
     */
    private String ifLdanApprove;
    private ProjectInfoBean projectInfo;
    /**
     * Declared as ArrayList rather than List, so setCustInfo accepts only an ArrayList. A caller
     * holding some other List must copy it first, for example with new ArrayList<>(list).
     */
    private ArrayList<CustInfoBean> custInfo;
    /**
     * docInfo and scheduleInfo are typed as the List interface. Java serialization of this object
     * succeeds only if the concrete list and each of its elements are serializable; otherwise
     * writeObject throws NotSerializableException.
     */
    private List<DocInfoBean> docInfo;
    private List<ScheduleInfoBean> scheduleInfo;

    public String getIfLdanApprove() {
        return ifLdanApprove;
    }

    public void setIfLdanApprove(String ifLdanApprove) {
        this.ifLdanApprove = ifLdanApprove;
    }

    public ProjectInfoBean getProjectInfo() {
        return projectInfo;
    }

    public void setProjectInfo(ProjectInfoBean projectInfo) {
        this.projectInfo = projectInfo;
    }

    public ArrayList<CustInfoBean> getCustInfo() {
        return custInfo;
    }

    public void setCustInfo(ArrayList<CustInfoBean> custInfo) {
        this.custInfo = custInfo;
    }

    public List<DocInfoBean> getDocInfo() {
        return docInfo;
    }

    public void setDocInfo(List<DocInfoBean> docInfo) {
        this.docInfo = docInfo;
    }

    public List<ScheduleInfoBean> getScheduleInfo() {
        return scheduleInfo;
    }

    public void setScheduleInfo(List<ScheduleInfoBean> scheduleInfo) {
        this.scheduleInfo = scheduleInfo;
    }

    /**
     * Project and loan data for the order. Every field, including the amounts, areas, rate and
     * states, is a String.
     */
    public static class ProjectInfoBean implements Serializable {
        private String tid;
        /**
         * createBy is stored as a string; nothing here resolves it to a user record.
         */
        private String createBy;
        /**
         * state, orderState and fedbackState are three separate strings. Nothing here derives one
         * from another, so whoever fills the object must set each of them.
         */
        private String state;
        /**
         * projId and projName are separate strings; setting one does not touch the other.
         */
        private String projId;
        private String projName;
        private String houseNum;
        private String housingFunction;
        /**
         * coveredArea and insideArea are strings too, so sorting them as text misorders values of
         * different lengths.
         */
        private String coveredArea;
        private String insideArea;
        /**
         * Money values are text, so they must be parsed before any arithmetic, for example with
         * new BigDecimal(contractAmount). That call throws NumberFormatException on "" or
         * non-numeric text and NullPointerException on null. For example, "1000000" minus "300000"
         * gives 700000 only after both strings are parsed; the class itself does no such
         * arithmetic.
         */
        private String contractAmount;
        private String downpayAmount;
        private String loanAmount;
        /**
         * loanBankId and loanBank are independent strings; changing one through its setter does
         * not update the other.
         */
        private String loanBankId;
        private String loanBank;
        private String loanCategory;
        private String loanLimit;
        /**
         * loanRate is stored as text exactly as given; no scale or percent conversion happens
         * here.
         */
        private String loanRate;
        private String loanType;
        private String orderState;
        private String fedbackState;

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public String getCreateBy() {
            return createBy;
        }

        public void setCreateBy(String createBy) {
            this.createBy = createBy;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getProjId() {
            return projId;
        }

        public void setProjId(String projId) {
            this.projId = projId;
        }

        public String getProjName() {
            return projName;
        }

        public void setProjName(String projName) {
            this.projName = projName;
        }

        public String getHouseNum() {
            return houseNum;
        }

        public void setHouseNum(String houseNum) {
            this.houseNum = houseNum;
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

        public String getContractAmount() {
            return contractAmount;
        }

        public void setContractAmount(String contractAmount) {
            this.contractAmount = contractAmount;
        }

        public String getDownpayAmount() {
            return downpayAmount;
        }

        public void setDownpayAmount(String downpayAmount) {
            this.downpayAmount = downpayAmount;
        }

        public String getLoanAmount() {
            return loanAmount;
        }

        public void setLoanAmount(String loanAmount) {
            this.loanAmount = loanAmount;
        }

        public String getLoanBankId() {
            return loanBankId;
        }

        public void setLoanBankId(String loanBankId) {
            this.loanBankId = loanBankId;
        }

        public String getLoanBank() {
            return loanBank;
        }

        public void setLoanBank(String loanBank) {
            this.loanBank = loanBank;
        }

        public String getLoanCategory() {
            return loanCategory;
        }

        public void setLoanCategory(String loanCategory) {
            this.loanCategory = loanCategory;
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

        public String getLoanType() {
            return loanType;
        }

        public void setLoanType(String loanType) {
            this.loanType = loanType;
        }

        public String getOrderState() {
            return orderState;
        }

        public void setOrderState(String orderState) {
            this.orderState = orderState;
        }

        public String getFedbackState() {
            return fedbackState;
        }

        public void setFedbackState(String fedbackState) {
            this.fedbackState = fedbackState;
        }
    }

    /**
     * One customer on the order, with identity, contact, relation, address parts and credit
     * summary strings. It also holds two lists, docsDataList and bizCreditCustomers, whose element
     * types come from other packages.
     */
    public static class CustInfoBean implements Serializable {
        private String tid;
        private String name;
        private String cellphone;
        private String identityNo;
        /**
         * identityPos, identityBak and authorizeImg are strings stored as given; nothing here
         * checks their content.
         */
        private String identityPos;
        private String identityBak;
        private String authorizeImg;
        private String releation;
        private String lenderReleation;
        private String beMarrage;
        /**
         * isBankCredit and isRiskData are boxed Integer, so unlike int they can be null. Assigning
         * one to an int, or comparing it with == to an int literal, unboxes it and throws
         * NullPointerException when it is null. Using == between two Integer objects compares
         * references, which matches equal values reliably only inside the cached range -128 to
         * 127.
         */
        private Integer isBankCredit;
        private Integer isRiskData;
        /**
         * This is the only field in this class with an underscore. Its accessors keep the
         * underscore, so the JavaBeans property name is fail_serviceCodes.
         */
        private String fail_serviceCodes;
        private String fedbackState;
        /**
         * Province, city and area each come as an id and a name in separate fields. Setting an id
         * leaves the matching name untouched, so both must be set together to stay consistent.
         */
        private String provinceId;
        private String province;
        private String cityId;
        private String city;
        private String areaId;
        private String area;
        private String address;
        /**
         * houseloanInf, creditcardInf, consumeInf, otherInf, creditResult and creditDate are free
         * strings; no parsing or checks happen on set.
         */
        private String houseloanInf;
        private String creditcardInf;
        private String consumeInf;
        private String otherInf;
        private String creditResult;
        private String creditDate;
        private String remark;
        /**
         * Both lists are stored by reference through their setters, so changes a caller makes
         * afterwards to the passed list are visible through the getters.
         */
        private List<InfomationPicData.DocDataListBean> docsDataList;
        /**
         * The accessors for this field are named getBizCreditCustomersBeen and
         * setBizCreditCustomersBeen. JavaBeans introspection therefore reports a property called
         * bizCreditCustomersBeen, while tools that bind fields directly use bizCreditCustomers.
         * Renaming either side changes which name such a tool uses.
         */
        private List<OrderDetailsV1_2.BizCustomersBean.BizCreditCustomersBean> bizCreditCustomers;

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

        public String getCellphone() {
            return cellphone;
        }

        public void setCellphone(String cellphone) {
            this.cellphone = cellphone;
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

        public String getAuthorizeImg() {
            return authorizeImg;
        }

        public void setAuthorizeImg(String authorizeImg) {
            this.authorizeImg = authorizeImg;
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

        public String getBeMarrage() {
            return beMarrage;
        }

        public void setBeMarrage(String beMarrage) {
            this.beMarrage = beMarrage;
        }

        public Integer getIsBankCredit() {
            return isBankCredit;
        }

        public void setIsBankCredit(Integer isBankCredit) {
            this.isBankCredit = isBankCredit;
        }

        public Integer getIsRiskData() {
            return isRiskData;
        }

        public void setIsRiskData(Integer isRiskData) {
            this.isRiskData = isRiskData;
        }

        public String getFail_serviceCodes() {
            return fail_serviceCodes;
        }

        public void setFail_serviceCodes(String fail_serviceCodes) {
            this.fail_serviceCodes = fail_serviceCodes;
        }

        public String getFedbackState() {
            return fedbackState;
        }

        public void setFedbackState(String fedbackState) {
            this.fedbackState = fedbackState;
        }

        public String getProvinceId() {
            return provinceId;
        }

        public void setProvinceId(String provinceId) {
            this.provinceId = provinceId;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCityId() {
            return cityId;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getAreaId() {
            return areaId;
        }

        public void setAreaId(String areaId) {
            this.areaId = areaId;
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

        public String getHouseloanInf() {
            return houseloanInf;
        }

        public void setHouseloanInf(String houseloanInf) {
            this.houseloanInf = houseloanInf;
        }

        public String getCreditcardInf() {
            return creditcardInf;
        }

        public void setCreditcardInf(String creditcardInf) {
            this.creditcardInf = creditcardInf;
        }

        public String getConsumeInf() {
            return consumeInf;
        }

        public void setConsumeInf(String consumeInf) {
            this.consumeInf = consumeInf;
        }

        public String getOtherInf() {
            return otherInf;
        }

        public void setOtherInf(String otherInf) {
            this.otherInf = otherInf;
        }

        public String getCreditResult() {
            return creditResult;
        }

        public void setCreditResult(String creditResult) {
            this.creditResult = creditResult;
        }

        public String getCreditDate() {
            return creditDate;
        }

        public void setCreditDate(String creditDate) {
            this.creditDate = creditDate;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public List<InfomationPicData.DocDataListBean> getDocsDataList() {
            return docsDataList;
        }

        public void setDocsDataList(List<InfomationPicData.DocDataListBean> docsDataList) {
            this.docsDataList = docsDataList;
        }

        public List<OrderDetailsV1_2.BizCustomersBean.BizCreditCustomersBean> getBizCreditCustomersBeen() {
            return bizCreditCustomers;
        }

        public void setBizCreditCustomersBeen(List<OrderDetailsV1_2.BizCustomersBean.BizCreditCustomersBean> bizCreditCustomers) {
            this.bizCreditCustomers = bizCreditCustomers;
        }
    }

    /**
     * One document entry of the order. checked is a primitive boolean that starts false, and
     * within this class only setChecked changes it.
     */
    public static class DocInfoBean implements Serializable {
        private String tid;
        private String docId;
        private String docName;
        private String docType;
        private String docFlag;
        /**
         * beCollect and docFlag are strings, not booleans, so tests on them compare text, and
         * unset values are null.
         */
        private String beCollect;
        private boolean checked;

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public String getDocId() {
            return docId;
        }

        public void setDocId(String docId) {
            this.docId = docId;
        }

        public String getDocName() {
            return docName;
        }

        public void setDocName(String docName) {
            this.docName = docName;
        }

        public String getDocType() {
            return docType;
        }

        public void setDocType(String docType) {
            this.docType = docType;
        }

        public String getDocFlag() {
            return docFlag;
        }

        public void setDocFlag(String docFlag) {
            this.docFlag = docFlag;
        }

        public String getBeCollect() {
            return beCollect;
        }

        public void setBeCollect(String beCollect) {
            this.beCollect = beCollect;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    /**
     * One timeline row whose item, itemDate and remark strings are stored unchanged. itemDate is
     * text, so sorting rows by time needs parsing unless every value shares one fixed-width
     * format.
     */
    public static class ScheduleInfoBean implements Serializable {
        private String item;
        private String itemDate;
        private String remark;

        public String getItem() {
            return item;
        }

        public void setItem(String item) {
            this.item = item;
        }

        public String getItemDate() {
            return itemDate;
        }

        public void setItemDate(String itemDate) {
            this.itemDate = itemDate;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
