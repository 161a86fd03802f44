/*
 * Builds a centered consent dialog whose text holds a tappable, colored policy title, with agree
 * and disagree buttons. builder() inflates the layout, sets up the title span and creates the
 * Dialog; show() then sizes the window, attaches the button listeners and displays it, so
 * builder() must come first. Each user action goes through the single OnPrivacyDialogCallback:
 * tapping the title calls agreementCallback and leaves the dialog open, while agree or disagree
 * report the choice and then dismiss it.
 */
package com.mi.dialog.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mi.dialog.R;
import com.mi.milibrary.utils.ScreenUtils;

public class PrivacyDialog {
    private Dialog mDialog;
    private Context mContext;
    private TextView mCloseTv;
    private TextView mSubmitTv;
    private TextView mContentTv;
    private boolean mCancelable = true;
    private OnPrivacyDialogCallback mOnPrivacyDialogCallback;

    public PrivacyDialog(Context context) {
        this.mContext = context;
    }

    public PrivacyDialog builder() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_privacy, null);
        mContentTv = view.findViewById(R.id.tv_tip);
        mCloseTv = view.findViewById(R.id.tv_disagree);
        mSubmitTv = view.findViewById(R.id.tv_agree);
        // Must run after mContentTv is looked up, since it sets that view's text and movement
        // method.
        resolveAgreementEvent();

        mDialog = new Dialog(mContext, R.style.Dialog_Style);
        mDialog.setContentView(view);
        return this;
    }

    private void resolveAgreementEvent() {
        String module = "欢迎您使用固忆宝APP,请您充分阅读并理解《固忆宝用户隐私政策》：";
        SpannableStringBuilder spanStr = new SpannableStringBuilder(module);
        fillAgreement(spanStr, module, "《固忆宝用户隐私政策》");

        mContentTv.setMovementMethod(LinkMovementMethod.getInstance());//这句必须加上点击才有用
        mContentTv.setText(spanStr);
    }

    private void fillAgreement(SpannableStringBuilder spanStr, String module, String name) {
        // Finds the title inside the full sentence so both spans cover only its characters, from
        // startIndex up to startIndex plus the title length.
        int startIndex = module.indexOf(name);
        int endIndex = startIndex + name.length();
        // The span forwards the tap to whatever callback is set at that moment; with no callback
        // the tap does nothing.
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (mOnPrivacyDialogCallback != null) {
                    mOnPrivacyDialogCallback.agreementCallback();
                }
            }
        }, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Colors the same range so the clickable title stands out from the surrounding text.
        spanStr.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.default_color)), startIndex, endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    }

    /**
     * Read at click time, so it may be set after builder().
     */
    public PrivacyDialog setCallBack(OnPrivacyDialogCallback onPrivacyDialogCallback) {
        this.mOnPrivacyDialogCallback = onPrivacyDialogCallback;
        return this;
    }

    /**
     * 显示窗口
     */
    public void show() {
        setLayout();
        mDialog.show();
    }

    private void setLayout() {
        // mCancelable is applied here rather than in builder(), so it is set each time show()
        // runs.
        mDialog.setCancelable(mCancelable);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The window is 4/5 of screen width and 2/3 of screen height with truncating integer math,
        // e.g. 1080 x 1920 gives 864 x 1280.
        params.width = ScreenUtils.getScreenWidth(mContext) / 5 * 4;
        params.height = ScreenUtils.getScreenHeight(mContext) / 3 * 2;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(params);

        // Both listeners are set again on every show(), each call replacing the button's previous
        // listener.
        mSubmitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnPrivacyDialogCallback != null) {
                    mOnPrivacyDialogCallback.agreeCallback();
                }
                close();
            }
        });

        mCloseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnPrivacyDialogCallback != null) {
                    mOnPrivacyDialogCallback.unAgreeCallback();
                }
                close();
            }
        });
    }

    private void close() {
        mDialog.dismiss();
    }

    public interface OnPrivacyDialogCallback {

        void agreeCallback();

        void unAgreeCallback();

        void agreementCallback();
    }

}
