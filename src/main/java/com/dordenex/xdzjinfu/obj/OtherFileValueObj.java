/*
 * Holds one record's values as a mutable serializable bean: private fields with plain get/set
 * pairs, only the default constructor, and no logic linking one field to another. Eight fields are
 * typed Object, so they accept any value and callers must check and cast what they read back.
 * Thirty free-text slots, ext1 through ext30, carry strings whose meaning the class does not fix.
 * Every numeric field is a primitive, so an instance that was never given one reports zero rather
 * than an absent value.
 */
package com.dordenex.xdzjinfu.obj;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so the runtime derives one from the class shape; adding, removing
 * or retyping a field changes it, and bytes written before the change then fail to deserialize
 * with InvalidClassException.
 */
public class OtherFileValueObj implements Serializable {


    private String remark;

    private String createBy;

    /**
     * Typed Object like subCategory, dataUrlAppend, createByName, leafCategory, category, docType
     * and dataUrl; serializing the bean throws NotSerializableException if any of these holds a
     * value whose class is not Serializable, while null is written without trouble.
     */
    private Object custNo;

    private String serialNo;

    private String updateBy;

    private Object subCategory;

    private Object dataUrlAppend;

    private String tid;

    /**
     * One of ext1 to ext30, declared out of numeric order; each is an independent nullable string
     * with its own accessor pair, and nothing here ties one slot to another or to a fixed meaning.
     */
    private String ext9;

    private String ext8;

    private String ext7;

    private String ext6;

    private String ext5;

    /**
     * Primitive, so it starts at 0 and cannot be null; a caller cannot tell an unset state from an
     * explicit 0.
     */
    private int state;

    private String ext4;

    private String ext3;

    private String ext2;

    private String ext1;

    private Object createByName;

    /**
     * Also primitive with a default of 0; the class never increments it, so any change must come
     * through setVersion.
     */
    private int version;

    private String ext17;

    /**
     * Stored as a raw long with no unit or conversion in this class; like createDate, it reads 0
     * when never set.
     */
    private long updateDate;

    private String ext16;

    private String ext14;

    private String ext15;

    private String description;

    private String ext13;

    private String ext12;

    /**
     * A plain String, unlike the Object-typed category fields beside it, so it needs no cast when
     * read.
     */
    private String docId;

    private String ext11;

    private String ext10;

    private String ext19;

    private String ext18;

    private long createDate;

    private String ext20;

    private Object leafCategory;

    private Object category;

    private Object docType;

    private String ext21;

    private String ext22;

    private String ext23;

    private String ext24;

    private String ext25;

    private String ext26;

    /**
     * Object-typed, like dataUrlAppend; getDataUrl returns whatever was set, and this class does
     * no parsing or joining of the two values.
     */
    private Object dataUrl;

    private String ext27;

    private String ext28;

    private String ext29;

    private String ext30;

    /**
     * Returns the stored reference itself, so a mutable object placed here is shared between the
     * caller and this bean.
     */
    public Object getSubCategory() {
        return subCategory;
    }

    /**
     * Setters in this class store their argument as given, with no trimming, null check or
     * validation; compare UserVo, where some setters trim.
     */
    public void setSubCategory(Object subCategory) {
        this.subCategory = subCategory;
    }

    public Object getDataUrlAppend() {
        return dataUrlAppend;
    }

