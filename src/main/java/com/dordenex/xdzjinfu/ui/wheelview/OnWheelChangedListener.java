package com.dordenex.xdzjinfu.ui.wheelview;

/**
 * 滚轮改变状态监听接口
 */
public interface OnWheelChangedListener {
    /**
     * 当滚轮的值改变的时候调用
     * @param wheel 更改的滚轮
     * @param oldValue the old滚轮的旧值
     * @param newValue the new滚轮的新值
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
