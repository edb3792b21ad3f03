package com.dordenex.xdzjinfu.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The progress dialog of photo uploads. The screens set its message, maximum, progress and style
 * under several names; each alias does what the ProgressDialog method does.
 */
public class LoadingDialog2 extends ProgressDialog {

    public LoadingDialog2(Context context, int theme) {
        super(context, theme);
    }

    public void setLoadingText(String text) {
        setMessage(text);
    }

    public void setTipText(String text) {
        setMessage(text);
    }

    public void setMaxProgress(int max) {
        setMax(max);
    }

    public void setProgressValue(int value) {
        setProgress(value);
    }

    public void updateProgress(int value) {
        setProgress(value);
    }

    public void setStartProgress(int value) {
        setProgress(value);
    }

    public void setStyleType(int style) {
        setProgressStyle(style);
    }

    public void setType(int style) {
        setProgressStyle(style);
    }
}
