/*
 * Carries one day's entry as six String properties: canDo, cannotDo, dayOfWeek, lunarCalendar,
 * solarCalendar and maxim. Each has a plain getter and setter and starts null, so a property
 * missing from the source data stays null. Nothing here turns a null into text before display.
 */
package com.dordenex.xdzjinfu.obj;

import java.io.Serializable;

public class DaySignObj implements Serializable {
    private String canDo;
    private String cannotDo;
    private String dayOfWeek;
    private String lunarCalendar;
    private String maxim;
    private String solarCalendar;

    public String getCanDo() {
        return canDo;
    }

    public void setCanDo(String canDo) {
        this.canDo = canDo;
    }

    public String getCannotDo() {
        return cannotDo;
    }

    public void setCannotDo(String cannotDo) {
        this.cannotDo = cannotDo;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public String getLunarCalendar() {
        return lunarCalendar;
    }

    public void setLunarCalendar(String lunarCalendar) {
        this.lunarCalendar = lunarCalendar;
    }

    public String getMaxim() {
        return maxim;
    }

    public void setMaxim(String maxim) {
        this.maxim = maxim;
    }

    public String getSolarCalendar() {
        return solarCalendar;
    }

    public void setSolarCalendar(String solarCalendar) {
        this.solarCalendar = solarCalendar;
    }
}
