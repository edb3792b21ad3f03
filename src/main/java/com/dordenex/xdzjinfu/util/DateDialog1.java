/*
 * Shows a bottom-anchored wheel picker for a date and/or time and reports the confirmed choice to
 * a caller's Handler. One show method limits the wheels so nothing after today can be picked; the
 * other offers eleven years starting at minYear. Both inflate the same layout, hide wheels by mode
 * through setWheelsVisibility, and attach change listeners. Those listeners rebuild the month and
 * day ranges and call updateDisplayText to show the live selection in the title. On confirm,
 * formatSelectedTime builds the result string, which is sent with the year and month as one
 * Message. The static dialog, currentYear and currentMonth fields are shared by both show methods
 * and all their listeners.
 */
package com.dordenex.xdzjinfu.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.dordenex.xdzjinfu.MyApplication;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.ui.wheelview.NumericWheelAdapter;
import com.dordenex.xdzjinfu.ui.wheelview.OnWheelChangedListener;
import com.dordenex.xdzjinfu.ui.wheelview.WheelView;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Every member is static, and none of them uses the Activity base class; callers pass the host
 * activity in explicitly.
 */
public class DateDialog1 extends Activity {

    /**
     * Holds the dialog being shown, or null when none is open. Both show methods test it, and only
     * the dismiss listener of that same dialog sets it back to null.
     */
    private static AlertDialog dialog = null;
    /**
     * Selected year as a real year number, not a wheel index. Setup and the year listener set it;
     * the year and month listeners read it to decide whether to cut the day range to today.
     */
    private static int currentYear = 0;
    /**
     * Selected month as 1..12, one above the month wheel's index. Setup and the month listener set
     * it; the year listener reads it without changing it.
     */
    private static int currentMonth = 0;

