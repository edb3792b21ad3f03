// Stand-in for MPAndroidChart 3.0.1 (com.github.mikephil.charting.components.AxisBase):
// the axis whose labels an IAxisValueFormatter writes.
package com.github.mikephil.charting.components;

public class AxisBase {
}
