package com.dordenex.xdzjinfu.ui.wheelview;

/**
 * 滚轮适配器接口
 */
public interface WheelAdapter {
    
    /**
     * 获取适配器的项目
     * @param index the item index
     * @return 项目的文本,索引越界时返回null
     */
    String getItem(int index);
    
    /**
     * 获取项目计数
     * @return 项目计数
     */
    int getItemsCount();
    
    /**
     * 获取项目的最大长度
     * @return
     * 	the maximum length of text view or <code>-1</code> to ignore it
     */
    int getMaxTextLength();
}
