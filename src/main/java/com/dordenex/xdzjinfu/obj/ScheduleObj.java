/*
 * Serializable holder of one String name, null until setName is called.
 */
package com.dordenex.xdzjinfu.obj;

import java.io.Serializable;

public class ScheduleObj implements Serializable {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
