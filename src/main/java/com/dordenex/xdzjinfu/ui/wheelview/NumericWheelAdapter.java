package com.dordenex.xdzjinfu.ui.wheelview;

/**
 * 数字控件适配器(数字控件用于设置控件里面显示的字符内容)
 */

public class NumericWheelAdapter implements WheelAdapter {
    // default values
    private static final int DEFAULT_START = 0;
    public static final int DEFAULT_END = 9;

    // values
    private int minValue;
    private int maxValue;

    // format
    private String format;

    /**
     * 默认构造函数
     */
    public NumericWheelAdapter() {
        this(DEFAULT_START, DEFAULT_END);
    }

    /**
     * 构造函数 指定范围
     * @param minValue the wheel min value
     * @param maxValue the wheel max value 滚轮最大值
     */
    public NumericWheelAdapter(int minValue, int maxValue) {
        this(minValue, maxValue, null);
    }

    /**
     * 构造函数 指定范围和格式
     * @param minValue the wheel min value    滚轮最小值
     * @param maxValue the wheel max value	     滚轮最大值
     * @param format the format string  格式字符串
     */
    public NumericWheelAdapter(int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public String getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            // Index maps linearly from minValue. For example, with range 1..12, index 0 gives 1
            // and index 11 gives 12.
            int value = minValue + index;
            return format != null ? String.format(format, value) : Integer.toString(value);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // The range is inclusive. For example, 0..9 gives 10 items. If maxValue is below minValue,
        // the count is zero or negative.
        return maxValue - minValue + 1;
    }

    @Override
    public int getMaxTextLength() {
        // The width is the digit count of the larger magnitude, plus one for a minus sign. For
        // example, -5..12 gives 2 + 1 = 3. The format string is not taken into account.
        int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
        int maxLen = Integer.toString(max).length();
        if (minValue < 0) {
            maxLen++;
        }
        return maxLen;
    }
}
