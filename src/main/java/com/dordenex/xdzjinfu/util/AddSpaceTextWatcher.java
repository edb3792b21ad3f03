/*
 * Reformats the field's text after every edit: the spaces are stripped, the digits are regrouped
 * by the sizes of the chosen SpaceType, and the text is replaced only when the grouping differs.
 * Nothing is grouped until setSpaceType has been called. The constructor registers the watcher and
 * caps the length with a filter that counts the spaces too and replaces any filters set earlier.
 */
package com.dordenex.xdzjinfu.util;

import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Groups the digits of a phone number (3-4-4) or an ID-card number (6-8-4) with spaces as they
 * are typed. The getters return the text without the spaces.
 */
public class AddSpaceTextWatcher implements TextWatcher {

    public enum SpaceType {
        mobilePhoneNumberType(new int[]{3, 4, 4}),
        IDCardNumberType(new int[]{6, 8, 4});

        private final int[] groups;

        SpaceType(int[] groups) {
            this.groups = groups;
        }
    }

    private final EditText editText;
    private SpaceType spaceType;
    /**
     * Set while the watcher replaces the text, so the afterTextChanged that the replacement
     * triggers returns at once instead of recursing.
     */
    private boolean formatting;

    public AddSpaceTextWatcher(EditText editText, int maxLength, Activity activity) {
        this.editText = editText;
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        editText.addTextChangedListener(this);
    }

    public void setSpaceType(SpaceType spaceType) {
        this.spaceType = spaceType;
    }

    public String getTextWithoutSpace() {
        return editText.getText().toString().replace(" ", "");
    }

    public String getTextNoSpace() {
        return getTextWithoutSpace();
    }

    public String getInputText() {
        return getTextWithoutSpace();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting || spaceType == null) {
            return;
        }
        String plain = s.toString().replace(" ", "");
        StringBuilder grouped = new StringBuilder();
        int pos = 0;
        for (int i = 0; i < spaceType.groups.length && pos < plain.length(); i++) {
            // The last group takes all remaining characters; e.g. with 3-4-4, "13812345678"
            // becomes "138 1234 5678", and a twelfth digit would join the last group.
            int end = i == spaceType.groups.length - 1 ? plain.length() : Math.min(plain.length(), pos + spaceType.groups[i]);
            if (grouped.length() > 0) {
                grouped.append(' ');
            }
            grouped.append(plain, pos, end);
            pos = end;
        }
        // Comparing first avoids a replace, and its callback, when the text is already grouped.
        if (!grouped.toString().equals(s.toString())) {
            formatting = true;
            s.replace(0, s.length(), grouped);
            formatting = false;
        }
    }
}
