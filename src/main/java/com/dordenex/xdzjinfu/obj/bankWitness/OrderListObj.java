/*
 * Wraps a list of ContentBean rows, each with fourteen String fields covering customer, product,
 * state, dates, bank and location, plus one int type. The list is stored and returned as the same
 * reference and is null until set. Each row is Serializable so that serializing the wrapper also
 * writes every row.
 */
package com.dordenex.xdzjinfu.obj.bankWitness;

import java.io.Serializable;
import java.util.List;

public class OrderListObj implements Serializable {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    public static class ContentBean implements Serializable {
        private String tid;
        private String cust_name;
        private String identity_no;
        private String prd_type;
        /**
         * order_state_desc and state_result are separate Strings; nothing here derives one from
         * the other, so setting one leaves the other as it was.
         */
        private String order_state_desc;
        private String state_result;
        /**
         * create_date, process_date and sign_date are unparsed text; their relative order is not
         * checked, so a row may hold a sign_date earlier than its create_date.
         */
        private String create_date;
        private String create_by;
        private String process_date;
        private String sign_date;
        /**
         * remain_time is a stored String, not computed from the dates here, so it does not change
         * as time passes unless set again.
         */
        private String remain_time;
        private String loan_bank;
        private String city;
        private String area;
        /**
         * type is a primitive int, so a row never given a type reads 0, and code branching on type
         * treats unset rows as 0.
         */
        private int type;

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public String getCust_name() {
            return cust_name;
        }

        public void setCust_name(String cust_name) {
            this.cust_name = cust_name;
        }

        public String getIdentity_no() {
            return identity_no;
        }

        public void setIdentity_no(String identity_no) {
            this.identity_no = identity_no;
        }

        public String getPrd_type() {
            return prd_type;
        }

        public void setPrd_type(String prd_type) {
            this.prd_type = prd_type;
        }

        public String getOrder_state_desc() {
            return order_state_desc;
        }

        public void setOrder_state_desc(String order_state_desc) {
            this.order_state_desc = order_state_desc;
        }

        public String getState_result() {
            return state_result;
        }

        public void setState_result(String state_result) {
            this.state_result = state_result;
        }

        public String getCreate_date() {
            return create_date;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public String getCreate_by() {
            return create_by;
        }

        public void setCreate_by(String create_by) {
            this.create_by = create_by;
        }

        public String getProcess_date() {
            return process_date;
        }

        public void setProcess_date(String process_date) {
            this.process_date = process_date;
        }

        public String getSign_date() {
            return sign_date;
        }

        public void setSign_date(String sign_date) {
            this.sign_date = sign_date;
        }

        public String getRemain_time() {
            return remain_time;
        }

        public void setRemain_time(String remain_time) {
            this.remain_time = remain_time;
        }

        public String getLoan_bank() {
            return loan_bank;
        }

        public void setLoan_bank(String loan_bank) {
            this.loan_bank = loan_bank;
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

        public int getType() {
            return type;
        }

        /**
         * Stores any int, including negatives; no range is enforced here.
         */
        public void setType(int type) {
            this.type = type;
        }
    }
}
