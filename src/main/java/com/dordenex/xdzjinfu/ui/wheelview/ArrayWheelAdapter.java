/*
 * Serves an array of items to the wheel as text: each index maps to its element's toString, the
 * item count is the array length, and the stored maximum text length is returned unchanged, which
 * is INFINITE_LENGTH (-1) when none was given.
 */
package com.dordenex.xdzjinfu.ui.wheelview;

/**
 * 数组控件适配器(数组控件用于设置控件里面显示的字符内容)
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

    // items
    private T items[];
    // 文本的最大长度
    private int maxTextLength;

    /**
     * 其中指定不限制文字的最大长度
     */
    public static final int INFINITE_LENGTH = -1;

    /**
     * 传递要在滚轮中显示的项目
     * 
     * @param items 要显示的项目
     * @param maxTextLength 文本的最大长度
     */
    public ArrayWheelAdapter(T items[], int maxTextLength) {
        this.items = items;
        this.maxTextLength = maxTextLength;
    }

    /**
     * 构造函数 该数组将被传递以在滚轮中显示 没有最大长度检查
     *
     * @param items 要显示的项目
     */
    public ArrayWheelAdapter(T items[]) {
        this(items, INFINITE_LENGTH);
    }

    @Override
    public String getItem(int index) {
        // Indexes out of range, such as -1 or items.length, yield null instead of throwing, as the
        // adapter interface describes.
        if (index >= 0 && index < items.length) {
            return items[index].toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public int getMaxTextLength() {
        return maxTextLength;
    }
}
