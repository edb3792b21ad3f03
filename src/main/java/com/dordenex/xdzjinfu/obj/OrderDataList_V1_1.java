/*
 * Serializable container for lists of document entries. LaterTodoBean, OtherBean and HandleBean
 * each carry the same seven String fields (doccode, docid, docname, remark, need, finish, cando)
 * with plain accessors. OrderDataListBean adds isCust and four boolean flags. The outer class
 * exposes getters and setters for laterTodo, other and handle. Fields start as null or false and
 * are stored as given, with no validation.
 */
package com.dordenex.xdzjinfu.obj;

import java.io.Serializable;
import java.util.List;

public class OrderDataList_V1_1 implements Serializable{


    private List<OrderDataListBean> OrderDataListBean;
    /**
     * Each of these lists stays null until set, and each getter returns the stored list itself, so
     * callers that change it change this object; no defensive copy is made.
     */
    private List<LaterTodoBean> laterTodo;
    private List<OtherBean> other;
    private List<HandleBean> handle;

    public List<LaterTodoBean> getLaterTodo() {
        return laterTodo;
    }

    public void setLaterTodo(List<LaterTodoBean> laterTodo) {
        this.laterTodo = laterTodo;
    }

    public List<OtherBean> getOther() {
        return other;
    }

    public void setOther(List<OtherBean> other) {
        this.other = other;
    }

    public List<HandleBean> getHandle() {
        return handle;
    }

    public void setHandle(List<HandleBean> handle) {
        this.handle = handle;
    }


    /**
     * One entry of the other list. It has the same seven String fields as LaterTodoBean and
     * HandleBean but is a separate type, so an entry of one kind cannot go into another kind's
     * list without copying its fields.
     */
    public static class OtherBean implements Serializable{

        private String doccode;
        private String remark;
        /**
         * need, finish and cando are held as Strings and returned exactly as set; nothing here
         * converts them to booleans or checks their values, so any meaning of their text is up to
         * callers.
         */
        private String need;
        private String docid;
        private String finish;
        private String docname;
        private String cando;

        public String getDoccode() {
            return doccode;
        }

        public void setDoccode(String doccode) {
            this.doccode = doccode;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getNeed() {
            return need;
        }

        public void setNeed(String need) {
            this.need = need;
        }

        public String getDocid() {
            return docid;
        }

        public void setDocid(String docid) {
            this.docid = docid;
        }

        public String getFinish() {
            return finish;
        }

        public void setFinish(String finish) {
            this.finish = finish;
        }

        public String getDocname() {
            return docname;
        }

        public void setDocname(String docname) {
            this.docname = docname;
        }

        public String getCando() {
            return cando;
        }

        public void setCando(String cando) {
            this.cando = cando;
        }
    }

    /**
     * One entry of the laterTodo list, field for field the same as OtherBean. It is Serializable
     * because writing out the container also writes every list element, and each element must be
     * Serializable for that to work.
     */
    public static class LaterTodoBean implements Serializable{

        private String doccode;
        private String remark;
        private String need;
        private String docid;
        private String finish;
        private String docname;
        private String cando;

        public String getDoccode() {
            return doccode;
        }

        public void setDoccode(String doccode) {
            this.doccode = doccode;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getNeed() {
            return need;
        }

        public void setNeed(String need) {
            this.need = need;
        }

        public String getDocid() {
            return docid;
        }

        public void setDocid(String docid) {
            this.docid = docid;
        }

        public String getFinish() {
            return finish;
        }

        public void setFinish(String finish) {
            this.finish = finish;
        }

        public String getDocname() {
            return docname;
        }

        public void setDocname(String docname) {
            this.docname = docname;
        }

        public String getCando() {
            return cando;
        }

        public void setCando(String cando) {
            this.cando = cando;
        }
    }

    /**
     * One entry of the handle list, again with the seven shared fields and nothing more. A change
     * to the shared shape has to be repeated in each of the four nested classes, since none of
     * them extends another.
     */
    public static class HandleBean implements Serializable{

        private String doccode;
        private String remark;
        private String need;
        private String docid;
        private String finish;
        private String docname;
        private String cando;

        public String getDoccode() {
            return doccode;
        }

        public void setDoccode(String doccode) {
            this.doccode = doccode;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getNeed() {
            return need;
        }

        public void setNeed(String need) {
            this.need = need;
        }

        public String getDocid() {
            return docid;
        }

        public void setDocid(String docid) {
            this.docid = docid;
        }

        public String getFinish() {
            return finish;
        }

        public void setFinish(String finish) {
            this.finish = finish;
        }

        public String getDocname() {
            return docname;
        }

        public void setDocname(String docname) {
            this.docname = docname;
        }

        public String getCando() {
            return cando;
        }

        public void setCando(String cando) {
            this.cando = cando;
        }
    }

    /**
     * Entry type for the OrderDataListBean field. Besides the seven shared String fields it
     * carries isCust as a String and four boolean flags, which start as false on a new instance.
     */
    public static class OrderDataListBean implements Serializable{

        private String doccode;
        private String remark;
        private String need;
        private String docid;
        private String finish;
        private String docname;
        private String cando;
        /**
         * isCust is text, not a boolean, and its getter is getIsCust, so the derived bean property
         * keeps the name isCust.
         */
        private String isCust;
        /**
         * The accessors for isNess are isNess and setNess, so JavaBeans introspection names the
         * property ness, while anything reading the field directly sees isNess.
         */
        private boolean isNess;
        /**
         * ivIsFinish, tvIsFinish and haveIvFinish use the accessors isIvIsFinish, isTvIsFinish and
         * isHaveIvFinish, whose derived property names match the field names, unlike isNess.
         */
        private boolean ivIsFinish;
        private boolean tvIsFinish;
        private boolean haveIvFinish;

        public String getDoccode() {
            return doccode;
        }

        public void setDoccode(String doccode) {
            this.doccode = doccode;
        }

        public boolean isNess() {
            return isNess;
        }

        public void setNess(boolean isNess) {
            this.isNess = isNess;
        }

        public boolean isIvIsFinish() {
            return ivIsFinish;
        }

        public void setIvIsFinish(boolean ivIsFinish) {
            this.ivIsFinish = ivIsFinish;
        }

        public boolean isTvIsFinish() {
            return tvIsFinish;
        }

        public void setTvIsFinish(boolean tvIsFinish) {
            this.tvIsFinish = tvIsFinish;
        }

        public boolean isHaveIvFinish() {
            return haveIvFinish;
        }

        public void setHaveIvFinish(boolean haveIvFinish) {
            this.haveIvFinish = haveIvFinish;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getIsCust() {
            return isCust;
        }

        public void setIsCust(String isCust) {
            this.isCust = isCust;
        }

        public String getDocid() {
            return docid;
        }

        public void setDocid(String docid) {
            this.docid = docid;
        }

        public String getFinish() {
            return finish;
        }

        public void setFinish(String finish) {
            this.finish = finish;
        }

        public String getNeed() {
            return need;
        }

        public void setNeed(String need) {
            this.need = need;
        }

        public String getDocname() {
            return docname;
        }

        public void setDocname(String docname) {
            this.docname = docname;
        }

        public String getCando() {
            return cando;
        }

        public void setCando(String cando) {
            this.cando = cando;
        }
    }
}
