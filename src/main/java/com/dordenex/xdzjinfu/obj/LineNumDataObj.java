/*
 * Serializable record of one date's order figures: the date, a day-of-week value, several per-kind
 * OrderSum values and overall totals. Every figure is a String, so callers parse any numbers
 * themselves, and a field never set stays null.
 */
package com.dordenex.xdzjinfu.obj;

import java.io.Serializable;

public class LineNumDataObj implements Serializable {
    /**
     * No relation between the fields is enforced; totalOrderSum is stored as given and is never
     * computed from the other sums.
     */
    private String date,cwfqOrderSum,spdOrderSum,insteadOrderSum,dayOfWeek;
    private String redeemOrderSum,totalOrderAmount,totalOrderSum;
    private String dydOrderSum;

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    /**
     * totalOrderAmount is kept apart from totalOrderSum, and both are returned exactly as set.
     */
    public String getTotalOrderAmount() {
        return totalOrderAmount;
    }

    public void setTotalOrderAmount(String totalOrderAmount) {
        this.totalOrderAmount = totalOrderAmount;
    }

    public String getTotalOrderSum() {
        return totalOrderSum;
    }

    public void setTotalOrderSum(String totalOrderSum) {
        this.totalOrderSum = totalOrderSum;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSpdOrderSum() {
        return spdOrderSum;
    }

    public void setSpdOrderSum(String spdOrderSum) {
        this.spdOrderSum = spdOrderSum;
    }

    public String getInsteadOrderSum() {
        return insteadOrderSum;
    }

    public void setInsteadOrderSum(String insteadOrderSum) {
        this.insteadOrderSum = insteadOrderSum;
    }

    public String getRedeemOrderSum() {
        return redeemOrderSum;
    }

    public void setRedeemOrderSum(String redeemOrderSum) {
        this.redeemOrderSum = redeemOrderSum;
    }

    public String getCwfqOrderSum() {
        return cwfqOrderSum;
    }

    public void setCwfqOrderSum(String cwfqOrderSum) {
        this.cwfqOrderSum = cwfqOrderSum;
    }

    public String getDydOrderSum() {
        return dydOrderSum;
    }

    public void setDydOrderSum(String dydOrderSum) {
        this.dydOrderSum = dydOrderSum;
    }
}
