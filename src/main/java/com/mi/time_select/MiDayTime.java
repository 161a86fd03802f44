/*
 * Shows a centered dialog holding a DatePicker from lib_time_dialog and reports the chosen year,
 * month and day as strings to a callback. Calls go in order: constructor, builder() to inflate the
 * layout and create the Dialog, the optional setters, then show(), which applies the minimum and
 * initial dates just before displaying. showCentered and twoDigits are package-level helpers that
 * MiMinTime shares.
 */
package com.mi.time_select;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;

import com.mi.milibrary.R;
import com.mi.milibrary.utils.ScreenUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期选择框(年月日)，开始日期之前的日期不能选择
 */
public class MiDayTime {

    private Context mContext;
    /**
     * Created in builder(); calling show() before builder() fails with a NullPointerException.
     */
    private Dialog mDialog;
    private DatePicker mDatePicker;
    /**
     * 可以选择的最早日期，为null时不限制
     */
    private Date mStartDate;
    /**
     * 默认选中的日期，为null时为今天
     */
    private Date mSelectDate;
    /**
     * 调用方的类型标识，只保存不影响显示
     */
    private int mType;
    /**
     * Optional; with none set, the OK button only closes the dialog.
     */
    private TimeDialogCallBack mCallBack;

    public MiDayTime(Context context) {
        this.mContext = context;
    }

    /**
     * 先调用builder，再调用其他方法
     */
    public MiDayTime builder() {
        // No parent is given, so the root's own layout params are dropped and showCentered sets
        // the window size instead.
        View view = LayoutInflater.from(mContext).inflate(R.layout.lib_time_dialog, null);
        mDatePicker = view.findViewById(R.id.lib_time_date_picker);
        // The shared layout holds both pickers; only the date picker is turned visible here.
        mDatePicker.setVisibility(View.VISIBLE);
        TextView okTv = view.findViewById(R.id.lib_time_ok_tv);
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: getMonth() 2 and day 5 give "03" and "05"; the year is passed without
                // padding.
                if (mCallBack != null) {
                    // 月份从0开始
                    mCallBack.callback(String.valueOf(mDatePicker.getYear()),
                            twoDigits(mDatePicker.getMonth() + 1),
                            twoDigits(mDatePicker.getDayOfMonth()));
                }
                // Dismissed whether or not a callback is set.
                mDialog.dismiss();
            }
        });
        mDialog = new Dialog(mContext, R.style.Dialog_Style);
        mDialog.setContentView(view);
        return this;
    }

    /**
     * Only its calendar day counts, because show() drops the time of day.
     */
    public MiDayTime setStartDate(Date startDate) {
        this.mStartDate = startDate;
        return this;
    }

    public MiDayTime setSelectDate(Date selectDate) {
        this.mSelectDate = selectDate;
        return this;
    }

    public MiDayTime setType(int type) {
        this.mType = type;
        return this;
    }

    public MiDayTime setCallBack(TimeDialogCallBack callBack) {
        this.mCallBack = callBack;
        return this;
    }

    /**
     * 显示窗口
     */
    public void show() {
        // Applied in show(), so the setters may come in any order after builder().
        if (mStartDate != null) {
            // 从开始日期当天的0点开始
            Calendar start = Calendar.getInstance();
            start.setTime(mStartDate);
            start.set(Calendar.HOUR_OF_DAY, 0);
            start.set(Calendar.MINUTE, 0);
            start.set(Calendar.SECOND, 0);
            start.set(Calendar.MILLISECOND, 0);
            // Example: a start at 15:30 becomes 00:00 of that day, so that day itself can still be
            // picked.
            mDatePicker.setMinDate(start.getTimeInMillis());
        }
        // Without mSelectDate the fresh Calendar holds now, so the picker opens on today.
        Calendar select = Calendar.getInstance();
        if (mSelectDate != null) {
            select.setTime(mSelectDate);
        }
        // 早于开始日期时DatePicker会显示开始日期
        mDatePicker.updateDate(select.get(Calendar.YEAR), select.get(Calendar.MONTH), select.get(Calendar.DAY_OF_MONTH));
        showCentered(mContext, mDialog);
    }

    /**
     * 居中显示，宽度为屏幕的4/5（MiMinTime也用）
     */
    static void showCentered(Context context, Dialog dialog) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Divides first: a 1080 px wide screen gives 1080 / 5 * 4 = 864 px; for widths not
        // divisible by 5 the remainder is dropped before multiplying.
        params.width = ScreenUtils.getScreenWidth(context) / 5 * 4;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(params);
        dialog.show();
    }

    /**
     * 补齐两位，如 5 -> "05"（MiMinTime也用）
     */
    static String twoDigits(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /**
     * 选择结果，月和日为两位数字
     */
    public interface TimeDialogCallBack {
        /**
         * Month is 1-based here, so January is "01", unlike DatePicker's 0-based month.
         */
        void callback(String year, String month, String day);
    }
}
