/*
 * Shows a centered 24-hour TimePicker dialog from the same lib_time_dialog layout as MiDayTime and
 * reports the chosen minute and hour as two-digit strings. builder() must run before show();
 * sizing and padding reuse MiDayTime.showCentered and twoDigits.
 */
package com.mi.time_select;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.mi.milibrary.R;

/**
 * 时间选择框(24小时制的时和分)，默认为当前时间
 */
public class MiMinTime {

    private Context mContext;
    private Dialog mDialog;
    private TimePicker mTimePicker;
    private TimeDialogCallBack mTimeDialogCallBack;

    public MiMinTime(Context context) {
        this.mContext = context;
    }

    /**
     * 先调用builder，再调用其他方法
     */
    public MiMinTime builder() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.lib_time_dialog, null);
        // Only the time picker is turned visible here; the same layout's date picker is the one
        // MiDayTime uses.
        mTimePicker = view.findViewById(R.id.lib_time_min_picker);
        mTimePicker.setVisibility(View.VISIBLE);
        mTimePicker.setIs24HourView(true);
        TextView okTv = view.findViewById(R.id.lib_time_ok_tv);
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: a choice of 9:05 reaches the callback as "05", "09".
                if (mTimeDialogCallBack != null) {
                    // 先分钟后小时
                    mTimeDialogCallBack.callback(MiDayTime.twoDigits(mTimePicker.getCurrentMinute()),
                            MiDayTime.twoDigits(mTimePicker.getCurrentHour()));
                }
                // Dismissed whether or not a callback is set.
                mDialog.dismiss();
            }
        });
        mDialog = new Dialog(mContext, R.style.Dialog_Style);
        mDialog.setContentView(view);
        return this;
    }

    public MiMinTime setTimeDialogCallBack(TimeDialogCallBack timeDialogCallBack) {
        this.mTimeDialogCallBack = timeDialogCallBack;
        return this;
    }

    /**
     * 显示窗口
     */
    public void show() {
        // No initial time is set here, so the picker opens on whatever TimePicker starts with.
        MiDayTime.showCentered(mContext, mDialog);
    }

    /**
     * 选择结果，分钟在前、小时在后，都为两位数字
     */
    public interface TimeDialogCallBack {
        void callback(String minute, String hour);
    }
}
