package com.dordenex.xdzjinfu.util;

import com.dordenex.xdzjinfu.obj.PaidanCustListObj;

import java.util.Comparator;

/**
 * Orders staff members by the pinyin initial, as UserComparator does, typed for
 * Collections.sort over a list of PaidanCustListObj.
 */
public class PinyinComparator implements Comparator<PaidanCustListObj> {
    private final UserComparator users = new UserComparator();

    @Override
    public int compare(PaidanCustListObj o1, PaidanCustListObj o2) {
        return users.compareUsers(o1, o2);
    }
}
