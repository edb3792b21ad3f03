/*
 * Callback interface whose one method passes two int values.
 */
package com.dordenex.xdzjinfu.ui.orderdetails;

public interface PositionListener {
    public void onPositionChanged(int layoutOne,int layoutTwo);
}
