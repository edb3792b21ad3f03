/*
 * A plain serializable bean of four string fields, each with a getter and setter. Nothing is
 * checked or derived, so every field stays null until it is set. Province and city are held by id,
 * but the district only by its name, so a saved place can be matched on its district only by
 * comparing names.
 */
package com.dordenex.xdzjinfu.obj.bankWitness;

import java.io.Serializable;

/** A recently chosen place, kept in preferences by BaseActivity.savePreferencesCities. */
public class PreferencesCityObj implements Serializable {
    private String id;
    private String provincesId;
    private String cityId;
    private String districtsName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProvincesId() {
        return provincesId;
    }

    public void setProvincesId(String provincesId) {
        this.provincesId = provincesId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getDistrictsName() {
        return districtsName;
    }

    public void setDistrictsName(String districtsName) {
        this.districtsName = districtsName;
    }
}
