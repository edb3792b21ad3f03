/*
 * Inflates a layout holding a title and an amount into this row, fills the title from an XML
 * attribute when the row is built from layout XML, and lets code set the amount string later
 * through setMoney.
 */
package com.dordenex.xdzjinfu.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordenex.xdzjinfu.R;

public class Public_LLData1 extends LinearLayout {

    TextView title;
    TextView tv_money;
    String money;

    public Public_LLData1(Context context) {
        super(context);
    }


    public Public_LLData1(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come first, because applyAttributes writes into the title view that
        // inflation looks up.
        inflateLayout();
        applyAttributes(attrs);
    }
    //设置各类名称
    private void applyAttributes(AttributeSet attrs) {
        String public_tv_1 = attrs.getAttributeValue("http://schemas.android.com/apk/com.dordenex.xdzjinfu.widget", "tv_name");
        title.setText(public_tv_1);
    }
    //实例化界面
    private void inflateLayout() {
        // The throwaway ViewGroup only acts as a parent so the inflated root gets layout
        // parameters. Because attachToRoot is false, the root is not attached to that parent and
        // is added to this row on the next line.
        View root = LayoutInflater.from(this.getContext()).inflate(R.layout.public_lldata1, new ViewGroup(getContext()) {
            @Override
            protected void onLayout(boolean changed, int l, int t, int r, int b) {

            }
        }, false);
        this.addView(root);
        title = (TextView) root.findViewById(R.id.tv_login);
        tv_money = (TextView) root.findViewById(R.id.tv_money);
    }

    //设置各类总金额
    public void setMoney(String money) {
        this.money = money;
        tv_money.setText(money);
    }
}
