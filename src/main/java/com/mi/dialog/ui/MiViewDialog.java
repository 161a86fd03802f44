/*
 * Wraps an AlertDialog around a caller-supplied view or inflated layout and places it at the
 * bottom or center of the screen. builder() must run first because it creates the dialog that
 * setCanceable, setLayout and show all use, and it already displays it. show() then sizes and
 * positions the window and shows it again.
 */
package com.mi.dialog.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.mi.dialog.R;
import com.mi.milibrary.utils.ScreenUtils;

public class MiViewDialog {

    public static final int MI_DIALOG_BOTTOM = Gravity.BOTTOM;
    public static final int MI_DIALOG_CENTER = Gravity.CENTER;
    /**
     * Static, so setGravity on any instance changes the position and width of every MiViewDialog
     * laid out afterwards, not only its own.
     */
    private static int mGravity = MI_DIALOG_BOTTOM;
    private Context mContext;
    private View mView;
    AlertDialog.Builder mBuilder;
    AlertDialog mDialog;

    public MiViewDialog(Context context, View view) {
        this.mContext = context;
        this.mView = view;
    }

    public MiViewDialog(Context context, int viewId) {
        this.mContext = context;
        this.mView = LayoutInflater.from(context).inflate(viewId, null);
    }

    public MiViewDialog builder() {
        mBuilder = new AlertDialog.Builder(mContext, R.style.Dialog_Style);
        mBuilder.setView(mView);
        // AlertDialog.Builder.show() creates and displays the dialog in one step, so it is visible
        // before setLayout applies size and gravity.
        mDialog = mBuilder.show();
        mDialog.setCancelable(true);
        return this;
    }


    /**
     * 底部显示时宽度为屏幕宽度，其他位置为屏幕宽度80%
     */
    public MiViewDialog setGravity(int gravity) {
        mGravity = gravity;
        return this;
    }

    /**
     * 窗口消失
     */
    public void cancel() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public MiViewDialog setCanceable(boolean canceable) {
        mDialog.setCancelable(canceable);
        return this;
    }

    public void setLayout() {
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Dividing before multiplying truncates, e.g. a 1080 px wide screen gives 1080 / 5 * 4 =
        // 864 px.
        params.width = mGravity == MI_DIALOG_BOTTOM ? ScreenUtils.getScreenWidth(mContext)
                : ScreenUtils.getScreenWidth(mContext) / 5 * 4;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(mGravity);
        window.setAttributes(params);
    }

    /**
     * 显示窗口
     */
    public void show() {
        setLayout();
        mDialog.show();
    }
}
