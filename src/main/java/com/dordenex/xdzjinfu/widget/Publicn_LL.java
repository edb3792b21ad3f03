package com.dordenex.xdzjinfu.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Title row of a detail section: the label on the left and, on the right, the edit text with its
 * arrow (setRightVisible), the arrow alone (setRighImgtVisible) and the refresh icon
 * (setRefreshVisible).
 */
public class Publicn_LL extends Public_LinearLayout {

    public Publicn_LL(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Publicn_LL(Context context) {
        super(context);
    }

    public void setRightVisible(boolean show) {
        public_edittext.setVisibility(show ? VISIBLE : GONE);
        public_imv_arrow.setVisibility(show ? VISIBLE : GONE);
    }

    public void setRighImgtVisible(boolean show) {
        public_imv_arrow.setVisibility(show ? VISIBLE : GONE);
    }

    public void setRefreshVisible(boolean show) {
        public_imv.setVisibility(show ? VISIBLE : GONE);
    }
}
