/*
 * Serves as a serializable data tree: an outer record of text fields, one CwfqdOrder, a list of
 * CwfqOrderStatesBean entries and a list of BizCustomersBean customers, each customer carrying its
 * own list of BizCreditCustomersBean records, alongside a CwfqOrderToDosBean type of the same
 * kind. Each method only returns or assigns a single field, so nothing is computed, validated or
 * ordered here, and the code that fills an instance decides every value and its format. Lists and
 * nested objects are stored and handed out by reference, so a caller that edits what a getter
 * returns edits the shared tree. Every nested class is static and Serializable, so Java
 * serialization can write the whole tree starting from the outer object.
 */
package com.dordenex.xdzjinfu.obj;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared here or in the nested classes, so the JVM derives one from each
 * class's shape. Adding, removing or retyping a field changes that value, and data serialized
 * before such a change then fails to read back with InvalidClassException.
 */
public class OrderDetailsV1_7 implements Serializable {
    private String agencyName;
    /**
     * Held as text, not boolean, so it is null until set and has to be compared with equals.
     * getIsCredit and setIsCredit expose it to bean tools as a property named isCredit, and the
     * same holds for isOrder below.
     */
    private String isCredit;
    private String productCode;
    private String isOrder;
    private String curNodeName;
    private String createByTel;
    /**
     * Null on a new instance until setCwfqOrder runs, so code that reads order fields through
     * getCwfqOrder must check for null first.
     */
    private CwfqdOrder cwfqOrder;//新订单
    /**
     * The setter keeps the caller's list object and the getter returns that same object, so adding
     * or removing entries through either reference changes this instance. The field is null, not
     * an empty list, until it is set.
     */
    private ArrayList<CwfqOrderStatesBean> cwfqOrderStates;
    private String approvalState;

    /**
     * Follows the same rules as cwfqOrderStates: it is stored and returned by reference and is
     * null until set. Each element may carry its own list of credit records.
     */
    private ArrayList<BizCustomersBean> bizCustomers;
    /**
     * With no other constructor, the compiler would supply this one anyway. Declaring it
     * explicitly keeps a public no-arg form if another constructor is added, which tools that
     * create an empty instance reflectively and then fill it need. It sets nothing, so every
     * reference field starts null.
     */
    public OrderDetailsV1_7() {
    }

    public String getTodoUserTel() {
        return todoUserTel;
    }

    public void setTodoUserTel(String todoUserTel) {
        this.todoUserTel = todoUserTel;
    }

    private String todoUserTel;



    /**
     * Returns the stored CwfqdOrder itself, not a copy, so setters called on the result change
     * this object's order data directly.
     */
    public CwfqdOrder getCwfqOrder() {
        return cwfqOrder;
    }

    public void setCwfqOrder(CwfqdOrder cwfqOrder) {
        this.cwfqOrder = cwfqOrder;
    }

    public ArrayList<CwfqOrderStatesBean> getCwfqOrderStates() {
        return cwfqOrderStates;
    }

