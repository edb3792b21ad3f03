/*
 * Holds one user's profile, role, organization and bank details as a serializable bean. Six
 * setters (tid, userid, username, telphone, headPhoto, companyId) trim surrounding whitespace and
 * pass null through; every other setter stores its argument unchanged. Counters and flags use
 * Integer and can be null, while sex is a primitive int that defaults to 0.
 */
package com.dordenex.xdzjinfu.obj;

import java.io.Serializable;

public class UserVo implements Serializable {


    private String tid;

    private String userid;

    private String username;

    private String telphone;

    private String headPhoto;

    /**
     * Boxed, so null means never set; unboxing it into an int, as in int n = getPotentialCount(),
     * throws NullPointerException on a fresh bean.
     */
    private Integer potentialCount;

    private Integer isMortgatecorp;

    private String companyId;

    private String lastVisitTime;

    /**
     * Primitive int, unlike the Integer counters, so it reads 0 when unset and cannot signal
     * absence; the class assigns no meaning to particular values.
     */
    private int sex;

    private String birthday;

    private String mortgageCropName;

    private String branchCropName;

    private String roleName;

    private String roleId;

    private String beNotice;

    /**
     * Declared above its field, which Java allows because field order does not matter to methods;
     * returns null until set, like the other Integer flags.
     */
    public Integer getIsNeedBankcredit() {
        return isNeedBankcredit;
    }

    public void setIsNeedBankcredit(Integer isNeedBankcredit) {
        this.isNeedBankcredit = isNeedBankcredit;
    }

    private Integer isNeedBankcredit;
    private String manager;

    private Integer notReadCount;
    /**
     * A string here, while OtherFileValueObj keeps createDate as a long, so moving a value between
     * them needs an explicit format or parse step.
     */
    private String createDate;

    private String bankNo;
    private String bankIssuing;//開戶行
    private String bankBranch;//開戶支行

    private String provinceEg;
    private String orgnizationId;
    private String orgnizationName;
    /**
     * Stored and returned verbatim, without trimming; because the class is Serializable, this
     * value is written out with every serialized copy of the bean.
     */
    private String tokenForApp;

    public String getTokenForApp() {
        return tokenForApp;
    }

    public void setTokenForApp(String tokenForApp) {
        this.tokenForApp = tokenForApp;
    }

    public String getBeNotice() {
        return beNotice;
    }

    public void setBeNotice(String beNotice) {
        this.beNotice = beNotice;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        // Trims only when non-null: setTid("  u1 ") stores "u1", setTid(null) stores null, and an
        // all-space input becomes the empty string rather than null.
        this.tid = tid == null ? null : tid.trim();
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        // Same trimming rule as setTid, so two user ids that differ only in outer spaces become
        // equal once set.
        this.userid = userid == null ? null : userid.trim();
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username == null ? null : username.trim();
    }

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        // Only outer whitespace is removed; inner spaces or dashes, as in "12 34", stay as given.
        this.telphone = telphone == null ? null : telphone.trim();
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto == null ? null : headPhoto.trim();
    }

    public Integer getPotentialCount() {
        return potentialCount;
    }

    public void setPotentialCount(Integer potentialCount) {
        this.potentialCount = potentialCount;
    }

    public Integer getIsMortgatecorp() {
        return isMortgatecorp;
    }

    public void setIsMortgatecorp(Integer isMortgatecorp) {
        this.isMortgatecorp = isMortgatecorp;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId == null ? null : companyId.trim();
    }

    public String getBankNo() {
        return bankNo;
    }

    /**
     * Unlike the identifier setters above, stores the value untrimmed, so " 123" and "123" remain
     * distinct.
     */
    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public String getBankIssuing() {
        return bankIssuing;
    }

    public void setBankIssuing(String bankIssuing) {
        this.bankIssuing = bankIssuing;
    }

    public String getBankBranch() {
        return bankBranch;
    }

    public void setBankBranch(String bankBranch) {
        this.bankBranch = bankBranch;
    }

    public String getLastVisitTime() {
        return lastVisitTime;
    }

    public void setLastVisitTime(String lastVisitTime) {
        this.lastVisitTime = lastVisitTime;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getMortgageCropName() {
        return mortgageCropName;
    }

    public void setMortgageCropName(String mortgageCropName) {
        this.mortgageCropName = mortgageCropName;
    }

    public String getBranchCropName() {
        return branchCropName;
    }

    public void setBranchCropName(String branchCropName) {
        this.branchCropName = branchCropName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getManager() {
        return manager;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public Integer getNotReadCount() {
        return notReadCount;
    }

    public void setNotReadCount(Integer notReadCount) {
        this.notReadCount = notReadCount;
    }

    public String getProvinceEg() {
        return provinceEg;
    }

    public void setProvinceEg(String provinceEg) {
        this.provinceEg = provinceEg;
    }

    public String getOrgnizationId() {
        return orgnizationId;
    }

    public void setOrgnizationId(String orgnizationId) {
        this.orgnizationId = orgnizationId;
    }

    public String getOrgnizationName() {
        return orgnizationName;
    }

    public void setOrgnizationName(String orgnizationName) {
        this.orgnizationName = orgnizationName;
    }
}
