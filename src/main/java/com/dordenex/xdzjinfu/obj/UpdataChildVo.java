/*
 * Pairs biztemplateCode with an ArrayList of OrderDataListVo; Java serialization of this bean
 * succeeds only when every element in that list is itself serializable, and otherwise throws
 * NotSerializableException.
 */
package com.dordenex.xdzjinfu.obj;

import com.dordenex.xdzjinfu.obj.infomation.OrderDataListVo;

import java.io.Serializable;
import java.util.ArrayList;

public class UpdataChildVo implements Serializable{
    private String biztemplateCode;
    private ArrayList<OrderDataListVo> list;

    public String getBiztemplateCode() {
        return biztemplateCode;
    }

    public void setBiztemplateCode(String biztemplateCode) {
        this.biztemplateCode = biztemplateCode;
    }

    public ArrayList<OrderDataListVo> getList() {
        return list;
    }

    public void setList(ArrayList<OrderDataListVo> list) {
        this.list = list;
    }
}
