/*
 * Holds an order-detail payload as a tree of plain serializable beans. The outer object carries
 * order-level flags and contact numbers. It also holds one InsteadOrder with the loan and property
 * facts, a list of InsteadOrderStatesBean progress records, and a list of BizCustomersBean people,
 * each of which can hold its own list of BizCreditCustomersBean credit records. No method computes
 * or checks anything: each getter returns its stored field and each setter overwrites it, so
 * values arrive already formatted, mostly as text, and callers do any parsing. Lists are stored
 * and returned by reference.
 */
package com.dordenex.xdzjinfu.obj;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Top-level record of the tree. Every object field starts null and stays null until a setter fills
 * it, so callers must null-check before use. No serialVersionUID is declared in any class here, so
 * Java serialization derives one from each class's shape. Adding, removing or retyping a field
 * therefore makes earlier serialized forms unreadable.
 */
public class OrderDetailsV1_9 implements Serializable {
    /**
     * Declared as List, while bizCustomers is declared as ArrayList. It may be null or empty, and
     * it keeps whatever order the setter received, since nothing here sorts it.
     */
    private List<InsteadOrderStatesBean> insteadOrderStates;//代办节点
    /**
     * A flag kept as a String, not a boolean. Its values are not interpreted anywhere in this
     * class, so compare against the exact text the producer sends; null means unset, which is
     * distinct from any "no" value.
     */
    private String isOrder;
    private String createByTel;//代理商业务员电话
    private String curNodeName;//当前订单节点
    private String agencyName;//代理商公司名称
    private String todoUserTel;//跟单员电话
    /**
     * Like isOrder, this flag is held as text, so a check such as "has credit been submitted" must
     * compare strings and also handle null.
     */
    private String isCredit;//是否已提交征信
    private String productCode;//产品Code
    /**
     * Also text and never decoded here. Callers that branch on it must agree with the producer on
     * the exact values.
     */
    private String approvalState;//授信状态
    /**
     * A single nested object rather than a list. It is null until set, so reading any of its
     * fields needs a null check first.
     */
    private InsteadOrder insteadOrder;//订单详情
    /**
     * Because the type is ArrayList, setBizCustomers rejects other List implementations at compile
     * time. A caller holding a plain List must copy it into an ArrayList first.
     */
    private ArrayList<BizCustomersBean> bizCustomers;//借款人列表

    /**
     * Returns the stored value unchanged. This number is separate from createByTel and from the
     * operator_tel fields on the nested classes.
     */
    public String getTodoUserTel() {
        return todoUserTel;
    }

    public void setTodoUserTel(String todoUserTel) {
        this.todoUserTel = todoUserTel;
    }

    public InsteadOrder getInsteadOrder() {
        return insteadOrder;
    }

    public void setInsteadOrder(InsteadOrder insteadOrder) {
        this.insteadOrder = insteadOrder;
    }

    /**
     * Returns the stored list itself, not a copy. Adding or removing entries through it changes
     * this object.
     */
    public List<InsteadOrderStatesBean> getInsteadOrderStates() {
        return insteadOrderStates;
    }

