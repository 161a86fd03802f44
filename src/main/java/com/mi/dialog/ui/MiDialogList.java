/*
 * Shows a titled list in a Dialog where the user picks one row or several, and reports the chosen
 * row positions through a callback. builder() attaches a vertical RecyclerView with its adapter
 * and wires row clicks and the OK button, so it must run before setTitle or show(). setData,
 * setGravity, setReturnType and setCallBack only store values that show() later pushes into the
 * adapter and window. In multiple mode the selection lives in each item's flag, so rows are
 * toggled in place and OK collects every flagged position.
 */
package com.mi.dialog.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mi.dialog.R;
import com.mi.dialog.adapter.DialogListAdapter;
import com.mi.dialog.inter.MiListInterface;
import com.mi.milibrary.utils.ScreenUtils;
import com.mi.milibrary.utils.recycler.OnItemClickListener;

import java.util.ArrayList;

/**
 * 列表选择框
 * returnType为1时单选，点击条目即关闭并返回该位置；为2时多选，点击条目勾选，点确定返回所有勾选的位置
 */
public class MiDialogList {

    private static final int RETURN_TYPE_SINGLE = 1;
    private static final int RETURN_TYPE_MULTIPLE = 2;

    private Context mContext;
    private Dialog mDialog;
    private TextView mTitleTv;
    private TextView mOkTv;
    private View mOkLineView;
    private RecyclerView mListRecy;
    private DialogListAdapter mDialogListAdapter;
    /**
     * Starts empty, so show() without setData displays an empty list instead of failing.
     */
    private ArrayList<MiListInterface> mList = new ArrayList<>();
    private int mGravity = Gravity.CENTER;
    /**
     * Any value other than 2 behaves as single choice, since only RETURN_TYPE_MULTIPLE is ever
     * tested.
     */
    private int mReturnType = RETURN_TYPE_SINGLE;
    private DialogListCallBack mCallBack;

    public MiDialogList(Context context) {
        this.mContext = context;
    }

    /**
     * 先调用builder，再调用其他方法
     */
    public MiDialogList builder() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.lib_dialog_list, null);
        mTitleTv = view.findViewById(R.id.lib_dialog_list_title_tv);
        mOkTv = view.findViewById(R.id.lib_dialog_list_ok_tv);
        mOkLineView = view.findViewById(R.id.lib_dialog_list_ok_line);
        mListRecy = view.findViewById(R.id.lib_dialog_list_recy);
        mListRecy.setLayoutManager(new LinearLayoutManager(mContext));
        mDialogListAdapter = new DialogListAdapter(mContext);
        mListRecy.setAdapter(mDialogListAdapter);
        mDialogListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mReturnType == RETURN_TYPE_MULTIPLE) {
                    MiListInterface item = mList.get(position);
                    // The flag is written onto the caller's own item objects, so a selection
                    // survives closing the dialog and reappears if the same list is shown again.
                    item.setMiDialogFlag(!item.getMiDialogFlag());
                    // Only the touched row is rebound to reflect its new flag.
                    mDialogListAdapter.notifyItemChanged(position);
                } else {
                    ArrayList<Integer> positions = new ArrayList<>();
                    positions.add(position);
                    // Unlike MiDialog, dismissal is requested before the callback runs, both here
                    // and on OK.
                    close();
                    if (mCallBack != null) {
                        mCallBack.callBack(positions);
                    }
                }
            }
        });
        mOkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Integer> positions = new ArrayList<>();
                // Positions come out in ascending order and include flags already set on items
                // before the dialog opened; with nothing flagged the callback gets an empty list.
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).getMiDialogFlag()) {
                        positions.add(i);
                    }
                }
                close();
                if (mCallBack != null) {
                    mCallBack.callBack(positions);
                }
            }
        });

        mDialog = new Dialog(mContext, R.style.Dialog_Style);
        mDialog.setContentView(view);
        return this;
    }

    /**
     * 列表数据，使用传入的list本身
     */
    public MiDialogList setData(ArrayList<MiListInterface> list) {
        // Kept by reference and handed to the adapter only in show(), so data set after show() is
        // not displayed until show() runs again.
        this.mList = list;
        return this;
    }

    /**
     * 底部显示时宽度为屏幕宽度，其他位置为屏幕宽度80%
     */
    public MiDialogList setGravity(int gravity) {
        this.mGravity = gravity;
        return this;
    }

    public MiDialogList setReturnType(int returnType) {
        this.mReturnType = returnType;
        return this;
    }

    public MiDialogList setTitle(String title) {
        mTitleTv.setVisibility(View.VISIBLE);
        mTitleTv.setText(title);
        return this;
    }

    public MiDialogList setCallBack(DialogListCallBack callBack) {
        this.mCallBack = callBack;
        return this;
    }

    /**
     * 显示窗口
     */
    public void show() {
        // 多选时显示勾选图标和确定按钮
        mDialogListAdapter.setList(mList, mReturnType);
        mOkTv.setVisibility(mReturnType == RETURN_TYPE_MULTIPLE ? View.VISIBLE : View.GONE);
        mOkLineView.setVisibility(mReturnType == RETURN_TYPE_MULTIPLE ? View.VISIBLE : View.GONE);
        setLayout();
        mDialog.show();
    }

    private void setLayout() {
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // BOTTOM uses the full screen width; any other gravity uses width / 5 * 4, so 720 gives
        // 144 * 4 = 576.
        params.width = mGravity == Gravity.BOTTOM ? ScreenUtils.getScreenWidth(mContext)
                : ScreenUtils.getScreenWidth(mContext) / 5 * 4;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The stored gravity also places the window, CENTER unless setGravity was called.
        window.setGravity(mGravity);
        window.setAttributes(params);
    }

    private void close() {
        mDialog.dismiss();
    }

    /**
     * 选择结果回调
     */
    public interface DialogListCallBack {
        /**
         * @param positions 选中的位置，单选时只有一个
         */
        void callBack(ArrayList<Integer> positions);
    }
}