    /**
     * mode picks which wheels are visible and the format of the result. messageType becomes
     * Message.what and, together with titleMessageType, selects the title text. minYear is the
     * first year on the year wheel and must not exceed the current year, or the starting index
     * computed below is negative.
     */
    public static void showPastDateDialog(Activity activity, final int mode,
                                          final Handler handler, final int messageType, final int minYear, int titleMessageType) {
        // Only one dialog can be open at a time. While one is showing for this activity, further
        // calls to either show method do nothing until the dismiss listener clears the field.
        if (dialog != null && dialog.getOwnerActivity() != activity) {
            // A stored dialog owned by another activity is only forgotten, not dismissed, so a new
            // dialog can be built for this activity.
            dialog = null;
        }
        if (dialog == null) {
            // The dialog is created bare; all of its content comes from the time_layout set on its
            // window below.
            dialog = new AlertDialog.Builder(activity, R.style.CustomDialog).create();
            dialog.setOwnerActivity(activity);
            // show() runs before the window is configured, so the custom content view set
            // afterwards replaces what AlertDialog installs when it is first shown.
            dialog.show();
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The identity check keeps a late dismiss from an older dialog from clearing
                    // the field after a newer dialog has taken it.
                    if (DateDialog1.dialog == dialog) {
                        DateDialog1.dialog = null;
                    }
                }
            });

            Window window = dialog.getWindow();
            // Gravity and MATCH_PARENT width make the picker a full-width sheet along the bottom
            // of the screen.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            window.setContentView(R.layout.time_layout);
            View v = window.getDecorView();
            // One Calendar snapshot supplies every limit. The final copies are captured by the
            // listeners, so the upper bounds stay fixed at the moment the dialog opened.
            Calendar calendar = Calendar.getInstance();
            final int cur_year = calendar.get(Calendar.YEAR);
            final int cur_month = calendar.get(Calendar.MONTH);
            final int cur_day = calendar.get(Calendar.DAY_OF_MONTH);

            int cur_hour = calendar.get(Calendar.HOUR_OF_DAY);
            int cur_minute = calendar.get(Calendar.MINUTE);
            int cur_second = calendar.get(Calendar.SECOND);

            // Month numbers are kept as strings because the listeners look up String.valueOf of a
            // 1-based month. February is in neither list and falls through to the leap-year test.
            String[] day31Arrays = new String[]{"1", "3", "5", "7", "8", "10", "12"};
            String[] day30Arrays = new String[]{"4", "6", "9", "11"};

            final List<String> day31list = Arrays.asList(day31Arrays);
            final List<String> day30list = Arrays.asList(day30Arrays);

            TextView tv_datatime_title = (TextView) v.findViewById(R.id.tv_datatime_title);
            // titleMessageType 0 picks the title from messageType 1 or 2. Value 1 always gives the
            // plain date prompt, and 2 sets a title only for messageType 1. Any other value maps
            // messageType 3 to 7 to specific prompts. Unmatched pairs keep the layout's own title
            // text.
            if (titleMessageType == 0) {
                if (1 == messageType) {
                    tv_datatime_title.setText("请选择日期");
                } else if (2 == messageType) {
                    tv_datatime_title.setText("请选择结束时间");
                }
            } else {
                if (1 == titleMessageType) {
                    tv_datatime_title.setText("请选择日期");
                } else if (2 == titleMessageType) {
                    if (1 == messageType) {
                        tv_datatime_title.setText("请选择起始日");
                    }


                } else {
                    if (3 == messageType) {
                        tv_datatime_title.setText("请选择抵押办理日期");
                    }
                    if (4 == messageType) {
                        tv_datatime_title.setText("请选择抵押资料齐全日期");
                    }
                    if (5 == messageType) {
                        tv_datatime_title.setText("请选择抵押资料寄出日期");
                    }
                    if (6 == messageType) {
                        tv_datatime_title.setText("请选择登记证书交送银行日期");
                    }
                    if (7 == messageType) {
                        tv_datatime_title.setText("请选择设备安装日期");
                    }
                }
            }

            final WheelView wheelViewYear = (WheelView) v.findViewById(R.id.year);
            // The year range runs from minYear to the current year, read as the four-digit "yyyy"
            // text of the current time.
            NumericWheelAdapter yearAdapter = new NumericWheelAdapter(minYear, Integer.valueOf(TimeUtil.formatMillis(System.currentTimeMillis(), "yyyy")));
            wheelViewYear.setAdapter(yearAdapter);
            wheelViewYear.setCyclic(false);
            wheelViewYear.setLabel("年");
            currentYear = cur_year;
            // The wheel index is an offset from minYear. With minYear nine below the current year,
            // index 9 is the current year, which is the last item.
            wheelViewYear.setCurrentItem(cur_year - minYear);
            final WheelView wheelViewMonth = (WheelView) v.findViewById(R.id.month);
            // Calendar.MONTH is zero-based, so cur_month + 1 is the current month as shown. When
            // MONTH is 4, the wheel holds months 1..5 and item 4 selects month 5.
            NumericWheelAdapter monthAdapter = new NumericWheelAdapter(1, cur_month + 1);
            wheelViewMonth.setAdapter(monthAdapter);
            wheelViewMonth.setCyclic(false);
            wheelViewMonth.setLabel("月");
            currentMonth = cur_month + 1;
            wheelViewMonth.setCurrentItem(cur_month);
            final WheelView wheelViewDay = (WheelView) v.findViewById(R.id.day);
            wheelViewDay.setCyclic(false);
            // The starting day range ends at today. Item cur_day - 1 therefore selects today, and
            // no later day of the current month can be chosen.
            NumericWheelAdapter d = new NumericWheelAdapter(1, cur_day);
            wheelViewDay.setAdapter(d);
            wheelViewDay.setLabel("日");
            wheelViewDay.setCurrentItem(cur_day - 1);
            final WheelView wv_hour = (WheelView) v.findViewById(R.id.hour);
            // Hours are a full 0..23 cycle with item index equal to the hour value. Minutes and
            // seconds below do the same for 0..59, padded to two digits.
            wv_hour.setAdapter(new NumericWheelAdapter(0, 23));
            wv_hour.setCyclic(true);
            wv_hour.setLabel("时");
            wv_hour.setCurrentItem(cur_hour);
            final WheelView wv_mins = (WheelView) v.findViewById(R.id.mins);
            wv_mins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
            wv_mins.setCyclic(true);
            wv_mins.setLabel("分");
            wv_mins.setCurrentItem(cur_minute);
            final WheelView wv_second = (WheelView) v.findViewById(R.id.second);
            wv_second.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
            wv_second.setCyclic(true);
            wv_second.setLabel("秒");
            wv_second.setCurrentItem(cur_second);
            // Visibility is applied after every wheel is set up, so hidden wheels still hold valid
            // items that formatSelectedTime can read.
            setWheelsVisibility(wheelViewYear, wheelViewMonth, wheelViewDay, wv_hour, wv_mins, wv_second, mode);

            // Add "Change-Listener" to different wheelView
            OnWheelChangedListener yearListener = new OnWheelChangedListener() {

                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    // The year listener first chooses the month range. A year before the current
                    // one gets all twelve months, and the current year gets only months up to now.
                    currentYear = newValue + minYear;
                    if (currentYear < cur_year) {
                        wheelViewMonth.setAdapter(new NumericWheelAdapter(1, 12));
                    } else {
                        wheelViewMonth.setAdapter(new NumericWheelAdapter(1, cur_month + 1));
                    }
                    // The day count follows the month wheel's index read after its adapter was
                    // replaced; a 31-day month gets 31 days, a 30-day month gets 30, and otherwise
                    // February's length is decided by the year.
                    if (day31list.contains(String.valueOf(wheelViewMonth.getCurrentItem() + 1))) {
                        NumericWheelAdapter d = new NumericWheelAdapter(1, 31);
                        wheelViewDay.setAdapter(d);
                    } else if (day30list.contains(String.valueOf(wheelViewMonth.getCurrentItem() + 1))) {
                        NumericWheelAdapter d = new NumericWheelAdapter(1, 30);
                        wheelViewDay.setAdapter(d);
                    } else {
                        // Gregorian rule: divisible by 4 but not by 100, or divisible by 400. A
                        // year divisible by 100 but not by 400 gets 28 days, and one divisible by
                        // 400 gets 29.
                        if ((currentYear % 4 == 0 && currentYear % 100 != 0) || currentYear % 400 == 0) {
                            wheelViewDay.setAdapter(new NumericWheelAdapter(1, 29));
                        } else {
                            wheelViewDay.setAdapter(new NumericWheelAdapter(1, 28));
                        }
                    }
                    // The current year combined with a month at or past the current one overrides
                    // the length above and cuts the days to 1..cur_day. The month is taken from
                    // currentMonth rather than from the wheel.
                    if (currentYear >= cur_year && currentMonth >= cur_month + 1) {
                        wheelViewDay.setAdapter(new NumericWheelAdapter(1, cur_day));
                    }
                    // Every listener ends by refreshing the title from the wheels, so the title
                    // shows the selection as it changes.
                    updateDisplayText(tv_datatime_title, wheelViewYear, wheelViewMonth, wheelViewDay, wv_hour, wv_mins, wv_second, mode, minYear);
                }
            };
            OnWheelChangedListener monthListener = new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    // newValue is the month wheel's new index, so adding 1 gives the calendar
                    // month. Month index 1 becomes 2, which is in neither list and goes to the
                    // February branch.
                    currentMonth = newValue + 1;
                    if (day31list.contains(String.valueOf(currentMonth))) {
                        NumericWheelAdapter d = new NumericWheelAdapter(1, 31);
                        wheelViewDay.setAdapter(d);
                    } else if (day30list.contains(String.valueOf(currentMonth))) {
                        NumericWheelAdapter d = new NumericWheelAdapter(1, 30);
                        wheelViewDay.setAdapter(d);
                    } else {
                        // The leap test here reads the year from the wheel index plus minYear
                        // rather than from currentYear, and it applies the same divisibility rule.
                        if (((wheelViewYear.getCurrentItem() + minYear) % 4 == 0 && (wheelViewYear
                                .getCurrentItem() + minYear) % 100 != 0)
                                || (wheelViewYear.getCurrentItem() + minYear) % 400 == 0) {
                            wheelViewDay.setAdapter(new NumericWheelAdapter(1,
                                    29));
                        } else {
                            wheelViewDay.setAdapter(new NumericWheelAdapter(1,
                                    28));
                        }
                    }
                    if (currentYear >= cur_year && currentMonth >= cur_month+1) {
                        wheelViewDay.setAdapter(new NumericWheelAdapter(1, cur_day));
                    }
                    // After the day adapter changes, the selection goes back to day 1. This keeps
                    // it inside the new range, whether that range has 28, 29, 30, 31 or cur_day
                    // entries.
                    wheelViewDay.setCurrentItem(0);
                    updateDisplayText(tv_datatime_title, wheelViewYear, wheelViewMonth, wheelViewDay, wv_hour, wv_mins, wv_second, mode, minYear);
                }
            };
            OnWheelChangedListener dayListener = new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    // Day, hour, minute and second changes change no ranges; each only refreshes
                    // the title.
                    updateDisplayText(tv_datatime_title, wheelViewYear, wheelViewMonth, wheelViewDay, wv_hour, wv_mins, wv_second, mode, minYear);
                }
            };
            OnWheelChangedListener hourListener = new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    updateDisplayText(tv_datatime_title, wheelViewYear, wheelViewMonth, wheelViewDay, wv_hour, wv_mins, wv_second, mode, minYear);
                }
            };
            OnWheelChangedListener minsListener = new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    updateDisplayText(tv_datatime_title, wheelViewYear, wheelViewMonth, wheelViewDay, wv_hour, wv_mins, wv_second, mode, minYear);
                }
            };
            OnWheelChangedListener secondListener = new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    updateDisplayText(tv_datatime_title, wheelViewYear, wheelViewMonth, wheelViewDay, wv_hour, wv_mins, wv_second, mode, minYear);
                }
            };
            // Listeners are attached only after every wheel has its starting item, so the
            // setCurrentItem calls above run none of them.
            wheelViewYear.addChangingListener(yearListener);
            wheelViewMonth.addChangingListener(monthListener);
            wheelViewDay.addChangingListener(dayListener);
            wv_hour.addChangingListener(hourListener);
            wv_mins.addChangingListener(minsListener);
            wv_second.addChangingListener(secondListener);
            // The same padding value, computed once for 15, is given to all six wheels.
            int textSize = DensityUtil.dip2px(MyApplication.getInstance().getAppContext(), 15.0F);
            wheelViewDay.textPadding = textSize;
            wv_hour.textPadding = textSize;
            wv_mins.textPadding = textSize;
            wheelViewMonth.textPadding = textSize;
            wheelViewYear.textPadding = textSize;
            wv_second.textPadding = textSize;

            TextView btn_sure = (TextView) v
                    .findViewById(R.id.btn_datetime_sure);
            TextView btn_cancel = (TextView) v
                    .findViewById(R.id.btn_datetime_cancel);
            // add listeners
            btn_sure.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The dialog is dismissed first. The wheel views remain readable, so the
                    // result is still built from their current items.
                    dialog.dismiss();
                    Message msgTimeValue = new Message();
                    msgTimeValue.what = messageType;
                    msgTimeValue.obj = formatSelectedTime(tv_datatime_title,
                            wheelViewYear, wheelViewMonth, wheelViewDay, wv_hour,
                            wv_mins, wv_second, mode, minYear);
                    // arg1 carries the year and arg2 the 1-based month as numbers, whatever mode
                    // selects for the text in obj.
                    msgTimeValue.arg1 = wheelViewYear.getCurrentItem() + minYear;
                    msgTimeValue.arg2 = wheelViewMonth.getCurrentItem() + 1;
                    handler.sendMessage(msgTimeValue);
                }
            });
            btn_cancel.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Cancel only dismisses, and no Message is sent. The dismiss listener then
                    // frees the static slot.
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Same wiring and result Message as showPastDateDialog, but the year wheel starts at minYear
     * and spans eleven years forward.
     */
    public static void showFutureDateDialog(Activity activity, final int mode,
                                            final Handler handler, final int messageType, final int minYear, int titleMessageType) {
        if (dialog != null && dialog.getOwnerActivity() != activity) {
            dialog = null;
        }
        if (dialog == null) {
            dialog = new AlertDialog.Builder(activity, R.style.CustomDialog)
                    .create();
            dialog.setOwnerActivity(activity);
            dialog.show();
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (DateDialog1.dialog == dialog) {
                        DateDialog1.dialog = null;
                    }
                }
            });

            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            window.setContentView(R.layout.time_layout);
            View v = window.getDecorView();
            Calendar calendar = Calendar.getInstance();
            // The upper year limit is set ten years past the current one. The year and month
            // listeners compare against it when choosing month and day ranges.
            final int cur_year = calendar.get(Calendar.YEAR) + 10;
            final int cur_month = calendar.get(Calendar.MONTH);
            final int cur_day = calendar.get(Calendar.DAY_OF_MONTH);

            int cur_hour = calendar.get(Calendar.HOUR_OF_DAY);
            int cur_minute = calendar.get(Calendar.MINUTE);
            int cur_second = calendar.get(Calendar.SECOND);

            String[] day31Arrays = new String[]{"1", "3", "5", "7", "8", "10", "12"};
            String[] day30Arrays = new String[]{"4", "6", "9", "11"};

            final List<String> day31list = Arrays.asList(day31Arrays);
            final List<String> day30list = Arrays.asList(day30Arrays);

            TextView tv_datatime_title = (TextView) v.findViewById(R.id.tv_datatime_title);
            if (titleMessageType == 0) {
                if (1 == messageType) {
                    tv_datatime_title.setText("请选择日期");
                } else if (2 == messageType) {
                    tv_datatime_title.setText("请选择结束时间");
                }
            } else {
                if (1 == titleMessageType) {
                    tv_datatime_title.setText("请选择日期");
                } else if (2 == titleMessageType) {
                    if (1 == messageType) {
                        tv_datatime_title.setText("请选择起始日");
                    }
                } else {
                    if (3 == messageType) {
                        tv_datatime_title.setText("请选择抵押办理日期");
                    }
                    if (4 == messageType) {
                        tv_datatime_title.setText("请选择抵押资料齐全日期");
                    }
                    if (5 == messageType) {
                        tv_datatime_title.setText("请选择抵押资料寄出日期");
                    }
                    if (6 == messageType) {
                        tv_datatime_title.setText("请选择登记证书交送银行日期");
                    }
                    if (7 == messageType) {
                        tv_datatime_title.setText("请选择设备安装日期");
                    }
                }
            }
            final WheelView wheelViewYear = (WheelView) v.findViewById(R.id.year);
            // minYear..minYear + 10 is eleven entries, and item 0 (minYear itself) is selected at
            // start.
            NumericWheelAdapter yearAdapter = new NumericWheelAdapter(minYear, minYear + 10);
            wheelViewYear.setAdapter(yearAdapter);
            wheelViewYear.setCyclic(false);
            wheelViewYear.setLabel("年");
            currentYear = minYear;
            wheelViewYear.setCurrentItem(0);
            final WheelView wheelViewMonth = (WheelView) v.findViewById(R.id.month);
            // All twelve months are offered at start, with the current month selected through its
            // zero-based index.
            NumericWheelAdapter monthAdapter = new NumericWheelAdapter(1, 12);
            wheelViewMonth.setAdapter(monthAdapter);
            wheelViewMonth.setCyclic(false);
            wheelViewMonth.setLabel("月");
            currentMonth = cur_month+1;
            wheelViewMonth.setCurrentItem(cur_month);
            final WheelView wheelViewDay = (WheelView) v.findViewById(R.id.day);
            wheelViewDay.setCyclic(false);
            // The starting day count is the real length of the current month from the Calendar,
            // rather than a cut at today.
            NumericWheelAdapter d = new NumericWheelAdapter(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            wheelViewDay.setAdapter(d);
            wheelViewDay.setLabel("日");
            wheelViewDay.setCurrentItem(cur_day - 1);
            final WheelView wv_hour = (WheelView) v.findViewById(R.id.hour);
            wv_hour.setAdapter(new NumericWheelAdapter(0, 23));
            wv_hour.setCyclic(true);
            wv_hour.setLabel("时");
            wv_hour.setCurrentItem(cur_hour);
            final WheelView wv_mins = (WheelView) v.findViewById(R.id.mins);
            wv_mins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
            wv_mins.setCyclic(true);
            wv_mins.setLabel("分");
            wv_mins.setCurrentItem(cur_minute);
            final WheelView wv_second = (WheelView) v.findViewById(R.id.second);
            wv_second.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
            wv_second.setCyclic(true);
            wv_second.setLabel("秒");
            wv_second.setCurrentItem(cur_second);
            setWheelsVisibility(wheelViewYear, wheelViewMonth, wheelViewDay, wv_hour, wv_mins, wv_second, mode);

            // Add "Change-Listener" to different wheelView
            OnWheelChangedListener yearListener = new OnWheelChangedListener() {

                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    currentYear = newValue + minYear;
                    // Any year below cur_year, ten past now, gets all twelve months. Reaching it
                    // limits the months to 1..cur_month + 1, as in the past dialog.
                    if (currentYear < cur_year) {
                        wheelViewMonth.setAdapter(new NumericWheelAdapter(1, 12));
                    } else {
                        wheelViewMonth.setAdapter(new NumericWheelAdapter(1, cur_month + 1));
                    }
                    if (day31list.contains(String.valueOf(wheelViewMonth.getCurrentItem() + 1))) {
                        NumericWheelAdapter d = new NumericWheelAdapter(1, 31);
                        wheelViewDay.setAdapter(d);
                    } else if (day30list.contains(String.valueOf(wheelViewMonth.getCurrentItem() + 1))) {
                        NumericWheelAdapter d = new NumericWheelAdapter(1, 30);
                        wheelViewDay.setAdapter(d);
                    } else {
                        if ((currentYear % 4 == 0 && currentYear % 100 != 0) || currentYear % 400 == 0) {
                            wheelViewDay.setAdapter(new NumericWheelAdapter(1, 29));
                        } else {
                            wheelViewDay.setAdapter(new NumericWheelAdapter(1, 28));
                        }
                    }
                    // The cut to 1..cur_day only happens once the selected year reaches cur_year
                    // and currentMonth reaches the current month.
                    if (currentYear >= cur_year && currentMonth >= cur_month + 1) {
                        wheelViewDay.setAdapter(new NumericWheelAdapter(1, cur_day));
                    }
                    updateDisplayText(tv_datatime_title, wheelViewYear, wheelViewMonth, wheelViewDay, wv_hour, wv_mins, wv_second, mode, minYear);
                }
            };
            OnWheelChangedListener monthListener = new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    currentMonth = newValue + 1;
                    if (day31list.contains(String.valueOf(currentMonth))) {
                        NumericWheelAdapter d = new NumericWheelAdapter(1, 31);
                        wheelViewDay.setAdapter(d);
                    } else if (day30list.contains(String.valueOf(currentMonth))) {
                        NumericWheelAdapter d = new NumericWheelAdapter(1, 30);
                        wheelViewDay.setAdapter(d);
                    } else {
                        if (((wheelViewYear.getCurrentItem() + minYear) % 4 == 0 && (wheelViewYear
                                .getCurrentItem() + minYear) % 100 != 0)
                                || (wheelViewYear.getCurrentItem() + minYear) % 400 == 0) {
                            wheelViewDay.setAdapter(new NumericWheelAdapter(1,
                                    29));
                        } else {
                            wheelViewDay.setAdapter(new NumericWheelAdapter(1,
                                    28));
                        }
                    }
                    if (currentYear >= cur_year && currentMonth >= cur_month+1) {
                        wheelViewDay.setAdapter(new NumericWheelAdapter(1, cur_day));
                    }
                    // As in the past dialog, a month change resets the day to 1 after the new
                    // range is installed.
                    wheelViewDay.setCurrentItem(0);
                    updateDisplayText(tv_datatime_title, wheelViewYear, wheelViewMonth, wheelViewDay, wv_hour, wv_mins, wv_second, mode, minYear);
                }
            };
            OnWheelChangedListener dayListener = new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    updateDisplayText(tv_datatime_title, wheelViewYear, wheelViewMonth, wheelViewDay, wv_hour, wv_mins, wv_second, mode, minYear);
                }
            };
            OnWheelChangedListener hourListener = new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    updateDisplayText(tv_datatime_title, wheelViewYear, wheelViewMonth, wheelViewDay, wv_hour, wv_mins, wv_second, mode, minYear);
                }
            };
            OnWheelChangedListener minsListener = new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    updateDisplayText(tv_datatime_title, wheelViewYear, wheelViewMonth, wheelViewDay, wv_hour, wv_mins, wv_second, mode, minYear);
                }
            };
            OnWheelChangedListener secondListener = new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    updateDisplayText(tv_datatime_title, wheelViewYear, wheelViewMonth, wheelViewDay, wv_hour, wv_mins, wv_second, mode, minYear);
                }
            };
            wheelViewYear.addChangingListener(yearListener);
            wheelViewMonth.addChangingListener(monthListener);
            wheelViewDay.addChangingListener(dayListener);
            wv_hour.addChangingListener(hourListener);
            wv_mins.addChangingListener(minsListener);
            wv_second.addChangingListener(secondListener);
            int textSize = DensityUtil.dip2px(MyApplication.getInstance().getAppContext(), 15.0F);
            wheelViewDay.textPadding = textSize;
            wv_hour.textPadding = textSize;
            wv_mins.textPadding = textSize;
            wheelViewMonth.textPadding = textSize;
            wheelViewYear.textPadding = textSize;
            wv_second.textPadding = textSize;

            TextView btn_sure = (TextView) v
                    .findViewById(R.id.btn_datetime_sure);
            TextView btn_cancel = (TextView) v
                    .findViewById(R.id.btn_datetime_cancel);
            // add listeners
            btn_sure.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Message msgTimeValue = new Message();
                    msgTimeValue.what = messageType;
                    msgTimeValue.obj = formatSelectedTime(tv_datatime_title,
                            wheelViewYear, wheelViewMonth, wheelViewDay, wv_hour,
                            wv_mins, wv_second, mode, minYear);
                    // The year is rebuilt from the index plus minYear, which is the same offset
                    // the year wheel's adapter starts at.
                    msgTimeValue.arg1 = wheelViewYear.getCurrentItem() + minYear;
                    msgTimeValue.arg2 = wheelViewMonth.getCurrentItem() + 1;
                    handler.sendMessage(msgTimeValue);
                }
            });
            btn_cancel.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Only hides wheels and never shows them, which is enough because each show call inflates a
     * fresh layout. A mode outside 0..6 leaves all six wheels visible.
     */
    private static void setWheelsVisibility(WheelView wheelViewYear,
                                            WheelView wheelViewMonth, WheelView wheelViewDay, WheelView wv_hour,
                                            WheelView wv_mins, WheelView wv_second, int mode) {
        // Modes 0 and 4 keep year, month and day, and mode 1 keeps minute and second. Modes 2 and
        // 6 keep year and month, mode 3 keeps day, hour and minute, and mode 5 hides only seconds.
        switch (mode) {
            case 0:
                wv_hour.setVisibility(View.GONE);
                wv_mins.setVisibility(View.GONE);
                wv_second.setVisibility(View.GONE);
                break;
            case 1:
                wheelViewYear.setVisibility(View.GONE);
                wheelViewMonth.setVisibility(View.GONE);
                wheelViewDay.setVisibility(View.GONE);
                wv_hour.setVisibility(View.GONE);
                break;
            case 2:
                wheelViewDay.setVisibility(View.GONE);
                wv_hour.setVisibility(View.GONE);
                wv_mins.setVisibility(View.GONE);
                wv_second.setVisibility(View.GONE);
                break;
            case 3:
                wheelViewYear.setVisibility(View.GONE);
                wheelViewMonth.setVisibility(View.GONE);
                wv_second.setVisibility(View.GONE);
                break;
            case 4:
                wv_hour.setVisibility(View.GONE);
                wv_mins.setVisibility(View.GONE);
                wv_second.setVisibility(View.GONE);
                break;
            case 5:
                wv_second.setVisibility(View.GONE);
                break;
            case 6:
                wheelViewDay.setVisibility(View.GONE);
                wv_hour.setVisibility(View.GONE);
                wv_mins.setVisibility(View.GONE);
                wv_second.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Writes the live selection into the title view, replacing any prompt. Mode 5 has no case
     * here, so that mode keeps its prompt while the wheels move.
     */
    private static void updateDisplayText(TextView tv_datatime_title,
                                          WheelView wheelViewYear, WheelView wheelViewMonth, WheelView wheelViewDay,
                                          WheelView wv_hour, WheelView wv_mins, WheelView wv_second,
                                          int mode, int startYear) {
        // Every month, day, minute and second is padded to two digits, so month index 2 prints as
        // "03".
        DecimalFormat df = new DecimalFormat("00");
        switch (mode) {
            case 6:
                // startYear must match the offset used to build the year adapter; the callers
                // always pass minYear.
                tv_datatime_title.setText(wheelViewYear.getCurrentItem()
                        + startYear + "-"
                        + df.format(wheelViewMonth.getCurrentItem() + 1));
                break;
            case 0:
                tv_datatime_title.setText(wheelViewYear.getCurrentItem()
                        + startYear
                        + "年"
                        + df.format(wheelViewMonth.getCurrentItem() + 1)
                        + "月"
                        + df.format(wheelViewDay.getCurrentItem() + 1) + "日");
                break;
            case 1:
                tv_datatime_title.setText(df.format(wv_mins.getCurrentItem()) + "分"
                        + df.format(wv_second.getCurrentItem()) + "秒");
                break;
            case 2:
                tv_datatime_title.setText(wheelViewYear.getCurrentItem()
                        + startYear + "年"
                        + df.format(wheelViewMonth.getCurrentItem() + 1) + "月");
                break;
            case 3:
                tv_datatime_title.setText(wheelViewYear.getCurrentItem()
                        + startYear + "年"
                        + df.format(wheelViewMonth.getCurrentItem() + 1) + "月");
                break;
            case 4:
                tv_datatime_title.setText(wheelViewYear.getCurrentItem() + startYear + "-"
                        + df.format(wheelViewMonth.getCurrentItem() + 1) + "-"
                        + df.format(wheelViewDay.getCurrentItem() + 1));
                break;
        }
    }

    /**
     * Builds the string sent as Message.obj. The shape depends on mode, and the same wheel values
     * may be shown in the title differently.
     */
    private static String formatSelectedTime(TextView tv_datatime_title,
                                             WheelView wheelViewYear, WheelView wheelViewMonth, WheelView wheelViewDay,
                                             WheelView wv_hour, WheelView wv_mins, WheelView wv_second,
                                             int mode, int startYear) {
        DecimalFormat df = new DecimalFormat("00");
        // A mode with no case returns the empty string.
        String value = "";
        switch (mode) {
            case 0:
                // Mode 0 uses Chinese unit markers. With year index 3 and minYear Y, month index 0
                // and day index 8, it prints Y+3, "01" and "09", each followed by its marker.
                value = wheelViewYear.getCurrentItem() + startYear + "年"
                        + df.format(wheelViewMonth.getCurrentItem() + 1) + "月"
                        + df.format(wheelViewDay.getCurrentItem() + 1) + "日";
                break;
            case 1:
                value = df.format(wv_mins.getCurrentItem()) + "分"
                        + df.format(wv_second.getCurrentItem()) + "秒";
                break;
            case 2:
                value = wheelViewYear.getCurrentItem() + startYear + "-"
                        + df.format(wheelViewMonth.getCurrentItem() + 1);
                break;
            case 3:
                // Hours 12..23 are printed as they are with "PM", and 0..11 with "AM". The hour is
                // unpadded while the minute is padded: hour 14 and minute 5 give "14:05PM", and
                // hour 9 with minute 30 gives "9:30AM".
                value = wv_hour.getCurrentItem() >= 12 ? (wv_hour
                        .getCurrentItem() == 12 ? wv_hour.getCurrentItem()
                        : wv_hour.getCurrentItem())
                        + ":"
                        + df.format(wv_mins.getCurrentItem()) + "PM" : wv_hour
                        .getCurrentItem()
                        + ":"
                        + df.format(wv_mins.getCurrentItem()) + "AM";
                break;
            case 4:
                // Mode 4 joins year, month and day with slashes, while updateDisplayText shows the
                // same wheels with hyphens.
                value = wheelViewYear.getCurrentItem() + startYear + "/"
                        + df.format(wheelViewMonth.getCurrentItem() + 1) + "/"
                        + df.format(wheelViewDay.getCurrentItem() + 1);
                break;
            case 5:
                // Mode 5 gives date and time with two spaces between them. Seconds are not
                // included, which matches the one wheel that mode hides.
                value = wheelViewYear.getCurrentItem() + startYear + "-"
                        + df.format(wheelViewMonth.getCurrentItem() + 1)
                        + "-"
                        + df.format(wheelViewDay.getCurrentItem() + 1) + "  "
                        + df.format(wv_hour.getCurrentItem()) + ":"
                        + df.format(wv_mins.getCurrentItem());
                break;
            case 6:
                value = wheelViewYear.getCurrentItem() + startYear + "-"
                        + df.format(wheelViewMonth.getCurrentItem() + 1);
                break;
        }
        return value;
    }

}
