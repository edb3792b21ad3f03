package com.dordenex.xdzjinfu.widget;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.dordenex.xdzjinfu.log.LogUtils;

import java.util.List;

// my X axis value formatter
public class LabelAxisFormatter implements IAxisValueFormatter {

    private List<String> labels;

    public LabelAxisFormatter(List<String> labels) {
        this.labels = labels;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
// "value" represents the position of the label on the axis (x or y)
        LogUtils.debug("value:" + value + ";size:" + this.labels.size());
        // Negative positions get no label.
        if(value < 0) return "";
        // Positions wrap and truncate: with 5 labels, 7.4 shows label 2. An empty list makes the
        // modulo throw ArithmeticException.
        return labels.get((int)value % labels.size());
    }
}
