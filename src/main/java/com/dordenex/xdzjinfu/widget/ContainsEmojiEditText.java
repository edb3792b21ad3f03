/*
 * EditText that attaches the same TextWatcher in every constructor; after each edit, the watcher
 * walks the text backwards and deletes every char that isEmoji flags.
 */
package com.dordenex.xdzjinfu.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/** An EditText that drops emoji: any emoji typed or pasted is removed at once. */
public class ContainsEmojiEditText extends EditText {

    public ContainsEmojiEditText(Context context) {
        super(context);
        addTextChangedListener(emojiRemover);
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(emojiRemover);
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(emojiRemover);
    }

    /**
     * Tests single UTF-16 chars: any surrogate half (so every character outside the Basic
     * Multilingual Plane), the variation selectors, the zero-width joiner and two symbol ranges;
     * deleting both halves of a pair one by one removes the whole character.
     */
    private static boolean isEmoji(char c) {
        return Character.isSurrogate(c)
                || (c >= 0x2600 && c <= 0x27BF)
                || (c >= 0x2B00 && c <= 0x2BFF)
                || (c >= 0xFE00 && c <= 0xFE0F)
                || c == 0x200D;
    }

    private final TextWatcher emojiRemover = new TextWatcher() {
        private boolean removing;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Deleting from s fires afterTextChanged again; the flag makes that nested call return
            // at once, and finally clears it even if a delete throws.
            if (removing) {
                return;
            }
            removing = true;
            try {
                // Walking from the end keeps the indexes of unvisited chars valid after each
                // delete.
                for (int i = s.length() - 1; i >= 0; i--) {
                    if (isEmoji(s.charAt(i))) {
                        s.delete(i, i + 1);
                    }
                }
            } finally {
                removing = false;
            }
        }
    };
}
