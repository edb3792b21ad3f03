/*
 * Holds four string fields (tid, nodeName, operator and operatorRole). The getters and setters
 * store and return each value unchanged, and any field never set reads as null.
 */
package com.dordenex.xdzjinfu.obj;

import java.io.Serializable;

/**
 * Because the class implements Serializable, a whole instance can be written with Java object
 * serialization, for example into an Android Bundle extra.
 */
public class ExamineObj implements Serializable {
    private String tid;
    private String nodeName;
    private String operator;
    private String operatorRole;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getOperatorRole() {
        return operatorRole;
    }

    public void setOperatorRole(String operatorRole) {
        this.operatorRole = operatorRole;
    }
}
