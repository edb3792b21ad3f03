// Stand-in for MPAndroidChart 3.0.1 as repackaged (com.github.mikephil.chart_3_0_1v.components.AxisBase):
// the axis whose labels an IAxisValueFormatter writes.
package com.github.mikephil.chart_3_0_1v.components;

public class AxisBase {
}
