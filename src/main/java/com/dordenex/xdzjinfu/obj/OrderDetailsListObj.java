/*
 * A flat row object that mixes a generic type/name/value triple with customer fields (custId,
 * custName, releation, idNum, front, back, tellPhone, houseRegisterMaster, houseRegisterPersonal,
 * bankCredits). It also has two boolean flags, a showCopy string and a list of
 * YushouxinDetailsObj.WarrantImgBean. Every accessor stores or returns its field unchanged, so
 * which fields are filled depends entirely on the code that builds the row.
 */
package com.dordenex.xdzjinfu.obj;

import java.io.Serializable;
import java.util.List;

public class OrderDetailsListObj implements Serializable {
    /**
     * type is a free string, so code that chooses a layout by it compares text. Call equals on a
     * constant rather than on this field, because an unset type is null.
     */
    private String type;
    private String name;
    private String value;
    private String custId;
    private String custName;
    private String releation;
    /**
     * idNum is stored as text; no format or checksum is applied on set.
     */
    private String idNum;
    private String front;
    private String back;
    private String tellPhone;
    private String houseRegisterMaster;
    private String houseRegisterPersonal;
    private String bankCredits;
    /**
     * copy and edit are primitive booleans that start false, while showCopy is a separate string.
     * Nothing here keeps showCopy in step with copy.
     */
    private boolean copy;
    private boolean edit;
    private String showCopy;
    /**
     * Held by reference: setWarrantImgBeans stores the caller's list object itself, so later
     * changes the caller makes to that list show up through the getter.
     */
    private List<YushouxinDetailsObj.WarrantImgBean> warrantImgBeans;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getReleation() {
        return releation;
    }

    public void setReleation(String releation) {
        this.releation = releation;
    }

    public String getIdNum() {
        return idNum;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    public String getFront() {
        return front;
    }

    public void setFront(String front) {
        this.front = front;
    }

    public String getBack() {
        return back;
    }

    public void setBack(String back) {
        this.back = back;
    }

    public String getTellPhone() {
        return tellPhone;
    }

    public void setTellPhone(String tellPhone) {
        this.tellPhone = tellPhone;
    }

    public String getHouseRegisterMaster() {
        return houseRegisterMaster;
    }

    public void setHouseRegisterMaster(String houseRegisterMaster) {
        this.houseRegisterMaster = houseRegisterMaster;
    }

    public String getHouseRegisterPersonal() {
        return houseRegisterPersonal;
    }

    public void setHouseRegisterPersonal(String houseRegisterPersonal) {
        this.houseRegisterPersonal = houseRegisterPersonal;
    }

    public String getBankCredits() {
        return bankCredits;
    }

    public void setBankCredits(String bankCredits) {
        this.bankCredits = bankCredits;
    }

    public boolean isCopy() {
        return copy;
    }

    public void setCopy(boolean copy) {
        this.copy = copy;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public String getShowCopy() {
        return showCopy;
    }

    public void setShowCopy(String showCopy) {
        this.showCopy = showCopy;
    }

    public List<YushouxinDetailsObj.WarrantImgBean> getWarrantImgBeans() {
        return warrantImgBeans;
    }

    public void setWarrantImgBeans(List<YushouxinDetailsObj.WarrantImgBean> warrantImgBeans) {
        this.warrantImgBeans = warrantImgBeans;
    }
}
