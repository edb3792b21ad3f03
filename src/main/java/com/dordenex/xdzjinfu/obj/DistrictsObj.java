/*
 * A plain value holder for one district: id, name and the owning cityId as strings, plus a boolean
 * show flag. Each setter stores its argument as given and each getter returns the stored value,
 * with no validation.
 */
package com.dordenex.xdzjinfu.obj;

import java.io.Serializable;

public class DistrictsObj implements Serializable {
    private String id;
    private String name;
    private String cityId;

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

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    /** Client-side only: the row is the picked one in the address picker. */
    private boolean show;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
