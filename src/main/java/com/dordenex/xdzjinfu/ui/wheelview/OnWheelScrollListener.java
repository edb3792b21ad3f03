package com.dordenex.xdzjinfu.ui.wheelview;

/**
 * 滚轮监听滚动事件的界面
 */
public interface OnWheelScrollListener {
    /**
     * 当滚动开始时调用
     * @param wheel 滚轮已滚动
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * 当滚动结束的时候调用
     * 
     * @param wheel 滚轮已滚动
     */
    void onScrollingFinished(WheelView wheel);
}
