/*
 * Pull-down refresh header that shows a status message plus a week, day and month calendar block
 * from an inflated layout. onStateChanged swaps the message text according to the refresh state,
 * and setData fills the calendar from a day-sign object whose solar calendar string is parsed as a
 * date. The hint texts are static, so every instance shares them.
 */
package com.dordenex.xdzjinfu.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.obj.DaySignObj;
import com.dordenex.xdzjinfu.util.TextInputHelper;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

/**
 * 刷新头部
 */
public class TheSecondShare extends LinearLayout implements RefreshHeader {

    /**
     * Assigning these before the first header is built keeps the custom text, because the
     * constructor fills in defaults only for values still null.
     */
    public static String hintPullDown;
    public static String hintRefreshing;
    public static String hintLoading;
    public static String hintReleaseToRefresh;
    public static String hintIdle;
    public static String hintPending;
    public static String hintSecondary;
    public static String hintReleaseToTwoLevel;

    private TextView messageView;

    public TheSecondShare(Context context) {
        this(context, null);
    }

    public TheSecondShare(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private TextView weekView, dayView, monthView;

    public TheSecondShare(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (hintPullDown == null)
            hintPullDown = "欢迎查看我的今日幸运签";
        if (hintRefreshing == null)
            hintRefreshing = "欢迎查看我的今日幸运签";
        if (hintLoading == null)
            hintLoading = "欢迎查看我的今日幸运签";
        if (hintReleaseToRefresh == null)
            hintReleaseToRefresh = "继续下拉查看日签";
        if (hintIdle == null)
            hintIdle = "欢迎查看我的今日幸运签";
        if(hintPending == null)
            hintPending = "欢迎查看我的今日幸运签";
        if(hintSecondary == null)
            hintSecondary = "欢迎查看我的今日幸运签";
        if(hintReleaseToTwoLevel == null)
            hintReleaseToTwoLevel = "释放查看日签";
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Inflated with no parent and then added, so the inflated root's own layout attributes are
        // not applied to it.
        View view = LayoutInflater.from(context).inflate(R.layout.view_calendar, null);
        messageView = (TextView) view.findViewById(R.id.tv_msg);
        weekView = (TextView) view.findViewById(R.id.tv_week);
        dayView = (TextView) view.findViewById(R.id.tv_day);
        monthView = (TextView) view.findViewById(R.id.tv_month);

        addView(view);

    }

    public void setData(DaySignObj obj){
        // The parsed Date is turned into its default toString form: day of week, month
        // abbreviation, day, time, zone and year, separated by spaces. Index 1 gives the month,
        // shown in upper case with the first four characters of index 5, the year; index 2 gives
        // the day of month.
        SimpleDateFormat format = new SimpleDateFormat("yyyyy年MM月dd日");
        ParsePosition pos = new ParsePosition(0);
        // The calendar views are filled only when the solar calendar text passes this check;
        // otherwise they keep their earlier text.
        if (TextInputHelper.toStringOrEmpty(obj.getSolarCalendar()) != ""){
            String s = format.parse(obj.getSolarCalendar(), pos).toString();
            String[] date = s.split(" ");
            monthView.setText(date[1].toUpperCase() + "." +date[5].substring(0,4));
            dayView.setText(date[2]);
            weekView.setText(obj.getDayOfWeek());
        }
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate style moves the header together with the content as it is pulled.
        return SpinnerStyle.Translate;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

        // States without a case leave the message as it was.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                messageView.setText(hintPullDown);
                break;
            case Refreshing:
            case RefreshReleased:
                messageView.setText(hintRefreshing);
                break;
            case ReleaseToRefresh:
                messageView.setText(hintReleaseToRefresh);
                break;
            case ReleaseToTwoLevel:
                messageView.setText(hintReleaseToTwoLevel);
                break;
            case Loading:
                messageView.setText(hintLoading);
                break;
        }
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel refreshKernel, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    /**
     * Returning zero asks for no delay after the refresh finishes.
     */
    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        return 0;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }
}
