/*
 * Models a table: titleList holds column descriptions and dataList holds rows, each a bean of
 * string fields. The two lists are independent, so nothing here enforces that a row has a value
 * for every title or that the lists match in size or order. Getters hand back the stored list
 * references and setters keep the caller's list, so both sides share one list and later changes
 * are visible through the bean.
 */
package com.dordenex.xdzjinfu.obj;

import java.io.Serializable;
import java.util.List;

/**
 * Both nested bean classes are static, so a reflection-based mapper can create them through their
 * no-argument constructors without an enclosing instance, which a non-static inner class would
 * need.
 */
public class SetDataDetailsObj implements Serializable {


    /**
     * Null until set; callers iterating it must check for null, since the class never initializes
     * it to an empty list.
     */
    private List<DataListBean> dataList;
    private List<TitleListBean> titleList;

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<DataListBean> dataList) {
        this.dataList = dataList;
    }

    public List<TitleListBean> getTitleList() {
        return titleList;
    }

    public void setTitleList(List<TitleListBean> titleList) {
        this.titleList = titleList;
    }

    /**
     * Describes one column; every attribute, including seqs, is a String, and the bean holds no
     * link to DataListBean's field names beyond whatever values callers put in it.
     */
    public static class TitleListBean implements Serializable {

        private String tid;
        private String colId;
        private String listingId;
        private String columnName;
        private String fieldAlias;
        private String tabieAlias;
        /**
         * Kept as text, so sorting titles by this value as strings orders "10" before "9"; parse
         * it to a number first when column order matters, and handle null or non-numeric values.
         */
        private String seqs;
        private String columnNameCn;
        /**
         * Dates arrive as preformatted strings; this class neither parses them nor checks their
         * format.
         */
        private String createDateStr;
        private String updateDateStr;
        private String tidWithPrefix;

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public String getColId() {
            return colId;
        }

        public void setColId(String colId) {
            this.colId = colId;
        }

        public String getListingId() {
            return listingId;
        }

        public void setListingId(String listingId) {
            this.listingId = listingId;
        }

        public String getColumnName() {
            return columnName;
        }

        public void setColumnName(String columnName) {
            this.columnName = columnName;
        }

        public String getFieldAlias() {
            return fieldAlias;
        }

        public void setFieldAlias(String fieldAlias) {
            this.fieldAlias = fieldAlias;
        }

        public String getTabieAlias() {
            return tabieAlias;
        }

        public void setTabieAlias(String tabieAlias) {
            this.tabieAlias = tabieAlias;
        }

        public String getSeqs() {
            return seqs;
        }

        public void setSeqs(String seqs) {
            this.seqs = seqs;
        }

        public String getColumnNameCn() {
            return columnNameCn;
        }

        public void setColumnNameCn(String columnNameCn) {
            this.columnNameCn = columnNameCn;
        }

        public String getCreateDateStr() {
            return createDateStr;
        }

        public void setCreateDateStr(String createDateStr) {
            this.createDateStr = createDateStr;
        }

        public String getUpdateDateStr() {
            return updateDateStr;
        }

        public void setUpdateDateStr(String updateDateStr) {
            this.updateDateStr = updateDateStr;
        }

        public String getTidWithPrefix() {
            return tidWithPrefix;
        }

        public void setTidWithPrefix(String tidWithPrefix) {
            this.tidWithPrefix = tidWithPrefix;
        }
    }

    /**
     * One row; fields use snake_case names, so a mapper binding by field or accessor name expects
     * keys such as user_name and identity_no, and renaming a field changes which key fills it.
     */
    public static class DataListBean implements Serializable {

        private String tid;
        private String identity_no;
        private String be_marrage;
        private String cellphone;
        private String sex;
        private String user_name;
        private String birthdate;

        private String create_user;
        private String order_state;

        public String getBirthdate() {
            return birthdate;
        }

        public void setBirthdate(String birthdate) {
            this.birthdate = birthdate;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getCellphone() {
            return cellphone;
        }

        public void setCellphone(String cellphone) {
            this.cellphone = cellphone;
        }

        public String getBe_marrage() {
            return be_marrage;
        }

        public void setBe_marrage(String be_marrage) {
            this.be_marrage = be_marrage;
        }

        public String getIdentity_no() {
            return identity_no;
        }

        public void setIdentity_no(String identity_no) {
            this.identity_no = identity_no;
        }

        public String getCreate_user() {
            return create_user;
        }

        public void setCreate_user(String create_user) {
            this.create_user = create_user;
        }

        public String getOrder_state() {
            return order_state;
        }

        public void setOrder_state(String order_state) {
            this.order_state = order_state;
        }

        private String loan_type;

        public String getLoan_type() {
            return loan_type;
        }

        public void setLoan_type(String loan_type) {
            this.loan_type = loan_type;
        }

        /**
         * Declared after the accessors above, which Java allows; numbers such as age are strings
         * here, so arithmetic needs parsing, and Integer.parseInt on a blank value fails with
         * NumberFormatException.
         */
        private String age;
        private String mate_name;
        /**
         * Four amount fields share one declaration and hold text; a caller summing them must parse
         * each first, and new BigDecimal("0.10") keeps the digits exactly while
         * Double.parseDouble("0.1") does not.
         */
        private String loan_amount, loan_limit, contract_amount, downpay_amount;

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public String getMate_name() {
            return mate_name;
        }

        public void setMate_name(String mate_name) {
            this.mate_name = mate_name;
        }

        public String getLoan_amount() {
            return loan_amount;
        }

        public void setLoan_amount(String loan_amount) {
            this.loan_amount = loan_amount;
        }

        public String getLoan_limit() {
            return loan_limit;
        }

        public void setLoan_limit(String loan_limit) {
            this.loan_limit = loan_limit;
        }

        public String getContract_amount() {
            return contract_amount;
        }

        public void setContract_amount(String contract_amount) {
            this.contract_amount = contract_amount;
        }

        public String getDownpay_amount() {
            return downpay_amount;
        }

        public void setDownpay_amount(String downpay_amount) {
            this.downpay_amount = downpay_amount;
        }
    }
}
