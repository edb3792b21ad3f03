// Stand-in for ImmersionBar 2 (com.gyf.barlibrary.OnKeyboardListener): told when the soft keyboard opens or closes.
package com.gyf.barlibrary;

public interface OnKeyboardListener {
    void onKeyboardChange(boolean isPopup, int keyboardHeight);
}
