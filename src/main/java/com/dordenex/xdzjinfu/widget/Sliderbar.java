/*
 * Draws the 27 labels of LETTERS in equal horizontal bands down the view's height and maps each
 * touch's y position back to one of those bands. The pressed band is kept in choose, where -1
 * means none: onTouchEvent writes it and onDraw reads it to pick each label's colour. The text
 * dialog and the listener are both optional, are set through the setters, and are told only when
 * the touch moves into a different band.
 */
package com.dordenex.xdzjinfu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A vertical A-Z index. Touching or dragging over a letter shows it in the text dialog and
 * reports it to the listener; releasing hides the dialog.
 */
public class Sliderbar extends View {
    /**
     * Array position sets both the drawing order and the index that a touch maps to, so '#' is
     * always the bottom band.
     */
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnTouchLetterChangedListener {
        void onTouchLetterChanged(String s);
    }

    private OnTouchLetterChangedListener listener;
    private TextView textDialog;
    /**
     * Holds the pressed band's index, or -1 when nothing is pressed, so no label is highlighted.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Sliderbar(Context context) {
        this(context, null);
    }

    public Sliderbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Sliderbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converts 11sp to pixels with the display metrics, so the labels follow the user's font
        // scale.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        // With CENTER alignment the x given to drawText is the middle of the label, so
        // getWidth()/2 centres each letter.
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextDialog(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public void setOnTouchLitterChangedListener(OnTouchLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Band height, e.g. a 540px view gives 540 / 27 = 20px per label.
        float cell = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#3F7BF6") : Color.parseColor("#666666"));
            // The baseline sits at 0.8 of the band: with 20px bands, label 0 is drawn at y 16 and
            // label 1 at y 36.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell * 0.8f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Worked example: y 45 on a 540px view gives 45 / 540 * 27 = 2.25, which truncates to 2
        // ("C"). A y between -20 and 0 truncates to 0, and a y past the bottom gives 27 or more,
        // which the range check below drops.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // An UP or CANCEL event clears the selection whatever the index, and hides the dialog.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (textDialog != null) {
                textDialog.setVisibility(View.INVISIBLE);
            }
        } else if (index != choose && index >= 0 && index < LETTERS.length) {
            // This branch runs only on a band change inside the range, so the listener fires once
            // per band and not on every move. An out-of-range y keeps the previous choice.
            choose = index;
            if (textDialog != null) {
                textDialog.setText(LETTERS[index]);
                textDialog.setVisibility(View.VISIBLE);
            }
            if (listener != null) {
                listener.onTouchLetterChanged(LETTERS[index]);
            }
        }
        // Redraws after every event, so the highlight follows the finger and clears on release.
        invalidate();
        // Returning true for each event, including DOWN, keeps the rest of the gesture coming to
        // this view.
        return true;
    }
}
