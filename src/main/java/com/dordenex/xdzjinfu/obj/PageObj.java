/*
 * Holds one protected text field, checked_at, which subclasses can read and assign directly
 * without the accessors.
 */
package com.dordenex.xdzjinfu.obj;

import java.io.Serializable;

public class PageObj implements Serializable {
    protected String checked_at;

    public String getChecked_at() {
        return checked_at;
    }

    public void setChecked_at(String checked_at) {
        this.checked_at = checked_at;
    }
}
