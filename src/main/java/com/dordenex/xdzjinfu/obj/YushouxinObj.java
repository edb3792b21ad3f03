/*
 * Wraps a list of ContentBean rows, each six Strings: tid, prd_type, cust_name, identity_no,
 * order_state and create_date. The list is stored and returned as the same reference and is null
 * until setContent runs.
 */
package com.dordenex.xdzjinfu.obj;

import java.io.Serializable;
import java.util.List;

public class YushouxinObj implements Serializable {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    /**
     * Shares its underscore field names with PaidanListObj.ContentBean but is a separate class, so
     * an instance of one cannot stand where the other is expected, and a change to one does not
     * carry over.
     */
    public static class ContentBean implements Serializable {
        private String tid;
        private String prd_type;
        private String cust_name;
        private String identity_no;
        private String order_state;
        private String create_date;

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public String getPrd_type() {
            return prd_type;
        }

        public void setPrd_type(String prd_type) {
            this.prd_type = prd_type;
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

        public String getOrder_state() {
            return order_state;
        }

        public void setOrder_state(String order_state) {
            this.order_state = order_state;
        }

        public String getCreate_date() {
            return create_date;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }
    }
}
