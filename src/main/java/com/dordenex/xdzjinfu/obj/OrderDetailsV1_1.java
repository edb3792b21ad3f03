/*
 * Holds one order's detail data as a tree of plain, mutable, serializable objects: the outer class
 * carries seven String fields, one SpdOrderBean, ordered lists of SpdOrderStatesBean and
 * BizCustomersBean, and one OrderRelation. Each accessor only reads or assigns its field, with no
 * validation, conversion or copying, so whatever a caller or a name-based mapper stores comes back
 * unchanged, null included. No method depends on another and no call order is needed. Unset
 * references read as null, int fields as 0 and boolean fields as false. The nested classes are
 * static, so each can be created and serialized without an outer instance.
 */
package com.dordenex.xdzjinfu.obj;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implements Serializable without declaring serialVersionUID, so Java serialization derives the
 * stream version from the class structure. Adding, removing or retyping a field here or in a
 * nested class changes that version, and bytes written before the change then fail to read back
 * with InvalidClassException. Every nested type reachable from a field also implements
 * Serializable, which keeps serializing a fully populated instance from throwing
 * NotSerializableException.
 */
public class OrderDetailsV1_1 implements Serializable {
    private String productCode;
    private String approvalState;
    /**
     * isOrder and isCredit are Strings, not booleans, so callers must test them by text comparison
     * and handle null. This class defines no accepted values for them.
     */
    private String isOrder;
    private String isCredit;
    private String createByTel;
    private String curNodeName;
    private String todoUserTel;
    /**
     * A single object rather than a list. A null here means no order record was set, so callers
     * reading its fields must check for that first.
     */
    private SpdOrderBean spdOrder;
    /**
     * Declared as ArrayList rather than List, so the setter accepts only ArrayList instances.
     * Element order is whatever the list was filled with, because nothing here sorts or filters
     * it.
     */
    private ArrayList<SpdOrderStatesBean> spdOrderStates;
    /**
     * Holds the BizCustomersBean nested in this class. OrderDetailsV1_2 declares its own
     * BizCustomersBean with an extra list field; the two are distinct types that cannot be
     * assigned to each other.
     */
    private ArrayList<BizCustomersBean> bizCustomers;
    /**
     * A null here means no relation was set; no accessor creates a default instance.
     */
    private OrderRelation orderRelation;

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getApprovalState() {
        return approvalState;
    }

    public void setApprovalState(String approvalState) {
        this.approvalState = approvalState;
    }

    public String getIsOrder() {
        return isOrder;
    }

    public void setIsOrder(String isOrder) {
        this.isOrder = isOrder;
    }

    public String getIsCredit() {
        return isCredit;
    }

    public void setIsCredit(String isCredit) {
        this.isCredit = isCredit;
    }

    public String getCreateByTel() {
        return createByTel;
    }

    public void setCreateByTel(String createByTel) {
        this.createByTel = createByTel;
    }

    public String getCurNodeName() {
        return curNodeName;
    }

    public void setCurNodeName(String curNodeName) {
        this.curNodeName = curNodeName;
    }

    public String getTodoUserTel() {
        return todoUserTel;
    }

    public void setTodoUserTel(String todoUserTel) {
        this.todoUserTel = todoUserTel;
    }

    public SpdOrderBean getSpdOrder() {
        return spdOrder;
    }

    public void setSpdOrder(SpdOrderBean spdOrder) {
        this.spdOrder = spdOrder;
    }

