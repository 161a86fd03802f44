/*
 * Builds a confirm dialog whose body is either a read-only message or, when the type is 1, a text
 * input; every other type value shows the message. builder() inflates the layout, binds the views,
 * wires both buttons and creates the Dialog, so it must run before any setter or show(). The
 * setters only fill views and store the callback and listener, and show() sizes the window and
 * displays it. Pressing OK hands the callback the current input or message text, and both buttons
 * dismiss the dialog after notifying.
 */
package com.mi.dialog.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.mi.dialog.R;
import com.mi.milibrary.utils.ScreenUtils;

/**
 * 提示框：标题、内容、确定和取消按钮
 * type为1时内容换成输入框，确定时回调输入的文字；其他type显示文字内容，确定时回调该内容
 */
public class MiDialog {

    private static final int MI_DIALOG_INPUT = 1;
    private static final int MI_DIALOG_MSG = 2;

    private Context mContext;
    private int mType;
    private Dialog mDialog;
    private TextView mTitleTv;
    private TextView mMsgTv;
    private EditText mInputEd;
    private TextView mCancelTv;
    private TextView mOkTv;
    private View mLineView;
    private DialogCallBack mDialogCallBack;
    private View.OnClickListener mCancelListener;

    public MiDialog(Context context, int type) {
        this.mContext = context;
        this.mType = type;
    }

    /**
     * 先调用builder，再调用其他方法
     */
    public MiDialog builder() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.lib_dialog, null);
        mTitleTv = view.findViewById(R.id.lib_dialog_title_tv);
        mMsgTv = view.findViewById(R.id.lib_dialog_msg_tv);
        mInputEd = view.findViewById(R.id.lib_dialog_input_ed);
        mCancelTv = view.findViewById(R.id.lib_dialog_cancel_tv);
        mOkTv = view.findViewById(R.id.lib_dialog_ok_tv);
        mLineView = view.findViewById(R.id.lib_dialog_line_view);
        // Visibility of the message and the input is decided here from the type, so changing the
        // type after builder() has no visual effect.
        mMsgTv.setVisibility(mType == MI_DIALOG_INPUT ? View.GONE : View.VISIBLE);
        mInputEd.setVisibility(mType == MI_DIALOG_INPUT ? View.VISIBLE : View.GONE);

        mOkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialogCallBack != null) {
                    // The text is read at click time, so whatever the user typed up to the press
                    // is included; with no callback set, OK only dismisses.
                    mDialogCallBack.dialogCallBack(mType == MI_DIALOG_INPUT
                            ? mInputEd.getText().toString() : mMsgTv.getText().toString());
                }
                // Dismissal comes after the callback, so the callback runs while the dialog is
                // still showing.
                close();
            }
        });
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCancelListener != null) {
                    // The listener receives the cancel view itself; a null listener just leaves
                    // the button closing the dialog.
                    mCancelListener.onClick(v);
                }
                close();
            }
        });

        mDialog = new Dialog(mContext, R.style.Dialog_Style);
        mDialog.setContentView(view);
        return this;
    }

    public MiDialog setTitle(String title) {
        mTitleTv.setVisibility(View.VISIBLE);
        mTitleTv.setText(title);
        return this;
    }

    /**
     * 输入框类型时作为输入框的提示文字
     */
    public MiDialog setMsg(String msg) {
        if (mType == MI_DIALOG_INPUT) {
            // In input mode the text only becomes the hint, so OK returns it only if the user
            // actually types it.
            mInputEd.setHint(msg);
        } else {
            mMsgTv.setText(msg);
        }
        return this;
    }

    public MiDialog setCanceable(boolean canceable) {
        mDialog.setCancelable(canceable);
        return this;
    }

    /**
     * 确定按钮，点击后回调并关闭窗口
     */
    public MiDialog setOkButton(String text, DialogCallBack dialogCallBack) {
        mOkTv.setText(text);
        mDialogCallBack = dialogCallBack;
        return this;
    }

    /**
     * 取消按钮，不调用时不显示；listener可以为null，点击后关闭窗口
     */
    public MiDialog setCancelButton(String text, View.OnClickListener listener) {
        // The divider is shown together with the cancel button so the two buttons are separated
        // only when both are present.
        mCancelTv.setVisibility(View.VISIBLE);
        mLineView.setVisibility(View.VISIBLE);
        mCancelTv.setText(text);
        mCancelListener = listener;
        return this;
    }

    /**
     * 显示窗口
     */
    public void show() {
        // The window size is applied right before each show, so it follows the screen width at
        // that moment.
        setLayout();
        mDialog.show();
    }

    /**
     * 宽度为屏幕宽度的80%，居中显示
     */
    private void setLayout() {
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Integer division runs before the multiply: a width of 1080 gives 1080 / 5 = 216, times 4
        // = 864, and 1083 also gives 864 because the remainder is dropped.
        params.width = ScreenUtils.getScreenWidth(mContext) / 5 * 4;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(params);
    }

    private void close() {
        mDialog.dismiss();
    }

    /**
     * 确定按钮回调
     */
    public interface DialogCallBack {
        /**
         * @param result 输入框类型为输入的文字，否则为显示的内容
         */
        void dialogCallBack(String result);
    }
}
