/*
 * Describes one file by the strings fileUrl, fileType, idCard, md5 and tag, plus two int codes,
 * imageType and successType. Each value is set and read through a plain accessor with no checks.
 */
package com.dordenex.xdzjinfu.obj;

import java.io.Serializable;

public class ImageUrlObj implements Serializable {
    private String fileUrl;
    private String fileType;
    private String idCard;
    /**
     * Both int codes start at 0 on a new object, so a reader cannot tell an unset code from one
     * set to 0.
     */
    private int imageType;
    /**
     * md5 is kept verbatim; no hashing happens in this class.
     */
    private String md5;
    private int successType;
    private String tag;

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public int getImageType() {
        return imageType;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getSuccessType() {
        return successType;
    }

    public void setSuccessType(int successType) {
        this.successType = successType;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
