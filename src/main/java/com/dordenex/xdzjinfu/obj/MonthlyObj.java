/*
 * Serializable result holding a total repayment string and a list of RepayDetailsBean entries,
 * each a sequence and an amount as strings. totalRepay is stored independently and is not summed
 * from the details.
 */
package com.dordenex.xdzjinfu.obj;

import java.io.Serializable;
import java.util.ArrayList;

public class MonthlyObj implements Serializable {

    private String totalRepay;
    /**
     * The list stays null until set, and the getter returns the stored list itself, so changes
     * through it alter this object.
     */
    private ArrayList<RepayDetailsBean> repayDetails;

    public String getTotalRepay() {
        return totalRepay;
    }

    public void setTotalRepay(String totalRepay) {
        this.totalRepay = totalRepay;
    }

    public ArrayList<RepayDetailsBean> getRepayDetails() {
        return repayDetails;
    }

    public void setRepayDetails(ArrayList<RepayDetailsBean> repayDetails) {
        this.repayDetails = repayDetails;
    }

    public static class RepayDetailsBean implements Serializable {

        private String sequence;
        private String repayAmount;

        public String getSequence() {
            return sequence;
        }

        public void setSequence(String sequence) {
            this.sequence = sequence;
        }

        public String getRepayAmount() {
            return repayAmount;
        }

        public void setRepayAmount(String repayAmount) {
            this.repayAmount = repayAmount;
        }
    }
}