    public void setDataUrlAppend(Object dataUrlAppend) {
        this.dataUrlAppend = dataUrlAppend;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getExt9() {
        return ext9;
    }

    public void setExt9(String ext9) {
        this.ext9 = ext9;
    }

    public String getExt8() {
        return ext8;
    }

    public void setExt8(String ext8) {
        this.ext8 = ext8;
    }

    public String getExt7() {
        return ext7;
    }

    public void setExt7(String ext7) {
        this.ext7 = ext7;
    }

    public String getExt6() {
        return ext6;
    }

    public void setExt6(String ext6) {
        this.ext6 = ext6;
    }

    public String getExt5() {
        return ext5;
    }

    public void setExt5(String ext5) {
        this.ext5 = ext5;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getExt4() {
        return ext4;
    }

    public void setExt4(String ext4) {
        this.ext4 = ext4;
    }

    public String getExt3() {
        return ext3;
    }

    public void setExt3(String ext3) {
        this.ext3 = ext3;
    }

    public String getExt2() {
        return ext2;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    public String getExt1() {
        return ext1;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public Object getCreateByName() {
        return createByName;
    }

    public void setCreateByName(Object createByName) {
        this.createByName = createByName;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getExt17() {
        return ext17;
    }

    public void setExt17(String ext17) {
        this.ext17 = ext17;
    }

    public String getExt16() {
        return ext16;
    }

    public void setExt16(String ext16) {
        this.ext16 = ext16;
    }

    public String getExt15() {
        return ext15;
    }

    public void setExt15(String ext15) {
        this.ext15 = ext15;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    public String getExt14() {
        return ext14;
    }

    public void setExt14(String ext14) {
        this.ext14 = ext14;
    }

    public String getExt13() {
        return ext13;
    }

    public void setExt13(String ext13) {
        this.ext13 = ext13;
    }

    public String getExt12() {
        return ext12;
    }

    public void setExt12(String ext12) {
        this.ext12 = ext12;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getExt11() {
        return ext11;
    }

    public void setExt11(String ext11) {
        this.ext11 = ext11;
    }

    public String getExt10() {
        return ext10;
    }

    public void setExt10(String ext10) {
        this.ext10 = ext10;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getExt19() {
        return ext19;
    }

    public void setExt19(String ext19) {
        this.ext19 = ext19;
    }

    public String getExt18() {
        return ext18;
    }

    public void setExt18(String ext18) {
        this.ext18 = ext18;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public String getExt20() {
        return ext20;
    }

    public void setExt20(String ext20) {
        this.ext20 = ext20;
    }

    public Object getLeafCategory() {
        return leafCategory;
    }

    public void setLeafCategory(Object leafCategory) {
        this.leafCategory = leafCategory;
    }

    public long getCreateDate() {
        return createDate;
    }

    /**
     * Accepts any long, including negatives, and nothing here checks that createDate is not later
     * than updateDate.
     */
    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public Object getDataUrl() {
        return dataUrl;
    }

    public void setDataUrl(Object dataUrl) {
        this.dataUrl = dataUrl;
    }

    public String getExt28() {
        return ext28;
    }

    public void setExt28(String ext28) {
        this.ext28 = ext28;
    }

    public String getExt27() {
        return ext27;
    }

    public void setExt27(String ext27) {
        this.ext27 = ext27;
    }

    /**
     * custNo is Object here while SpdDocInfoVo declares custNo as a String, so copying across
     * needs a conversion; String.valueOf on a null reference yields the text "null", not null.
     */
    public Object getCustNo() {
        return custNo;
    }

    public void setCustNo(Object custNo) {
        this.custNo = custNo;
    }

    public String getExt26() {
        return ext26;
    }

    public void setExt26(String ext26) {
        this.ext26 = ext26;
    }

    public String getExt25() {
        return ext25;
    }

    public void setExt25(String ext25) {
        this.ext25 = ext25;
    }

    public String getExt24() {
        return ext24;
    }

    public void setExt24(String ext24) {
        this.ext24 = ext24;
    }

    public String getExt23() {
        return ext23;
    }

    public void setExt23(String ext23) {
        this.ext23 = ext23;
    }

    public Object getDocType() {
        return docType;
    }

    public void setDocType(Object docType) {
        this.docType = docType;
    }

    public String getExt22() {
        return ext22;
    }

    public void setExt22(String ext22) {
        this.ext22 = ext22;
    }

    public String getExt21() {
        return ext21;
    }

    public void setExt21(String ext21) {
        this.ext21 = ext21;
    }

    public String getExt29() {
        return ext29;
    }

    public void setExt29(String ext29) {
        this.ext29 = ext29;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getExt30() {
        return ext30;
    }

    public void setExt30(String ext30) {
        this.ext30 = ext30;
    }

    /**
     * category, subCategory and leafCategory are Object here but String in SpdDocVo and
     * SpdDocInfoVo, so values moved between these classes need an explicit cast or conversion.
     */
    public Object getCategory() {
        return category;
    }

    public void setCategory(Object category) {
        this.category = category;
    }
}
