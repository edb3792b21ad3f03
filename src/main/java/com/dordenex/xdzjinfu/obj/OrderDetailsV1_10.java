/*
 * Holds the details of one loan order as plain data with no behaviour beyond getters and setters.
 * The outer object ties together one EasyOrder, a list of BizCustomersBean (each with its own
 * nested list of BizCreditCustomersBean), a list of EasyOrderStates and one OrderRelation, plus a
 * few flat strings. No shared state is kept and no call order is required: each setter stores
 * exactly what it is given, and each getter returns it. Until they are set, object and String
 * fields read null, int and long fields read 0, and boolean fields read false. Every class here
 * implements Serializable, so the whole tree can be passed as one serialized object when its field
 * values are serializable too.
 */
package com.dordenex.xdzjinfu.obj;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情
 */
public class OrderDetailsV1_10 implements Serializable {

    /**
     * The order record itself; it stays null until setEasyOrder is called, so callers reading its
     * fields need a null check on this reference first.
     */
    private EasyOrder easyOrder;
    /**
     * Declared as ArrayList rather than List, so the setter accepts only an ArrayList. The getter
     * hands back the stored list itself, so adding or removing through it changes this object.
     */
    private ArrayList<BizCustomersBean> bizCustomers;
    /**
     * Kept in the order the caller passes in; nothing in this class sorts, filters or removes
     * duplicate entries.
     */
    private List<EasyOrderStates> easyOrderStates;
    /**
     * May be null when no relation was supplied; no getter here builds a default.
     */
    private OrderRelation orderRelation;

    private String productCode;
    private String approvalState;
    /**
     * The yes/no style values isOrder and isCredit are stored as text, not boolean, so any test
     * against a flag value happens in the caller, and null simply means the value was never set.
     */
    private String isOrder;
    private String createByTel;
    /**
     * Held apart from EasyOrder.orderState and EasyOrder.activeNodeId; nothing here keeps these
     * values in step, so each must be updated on its own.
     */
    private String curNodeName;//订单当前状态
    private String agencyName;
    private String isCredit;
    /**
     * Like createByTel, this phone value is stored as given, with no format check.
     */
    private String todoUserTel;


    /**
     * All accessors in this class are plain reads and writes with no validation; null is accepted
     * and returned unchanged.
     */
    public OrderRelation getOrderRelation() {
        return orderRelation;
    }

    public void setOrderRelation(OrderRelation orderRelation) {
        this.orderRelation = orderRelation;
    }

    public EasyOrder getEasyOrder() {
        return easyOrder;
    }

    public void setEasyOrder(EasyOrder easyOrder) {
        this.easyOrder = easyOrder;
    }

    /**
     * Returns null if setBizCustomers was never called, not an empty list, so iterate only after a
     * null check.
     */
    public ArrayList<BizCustomersBean> getBizCustomers() {
        return bizCustomers;
    }

    public void setBizCustomers(ArrayList<BizCustomersBean> bizCustomers) {
        this.bizCustomers = bizCustomers;
    }

    public List<EasyOrderStates> getEasyOrderStates() {
        return easyOrderStates;
    }

