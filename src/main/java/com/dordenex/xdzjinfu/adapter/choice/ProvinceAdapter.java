/*
 * Lists provinces with an alphabet header over the first row of each pinyin initial and a gray
 * background on the selected row. Each bind computes the row's initial with getInitialCode and
 * scans the list from the top with findPositionByInitial; the header appears only when that scan
 * stops at the row being bound.
 */
package com.dordenex.xdzjinfu.adapter.choice;

import android.content.Context;
import android.view.View;

import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.adapter.listener.BaseListAdapter;
import com.dordenex.xdzjinfu.adapter.listener.ViewHolder;
import com.dordenex.xdzjinfu.obj.bankWitness.ProvincesObj;
import com.dordenex.xdzjinfu.util.PinyinUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 描述  省市区
 */

public class ProvinceAdapter extends BaseListAdapter {
    private ArrayList<ProvincesObj> provinces;
    /**
     * -1 means no row is highlighted.
     */
    private int selectedPosition = -1;

    public ProvinceAdapter(Context context, List list, int layout) {
        super(context, list, layout);
        // The constructor's list must really be an ArrayList of ProvincesObj or this cast throws;
        // it is the same list the base adapter binds from.
        this.provinces = (ArrayList<ProvincesObj>) list;
    }

    @Override
    public void convert(ViewHolder helper, Object item, final int position) {
        ProvincesObj pro = (ProvincesObj) item;
        int initialCode = getInitialCode(pro); // 获取拼音首字母的编码

        // 判断是否需要标记字母
        if (position == findPositionByInitial(initialCode)) {
            helper.getView(R.id.tv_a_z).setVisibility(View.VISIBLE);
            helper.setText2(R.id.tv_a_z, PinyinUtils.simplePinyin(pro.getNameCn()).substring(0, 1));
        } else {
            helper.getView(R.id.tv_a_z).setVisibility(View.GONE);
        }
        helper.setText2(R.id.provinces_tv_1, (pro.getName()));

        if (selectedPosition == position) {
            helper.getView(R.id.provinces_linear).setBackgroundResource(android.R.color.darker_gray);
        } else {
            helper.getView(R.id.provinces_linear).setBackgroundResource(R.color.white);
        }

    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    // 获取拼音首字母的编码
    public int getInitialCode(ProvincesObj city) {
        String pinyin = PinyinUtils.simplePinyin(city.getNameCn());
        String simplePinYin = pinyin.substring(0, 1);
        return simplePinYin.charAt(0);
    }


    // 根据首字母（转大写后比较）在列表中找到首次出现的位置
    public int findPositionByInitial(int initialCode) {
        // The scan uppercases each candidate's first letter, compares it with the code as given,
        // and returns -1 when no row matches; each call walks the list up to the first match.
        for (int i = 0; i < getCount(); i++) {
            String pinyin = PinyinUtils.simplePinyin(provinces.get(i).getNameCn());
            String firstLetter = pinyin.substring(0, 1);
            char initial = firstLetter.toUpperCase().charAt(0);
            if (initial == initialCode) {
                return i; // 返回首次出现的位置
            }
        }
        return -1;
    }
}
