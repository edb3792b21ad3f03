/*
 * Orders ProvincesObj values for a list sorted by name. An empty Chinese name goes first, then
 * names whose first character is a letter come before the rest, then the first pinyin letter of
 * the Chinese name decides.
 */
package com.dordenex.xdzjinfu.util;

import android.text.TextUtils;

import com.dordenex.xdzjinfu.obj.bankWitness.ProvincesObj;

import java.util.Comparator;

public class ProvinceComparator implements Comparator {

    @Override
    public int compare(Object obj1, Object obj2) {
        ProvincesObj other = (ProvincesObj) obj1;
        ProvincesObj another = (ProvincesObj) obj2;
        return compareProvinces(other, another);
    }

    /**
     * 比较过程
     */
    public int compareProvinces(ProvincesObj o1, ProvincesObj o2) {
        // An empty Chinese name sorts first. When both are empty, they compare equal.
        if (TextUtils.isEmpty(o1.getNameCn()))
            return TextUtils.isEmpty(o2.getNameCn()) ? 0 : -1;
        else if (TextUtils.isEmpty(o2.getNameCn()))
            return 1;

        // The letter check reads getName, while the final ordering reads getNameCn. A province
        // with an empty name counts as alphabetic and so goes ahead of non-alphabetic ones.
        if (!isAlphabetic(o1)) {
            if (isAlphabetic(o2))
                return 1;
        } else if (!isAlphabetic(o2))
            return -1;
        // Only the first char of each pinyin spelling is compared, so "北京" (B) sorts before "上海"
        // (S), and names with the same initial compare equal and keep their input order under a
        // stable sort.
        if (PinyinUtils.simplePinyin(o1.getNameCn()).substring(0, 1).charAt(0) > PinyinUtils.simplePinyin(o2.getNameCn()).substring(0, 1).charAt(0))
            return 1;
        else if (PinyinUtils.simplePinyin(o1.getNameCn()).substring(0, 1).charAt(0) < PinyinUtils.simplePinyin(o2.getNameCn()).substring(0, 1).charAt(0))
            return -1;
        else
            return 0;

    }

    /**
     * 判断首字符是否为字母
     */
    public boolean isAlphabetic(ProvincesObj provinces) {
        // An empty name returns true, so it never ranks as non-alphabetic.
        if (TextUtils.isEmpty(provinces.getName()))
            return true;
        int initial = PinyinUtils.simplePinyin(provinces.getName()).substring(0, 1).charAt(0);
        if ((initial >= 'A' && initial <= 'Z') || (initial >= 'a' && initial <= 'z'))
            return true;
        return false;
    }

}
