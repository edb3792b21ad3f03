/*
 * Groups a document header (DocId, category, serialNo) with a list of SpdDocInfoVo entries and a
 * list of SpdOrderDocTextVo entries; both lists are held by reference and start null.
 */
package com.dordenex.xdzjinfu.obj;

import java.util.List;

public class SpdDocVo {
    /**
     * The field is capitalized but its accessors are getDocId and setDocId, so bean introspection
     * sees the property docId while field-based mapping sees DocId.
     */
    private String DocId;
    private String category;
    private String serialNo;
    private List<SpdDocInfoVo> spdDocInfoVos;
    private List<SpdOrderDocTextVo> docTextVos;

    public String getDocId() {
        return DocId;
    }

    public void setDocId(String docId) {
        DocId = docId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public List<SpdDocInfoVo> getSpdDocInfoVos() {
        return spdDocInfoVos;
    }

    public void setSpdDocInfoVos(List<SpdDocInfoVo> spdDocInfoVos) {
        this.spdDocInfoVos = spdDocInfoVos;
    }

    public List<SpdOrderDocTextVo> getDocTextVos() {
        return docTextVos;
    }

    public void setDocTextVos(List<SpdOrderDocTextVo> docTextVos) {
        this.docTextVos = docTextVos;
    }
}
