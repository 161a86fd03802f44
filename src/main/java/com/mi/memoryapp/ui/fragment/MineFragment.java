/*
 * Shows the signed-in user's profile, opens other screens from the profile rows, replaces the
 * avatar, and logs out. onResume fills the avatar, nickname, phone and reminder time from the User
 * stored by UserUtil. Replacing the avatar runs in this order: checkPermission, then selectPic,
 * then onActivityResult, then submit. A successful upload writes the new image address back into
 * the stored User, so later onResume calls show it too. LogOut resets the login-related
 * preferences and moves to LoginActivity whether or not the server request succeeds.
 */
package com.mi.memoryapp.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.mi.dialog.ui.MiDialog;
import com.mi.loadimg.MiLoadImageUtil;
import com.mi.memoryapp.R;
import com.mi.memoryapp.bean.BaseBean;
import com.mi.memoryapp.bean.BasePicBean;
import com.mi.memoryapp.bean.User;
import com.mi.memoryapp.http.HttpUtil;
import com.mi.memoryapp.http.MyOkHttpCallBack;
import com.mi.memoryapp.http.MyUrl;
import com.mi.memoryapp.ui.EditPasswordActivity;
import com.mi.memoryapp.ui.EditRemindTimeActivity;
import com.mi.memoryapp.ui.EditUserDataActivity;
import com.mi.memoryapp.ui.HelpListActivity;
import com.mi.memoryapp.ui.LoginActivity;
import com.mi.memoryapp.ui.MineTaskListActivity;
import com.mi.memoryapp.ui.OpinionActivity;
import com.mi.memoryapp.ui.TaskLibClassListActivity;
import com.mi.memoryapp.ui.WebActivity;
import com.mi.memoryapp.utils.FinalData;
import com.mi.memoryapp.utils.UserUtil;
import com.mi.mi_http.okhttp.MiSendRequestOkHttp;
import com.mi.milibrary.base.BaseFragment;
import com.mi.milibrary.base.BasePresenter;
import com.mi.milibrary.utils.BaseAppManager;
import com.mi.milibrary.utils.PreferenceUtils;
import com.mi.photo_select.util.ImageViewer;
import com.mi.photo_select.util.SelectImgUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Returns the one shared instance. The holder class is loaded, and the fragment built, only on
     * the first call, so every caller gets the same object.
     */
    public static MineFragment getInstance() {

        //静态内部类单例设计模式
        return MineFragmentHolder.mMineFragment;
    }

    /**
     * Class initialization in the JVM runs once, so the instance is created exactly once, even if
     * the first calls come from several threads at the same time.
     */
    private static final class MineFragmentHolder {

        private static final MineFragment mMineFragment = new MineFragment();
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_mine;
    }

    /**
     * No presenter is created. All network work in this fragment goes through request callbacks
     * written inline.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }


    private TextView mTitleTv;
    private ImageView mUserImg;
    private TextView mUserNickNameTv;
    private TextView mUserPhoneTv;
    private LinearLayout mMineUserPicLy;
    private LinearLayout mMineUserPasswordLy;
    private TextView mLogOutTv;
    private LinearLayout mMineUserNickNameLy;
    private LinearLayout mMineRemindTimeLy;
    private TextView mMineRemindTimeTv;
    private LinearLayout mMineUserTaskLy;
    private LinearLayout mMineTaskLibraryLy;
    private LinearLayout mMineHelpLy;
    private LinearLayout mMinePrivacyLy;
    private LinearLayout mMineOpinionLy;


    /**
     * Looks up each view in the fragment_mine layout and registers this fragment as the one click
     * listener for all ten rows. onClick tells them apart by view id. Text and the avatar are
     * filled in onResume, not here.
     */
    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        mTitleTv = rootView.findViewById(R.id.title_tv);
        mUserImg = rootView.findViewById(R.id.user_img);
        mUserNickNameTv = rootView.findViewById(R.id.user_nick_name_tv);
        mUserPhoneTv = rootView.findViewById(R.id.user_phone_tv);
        mMineUserPicLy = rootView.findViewById(R.id.mine_user_pic_ly);
        mMineUserPasswordLy = rootView.findViewById(R.id.mine_user_password_ly);
        mLogOutTv = rootView.findViewById(R.id.log_out_tv);
        mMineUserNickNameLy = rootView.findViewById(R.id.mine_user_nick_name_ly);
        mMineRemindTimeLy = rootView.findViewById(R.id.mine_remind_time_ly);
        mMineRemindTimeTv = rootView.findViewById(R.id.mine_remind_time_tv);
        mMineUserTaskLy = rootView.findViewById(R.id.mine_user_task_ly);
        mMineTaskLibraryLy = rootView.findViewById(R.id.mine_task_library_ly);
        mMineHelpLy = rootView.findViewById(R.id.mine_help_ly);
        mMinePrivacyLy = rootView.findViewById(R.id.mine_privacy_ly);
        mMineOpinionLy = rootView.findViewById(R.id.mine_opinion_ly);


        mMineUserTaskLy.setOnClickListener(this);
        mMineUserNickNameLy.setOnClickListener(this);
        mMineRemindTimeLy.setOnClickListener(this);
        mMineUserPicLy.setOnClickListener(this);
        mMineUserPasswordLy.setOnClickListener(this);
        mMineHelpLy.setOnClickListener(this);
        mLogOutTv.setOnClickListener(this);
        mMineTaskLibraryLy.setOnClickListener(this);
        mMinePrivacyLy.setOnClickListener(this);
        mMineOpinionLy.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the stored User again each time the fragment resumes, so edits saved by the edit
        // activities show on return without a network call. ico_head is passed as both the
        // placeholder and the error image.
        User user = UserUtil.getUser();
        MiLoadImageUtil.loadImageCircle(getActivity(),
                user.getUsers_Images(),
                mUserImg,
                R.mipmap.ico_head,
                R.mipmap.ico_head);
        mUserNickNameTv.setText(user.getUsers_truename());
        mUserPhoneTv.setText(user.getUsers_telphone());
        mMineRemindTimeTv.setText(user.getTipReceiveTime());
    }

    /**
     * Most rows just start an activity. The avatar row first goes through the permission check.
     * Logout asks for confirmation before any request is sent.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_user_task_ly:
                startActivity(new Intent(getActivity(), MineTaskListActivity.class));
                break;
            case R.id.mine_task_library_ly:
                startActivity(new Intent(getActivity(), TaskLibClassListActivity.class));
                break;
            case R.id.mine_user_pic_ly:
                checkPermission();
                break;
            case R.id.mine_user_password_ly:
                startActivity(new Intent(getActivity(), EditPasswordActivity.class));
                break;
            case R.id.mine_help_ly:
                startActivity(new Intent(getActivity(), HelpListActivity.class));
                break;
            case R.id.log_out_tv:
                new MiDialog(getActivity(), 2).builder().setTitle("提示").setMsg("确定要退出登录么？").setOkButton("确定", new MiDialog.DialogCallBack() {
                    @Override
                    public void dialogCallBack(String result) {
                        // Runs only from the OK button of the confirmation dialog.
                        LogOut();
                    }
                }).setCancelButton("取消", null).show();
                break;
            case R.id.mine_user_nick_name_ly:
                startActivity(new Intent(getActivity(), EditUserDataActivity.class));
                break;
            case R.id.mine_remind_time_ly:
                startActivity(new Intent(getActivity(), EditRemindTimeActivity.class));
                break;

            case R.id.mine_privacy_ly:
                startActivity(new Intent(getActivity(), WebActivity.class));
                break;
            case R.id.mine_opinion_ly:
                startActivity(new Intent(getActivity(), OpinionActivity.class));
                break;
        }
    }

    /**
     * Selection list handed to the image picker each time it opens. Nothing else in this class
     * reads it.
     */
    private ArrayList<LocalMedia> mSelectImg = new ArrayList<>();

    /**
     * The picked image is handled in onActivityResult, which looks for
     * PictureConfig.CHOOSE_REQUEST together with RESULT_OK.
     */
    private void selectPic() {
        ImageViewer.instance().selectImage(getActivity(), mSelectImg, 1);
    }

    /**
     * Permissions that must all be granted before the picker opens. onActivityResult checks the
     * same array again before reopening the picker.
     */
    String[] permission = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};

    /**
     * 权限申请
     */
    private void checkPermission() {
        // Asks in one request for this array plus the extra notification string. When only some
        // are granted, a dialog the user cannot dismiss offers the settings page. onDenied takes
        // no action, so the avatar stays as it is.
        XXPermissions.with(this)
                .permission("android.permission.NOTIFICATION_SERVICE")
                .permission(permission)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // The picker opens only when every requested permission was granted.
                        if (all) {
                            selectPic();
                        } else {
                            new MiDialog(getActivity(), 2)
                                    .builder()
                                    .setMsg("为了使用App的功能，请开始权限。")
                                    .setTitle("提示")
                                    .setCanceable(false)
                                    .setOkButton("去开启", new MiDialog.DialogCallBack() {
                                        @Override
                                        public void dialogCallBack(String result) {
                                            // Opens the permission settings for the list passed
                                            // into this callback.
                                            XXPermissions.startPermissionActivity(getActivity(), permissions);
                                        }
                                    })
                                    .setCancelButton("暂不开启", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                        }
                                    }).show();

                        }
                    }


                    @Override
                    public void onDenied(List<String> permissions, boolean never) {

                    }
                });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // If the request code is 1025 and every entry of permission is now granted, the avatar
        // flow carries on to the picker.
        if (requestCode == 1025 &&
                XXPermissions.isGranted(getActivity(), permission)) {
            selectPic();
        }

        // Only the first picked item is used, and an empty list does nothing. The local file is
        // shown in the avatar at once, then uploaded; on success it is replaced by the server's
        // copy.
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList.size() > 0) {
                File file = new File(SelectImgUtil.getPath(selectList.get(0)));
                MiLoadImageUtil.loadImageCircle(getActivity(), file, mUserImg);
                submit(file);
            }
        }

    }

    /**
     * 图片上传
     */
    public void submit(File file) {
        // The loading indicator shown here is hidden in both onSuccess and onError. The file map
        // is keyed by file name, so it holds this one file.
        showLoading();
        HashMap<String, File> fileMap = new HashMap<>();
        fileMap.put(file.getName(), file);
        // Sends the file with the shared header map from HttpUtil to MyUrl.updateNickName.
        MiSendRequestOkHttp.sendPost1(HttpUtil.getHeadMap(),
                fileMap,
                MyUrl.updateNickName,
                new MyOkHttpCallBack<BasePicBean>(BasePicBean.class) {
                    @Override
                    protected void onSuccess(BasePicBean basePicBean) {
                        // Stores the address returned in getRetDateInfoS as the user's image and
                        // saves the User. This keeps the stored User and the avatar in step, and
                        // onResume reloads from that same address.
                        hideLoading();
                        User user = UserUtil.getUser();
                        user.setUsers_Images(basePicBean.getRetDateInfoS());
                        UserUtil.saveUser(user);
                        MiLoadImageUtil.loadImageCircle(getActivity(),
                                user.getUsers_Images(),
                                mUserImg,
                                R.mipmap.ico_head,
                                R.mipmap.ico_head);
                        showShortToast("修改成功");
                    }

                    @Override
                    protected void onError(String msg) {
                        hideLoading();
                        showShortToast(msg);
                    }
                });
    }

    /**
     * Posts an empty object to MyUrl.LogOut. Both callbacks run the same local reset: consent,
     * login, auto-login and remember-password flags set to false, saved credentials set to empty
     * strings, BaseAppManager cleared, LoginActivity started and this screen finished. A failed
     * request still logs the user out locally.
     */
    public void LogOut() {
        MiSendRequestOkHttp.sendPost(HttpUtil.getHeadMap(),
                new Object(),
                MyUrl.LogOut,
                0,
                new MyOkHttpCallBack<BaseBean>(BaseBean.class) {
                    @Override
                    protected void onSuccess(BaseBean baseBean) {
                        PreferenceUtils.setBoolean(FinalData.AGREE_FLAG, false);
                        PreferenceUtils.setBoolean("IS_LOGIN", false);
                        PreferenceUtils.setBoolean(FinalData.AUTOMATIC_LOGIN, false);
                        PreferenceUtils.setBoolean(FinalData.REMEMBER_PASSWORD, false);
                        // Overwrites the saved auto-login username and password with empty
                        // strings.
                        PreferenceUtils.setString(FinalData.AUTOMATIC_LOGIN_USER, "");
                        PreferenceUtils.setString(FinalData.AUTOMATIC_LOGIN_PWD, "");
                        // BaseAppManager is cleared before LoginActivity starts. After that,
                        // finish() is the last call.
                        BaseAppManager.getInstance().clear();
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        finish();
                    }

                    @Override
                    protected void onError(String msg) {
                        // Same reset as onSuccess, so a server error still leaves the app logged
                        // out and on the login screen.
                        PreferenceUtils.setBoolean(FinalData.AGREE_FLAG, false);
                        PreferenceUtils.setBoolean("IS_LOGIN", false);
                        PreferenceUtils.setBoolean(FinalData.AUTOMATIC_LOGIN, false);
                        PreferenceUtils.setBoolean(FinalData.REMEMBER_PASSWORD, false);
                        PreferenceUtils.setString(FinalData.AUTOMATIC_LOGIN_USER, "");
                        PreferenceUtils.setString(FinalData.AUTOMATIC_LOGIN_PWD, "");
                        BaseAppManager.getInstance().clear();
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        finish();
                    }
                });
    }
}