    public void setCwfqOrderStates(ArrayList<CwfqOrderStatesBean> cwfqOrderStates) {
        this.cwfqOrderStates = cwfqOrderStates;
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

    public ArrayList<BizCustomersBean> getBizCustomers() {
        return bizCustomers;
    }

    public void setBizCustomers(ArrayList<BizCustomersBean> bizCustomers) {
        this.bizCustomers = bizCustomers;
    }
    /**
     * Static nested, so it keeps no hidden reference to an OrderDetailsV1_7. It can be built as
     * new OrderDetailsV1_7.BizCustomersBean() and serialized alone without pulling an outer
     * instance along. Its fields mix text, primitive int, a boxed Integer and booleans, and their
     * defaults differ accordingly.
     */
    public static class BizCustomersBean implements Serializable {

        /**
         * tid is plain text, and nothing in this bean checks it for uniqueness across customers in
         * the same list.
         */
        private String tid;
        private String name;
        private String cellphone;
        private String identityNo;
        private String sex;
        private String birthdate;
        /**
         * The primitive int fields here (state, version, beMarrage, custStatus, creditResult) read
         * 0 when never set, so a stored 0 cannot be told apart from a missing value.
         */
        private int state;
        /**
         * Dates in this bean are Strings, while BizCreditCustomersBean keeps createDate and
         * updateDate as long, so copying a date between the two beans needs an explicit
         * conversion.
         */
        private String createDate;
        private String updateBy;
        private String updateDate;
        private int version;
        private String remark;
        /**
         * Its accessors are getReleation and setReleation, so bean tools see a property named
         * releation. lenderReleation below uses the same spelling.
         */
        private String releation;
        private String areaId;
        private String consumeInf;
        private String courtDishonyRecored;
        private String houseloanInf;
        private String identityBak;//身份反面
        private String identityPos;// 身份正面
        private int beMarrage; // 是否结婚
        private String mateId; //配偶id
        private int custStatus;                 //客户状态
        private String creditcardInf;
        private String negativeInf;
        private String address;
        private String authorizeImg;  //授权照片
        /**
         * Its accessors are named getBizCreditCustomersBeen and setBizCreditCustomersBeen. A
         * mapper that works through getters and setters therefore sees a property
         * bizCreditCustomersBeen, while one that reads fields directly sees bizCreditCustomers.
         * Renaming either side changes which name such a tool reads or writes.
         */
        private ArrayList<BizCreditCustomersBean> bizCreditCustomers;
        private String createBy;
        private int creditResult;
        private String creditDate;
        private String identityInfCheck;
        private String caseRecord;
        private String lenderReleation;
        /**
         * Each place is stored twice, as an id and as a name (provinceId and province, cityId and
         * city, areaId and area). Each setter touches only its own field, so updating one side
         * leaves the other unchanged.
         */
        private String provinceId;
        private String province;
        private String cityId;
        private String city;
        private String area;
        private String otherInf;
        /**
         * Boxed, unlike the other numeric fields, so it stays null until set. Assigning
         * getIsRiskData() to an int while it is null throws NullPointerException during unboxing.
         */
        private Integer isRiskData;
        /**
         * The underscore carries into getFail_serviceCodes and setFail_serviceCodes, so the bean
         * property is fail_serviceCodes.
         */
        private String fail_serviceCodes;
        /**
         * Both flags start false on a new instance. Because they are primitive booleans, their
         * getters use the is prefix, which bean tools map to the properties showDown and showUp.
         */
        private boolean showDown;
        private boolean showUp ;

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

        public Integer getIsRiskData() {
            return isRiskData;
        }

        public void setIsRiskData(Integer isRiskData) {
            this.isRiskData = isRiskData;
        }

        /**
         * Returns the stored list itself, so changes made to it show up on this customer. It is
         * null until setBizCreditCustomersBeen is called.
         */
        public ArrayList<BizCreditCustomersBean> getBizCreditCustomersBeen() {
            return bizCreditCustomers;
        }

        /**
         * Keeps the caller's list object by plain assignment, so later edits the caller makes to
         * that list remain visible here.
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


        /**
         * Nested one level deeper, inside BizCustomersBean, so outside code names it
         * OrderDetailsV1_7.BizCustomersBean.BizCreditCustomersBean. Being static, it needs no
         * enclosing customer to exist and can be serialized on its own.
         */
        public static class BizCreditCustomersBean implements Serializable {

            private String tid;
            private String custNo;
            private String serialNo;
            private String trxId;
            private String interactId;
            private String interactName;
            /**
             * creditInfo and jsonStr have front-prefixed counterparts (frontCreditInfo,
             * frontJsonStr), and creditSummary has frontCreditSummary. Nothing in this class keeps
             * one member of a pair in step with the other, so each must be set separately.
             */
            private String creditInfo;
            private String frontCreditSummary;// 前端征信汇总
            private String creditSummary;//征信汇总
            private String createBy;
            private String showType;// 对此值进行显示的标记
            /**
             * state and version are primitive ints, so they read 0 until set.
             */
            private int state;
            /**
             * Unlike the String dates of the other beans, these are long and read 0 when never
             * set, so code that formats or compares them must handle that case.
             */
            private long createDate;
            private long updateDate;
            private int version;
            /**
             * Raw text: this class neither parses nor checks it, so malformed content is stored
             * and returned unchanged, and the same holds for frontJsonStr.
             */
            private String jsonStr;
            private String frontJsonStr;
            private String frontCreditInfo;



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
    }

    /**
     * Static nested and Serializable like the other beans, so it can be built and serialized on
     * its own. Its counters and flags (nodeOrder, beNeed, beFinished, canDo, version, state) are
     * primitive ints that read 0 until set.
     */
    public static class CwfqOrderToDosBean implements Serializable{

        private String tid;
        private String orderNo;
        private String flowId;
        private int nodeOrder;
        private String nodeId;
        private String nodeTodoId;
        private String nodeTodoName;
        /**
         * Held as int rather than boolean, so any int value is accepted; nothing here limits it to
         * a particular set of values. beFinished and canDo work the same way.
         */
        private int beNeed;
        private int beFinished;
        private String createBy;
        /**
         * createDate and updateDate are Strings here, as in BizCustomersBean and CwfqdOrder, not
         * the long used by BizCreditCustomersBean.
         */
        private String createDate;
        private String updateBy;
        private String updateDate;
        private String remark;
        private int version;
        private int state;
        private int canDo;
        private String docId;

        public int getCanDo() {
            return canDo;
        }

        public void setCanDo(int canDo) {
            this.canDo = canDo;
        }

        public String getDocId() {
            return docId;
        }

        public void setDocId(String docId) {
            this.docId = docId;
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

        public String getFlowId() {
            return flowId;
        }

        public void setFlowId(String flowId) {
            this.flowId = flowId;
        }

        public int getNodeOrder() {
            return nodeOrder;
        }

        public void setNodeOrder(int nodeOrder) {
            this.nodeOrder = nodeOrder;
        }

        public String getNodeId() {
            return nodeId;
        }

        public void setNodeId(String nodeId) {
            this.nodeId = nodeId;
        }

        public String getNodeTodoId() {
            return nodeTodoId;
        }

        public void setNodeTodoId(String nodeTodoId) {
            this.nodeTodoId = nodeTodoId;
        }

        public String getNodeTodoName() {
            return nodeTodoName;
        }

        public void setNodeTodoName(String nodeTodoName) {
            this.nodeTodoName = nodeTodoName;
        }

        public int getBeNeed() {
            return beNeed;
        }

        public void setBeNeed(int beNeed) {
            this.beNeed = beNeed;
        }

        public int getBeFinished() {
            return beFinished;
        }

        public void setBeFinished(int beFinished) {
            this.beFinished = beFinished;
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
     * Static nested and Serializable. Several of its fields (process_date, operator_tel,
     * note_type, now_takes_time, order_state) are declared among the accessors rather than at the
     * top, and all of them start null like the rest.
     */
    public static class CwfqOrderStatesBean implements Serializable{

        /**
         * Public and read or written directly, with no getter or setter. It starts false on each
         * new instance and, being neither static nor transient, is written by Java serialization
         * like the private fields. A mapper that goes only through accessors never sees it.
         */
        public boolean isSelected = false;

        private String result;
        private String node;
        /**
         * Underscores carry into accessors such as getCreate_date and getSign_date, so the bean
         * properties keep them as create_date and sign_date. Dates here are plain text with no
         * format enforced.
         */
        private String create_date;
        private String sign_date;
        private String items;
        private String remark;
        private String node_id;
        private String creator;
        private String creator_role;

        /**
         * Reads process_date, which is declared just after this accessor. Field placement among
         * methods is legal Java and, with no initializer, has no effect on construction.
         */
        public String getProcess_date() {
            return process_date;
        }

        public void setProcess_date(String process_date) {
            this.process_date = process_date;
        }

        private String process_date;
        private String operator_tel;
        public String getOperator_tel() {
            return operator_tel;
        }

        public void setOperator_tel(String operator_tel) {
            this.operator_tel = operator_tel;
        }
        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }
        /**
         * note_type, now_takes_time and order_state are plain text that is null until set, and no
         * method here derives one from another or from result.
         */
        public String getNote_type() {
            return note_type;
        }

        public void setNote_type(String note_type) {
            this.note_type = note_type;
        }
        private String note_type;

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

        private String now_takes_time;

        public String getOrder_state() {
            return order_state;
        }

        public void setOrder_state(String order_state) {
            this.order_state = order_state;
        }

        private String order_state;

        /**
         * items is a single String, not a list, so any structure inside it is left to the code
         * that reads it.
         */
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
     * Every field here is a String, including version, state and the amount, rate, term and area
     * fields, so numbers travel as text and each one is null until set. Arithmetic or numeric
     * comparison needs parsing first.
     */
    public static class CwfqdOrder implements Serializable {

        private String tid;
        private String orderNo;//订单编号
        private String projName;//楼盘名称
        private String houseNum;//楼栋号
        private String coveredArea;//覆盖面积
        private String housingFunction;//房屋功能
        private String contractNo;//合同编号
        private String dataSrc;
        private String warrantNo;//房产证编号
        private String handlerId;//处理人
        private String orgId;//所属组织
        private String createBy;//创建人
        private String createDate;//创建时间
        private String updateBy;
        private String updateDate;
        private String remark;
        /**
         * version and state are Strings here but ints in BizCustomersBean, BizCreditCustomersBean
         * and CwfqOrderToDosBean, so moving such a value between beans needs a conversion.
         */
        private String version;
        private String state;
        private String loanLimit;//贷款年限
        /**
         * Compared as text, amounts sort by characters, not size: "1000".compareTo("900") is
         * negative because '1' comes before '9'. Ordering or totals must therefore parse values
         * such as contractAmount, loanAmount and downpayAmount first.
         */
        private String contractAmount;//合同金额
        private String downpayAmount;//首付金额
        private String loanType;//贷款类型
        private String agencyId;//经纪公司id
        private String agencyContact;//经纪人
        private String agencyContactPhone;//经纪人联系方式
        private String orderState;//订单状态
        private String activeNodeId;//当前流程节点id
        private String loanCategory;
        /**
         * The lowercase l in loanleftAmount carries into getLoanleftAmount and setLoanleftAmount,
         * so the bean property is loanleftAmount.
         */
        private String loanleftAmount;
        private String parkArea;
        private String insideArea;
        private String repayBank;
        private String loanAmount;
        private String advanceAmount;
        private String loanRate;
        /**
         * The 2 suffix is part of both names, so the bean properties are loanBankId2 and
         * loanBank2. The two fields are set independently, and nothing keeps the id and the name
         * in step.
         */
        private String loanBankId2;//贷款银行id
        private String loanBank2;

        public String getParkArea() {
            return parkArea;
        }

        public void setParkArea(String parkArea) {
            this.parkArea = parkArea;
        }

        public String getInsideArea() {
            return insideArea;
        }

        public void setInsideArea(String insideArea) {
            this.insideArea = insideArea;
        }

        public String getLoanleftAmount() {
            return loanleftAmount;
        }

        public void setLoanleftAmount(String loanleftAmount) {
            this.loanleftAmount = loanleftAmount;
        }

        public String getAdvanceAmount() {
            return advanceAmount;
        }

        public void setAdvanceAmount(String advanceAmount) {
            this.advanceAmount = advanceAmount;
        }

        public String getRepayBank() {
            return repayBank;
        }

        public void setRepayBank(String repayBank) {
            this.repayBank = repayBank;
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

        /**
         * orderState is text and null until set, so any check against a particular state has to
         * use equals, because == compares references.
         */
        public String getOrderState() {
            return orderState;
        }

        public void setOrderState(String orderState) {
            this.orderState = orderState;
        }

        /**
         * activeNodeId is free text; nothing here checks it against the node_id values held in
         * CwfqOrderStatesBean entries.
         */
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

}
