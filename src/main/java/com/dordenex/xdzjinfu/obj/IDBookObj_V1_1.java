/*
 * Describes one document (docId, category) through three parallel lists: image entries in
 * spdDocInfoVos, text entries in docTextVos and grouped files in propitems. Image entries nest two
 * levels deep, because each SpdDocInfoVosBeanX carries its own spdDocInfoVos list of
 * SpdDocInfoVosBean. A full walk therefore goes from the outer list to each X entry and then to
 * its inner list. Every level is Serializable and has only plain accessors, so any list or nested
 * object may be null when the source left it out.
 */
package com.dordenex.xdzjinfu.obj;

import java.io.Serializable;
import java.util.List;

public class IDBookObj_V1_1 implements Serializable {
    private String docId;
    private String category;
    /**
     * This field has the same name as the list inside each SpdDocInfoVosBeanX but a different
     * element type. getSpdDocInfoVos on this class yields X entries, while the same call on an X
     * entry yields the inner SpdDocInfoVosBean rows.
     */
    private List<SpdDocInfoVosBeanX> spdDocInfoVos;
    /**
     * Text entries, each with an optional bankInfo object; an entry without one returns null from
     * getBankInfo.
     */
    private List<SpdOrderDocTextVo> docTextVos;
    /**
     * Each PropitemsBean pairs an itemtitle with its own fileList, so reading a collectTime
     * together with its files takes two getters on the same item.
     */
    private List<PropitemsBean> propitems;

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public List<SpdDocInfoVosBeanX> getSpdDocInfoVos() {
        return spdDocInfoVos;
    }

    public void setSpdDocInfoVos(List<SpdDocInfoVosBeanX> spdDocInfoVos) {
        this.spdDocInfoVos = spdDocInfoVos;
    }

    public List<SpdOrderDocTextVo> getDocTextVos() {
        return docTextVos;
    }

    public void setDocTextVos(List<SpdOrderDocTextVo> docTextVos) {
        this.docTextVos = docTextVos;
    }

    public List<PropitemsBean> getPropitems() {
        return propitems;
    }

    public void setPropitems(List<PropitemsBean> propitems) {
        this.propitems = propitems;
    }

    /**
     * An image entry with per-customer fields (custNo, custName) and the extra markers md5, tag
     * and sucType, which the inner SpdDocInfoVosBean does not have. The inner type adds
     * leafCategory instead.
     */
    public static class SpdDocInfoVosBeanX implements Serializable {
        private String custNo;
        private String custName;
        private String dataId;
        private String dataUrl;
        private String subCategory;
        private String createDate;
        private String createByName;
        /**
         * The int fields imgType and sucType default to 0, so a missing value and an explicit 0
         * read the same.
         */
        private int imgType;
        /**
         * Kept as a string. Comparing two entries by md5 uses String.equals, which is
         * case-sensitive, so "ab" and "AB" count as different.
         */
        private String md5;
        private String tag;
        private int sucType;
        /**
         * The second level of image rows for this entry. It is null or empty when the entry has
         * none, and it is independent of the outer list with the same name.
         */
        private List<SpdDocInfoVosBean> spdDocInfoVos;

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

        public String getDataId() {
            return dataId;
        }

        public void setDataId(String dataId) {
            this.dataId = dataId;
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

        public int getImgType() {
            return imgType;
        }

        public void setImgType(int imgType) {
            this.imgType = imgType;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public int getSucType() {
            return sucType;
        }

        public void setSucType(int sucType) {
            this.sucType = sucType;
        }

        public List<SpdDocInfoVosBean> getSpdDocInfoVos() {
            return spdDocInfoVos;
        }

        public void setSpdDocInfoVos(List<SpdDocInfoVosBean> spdDocInfoVos) {
            this.spdDocInfoVos = spdDocInfoVos;
        }

        /**
         * A leaf image row with no children of its own. dataId and dataUrl are separate strings,
         * so one may be set while the other is null.
         */
        public static class SpdDocInfoVosBean implements Serializable {
            private String dataId;
            private String dataUrl;
            private String subCategory;
            private String leafCategory;
            private String createDate;
            private String createByName;
            /**
             * Defaults to 0 like the outer imgType. The two levels hold separate values, and
             * nothing keeps them in step.
             */
            private int imgType;

            public String getDataId() {
                return dataId;
            }

            public void setDataId(String dataId) {
                this.dataId = dataId;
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

            public String getLeafCategory() {
                return leafCategory;
            }

            public void setLeafCategory(String leafCategory) {
                this.leafCategory = leafCategory;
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

            public int getImgType() {
                return imgType;
            }

            public void setImgType(int imgType) {
                this.imgType = imgType;
            }
        }
    }

    /**
     * A text entry made of textId, the text itself, a textType string and a nested BankInfoBean.
     */
    public static class SpdOrderDocTextVo implements Serializable {
        private String textId;
        private String text;
        /**
         * textType is a free string, so any branching on it compares text. An unset value is null,
         * so call equals on the constant rather than on this value.
         */
        private String textType;
        private BankInfoBean bankInfo;

        public String getTextId() {
            return textId;
        }

        public void setTextId(String textId) {
            this.textId = textId;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getTextType() {
            return textType;
        }

        public void setTextType(String textType) {
            this.textType = textType;
        }

        public BankInfoBean getBankInfo() {
            return bankInfo;
        }

        public void setBankInfo(BankInfoBean bankInfo) {
            this.bankInfo = bankInfo;
        }

        /**
         * Bank details attached to a text entry. Every field, including expiryDate, is a string,
         * so no date or number checks happen on set.
         */
        public static class BankInfoBean implements Serializable {
            private String bankName;
            /**
             * Held as a string, so leading zeros in the number survive. Parsing it to a long would
             * drop them: "0012" becomes 12.
             */
            private String bankNo;
            private String accountName;
            private String expiryDate;

            public String getBankName() {
                return bankName;
            }

            public void setBankName(String bankName) {
                this.bankName = bankName;
            }

            public String getBankNo() {
                return bankNo;
            }

            public void setBankNo(String bankNo) {
                this.bankNo = bankNo;
            }

            public String getAccountName() {
                return accountName;
            }

            public void setAccountName(String accountName) {
                this.accountName = accountName;
            }

            public String getExpiryDate() {
                return expiryDate;
            }

            public void setExpiryDate(String expiryDate) {
                this.expiryDate = expiryDate;
            }
        }
    }

    /**
     * One property group: an ItemtitleBean header and its list of FileListBean files.
     */
    public static class PropitemsBean implements Serializable {
        private ItemtitleBean itemtitle;
        private List<FileListBean> fileList;

        public ItemtitleBean getItemtitle() {
            return itemtitle;
        }

        public void setItemtitle(ItemtitleBean itemtitle) {
            this.itemtitle = itemtitle;
        }

        public List<FileListBean> getFileList() {
            return fileList;
        }

        public void setFileList(List<FileListBean> fileList) {
            this.fileList = fileList;
        }

        /**
         * A header whose only field is collectTime, held as a string.
         */
        public static class ItemtitleBean implements Serializable {
            private String collectTime;

            public String getCollectTime() {
                return collectTime;
            }

            public void setCollectTime(String collectTime) {
                this.collectTime = collectTime;
            }
        }

        /**
         * A file with dataUrl, createDate and createByName. Unlike the image entries, it carries
         * no imgType and no ids.
         */
        public static class FileListBean implements Serializable {
            private String dataUrl;
            private String createDate;
            private String createByName;

            public String getDataUrl() {
                return dataUrl;
            }

            public void setDataUrl(String dataUrl) {
                this.dataUrl = dataUrl;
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
}
