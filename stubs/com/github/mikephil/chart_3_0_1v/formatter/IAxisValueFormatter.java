// Stand-in for MPAndroidChart 3.0.1 as repackaged (com.github.mikephil.chart_3_0_1v.formatter.IAxisValueFormatter):
// turns a position on an axis into its label.
package com.github.mikephil.chart_3_0_1v.formatter;

import com.github.mikephil.chart_3_0_1v.components.AxisBase;

public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
