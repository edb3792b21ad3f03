/*
 * Holds a person's custName and releation strings with a list of document pictures, each one a
 * nested DocDataListBean. The accessors store and return references exactly as given.
 * getDocDataList returns the held list object itself, so changes to that list change this holder,
 * and it is null until set.
 */
package com.dordenex.xdzjinfu.obj.infomation;

import java.io.Serializable;
import java.util.List;

public class InfomationPicData implements Serializable {
    private String custName;
    private String releation;
    private List<DocDataListBean> docDataList;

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

    public List<DocDataListBean> getDocDataList() {
        return docDataList;
    }

    public void setDocDataList(List<DocDataListBean> docDataList) {
        this.docDataList = docDataList;
    }

    /**
     * The class is static nested, so it can be built without an outer instance. It must be
     * Serializable too, because serializing the outer object writes each element of docDataList.
     */
    public static class DocDataListBean implements Serializable {
        private String tid;
        private String dataUrl;
        /**
         * imgType is a primitive int, so an absent value reads 0 rather than null, unlike the
         * string fields.
         */
        private int imgType;
        private String category;
        private String subCategory;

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

        public int getImgType() {
            return imgType;
        }

        public void setImgType(int imgType) {
            this.imgType = imgType;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getSubCategory() {
            return subCategory;
        }

        public void setSubCategory(String subCategory) {
            this.subCategory = subCategory;
        }
    }
}
