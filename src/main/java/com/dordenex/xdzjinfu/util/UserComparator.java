/*
 * Orders PaidanCustListObj values. An empty userid goes first, then items whose username starts
 * with a letter come before the rest, then the first pinyin letter of the userid decides.
 */
package com.dordenex.xdzjinfu.util;

import android.text.TextUtils;

import com.dordenex.xdzjinfu.obj.PaidanCustListObj;

import java.util.Comparator;

public class UserComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        PaidanCustListObj o1 = (PaidanCustListObj) lhs;
        PaidanCustListObj o2 = (PaidanCustListObj) rhs;
        return compareUsers(o1, o2);
    }

    /**
     * 比较过程
     */
    public int compareUsers(PaidanCustListObj o1, PaidanCustListObj o2) {
        // An empty userid sorts first. When both are empty, they compare equal.
        if (TextUtils.isEmpty(o1.getUserid()))
            return TextUtils.isEmpty(o2.getUserid()) ? 0 : -1;
        else if (TextUtils.isEmpty(o2.getUserid()))
            return 1;

        // The letter check reads getUsername, while the final ordering reads getUserid. An empty
        // username counts as alphabetic.
        if (!isAlphabetic(o1)) {
            if (isAlphabetic(o2))
                return 1;
        } else if (!isAlphabetic(o2))
            return -1;
        // Only the first char is compared, and ASCII letters come out capitalised, so a userid
        // "a12" gives 'A' (65) and "123" gives '1' (49). Ids with the same first char compare
        // equal.
        if (PinyinUtils.simplePinyin(o1.getUserid()).substring(0, 1).charAt(0) > PinyinUtils.simplePinyin(o2.getUserid()).substring(0, 1).charAt(0))
            return 1;
        else if (PinyinUtils.simplePinyin(o1.getUserid()).substring(0, 1).charAt(0) < PinyinUtils.simplePinyin(o2.getUserid()).substring(0, 1).charAt(0))
            return -1;
        else
            return 0;

    }

    /**
     * 判断首字符是否为字母
     */
    public boolean isAlphabetic(PaidanCustListObj obj) {
        // An empty username returns true, so such an item is ranked with the alphabetic ones.
        if (TextUtils.isEmpty(obj.getUsername()))
            return true;
        int initial = PinyinUtils.simplePinyin(obj.getUsername()).substring(0, 1).charAt(0);
        if ((initial >= 'a' && initial <= 'z') || (initial >= 'A' && initial <= 'Z'))
            return true;
        return false;
    }

}