    public void setEasyOrderStates(List<EasyOrderStates> easyOrderStates) {
        this.easyOrderStates = easyOrderStates;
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

    public String getIsOrder() {
        return isOrder;
    }

    public void setIsOrder(String isOrder) {
        this.isOrder = isOrder;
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

    public String getTodoUserTel() {
        return todoUserTel;
    }

    public void setTodoUserTel(String todoUserTel) {
        this.todoUserTel = todoUserTel;
    }

    /**
     * Core order fields: the property location, the loan terms and the audit columns. Every field
     * is a String, including amounts, rates and IDs, and no method converts or checks any of them.
     */
    public static class EasyOrder implements Serializable {

        /**
         * Location is stored twice, as names (province, city, area) and as IDs (provinceId,
         * cityId, areaId); the two sets are set independently and nothing ties a name to its ID.
         */
        private String province;
        private String city;
        private String area;
        private String address;
        private String provinceId;
        private String cityId;
        private String areaId;
        /**
         * Numeric values such as the rate are kept as text, so they must be parsed before any
         * arithmetic. Compared as strings, "900".compareTo("1000") is positive, so text order
         * differs from numeric order.
         */
        private String loanRate;
        private String insideArea;
        /**
         * The unit price and the total price are independent fields; setting evaluePrice never
         * recomputes evalueTotalPrice from it or from an area.
         */
        private String evaluePrice;//评估单价
        private String evalueTotalPrice;//评估总价

        /**
         * The snake_case name is kept in the accessor names getOperator_tel and setOperator_tel,
         * so a JavaBeans-style property derived from them is operator_tel as well.
         */
        private String operator_tel;

        private String tid;// 主键id
        private String orderNo;// 订单编号
        private String contractNo;// 合同编号
        private String dataSrc;// 需求数据来源
        private String agencyId;// 中介ID
        private String agencyContact;// 中介联系人
        private String agencyContactPhone;// 联系电话
        /**
         * contractAmount, loanAmount and downpayAmount are separate strings; nothing here checks
         * that they add up or that the loan stays within the contract amount.
         */
        private String contractAmount;// 需求合同金额
        private String loanAmount;// 申请贷款数额
        private String downpayAmount;// 意向首付款
        private String loanLimit;// 贷款期限
        private String loanType;// 贷款类别
        private String loanCategory;// 贷款种类
        /**
         * A bank ID and a bank name are stored side by side but set separately, so changing one
         * leaves the other as it was.
         */
        private String loanBankId2;// 放款银行ID2
        private String loanBank2;// 放款银行2
        private String projName;// 楼盘名称
        private String houseNum;
        /**
         * coveredArea and insideArea are both text, with no unit attached here.
         */
        private String coveredArea;// 建筑面积
        private String housingFunction;// 房屋用途
        private String warrantNo;// 他项权证号
        private String handlerId;// 经办人id
        private String orgId;// 经办人组织id
        /**
         * orderState and activeNodeId are plain strings with no allowed-value list in this class.
         */
        private String orderState;// 订单状态
        private String activeNodeId;// 当前所在节点
        private String createBy;// 创建者
        private String createDate;// 创建日期
        private String updateBy;// 更新者
        private String updateDate;// 更新日期
        private String remark;// 备注信息
        /**
         * The version arrives as a String here, while the other nested classes use int; this class
         * neither compares nor increments it.
         */
        private String version;// 版本号(乐观锁)
        private String state;// 状态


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

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }

    /**
     * One customer on the order, with identity, contact address, credit findings and risk flags,
     * plus a nested list of credit query records. Fields are declared between the accessors rather
     * than grouped at the top; Java allows this and it has no effect on behaviour.
     */
    public static class BizCustomersBean implements Serializable {
        /**
         * fail_serviceCodes 失败信息
         * releation 与借款人关联性
         * isRiskData 是否有风险数据(0:无风险数据1：有风险数据)
         */

        private boolean showUp = false;
        /**
         * Both display flags start false and are plain booleans; no other field reads or changes
         * them.
         */
        private boolean showDown = false;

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

        /**
         * The relation is free text, stored separately from lenderReleation further down, and
         * nothing links the two.
         */
        private String releation;

        public String getReleation() {
            return releation;
        }

        public void setReleation(String releation) {
            this.releation = releation;
        }

        /**
         * Stored exactly as received; no splitting into separate codes happens here.
         */
        private String fail_serviceCodes;

        public String getFail_serviceCodes() {
            return fail_serviceCodes;
        }

        public void setFail_serviceCodes(String fail_serviceCodes) {
            this.fail_serviceCodes = fail_serviceCodes;
        }

        /**
         * Declared as the boxed Integer, unlike the int fields below, so it can be null when
         * unset. Assigning getIsRiskData() to an int while it is null throws NullPointerException
         * on unboxing.
         */
        private Integer isRiskData;

        public Integer getIsRiskData() {
            return isRiskData;
        }

        public void setIsRiskData(Integer isRiskData) {
            this.isRiskData = isRiskData;
        }

        /**
         * The accessors for this list are named getBizCreditCustomersBeen and
         * setBizCreditCustomersBeen, so a JavaBeans property derived from them is
         * bizCreditCustomersBeen while the field is bizCreditCustomers; whether data binds depends
         * on whether a mapper reads fields or accessors.
         */
        private ArrayList<BizCreditCustomersBean> bizCreditCustomers;

        /**
         * Returns the live list, or null when never set; edits through it change this customer.
         */
        public ArrayList<BizCreditCustomersBean> getBizCreditCustomersBeen() {
            return bizCreditCustomers;
        }

        public void setBizCreditCustomersBeen(ArrayList<BizCreditCustomersBean> bizCreditCustomers) {
            this.bizCreditCustomers = bizCreditCustomers;
        }

        /**
         * These four check results are plain strings; no method here reads them to derive
         * isRiskData or any other flag.
         */
        private String negativeInf;//	负面信息
        private String caseRecord;// 法人不良记录
        private String courtDishonyRecored;// 法院失信被执行记录
        private String identityInfCheck;// 身份认证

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


        /**
         * Primary key for this customer as text; nothing in this class checks it against
         * EasyOrder.tid or any other ID.
         */
        private String tid;// 主键id
        private String name;// 姓名
        private String cellphone;// 手机
        private String identityNo;// 身份证号
        private String birthdate;// 出生年月
        private String sex;// 性别
        /**
         * The identity photos and authorizeImg are held as strings; this class does not load or
         * check what they point to.
         */
        private String identityPos;// 身份证正面照
        private String identityBak;// 身份证背面照
        private String authorizeImg;// 声明书照
        /**
         * An int, so an unset value reads 0 and cannot be told apart from an explicit 0, unlike
         * the nullable isRiskData.
         */
        private int beMarrage;// 是否已婚
        /**
         * Plain string with no link enforced to any other customer's tid in the list.
         */
        private String mateId;
        /**
         * custStatus and creditResult are ints that default to 0 when unset.
         */
        private int custStatus;// 客户节点状态
        private String lenderReleation;// 共贷人关系
        private String provinceId;// 通讯地址省ID
        private String province;// 通讯地址省
        private String cityId;// 通讯地址市ID
        private String city;// 通讯地址市
        private String areaId;// 通讯地址区ID
        private String area;// 通讯地址区
        private String address;// 详细地址
        private String houseloanInf;// 房贷信息
        private String creditcardInf;// 信用卡信息
        private String consumeInf;// 消费信息
        private String otherInf;// 其他信息
        private int creditResult;// 征信结果
        /**
         * The credit date is a String here, while BizCreditCustomersBean keeps its own dates as
         * long.
         */
        private String creditDate;// 征信时间
        private String createBy;// 创建者
        private String createDate;// 创建日期
        private String updateBy;// 更新者
        private String updateDate;// 更新日期
        private String remark;// 备注信息
        /**
         * An int here but a String in EasyOrder; code that copies versions between these classes
         * must convert.
         */
        private int version;// 版本号(乐观锁)
        private int state;// 状态

        /**
         * One credit-check call record for a customer, holding raw and front-end forms of the
         * result side by side. Its dates are long values that default to 0, unlike the String
         * dates elsewhere in this file.
         */
        public static class BizCreditCustomersBean implements Serializable {

            private String createBy;//		创建者
            /**
             * Both timestamps are primitive long, so an unset value reads 0 rather than null.
             */
            private long createDate;//		创建日期
            private long updateDate;//		更新日期
            /**
             * creditInfo and frontCreditInfo, and likewise jsonStr and frontJsonStr, are
             * independent strings; nothing here parses the JSON text or keeps each pair in step.
             */
            private String creditInfo;
            private String frontCreditInfo;
            private String frontJsonStr;
            private String jsonStr;
            private int version;//		版本号(乐观锁)
            private int state;//		状态
            /**
             * creditSummary has a front-end counterpart, frontCreditSummary, declared further
             * down; the two are set separately.
             */
            private String creditSummary;//		各种汇总信息
            private String custNo;//		信贷客户唯一标识
            private String interactId;//		资信调用接口标识
            private String interactName;//		资信调用接口名称
            private String serialNo;//  查询流水号
            private String showType;//		用来标示前台显示什么模块
            private String tid;//		主键id
            private String trxId;//		交易流水ID

            /**
             * These accessors use frontCreditSummary before its declaration below; methods may
             * refer to fields declared later in the class body, so the order has no effect.
             */
            public String getFrontCreditSummary() {
                return frontCreditSummary;
            }

            public void setFrontCreditSummary(String frontCreditSummary) {
                this.frontCreditSummary = frontCreditSummary;
            }

            private String frontCreditSummary;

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

            public long getCreateDate() {
                return createDate;
            }

            public void setCreateDate(long createDate) {
                this.createDate = createDate;
            }

            public long getUpdateDate() {
                return updateDate;
            }

            public void setUpdateDate(long updateDate) {
                this.updateDate = updateDate;
            }

            /**
             * The version is returned as stored; nothing in this class increments it.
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

            public String getFrontJsonStr() {
                return frontJsonStr;
            }

            public void setFrontJsonStr(String frontJsonStr) {
                this.frontJsonStr = frontJsonStr;
            }

            public String getJsonStr() {
                return jsonStr;
            }

            public void setJsonStr(String jsonStr) {
                this.jsonStr = jsonStr;
            }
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
    }

    /**
     * One entry in the order's state history. Field and accessor names keep snake_case, and the
     * view flags are held on each entry rather than in a separate structure.
     */
    public static class EasyOrderStates implements Serializable {

        private String creator;
        private String sign_date;
        private String remark;
        private String create_date;
        /**
         * Time and date values are kept as text; no duration or date arithmetic happens in this
         * class.
         */
        private String now_takes_time;
        private String order_state;
        private String items;
        private String node_id;
        private String creator_role;
        private String operator_tel;
        private String process_date;
        private String result;
        private String note_type;
        private String node;
        private boolean view = false;
        /**
         * ishow starts false and changes only through setIshow.
         */
        private boolean ishow = false;
        /**
         * Public with no accessors, so callers read and write it directly; it starts false on
         * every new entry.
         */
        public boolean isSelected = false;

        /**
         * By JavaBeans naming, ishow() reads as a getter for a property named how, while setIshow
         * sets one named ishow, so tools that pair accessors by name treat them as two properties;
         * call ishow() directly.
         */
        public boolean ishow() {
            return ishow;
        }

        public void setIshow(boolean ishow) {
            this.ishow = ishow;
        }

        public String getProcess_date() {
            return process_date;
        }

        public void setProcess_date(String process_date) {
            this.process_date = process_date;
        }

        /**
         * The setter comes before its getter here; the order has no effect.
         */
        public void setOperator_tel(String operator_tel) {
            this.operator_tel = operator_tel;
        }

        public String getOperator_tel() {
            return operator_tel;
        }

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

        public String getOrder_state() {
            return order_state;
        }

        public void setOrder_state(String order_state) {
            this.order_state = order_state;
        }

        public String getItems() {
            return items;
        }

        public void setItems(String items) {
            this.items = items;
        }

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
     * Links two orders, each given by a product type and an order ID; nothing here checks that
     * both pairs are filled or that they differ.
     */
    public static class OrderRelation implements Serializable {

        private String tid;
        private String prdType1;
        private String orderId1;
        private String prdType2;
        private String orderId2;
        private String createDate;
        private String updateDate;
        /**
         * version and state are ints defaulting to 0, while orderState is a String kept separately
         * from the outer order's own state fields.
         */
        private int version;
        private int state;
        private String orderState;

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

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

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public void setUpdateDate(String updateDate) {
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

        /**
         * This orderState is independent of EasyOrder.orderState; updating one does not change the
         * other.
         */
        public String getOrderState() {
            return orderState;
        }

        public void setOrderState(String orderState) {
            this.orderState = orderState;
        }
    }
}
