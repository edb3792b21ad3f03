package com.dordenex.xdzjinfu.obj;

import java.io.Serializable;
import java.util.List;

public class ToolList implements Serializable {
    private String name;
    private List<Object> data;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Object> getData() {
        return data;
    }

    public void setData(List<Object> data) {
        this.data = data;
    }
}
