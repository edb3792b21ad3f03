/*
 * Groups one customer's custName, custNo and releation with a list of DocDataListBean entries.
 * Each entry describes a stored item by tid, dataUrl, subCategory, an int imgType, createDate and
 * createByName. Nothing checks or links the fields; callers walk getDocDataList and read each
 * entry's getters.
 */
package com.dordenex.xdzjinfu.obj;

import java.io.Serializable;
import java.util.List;

public class IDBookObj implements Serializable {
    private String custName;
    private String custNo;
    private String releation;
    /**
     * Null when unset. An empty list and a null list are different states, and callers must tell
     * them apart before iterating.
     */
    private List<DocDataListBean> docDataList;

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getCustNo() {
        return custNo;
    }

    public void setCustNo(String custNo) {
        this.custNo = custNo;
    }

    public String getReleation() {
        return releation;
    }

    public void setReleation(String releation) {
        this.releation = releation;
    }

    public List<DocDataListBean> getDocDataList() {
        return docDataList;
    }

    public void setDocDataList(List<DocDataListBean> docDataList) {
        this.docDataList = docDataList;
    }

    public static class DocDataListBean implements Serializable {
        private String tid;
        private String dataUrl;
        private String subCategory;
        /**
         * This is an int, so an entry whose type was never set reads as 0 and cannot be told apart
         * from an explicit 0.
         */
        private int imgType;
        /**
         * Dates are strings here. Comparing them with compareTo orders them by characters, not by
         * time, unless every value uses one fixed-width format.
         */
        private String createDate;
        private String createByName;

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public String getDataUrl() {
            return dataUrl;
        }

        public void setDataUrl(String dataUrl) {
            this.dataUrl = dataUrl;
        }

        public String getSubCategory() {
            return subCategory;
        }

        public void setSubCategory(String subCategory) {
            this.subCategory = subCategory;
        }

        public int getImgType() {
            return imgType;
        }

        public void setImgType(int imgType) {
            this.imgType = imgType;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getCreateByName() {
            return createByName;
        }

        public void setCreateByName(String createByName) {
            this.createByName = createByName;
        }
    }
}
