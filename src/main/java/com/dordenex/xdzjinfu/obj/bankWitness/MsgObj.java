/*
 * Wraps a list of ContentBean messages, each with a title, content, prdType, serialNo, orderState
 * and fedbackState, all Strings. The outer list is kept by reference and is null until setContent
 * runs.
 */
package com.dordenex.xdzjinfu.obj.bankWitness;

import java.io.Serializable;
import java.util.List;

public class MsgObj implements Serializable {
    /**
     * The outer field and the nested field share the name content but differ in type: the outer
     * one is the list, the nested one is a message's text.
     */
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    public static class ContentBean implements Serializable {
        private String title;
        private String content;
        private String prdType;
        private String serialNo;
        private String orderState;
        /**
         * fedbackState is spelled as it stands; Java serialization matches fields by exact name,
         * so renaming it stops values from binding to it.
         */
        private String fedbackState;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPrdType() {
            return prdType;
        }

        public void setPrdType(String prdType) {
            this.prdType = prdType;
        }

        public String getSerialNo() {
            return serialNo;
        }

        public void setSerialNo(String serialNo) {
            this.serialNo = serialNo;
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
}
