/*
 * The outer class carries no state; its static nested Day holds a day string, a msg and two flags.
 */
package com.dordenex.xdzjinfu.obj;

import java.io.Serializable;

public class TheNewDateObj implements Serializable {

    public static class Day implements Serializable {
        private String day;
        private String msg;
        /**
         * check and canCheck are independent booleans, both false until set; nothing here stops
         * check being true while canCheck is false.
         */
        private boolean check;
        private boolean canCheck;

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public boolean isCanCheck() {
            return canCheck;
        }

        public void setCanCheck(boolean canCheck) {
            this.canCheck = canCheck;
        }
    }
}