    /**
     * Returns the stored list itself, not a copy, so adding, removing or editing elements through
     * the result also changes this object's state.
     */
    public ArrayList<SpdOrderStatesBean> getSpdOrderStates() {
        return spdOrderStates;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here. Passing null clears the field.
     */
    public void setSpdOrderStates(ArrayList<SpdOrderStatesBean> spdOrderStates) {
        this.spdOrderStates = spdOrderStates;
    }

    public ArrayList<BizCustomersBean> getBizCustomers() {
        return bizCustomers;
    }

    public void setBizCustomers(ArrayList<BizCustomersBean> bizCustomers) {
        this.bizCustomers = bizCustomers;
    }

    public OrderRelation getOrderRelation() {
        return orderRelation;
    }

    public void setOrderRelation(OrderRelation orderRelation) {
        this.orderRelation = orderRelation;
    }

    /**
     * Flat record of one order's own data. All 33 fields are String, including those whose names
     * mention amounts, prices, areas, rates or ids. Any arithmetic or numeric comparison therefore
     * needs the caller to parse them and to handle null or non-numeric text itself.
     */
    public static class SpdOrderBean implements Serializable {
        private String tid;
        private String createBy;
        /**
         * state and orderState are independent fields, and neither setter touches the other. The
         * class never keeps them consistent, so a reader must know which one its source fills.
         */
        private String state;
        private String address;
        private String agencyContact;
        private String agencyContactPhone;
        private String agencyId;
        /**
         * Each place name (area, city, province) sits beside a separate id field. They are set
         * independently, so nothing here guarantees that a name matches its id.
         */
        private String area;
        private String areaId;
        private String city;
        private String cityId;
        /**
         * Parsing is the caller's job. For example, new BigDecimal(getContractAmount()) turns
         * "1200000.00" into 1200000.00, but it throws NullPointerException when the field was
         * never set and NumberFormatException on text such as "abc".
         */
        private String contractAmount;
        private String coveredArea;
        private String dataSrc;
        private String downpayAmount;
        private String evaluePrice;
        private String evalueTotalPrice;
        private String houseNum;
        private String housingFunction;
        private String insideArea;
        private String loanAmount;
        /**
         * The trailing 2 is part of the property names loanBank2 and loanBankId2. Any mapper
         * binding by field or accessor name matches keys spelled exactly that way, so renaming
         * either field would stop those values from being filled.
         */
        private String loanBank2;
        private String loanBankId2;
        private String loanCategory;
        private String loanLimit;
        private String loanRate;
        private String loanType;
        private String orderNo;
        private String orderState;
        private String projName;
        private String province;
        private String provinceId;
        private String warrantNo;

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

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAgencyContact() {
            return agencyContact;
        }

        public void setAgencyContact(String agencyContact) {
            this.agencyContact = agencyContact;
        }

        public String getAgencyContactPhone() {
            return agencyContactPhone;
        }

        public void setAgencyContactPhone(String agencyContactPhone) {
            this.agencyContactPhone = agencyContactPhone;
        }

        public String getAgencyId() {
            return agencyId;
        }

        public void setAgencyId(String agencyId) {
            this.agencyId = agencyId;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getAreaId() {
            return areaId;
        }

        public void setAreaId(String areaId) {
            this.areaId = areaId;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCityId() {
            return cityId;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public String getContractAmount() {
            return contractAmount;
        }

        public void setContractAmount(String contractAmount) {
            this.contractAmount = contractAmount;
        }

        public String getCoveredArea() {
            return coveredArea;
        }

        public void setCoveredArea(String coveredArea) {
            this.coveredArea = coveredArea;
        }

        public String getDataSrc() {
            return dataSrc;
        }

        public void setDataSrc(String dataSrc) {
            this.dataSrc = dataSrc;
        }

        public String getDownpayAmount() {
            return downpayAmount;
        }

        public void setDownpayAmount(String downpayAmount) {
            this.downpayAmount = downpayAmount;
        }

        public String getEvaluePrice() {
            return evaluePrice;
        }

        public void setEvaluePrice(String evaluePrice) {
            this.evaluePrice = evaluePrice;
        }

        public String getEvalueTotalPrice() {
            return evalueTotalPrice;
        }

        public void setEvalueTotalPrice(String evalueTotalPrice) {
            this.evalueTotalPrice = evalueTotalPrice;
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

        public String getInsideArea() {
            return insideArea;
        }

        public void setInsideArea(String insideArea) {
            this.insideArea = insideArea;
        }

        public String getLoanAmount() {
            return loanAmount;
        }

        public void setLoanAmount(String loanAmount) {
            this.loanAmount = loanAmount;
        }

        public String getLoanBank2() {
            return loanBank2;
        }

        public void setLoanBank2(String loanBank2) {
            this.loanBank2 = loanBank2;
        }

        public String getLoanBankId2() {
            return loanBankId2;
        }

        public void setLoanBankId2(String loanBankId2) {
            this.loanBankId2 = loanBankId2;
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

        public String getProvinceId() {
            return provinceId;
        }

        public void setProvinceId(String provinceId) {
            this.provinceId = provinceId;
        }

        public String getWarrantNo() {
            return warrantNo;
        }

        public void setWarrantNo(String warrantNo) {
            this.warrantNo = warrantNo;
        }
    }

    /**
     * One entry of the spdOrderStates list, holding 11 String fields with snake_case names such as
     * create_date and now_takes_time. A mapper binding by field name matches those exact keys,
     * while the accessors follow the getCreate_date pattern. No date or duration is parsed here.
     */
    public static class SpdOrderStatesBean implements Serializable {
        private String create_date;
        private String creator;
        private String creator_role;
        private String items;
        private String node;
        private String note_type;
        private String now_takes_time;
        private String operator_tel;
        private String remark;
        private String result;
        /**
         * sign_date and create_date are separate, unparsed texts. Ordering entries by either date
         * requires the caller to parse them first.
         */
        private String sign_date;

        public String getCreate_date() {
            return create_date;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public String getCreator() {
            return creator;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        public String getCreator_role() {
            return creator_role;
        }

        public void setCreator_role(String creator_role) {
            this.creator_role = creator_role;
        }

        public String getItems() {
            return items;
        }

        public void setItems(String items) {
            this.items = items;
        }

        public String getNode() {
            return node;
        }

        public void setNode(String node) {
            this.node = node;
        }

        public String getNote_type() {
            return note_type;
        }

        public void setNote_type(String note_type) {
            this.note_type = note_type;
        }

        public String getNow_takes_time() {
            return now_takes_time;
        }

        public void setNow_takes_time(String now_takes_time) {
            this.now_takes_time = now_takes_time;
        }

        public String getOperator_tel() {
            return operator_tel;
        }

        public void setOperator_tel(String operator_tel) {
            this.operator_tel = operator_tel;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getSign_date() {
            return sign_date;
        }

        public void setSign_date(String sign_date) {
            this.sign_date = sign_date;
        }
    }

    /**
     * One entry of the bizCustomers list, made mostly of String fields plus two int and two
     * boolean fields. Because beMarrage and isRiskData are primitive int, they cannot hold null.
     * An absent value reads as 0 and cannot be told apart from an explicit 0.
     */
    public static class BizCustomersBean implements Serializable {
        private String tid;
        private String name;
        private String cellphone;
        /**
         * Kept as String, so values with leading zeros or letters are preserved exactly. Nothing
         * here masks, trims or validates them.
         */
        private String identityNo;
        private String releation;
        private String lenderReleation;
        private String createDate;
        private int beMarrage;
        private String identityPos;
        private String identityBak;
        private String fail_serviceCodes;
        private int isRiskData;
        /**
         * showUp and showDown default to false. Their getters use the is-prefix that JavaBeans
         * allows for boolean properties, so introspection sees properties named showUp and
         * showDown. No other member of the class reads or writes them.
         */
        private boolean showUp;
        private boolean showDown;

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

        public int getIsRiskData() {
            return isRiskData;
        }

        public void setIsRiskData(int isRiskData) {
            this.isRiskData = isRiskData;
        }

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

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public int getBeMarrage() {
            return beMarrage;
        }

        public void setBeMarrage(int beMarrage) {
            this.beMarrage = beMarrage;
        }

        public boolean isShowUp() {
            return showUp;
        }

        public void setShowUp(boolean showUp) {
            this.showUp = showUp;
        }

        public boolean isShowDown() {
            return showDown;
        }

        public void setShowDown(boolean showDown) {
            this.showDown = showDown;
        }
    }

    /**
     * Holds two product-type/order-id pairs plus its own orderState. The numbered fields are
     * independent, so for example a filled prdType1 with a null orderId1 is accepted. This
     * orderState has no link to SpdOrderBean's field of the same name.
     * OrderDetailsV1_2.OrderRelation has the same five fields but is a separate type.
     */
    public static class OrderRelation implements Serializable {
        private String prdType1;
        private String orderId1;
        private String prdType2;
        private String orderId2;
        private String orderState;

        public String getPrdType1() {
            return prdType1;
        }

        public void setPrdType1(String prdType1) {
            this.prdType1 = prdType1;
        }

        public String getOrderId1() {
            return orderId1;
        }

        public void setOrderId1(String orderId1) {
            this.orderId1 = orderId1;
        }

        public String getPrdType2() {
            return prdType2;
        }

        public void setPrdType2(String prdType2) {
            this.prdType2 = prdType2;
        }

        public String getOrderId2() {
            return orderId2;
        }

        public void setOrderId2(String orderId2) {
            this.orderId2 = orderId2;
        }

        public String getOrderState() {
            return orderState;
        }

        public void setOrderState(String orderState) {
            this.orderState = orderState;
        }
    }
}