    /**
     * Keeps the caller's list reference. Any later change the caller makes to that list shows
     * through this object, and passing null clears the field.
     */
    public void setInsteadOrderStates(List<InsteadOrderStatesBean> insteadOrderStates) {
        this.insteadOrderStates = insteadOrderStates;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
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

    public String getIsOrder() {
        return isOrder;
    }

    public void setIsOrder(String isOrder) {
        this.isOrder = isOrder;
    }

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

    /**
     * Returns the live ArrayList, so mutations by the caller are visible to every other holder of
     * this object.
     */
    public ArrayList<BizCustomersBean> getBizCustomers() {
        return bizCustomers;
    }

    /**
     * Stores the reference without copying. Passing null leaves no borrower list, and callers
     * iterating it must handle that case.
     */
    public void setBizCustomers(ArrayList<BizCustomersBean> bizCustomers) {
        this.bizCustomers = bizCustomers;
    }

    /**
     * One progress or follow-up record for the order. Besides its text fields, it carries two
     * boolean toggles, isSelected and ishow, which start false for every new instance and are
     * independent of the data fields. All data fields are Strings, and none are validated.
     */
    public static class InsteadOrderStatesBean implements Serializable {
        private String remark;
        private boolean view = false;
        /**
         * A public mutable field with no accessors, so it is read and written directly. Being
         * non-transient, it is written out by Java serialization along with the data.
         */
        public boolean isSelected = false;

        private String creator;
        /**
         * Field and accessor names in this class use snake_case, unlike the camelCase in
         * InsteadOrder. Renaming one changes the property name seen by anything that binds by
         * name.
         */
        private String note_type;//记录类型
        private String node;//哪个阶段的备注
        /**
         * Dates here are plain strings with no format enforced. Sorting records by this field
         * sorts text, not time.
         */
        private String create_date;//记录时间
        /**
         * An elapsed time kept as preformatted text. Nothing here parses it, so summing durations
         * across records needs the caller to parse each value.
         */
        private String now_takes_time;//耗时


        private String sign_date;//填写日期
        private String result;//沟通结果
        /**
         * InsteadOrder has a field with the same name. The two are separate, and setting one never
         * touches the other.
         */
        private String operator_tel;//跟进人员电话
        private String items;
        /**
         * Text copied from the producer. It is not tied to curNodeName or to
         * InsteadOrder.orderState, so these values can disagree.
         */
        private String order_state;//当前订单阶段
        private String creator_role;
        private String process_date;
        private String node_id;
        /**
         * Starts false.
         */
        private boolean ishow = false;

        /**
         * The accessor is named ishow() rather than the usual isIshow(). Tools that expect the
         * standard boolean getter name will not pair it with setIshow.
         */
        public boolean ishow() {
            return ishow;
        }

        /**
         * Overwrites the toggle with no side effects on the record's other fields.
         */
        public void setIshow(boolean ishow) {
            this.ishow = ishow;
        }
        /**
         * process_date has no comment in the data. Like the other dates in this class, it is an
         * unvalidated string.
         */
        public String getProcess_date() {
            return process_date;
        }

        public void setProcess_date(String process_date) {
            this.process_date = process_date;
        }

        /**
         * Stores the number as given. No format or length check is applied here.
         */
        public void setOperator_tel(String operator_tel) {
            this.operator_tel = operator_tel;
        }

        public String getOperator_tel() {
            return operator_tel;
        }

        /**
         * Returns the stored text unchanged; it is null if the record never carried a result.
         */
        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getNote_type() {
            return note_type;
        }

        public void setNote_type(String note_type) {
            this.note_type = note_type;
        }

        public String getNode() {
            return node;
        }

        public void setNode(String node) {
            this.node = node;
        }

        public String getCreator() {
            return creator;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        /**
         * sign_date and create_date are kept separately, and nothing here orders or compares them.
         */
        public String getSign_date() {
            return sign_date;
        }

        public void setSign_date(String sign_date) {
            this.sign_date = sign_date;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }


        public String getCreate_date() {
            return create_date;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public String getNow_takes_time() {
            return now_takes_time;
        }

        public void setNow_takes_time(String now_takes_time) {
            this.now_takes_time = now_takes_time;
        }

        /**
         * Returns the record's own stage text, which is independent of the outer curNodeName.
         */
        public String getOrder_state() {
            return order_state;
        }

        public void setOrder_state(String order_state) {
            this.order_state = order_state;
        }

        /**
         * items is an opaque string. Any list encoded inside it is not split here.
         */
        public String getItems() {
            return items;
        }

        public void setItems(String items) {
            this.items = items;
        }

        /**
         * node_id is an identifier held as text, while node holds its own text. Both are set
         * independently, and nothing keeps them consistent.
         */
        public String getNode_id() {
            return node_id;
        }

        public void setNode_id(String node_id) {
            this.node_id = node_id;
        }

        public String getCreator_role() {
            return creator_role;
        }

        public void setCreator_role(String creator_role) {
            this.creator_role = creator_role;
        }
    }

    /**
     * Order-level loan and property facts. Every value, including amounts, rates, areas and
     * prices, is a String. Arithmetic therefore needs explicit parsing and must handle null and
     * non-numeric text.
     */
    public static class InsteadOrder implements Serializable {
        private String insideArea;
        /**
         * Stored independently of evalueTotalPrice. For example, an average of "20000" with an
         * area of "100" does not yield a total of 2000000 here; the total holds only whatever was
         * set.
         */
        private String evaluePrice;//均价
        private String evalueTotalPrice;//总价
        private String province;//省
        private String city;//市
        private String area;//区
        private String address;//详细地址
        /**
         * Each place has both a name field and an Id field. They are set separately, and nothing
         * keeps a name in step with its Id.
         */
        private String provinceId;//省
        private String cityId;//市
        private String areaId;//区
        /**
         * Kept as text, so a rate must be parsed before any interest calculation, and its unit is
         * whatever the producer used.
         */
        private String loanRate;//贷款利率

        /**
         * A different field from InsteadOrderStatesBean.operator_tel, even though the two share a
         * name.
         */
        private String operator_tel;//跟进人员电话

        private String agencyId;
        /**
         * contractAmount, loanAmount and downpayAmount are independent strings. Nothing here
         * checks that they add up; for example, "1000000", "700000" and "200000" are stored
         * exactly as given.
         */
        private String contractAmount;//合同金额
        private String createBy;
        /**
         * A String here, while the record class further down stores its createDate as a long. The
         * same name carries different types across this file.
         */
        private String createDate;
        private String coveredArea;//建筑面积
        private String houseNum;//户号
        private String orderState;//订单状态
        /**
         * Paired with loanBank2 only by convention. Each setter updates one field alone.
         */
        private String loanBankId2;//放款银行id
        private String activeNodeId;//当前节点
        /**
         * Free text, which is not checked against any fixed set here.
         */
        private String loanType;//贷款类型/方式
        private String housingFunction;//房屋用途

        private String orderNo;
        private String handlerId;//跟单员id
        private String updateDate;
        private String updateBy;
        private String loanLimit;//贷款期限
        private String loanAmount;//贷款金额
        /**
         * tid also appears on BizCustomersBean and BizCreditCustomersBean as separate fields. Each
         * identifies only its own object.
         */
        private String tid;
        /**
         * A String here, but an int on BizCustomersBean and BizCreditCustomersBean. Code moving
         * values between them must convert.
         */
        private String state;
        private String loanCategory;//贷款品类
        private String dataSrc;//数据来源
        private String orgId;//机构
        private String downpayAmount;//首付款

        /**
         * Also a String here, whereas version is an int in the borrower and credit classes.
         */
        private String version;
        private String contractNo;
        private String agencyContact;//代理商员工
        private String agencyContactPhone;//代理商员工电话
        private String loanBank2;//放款银行
        private String remark;
        private String projName;//楼盘名称
        private String warrantNo;//产证号

        public String getOperator_tel() {
            return operator_tel;
        }

        public void setOperator_tel(String operator_tel) {
            this.operator_tel = operator_tel;
        }

        public String getInsideArea() {
            return insideArea;
        }

        public void setInsideArea(String insideArea) {
            this.insideArea = insideArea;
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

        public String getProvinceId() {
            return provinceId;
        }

        public void setProvinceId(String provinceId) {
            this.provinceId = provinceId;
        }

        public String getCityId() {
            return cityId;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public String getAreaId() {
            return areaId;
        }

        public void setAreaId(String areaId) {
            this.areaId = areaId;
        }

        public String getLoanRate() {
            return loanRate;
        }

        public void setLoanRate(String loanRate) {
            this.loanRate = loanRate;
        }

        /**
         * Returns the raw identifier text, which may be null when the order was built without one.
         */
        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getContractNo() {
            return contractNo;
        }

        public void setContractNo(String contractNo) {
            this.contractNo = contractNo;
        }

        public String getDataSrc() {
            return dataSrc;
        }

        public void setDataSrc(String dataSrc) {
            this.dataSrc = dataSrc;
        }


        public String getAgencyId() {
            return agencyId;
        }

        public void setAgencyId(String agencyId) {
            this.agencyId = agencyId;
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

        public String getContractAmount() {
            return contractAmount;
        }

        public void setContractAmount(String contractAmount) {
            this.contractAmount = contractAmount;
        }

        /**
         * Returns the text unparsed. For example, "500000" must go through a number parser before
         * use, and null or blank must be checked first.
         */
        public String getLoanAmount() {
            return loanAmount;
        }

        public void setLoanAmount(String loanAmount) {
            this.loanAmount = loanAmount;
        }

        public String getDownpayAmount() {
            return downpayAmount;
        }

        public void setDownpayAmount(String downpayAmount) {
            this.downpayAmount = downpayAmount;
        }

        /**
         * The loan term is text whose unit is not recorded here.
         */
        public String getLoanLimit() {
            return loanLimit;
        }

        public void setLoanLimit(String loanLimit) {
            this.loanLimit = loanLimit;
        }

        public String getLoanType() {
            return loanType;
        }

        public void setLoanType(String loanType) {
            this.loanType = loanType;
        }

        public String getLoanCategory() {
            return loanCategory;
        }

        public void setLoanCategory(String loanCategory) {
            this.loanCategory = loanCategory;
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

        public String getHouseNum() {
            return houseNum;
        }

        public void setHouseNum(String houseNum) {
            this.houseNum = houseNum;
        }


        /**
         * coveredArea and insideArea are both unparsed strings, and nothing relates one to the
         * other.
         */
        public String getCoveredArea() {
            return coveredArea;
        }

        public void setCoveredArea(String coveredArea) {
            this.coveredArea = coveredArea;
        }

        public String getHousingFunction() {
            return housingFunction;
        }

        public void setHousingFunction(String housingFunction) {
            this.housingFunction = housingFunction;
        }

        public String getWarrantNo() {
            return warrantNo;
        }

        public void setWarrantNo(String warrantNo) {
            this.warrantNo = warrantNo;
        }

        public String getHandlerId() {
            return handlerId;
        }

        public void setHandlerId(String handlerId) {
            this.handlerId = handlerId;
        }

        public String getOrgId() {
            return orgId;
        }

        public void setOrgId(String orgId) {
            this.orgId = orgId;
        }

        public String getOrderState() {
            return orderState;
        }

        public void setOrderState(String orderState) {
            this.orderState = orderState;
        }

        public String getActiveNodeId() {
            return activeNodeId;
        }

        public void setActiveNodeId(String activeNodeId) {
            this.activeNodeId = activeNodeId;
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

        public String getUpdateBy() {
            return updateBy;
        }

        public void setUpdateBy(String updateBy) {
            this.updateBy = updateBy;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        /**
         * Returns the String state of the order. It is not comparable as a number without parsing.
         */
        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }

    /**
     * One borrower or related person on the order. Object fields start null, while the primitive
     * fields (version, state, creditResult, beMarrage, custStatus) start at 0 and two booleans
     * start false. So a 0 read from an int getter cannot tell "unset" from an explicit 0.
     */
    public static class BizCustomersBean implements Serializable {

        /**
         * Boxed Integer, unlike the other numeric fields, so it can be null. Unboxing a null into
         * an int throws NullPointerException.
         */
        private Integer isRiskData;//是否风险数据

        /**
         * Separate from lenderReleation. Each holds its own text, and nothing here links them.
         */
        private String releation;//关系类型

        /**
         * A single string. If it lists several codes, splitting them is left to the caller.
         */
        private String fail_serviceCodes;//未获取到数据业务code

        private String updateBy;
        private String updateDate;
        private String remark;
        /**
         * version and state are primitive ints, so they read 0 whenever the source omits them.
         */
        private int version;
        private int state;
        private String tid;//id
        private String name;//姓名
        private String cellphone;//手机号
        private String identityNo;//证件号码
        private String birthdate;//出生日期
        private String sex;//性别
        /**
         * An identifier stored as text. Nothing here checks that it matches the tid of another
         * entry in bizCustomers.
         */
        private String mateId;//配偶名册id
        /**
         * identityPos, identityBak and authorizeImg are stored as plain strings. This class never
         * opens or checks what they reference.
         */
        private String identityPos;//身份证照正面
        private String identityBak;//身份证照反面
        private String authorizeImg;//授权书照片
        private String lenderReleation;//借款人关系
        private String province;
        private String provinceId;
        private String city;
        private String cityId;
        private String area;
        private String areaId;
        private String address;
        private String houseloanInf;//房贷信息
        private String creditcardInf;//信用卡信息
        private String consumeInf;//消费信息
        private String otherInf;//其他信息
        /**
         * A primitive int, so an absent result reads as 0. That is indistinguishable from a real
         * result of 0.
         */
        private int creditResult;//授信结果
        private String creditDate;//添加授信结果时间
        private String caseRecord;//案件记录
        private String courtDishonyRecored;//法院失信记录
        private String identityInfCheck;//身份验证信息（选填）
        private String negativeInf;//负面信息
        /**
         * The accessors are named getBizCreditCustomersBeen and setBizCreditCustomersBeen, not
         * after this field. Code that binds by accessor name sees a different property name than
         * code that binds by field name. The list is null until set.
         */
        private ArrayList<BizCreditCustomersBean> bizCreditCustomers;

        /**
         * showDown and showUp are independent booleans, both false by default. Nothing here stops
         * both being true at once.
         */
        private boolean showDown;
        private boolean showUp;
        /**
         * A primitive int defaulting to 0. Its meaning is decided by the code that reads it.
         */
        private int beMarrage;
        private String createBy;
        private String createDate;
        /**
         * Also a primitive int starting at 0.
         */
        private int custStatus;

        public boolean isShowDown() {
            return showDown;
        }

        public void setShowDown(boolean showDown) {
            this.showDown = showDown;
        }

        public boolean isShowUp() {
            return showUp;
        }

        public void setShowUp(boolean showUp) {
            this.showUp = showUp;
        }

        public String getReleation() {
            return releation;
        }

        public void setReleation(String releation) {
            this.releation = releation;
        }

        public String getFail_serviceCodes() {
            return fail_serviceCodes;
        }

        public void setFail_serviceCodes(String fail_serviceCodes) {
            this.fail_serviceCodes = fail_serviceCodes;
        }

        /**
         * Returns the boxed value. Assign it to an Integer or null-check it before comparing with
         * an int.
         */
        public Integer getIsRiskData() {
            return isRiskData;
        }

        public void setIsRiskData(Integer isRiskData) {
            this.isRiskData = isRiskData;
        }

        /**
         * Returns the stored list itself, so callers mutating it change this borrower.
         */
        public ArrayList<BizCreditCustomersBean> getBizCreditCustomersBeen() {
            return bizCreditCustomers;
        }

        /**
         * Keeps the given reference without copying. Passing null clears the credit records.
         */
        public void setBizCreditCustomersBeen(ArrayList<BizCreditCustomersBean> bizCreditCustomers) {
            this.bizCreditCustomers = bizCreditCustomers;
        }

        public String getNegativeInf() {
            return negativeInf;
        }

        public void setNegativeInf(String negativeInf) {
            this.negativeInf = negativeInf;
        }

        public String getCaseRecord() {
            return caseRecord;
        }

        public void setCaseRecord(String caseRecord) {
            this.caseRecord = caseRecord;
        }

        public String getCourtDishonyRecored() {
            return courtDishonyRecored;
        }

        public void setCourtDishonyRecored(String courtDishonyRecored) {
            this.courtDishonyRecored = courtDishonyRecored;
        }

        public String getIdentityInfCheck() {
            return identityInfCheck;
        }

        public void setIdentityInfCheck(String identityInfCheck) {
            this.identityInfCheck = identityInfCheck;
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

        public String getBirthdate() {
            return birthdate;
        }

        public void setBirthdate(String birthdate) {
            this.birthdate = birthdate;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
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

        /**
         * Returns 0 when the value was never set.
         */
        public int getBeMarrage() {
            return beMarrage;
        }

        public void setBeMarrage(int beMarrage) {
            this.beMarrage = beMarrage;
        }

        public String getMateId() {
            return mateId;
        }

        public void setMateId(String mateId) {
            this.mateId = mateId;
        }


        public int getCustStatus() {
            return custStatus;
        }

        public void setCustStatus(int custStatus) {
            this.custStatus = custStatus;
        }

        public String getLenderReleation() {
            return lenderReleation;
        }

        public void setLenderReleation(String lenderReleation) {
            this.lenderReleation = lenderReleation;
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


        /**
         * A primitive return, so callers never see null, only 0 when unset.
         */
        public int getCreditResult() {
            return creditResult;
        }

        public void setCreditResult(int creditResult) {
            this.creditResult = creditResult;
        }

        public String getCreditDate() {
            return creditDate;
        }

        public void setCreditDate(String creditDate) {
            this.creditDate = creditDate;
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

        public String getUpdateBy() {
            return updateBy;
        }

        public void setUpdateBy(String updateBy) {
            this.updateBy = updateBy;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        /**
         * Returns an int, unlike InsteadOrder.getVersion, which returns a String.
         */
        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }


        /**
         * One credit record attached to a borrower. Because it is nested inside BizCustomersBean,
         * its full name is OrderDetailsV1_9.BizCustomersBean.BizCreditCustomersBean. It holds a
         * front variant and a regular variant of info, summary and JSON text. Each pair member is
         * stored separately, and nothing copies one into the other.
         */
        public static class BizCreditCustomersBean implements Serializable {
            private String creditInfo;//征信信息
            private String trxId;
            private String interactName;
            /**
             * A primitive int, so it reads 0 when unset.
             */
            private int version;
            private String interactId;
            private String frontCreditSummary;//前置征信摘要
            private String tid;//id
            private String creditSummary;//征信摘要

            private String showType;//展示类型
            private String frontCreditInfo;//前置征信信息
            private String createBy;

            /**
             * Raw text kept as-is. Nothing here parses it, so parsing and its failures are the
             * caller's concern.
             */
            private String frontJsonStr;//前置json
            private String jsonStr;//json
            private String serialNo;
            /**
             * createDate and updateDate are longs here, so an unset value reads as 0 rather than
             * null, unlike the String dates elsewhere in this file.
             */
            private long createDate;
            private long updateDate;
            /**
             * A primitive int defaulting to 0, like state on BizCustomersBean but unlike the
             * String state on InsteadOrder.
             */
            private int state;
            private String custNo;

            public String getTid() {
                return tid;
            }

            public void setTid(String tid) {
                this.tid = tid;
            }

            public String getSerialNo() {
                return serialNo;
            }

            public void setSerialNo(String serialNo) {
                this.serialNo = serialNo;
            }

            public String getCustNo() {
                return custNo;
            }

            public void setCustNo(String custNo) {
                this.custNo = custNo;
            }

            public String getTrxId() {
                return trxId;
            }

            public void setTrxId(String trxId) {
                this.trxId = trxId;
            }

            public String getInteractId() {
                return interactId;
            }

            public void setInteractId(String interactId) {
                this.interactId = interactId;
            }

            public String getInteractName() {
                return interactName;
            }

            public void setInteractName(String interactName) {
                this.interactName = interactName;
            }

            public String getFrontCreditSummary() {
                return frontCreditSummary;
            }

            public void setFrontCreditSummary(String frontCreditSummary) {
                this.frontCreditSummary = frontCreditSummary;
            }

            public String getCreditSummary() {
                return creditSummary;
            }

            public void setCreditSummary(String creditSummary) {
                this.creditSummary = creditSummary;
            }

            public String getShowType() {
                return showType;
            }

            public void setShowType(String showType) {
                this.showType = showType;
            }

            public String getCreateBy() {
                return createBy;
            }

            public void setCreateBy(String createBy) {
                this.createBy = createBy;
            }

            /**
             * Returns the primitive long. A result of 0 may simply mean the value was never set.
             */
            public long getCreateDate() {
                return createDate;
            }

            public void setCreateDate(long createDate) {
                this.createDate = createDate;
            }

            /**
             * Same as getCreateDate. The two values are set independently, so updateDate is not
             * guaranteed to be later.
             */
            public long getUpdateDate() {
                return updateDate;
            }

            public void setUpdateDate(long updateDate) {
                this.updateDate = updateDate;
            }

            public int getVersion() {
                return version;
            }

            public void setVersion(int version) {
                this.version = version;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public String getFrontCreditInfo() {
                return frontCreditInfo;
            }

            public void setFrontCreditInfo(String frontCreditInfo) {
                this.frontCreditInfo = frontCreditInfo;
            }

            public String getCreditInfo() {
                return creditInfo;
            }

            public void setCreditInfo(String creditInfo) {
                this.creditInfo = creditInfo;
            }

            /**
             * Returns the stored text unparsed, or null if it was never set.
             */
            public String getFrontJsonStr() {
                return frontJsonStr;
            }

            public void setFrontJsonStr(String frontJsonStr) {
                this.frontJsonStr = frontJsonStr;
            }

            /**
             * Returns the regular JSON text. It is independent of getFrontJsonStr, and either may
             * be null while the other is set.
             */
            public String getJsonStr() {
                return jsonStr;
            }

            public void setJsonStr(String jsonStr) {
                this.jsonStr = jsonStr;
            }
        }
    }
}
