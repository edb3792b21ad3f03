// Stand-in for AndroidAutoSize (me.jessyan.autosize.internal.CancelAdapt): marks an activity whose sizes are
// not rescaled to the design width. There is no rescaling here, so the marker has nothing to switch off.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
