/*
 * Groups one customer's identifying strings with a list of document entries, each entry a nested
 * bean holding a URL, an id and two category strings. Every member is a bare accessor: values are
 * stored and returned unchanged, and nothing links the outer fields to the entries.
 */
package com.dordenex.xdzjinfu.obj.infomation;

import java.io.Serializable;
import java.util.List;

public class InfomationPicData_V1_1 implements Serializable {

    private String custName;
    private String docType;
    private String custNo;

    /**
     * Independent of the subCategory on each SpdDocInfoVosBean; setting one never updates the
     * other.
     */
    private String subCategory;
    private String custOrderRole;
    /**
     * Null until set, so callers iterating it must check for null before looping.
     */
    private List<SpdDocInfoVosBean> spdDocInfoVos;

    public String getDocType() {
        return docType;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public String getCustNo() {
        return custNo;
    }

    public void setCustNo(String custNo) {
        this.custNo = custNo;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getCustOrderRole() {
        return custOrderRole;
    }

    public void setCustOrderRole(String custOrderRole) {
        this.custOrderRole = custOrderRole;
    }

    /**
     * Returns the stored list reference itself, so a caller that adds or removes entries changes
     * this object's list.
     */
    public List<SpdDocInfoVosBean> getSpdDocInfoVos() {
        return spdDocInfoVos;
    }

    public void setSpdDocInfoVos(List<SpdDocInfoVosBean> spdDocInfoVos) {
        this.spdDocInfoVos = spdDocInfoVos;
    }

    /**
     * Static nested, so it holds no reference to an outer instance and can be built on its own,
     * for example by a reflection-based JSON mapper.
     */
    public static class SpdDocInfoVosBean {

        private String url;
        private String docTid;
        private String subCategory;
        private String leafCategory;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getDocTid() {
            return docTid;
        }

        public void setDocTid(String docTid) {
            this.docTid = docTid;
        }

        public String getSubCategory() {
            return subCategory;
        }

        public void setSubCategory(String subCategory) {
            this.subCategory = subCategory;
        }

        public String getLeafCategory() {
            return leafCategory;
        }

        public void setLeafCategory(String leafCategory) {
            this.leafCategory = leafCategory;
        }
    }
}
