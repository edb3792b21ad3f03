/*
 * A serializable province row with id, name and nameCn strings, each with a plain getter and
 * setter.
 */
package com.dordenex.xdzjinfu.obj.bankWitness;

import java.io.Serializable;

public class ProvincesObj implements Serializable {
    private String id;
    private String name;
    private String nameCn;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameCn() {
        return nameCn;
    }

    public void setNameCn(String nameCn) {
        this.nameCn = nameCn;
    }

    /** Client-side only: the row is the picked one in the address picker. */
    private boolean show;

    /**
     * show defaults to false, so a row that is freshly built or parsed is unpicked until
     * setShow(true). The field is not transient, so it is serialized with the row.
     */
    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
