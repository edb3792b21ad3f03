package com.dordenex.xdzjinfu.obj;

import java.io.Serializable;
import java.util.List;

public class FollowObj implements Serializable {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    public static class ContentBean implements Serializable {
        private String tid;
        private String prd_type;
        private String order_state;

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

        public String getOrder_state() {
            return order_state;
        }

        public void setOrder_state(String order_state) {
            this.order_state = order_state;
        }
    }
}
