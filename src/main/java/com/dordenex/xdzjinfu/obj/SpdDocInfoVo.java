/*
 * Describes one document entry: identifiers, category names, customer fields, a data URL string
 * and a child list of the same type, which lets entries nest into a tree. The class is not
 * Serializable, unlike several beans beside it, so Java serialization of any object graph that
 * contains it throws NotSerializableException.
 */
package com.dordenex.xdzjinfu.obj;

import java.util.List;

public class SpdDocInfoVo {
    private String docTid;
    private String subCategory;
    private String leafCategory;
    private String custNo;
    private String custName;
    private String docType;
    private String dataUrl;
    private String custRole;
    /**
     * Self-typed child list with no depth limit; a list that contains one of its own ancestors
     * makes any recursive walk over the tree loop without end.
     */
    private List<SpdDocInfoVo> spdDocInfoVos;

    public String getDataUrl() {
        return dataUrl;
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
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

    public String getCustNo() {
        return custNo;
    }

    public void setCustNo(String custNo) {
        this.custNo = custNo;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getDocType() {
        return docType;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public List<SpdDocInfoVo> getSpdDocInfoVos() {
        return spdDocInfoVos;
    }

    public void setSpdDocInfoVos(List<SpdDocInfoVo> spdDocInfoVos) {
        this.spdDocInfoVos = spdDocInfoVos;
    }

    public String getCustRole() {
        return custRole;
    }

    public void setCustRole(String custRole) {
        this.custRole = custRole;
    }
}
