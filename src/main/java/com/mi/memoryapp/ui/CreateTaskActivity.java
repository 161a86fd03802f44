/*
 * Creates, edits, shows or copies a plan task, depending on the integer page mode and plan id read
 * from the launching intent. initView uses the mode to set which fields are editable and which
 * actions are visible, then starts HTTP requests whose callbacks fill the form, the type list, the
 * image grid and the progress list. Saving runs through createSubmit, which checks the form,
 * uploads new local images through uploadImgs when there are any, and then calls submit with a
 * "|"-joined string of image URLs. mImageList is shared by the grid adapter, the image picker
 * result and submission; mPlanTypeId can be set by the type list, the type dialog or the loaded
 * details.
 */
package com.mi.memoryapp.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.ScreenUtils;
import com.mi.dialog.inter.MiListInterface;
import com.mi.dialog.ui.MiDialog;
import com.mi.dialog.ui.MiDialogList;
import com.mi.memoryapp.R;
import com.mi.memoryapp.bean.BaseBean;
import com.mi.memoryapp.bean.PlanDetails;
import com.mi.memoryapp.bean.PlanTypeListBean;
import com.mi.memoryapp.bean.TaskProgressBean;
import com.mi.memoryapp.bean.UploadFileBean;
import com.mi.memoryapp.http.HttpUtil;
import com.mi.memoryapp.http.MyOkHttpCallBack;
import com.mi.memoryapp.http.MyUrl;
import com.mi.memoryapp.ui.adapter.TaskProgressAdapter;
import com.mi.memoryapp.utils.FinalData;
import com.mi.memoryapp.utils.UserUtil;
import com.mi.memoryapp.view.ProgressView;
import com.mi.mi_http.okhttp.MiSendRequestOkHttp;
import com.mi.milibrary.base.BaseActivity;
import com.mi.milibrary.base.BasePresenter;
import com.mi.milibrary.utils.CheckStringEmptyUtils;
import com.mi.milibrary.utils.LogUtils;
import com.mi.milibrary.utils.MiDateUtils;
import com.mi.milibrary.utils.T;
import com.mi.photo_select.adapter.GridImageAdapter;
import com.mi.photo_select.model.ImageUrlBean;
import com.mi.photo_select.model.MyLocalMediaBean;
import com.mi.photo_select.ui.ShowImageActivity;
import com.mi.photo_select.util.FullyGridLayoutManager;
import com.mi.photo_select.util.ImageViewer;
import com.mi.photo_select.util.SelectImgUtil;
import com.mi.time_select.MiDayTime;
import com.mi.time_select.MiMinTime;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Both the layout set-up and the HTTP callbacks read mPagType and mPlanId, so initData must have
 * stored them before initView runs.
 */
public class CreateTaskActivity extends BaseActivity {

    /**
     * Holds the start time as text in the form "yyyy-MM-dd HH:mm". createSubmit reads it back and
     * sends it unchanged as StartDt.
     */
    TextView mPlanTimeTv;

    /**
     * 0：发布任务  1、2、3：任务详情  4：编辑任务  5：任务库
     * */
    private int mPagType = 0;

    private EditText          mPlanNameEd;
    private EditText          mPlanDetailsEd;
    private TextView          mPlanTypeTv;
    private TextView          mAddMineTaskTv;
    private RecyclerView      mPlanPicRecy;
    private LinearLayout      mPlanTypeLy;
    private LinearLayout      mPlanTimeTypeLy;
    private ImageView         mSelectTypeImg;
    private ImageView         mSelectTimeImg;
    private ProgressView      mPlanProgress;
    private RecyclerView      mPlanProgressRecy;
    private TextView          mPlanProgressTitleTv;
    private GridImageAdapter  mGridImageAdapter;
    private TaskProgressAdapter mTaskProgressAdapter;

    /**
     * Backing list of the image grid. It mixes TYPE_URL entries (server images, loaded as
     * ImageUrlBean), TYPE_SELECT entries (local picks, wrapped in MyLocalMediaBean) and TYPE_NO
     * entries. TYPE_NO entries are filtered out before a preview and removed before new picks are
     * added.
     */
    private ArrayList<MultiItemEntity> mImageList = new ArrayList<>();
    /**
     * Filled by getTypeList. Entries are cast to PlanTypeListBean.RetDateInfoSBean.ListBean when
     * they are read.
     */
    private ArrayList<MiListInterface> mTypeList  = new ArrayList<>();
    /**
     * Given to TaskProgressAdapter by reference. getPlanProgress clears and refills this same list
     * so the adapter sees the new rows.
     */
    private ArrayList<TaskProgressBean.RetDateInfoSBean.SpeedOfProgressListBean> mProgressList =
            new ArrayList<>();

    /**
     * -1 means no type has been chosen yet. createSubmit blocks mode 0 while it is still -1;
     * otherwise the value is sent as ChainID.
     */
    private int mPlanTypeId = -1;
    /**
     * Stays -1 when the intent has no "id" extra. It is sent as PlanID by the details, progress,
     * finish and edit requests.
     */
    private int mPlanId = -1;


    @Override
    protected Object setLayout() {
        return R.layout.activity_create_task;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        // A missing page-type extra falls back to 0, the new-task mode.
        mPagType = getIntent().getIntExtra(FinalData.PAGE_TYPE,0);
        mPlanId = getIntent().getIntExtra("id",-1);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTopTitle(mPagType == 0 ? "发布任务" : "任务详情");
        if (mPagType==0) {
            setTopTitle("发布任务");
        }else if (mPagType==4) {
            setTopTitle("编辑任务");
        }else if (mPagType==5) {
            setTopTitle("任务库");
        }else {
            setTopTitle("任务详情");
        }
        mPlanTypeLy = findViewById(R.id.plan_type_ly);
        mPlanTimeTypeLy = findViewById(R.id.plan_time_type_ly);
        mSelectTimeImg = findViewById(R.id.select_time_img);
        mPlanTypeTv = findViewById(R.id.plan_type_tv);
        mAddMineTaskTv = findViewById(R.id.add_mine_task_tv);
        setRightImgClick(R.mipmap.ico_submit, (view)->{
            if (mPagType == 0 || mPagType == 4) {
                createSubmit();
            } else {
                saveFinishState();
            }
        });
        // Made visible only in mode 5. In that mode createSubmit posts to the create endpoint, so
        // the task is added as a new plan.
        mAddMineTaskTv.setOnClickListener((view)-> {
            createSubmit();
        });
        mPlanNameEd = findViewById(R.id.plan_name_ed);
        mPlanDetailsEd = findViewById(R.id.plan_details_ed);
        mPlanTimeTv = findViewById(R.id.plan_time_tv);
        mSelectTypeImg = findViewById(R.id.select_type_img);
        mPlanPicRecy = findViewById(R.id.plan_pic_recy);
        // The type row is hidden in every mode. mPlanTypeTv still gets its text and its click
        // listener below.
        mPlanTypeLy.setVisibility(View.GONE);
        mPlanProgress = findViewById(R.id.plan_progress);
        mPlanProgressRecy = findViewById(R.id.plan_progress_recy);
        mPlanProgressTitleTv = findViewById(R.id.plan_progress_title_tv);
        if (mPagType == 0) {
            getTypeList();
            // 设置默认的开始时间
            String tipReceiveTime = UserUtil.getUser().getTipReceiveTime();
            if (CheckStringEmptyUtils.isEmpty(tipReceiveTime)) {
                mPlanTimeTv.setText(MiDateUtils.dateToString(new Date(),"yyyy-MM-dd HH:mm"));
            }else {
                mPlanTimeTv.setText(MiDateUtils.dateToString(new Date(),"yyyy-MM-dd") + " " + tipReceiveTime);
            }
        }else if (mPagType == 4) {
            mSelectTypeImg.setVisibility(View.INVISIBLE);
            mSelectTimeImg.setVisibility(View.INVISIBLE);
            getTypeList();
            getDetails();
        }else if (mPagType == 5) {
            mAddMineTaskTv.setVisibility(View.VISIBLE);
            mTopRightLy.setVisibility(View.INVISIBLE);
            mSelectTypeImg.setVisibility(View.VISIBLE);
            mSelectTimeImg.setVisibility(View.VISIBLE);
            getTypeList();
            getDetails();
        }else {
            mPlanDetailsEd.setHint("");
            mPlanTimeTv.setHint("");
            mPlanTypeTv.setHint("");
            mPlanNameEd.setEnabled(false);
            mPlanDetailsEd.setEnabled(false);
            mSelectTypeImg.setVisibility(View.INVISIBLE);
            mSelectTimeImg.setVisibility(View.INVISIBLE);
            mPlanTimeTypeLy.setVisibility(View.GONE);
            getDetails();
            getPlanProgress();

            // Only mode 1 shows the right-hand action, which calls saveFinishState.
            if (mPagType == 1) {
                mTopRightLy.setVisibility(View.VISIBLE);
            }else if (mPagType == 2) {
                mTopRightLy.setVisibility(View.INVISIBLE);
            }else if (mPagType == 3) {
                mTopRightLy.setVisibility(View.INVISIBLE);
            }

            mPlanProgressTitleTv.setVisibility(View.VISIBLE);
            mPlanProgress.setVisibility(View.VISIBLE);
            mPlanProgressRecy.setVisibility(View.VISIBLE);
            mPlanProgressRecy.setLayoutManager(new LinearLayoutManager(this));
            // The adapter may be created after getPlanProgress has started. The callback checks it
            // for null before notifying it.
            mTaskProgressAdapter = new TaskProgressAdapter(R.layout.item_task_progress, mProgressList);
            mPlanProgressRecy.setAdapter(mTaskProgressAdapter);
        }


        // The date dialog starts at today. If the user has a tip receive time, it is appended to
        // the chosen date directly. Otherwise a second dialog asks for the hour and minute.
        mPlanTimeTv.setOnClickListener((view)->{
            if (mPagType == 0|| mPagType == 5) {
                MiDayTime miDayTime = new MiDayTime(CreateTaskActivity.this);
                // 把今天以前的日期去掉
                miDayTime.builder()
                        .setStartDate(new Date())
                        .setSelectDate(new Date())
                        .setType(34)
                        .setCallBack(new MiDayTime.TimeDialogCallBack() {
                            @Override
                            public void callback(String year, String month, String day) {
                                String tipReceiveTime = UserUtil.getUser().getTipReceiveTime();
                                if (CheckStringEmptyUtils.isEmpty(tipReceiveTime)) {
                                    MiMinTime miMinTime = new MiMinTime(CreateTaskActivity.this);
                                    miMinTime.builder()
                                            .setTimeDialogCallBack(new MiMinTime.TimeDialogCallBack() {
                                                @Override
                                                public void callback(String min, String hour) {
                                                    // The minute-picker callback passes the minute first
                                                    // and the hour second. The text is built as
                                                    // hour:min.
                                                    mPlanTimeTv.setText(year+"-"+month+"-"+day+" "+hour+":"+min);
                                                }
                                            })
                                            .show();
                                }else {
                                    mPlanTimeTv.setText(year+"-"+month+"-"+day+" "+ tipReceiveTime);
                                }
                            }
                        }).show();
            }
        });
        // Only modes 0 and 5 open the type list. The callback gets a list of chosen positions, and
        // only the first is used to set the label and mPlanTypeId.
        mPlanTypeTv.setOnClickListener((view)->{
            if (mPagType == 0|| mPagType == 5) {
                new MiDialogList(CreateTaskActivity.this).builder()
                        .setData(mTypeList)
                        .setGravity(Gravity.BOTTOM)
                        .setReturnType(1)
                        .setTitle("选择任务类型")
                        .setCallBack(positions -> {
                            PlanTypeListBean.RetDateInfoSBean.ListBean info = (PlanTypeListBean.RetDateInfoSBean.ListBean) mTypeList.get(positions.get(0));
                            mPlanTypeTv.setText(info.getName());
                            mPlanTypeId = info.getID();
                        })
                        .show();
            }
        });

        // Modes 1 to 3 get a view-only grid. Modes 0, 4 and 5 get an editable grid with delete
        // buttons, limited to FinalData.MAX_IMG_SELECT images.
        if (mPagType != 0 && mPagType != 4 && mPagType != 5) {
            mGridImageAdapter = new GridImageAdapter(mImageList, GridImageAdapter.PAGE_TYPE_SEE, FinalData.MAX_IMG_SELECT);
        } else mGridImageAdapter = new GridImageAdapter(mImageList, GridImageAdapter.PAGE_TYPE_EDIT, FinalData.MAX_IMG_SELECT);
        mGridImageAdapter.addChildClickViewIds(R.id.iv_image, R.id.iv_del);
        mGridImageAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The type of the tapped entry decides what happens: URL and local images open a
                // preview or are deleted, and any other entry starts the permission check that
                // leads to the picker.
                int itemType = mImageList.get(position).getItemType();
                if (view.getId() == R.id.iv_image) {
                    if (itemType == GridImageAdapter.TYPE_URL || itemType == GridImageAdapter.TYPE_SELECT) {
                        // The preview screen reads the static ShowImageActivity.mDataList. It is
                        // refilled from mImageList, with TYPE_NO entries removed, just before each
                        // launch.
                        ShowImageActivity.mDataList.clear();
                        ShowImageActivity.mDataList.addAll(mImageList);
                        int i = 0;
                        // i only advances when nothing was removed, so the element that shifts
                        // into slot i after a removal is still checked.
                        while (i < ShowImageActivity.mDataList.size()) {
                            MultiItemEntity multiItemEntity = ShowImageActivity.mDataList.get(i);
                            if (multiItemEntity.getItemType() == GridImageAdapter.TYPE_NO) ShowImageActivity.mDataList.remove(multiItemEntity);
                            else i++;
                        }
                        Intent intent = new Intent(CreateTaskActivity.this, ShowImageActivity.class);
                        intent.putExtra("index", position);
                        startActivity(intent);
                    } else checkPermission();
                } else if (view.getId() == R.id.iv_del) {
                    if (itemType == GridImageAdapter.TYPE_URL || itemType == GridImageAdapter.TYPE_SELECT) {
                        // setNewData is given the same list after the removal, which makes the
                        // grid redraw without the deleted image.
                        mImageList.remove(position);
                        mGridImageAdapter.setNewData(mImageList);
                    }
                }
            }
        });

        // The span count comes from FinalData, while the spacing decoration is built for 3 columns
        // with 8dp gaps.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, FinalData.GRID_IMAGE_SPAN_COUNT, GridLayoutManager.VERTICAL, false);
        mPlanPicRecy.setLayoutManager(manager);
        mPlanPicRecy.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtils.dip2px(this, 8), false));
        mPlanPicRecy.setAdapter(mGridImageAdapter);

    }

    /**
     * Counts the server (URL) images and collects the current local picks, which are passed to the
     * picker as its selection. The allowed count is the limit minus the URL images. For example,
     * with a limit of 9 and 4 URL images, 5 is passed; with 9 URL images the toast is shown and
     * the picker does not open.
     */
    private void selectPic() {
        ArrayList<LocalMedia> mSelectList = new ArrayList<>();
        int num = 0;
        for (int i = 0; i < mImageList.size(); i++) {
            MultiItemEntity multiItemEntity = mImageList.get(i);
            if (multiItemEntity.getItemType() == GridImageAdapter.TYPE_URL) num++;
            else if (multiItemEntity.getItemType() == GridImageAdapter.TYPE_SELECT) {
                MyLocalMediaBean localMediaBean = (MyLocalMediaBean) multiItemEntity;
                mSelectList.add(localMediaBean.getLocalMedia());
            }
        }
        num = FinalData.MAX_IMG_SELECT - num;
        if (num <= 0) {
            T.shortToast(this, "图片数量达到最大值");
            return;
        }
        ImageViewer.instance().selectImage(CreateTaskActivity.this, mSelectList, num);
    }

    /**
     * The same array is requested in checkPermission and checked again in onActivityResult before
     * the picker is retried.
     */
    String[] permission = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
    };

    /**
     * Asks for the permission array plus one more permission string. The picker opens only when
     * every requested permission is granted. A partial grant shows a non-cancelable dialog that
     * can open the system permission settings screen. A denial does nothing.
     */
    private void checkPermission() {
        XXPermissions.with(this)
                .permission("android.permission.NOTIFICATION_SERVICE")
                .permission(permission)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            selectPic();
                        } else {
                            new MiDialog(CreateTaskActivity.this, 2)
                                    .builder()
                                    .setMsg("为了使用App功能，请开始权限。")
                                    .setTitle("提示")
                                    .setCanceable(false)
                                    .setOkButton("去开启", new MiDialog.DialogCallBack() {
                                        @Override
                                        public void dialogCallBack(String inputStr) {
                                            // After the user returns from the settings screen,
                                            // onActivityResult opens the picker again when the
                                            // result has request code 1025 and the array is now
                                            // granted.
                                            XXPermissions.startPermissionActivity(CreateTaskActivity.this, permissions);
                                        }
                                    })
                                    .setCancelButton("暂不开启", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                        }
                                    })
                                    .show();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {

                    }
                });
    }

    /**
     * 创建任务的保存操作
     * */
    public void createSubmit() {
        // The images are collected before validation, because the content check below needs the
        // number of local files.
        String planName = mPlanNameEd.getText().toString().trim();
        String planDetails = mPlanDetailsEd.getText().toString().trim();
        String planTime = mPlanTimeTv.getText().toString().trim();   // 开始时间
        HashMap<String, File> imgs = new HashMap<>();
        String imgString = "";
        for (int i = 0; i < mImageList.size(); i++) {
            MultiItemEntity multiItemEntity = mImageList.get(i);
            int itemType = multiItemEntity.getItemType();
            if (itemType == GridImageAdapter.TYPE_SELECT) {
                MyLocalMediaBean localMediaBean = (MyLocalMediaBean) multiItemEntity;
                LocalMedia media = localMediaBean.getLocalMedia();
                File file = new File(SelectImgUtil.getPath(media));
                // The key puts the list index before the file name, so two picks with the same
                // name stay separate. For example, "a.jpg" at index 2 becomes "2a.jpg".
                imgs.put(i + file.getName(), file);
            } else if (itemType == GridImageAdapter.TYPE_URL) {
                ImageUrlBean imageUrlBean = (ImageUrlBean) multiItemEntity;
                // Each server URL gets a trailing "|". The substring step after the loop removes
                // the last one, so "u1|u2|" becomes "u1|u2".
                imgString = imgString + imageUrlBean.getUrl() + "|";
            }
        }
        if (imgString.length() > 0) imgString = imgString.substring(0, imgString.length() - 1);

        if (CheckStringEmptyUtils.isEmpty(planName)) {
            showShortToast("请输入任务标题");
            return;
        }
        // The content may be empty only when there are new local images. Server images alone do
        // not count.
        if (CheckStringEmptyUtils.isEmpty(planDetails) && imgs.size()==0) {
            showShortToast("请填写计划内容或选择图片");
            return;
        }
        if (CheckStringEmptyUtils.isEmpty(planTime)) {
            showShortToast("请选择任务开始时间");
            return;
        }
        // The type is required only in mode 0. Edit and library modes rely on the id loaded
        // earlier.
        if (mPagType == 0 && mPlanTypeId == -1) {
            showShortToast("请选择任务类型");
            return;
        }
        // With no local files, the existing URL string is submitted directly. Otherwise the files
        // are uploaded first and submission happens in the upload callback.
        if (imgs.size() < 1) submit(imgString);
        else uploadImgs(imgs, imgString);
    }

    /**
     * 上传图片
     */
    public void uploadImgs(HashMap<String, File> imgs, String imgString) {
        showLoading();
        MiSendRequestOkHttp.sendPost1(HttpUtil.getHeadMap(), imgs, MyUrl.UpLoadPhoto, new MyOkHttpCallBack<UploadFileBean>(UploadFileBean.class) {
            @Override
            protected void onSuccess(UploadFileBean normalBean) {
                hideLoading();
                if (imgString.length() > 0) {
                    submit(imgString + "|" + normalBean.getRetDateInfoS());
                } else {
                    submit(normalBean.getRetDateInfoS());
                }
            }

            @Override
            protected void onError(String err) {
                hideLoading();
                showShortToast(err);
            }
        });
    }

    /**
     * 提交
     */
    public void submit(String imgString) {
        showLoading();
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        if (mPagType == 4) {
            // PlanID is sent only when editing (mode 4), so the server updates that plan instead
            // of creating a new one.
            params.put("PlanID", mPlanId);
        }
        params.put("ChainID", mPlanTypeId);           // 计划类型的id,
        params.put("title", mPlanNameEd.getText().toString().trim());
        params.put("Content", mPlanDetailsEd.getText().toString());
        params.put("imagesList", imgString);
        params.put("StartDt", mPlanTimeTv.getText().toString().trim());
        // Modes 0 and 5 post to the create endpoint and every other mode to the edit endpoint. On
        // success the toast text follows the same split and the activity closes.
        MiSendRequestOkHttp.sendPost(HttpUtil.getHeadMap(), new Object(), HttpUtil.UrlParams((mPagType == 0|| mPagType == 5) ? MyUrl.createPlan : MyUrl.taskEditSubmit, params
        ), 0, new MyOkHttpCallBack<BaseBean>(BaseBean.class) {
            @Override
            protected void onSuccess(BaseBean normalBean) {
                hideLoading();
                showShortToast((mPagType == 0|| mPagType == 5) ? "创建成功" : "修改成功");
                finish();
            }

            @Override
            protected void onError(String err) {
                hideLoading();
                showShortToast(err);
            }
        });
    }

    /**
     * Loads the plan by mPlanId. When the response has a father model, only the title, content and
     * images come from it, and the type id, type name and start time are left unchanged. Otherwise
     * all six values come from the plan itself.
     */
    private void getDetails() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("PlanID", mPlanId);
        MiSendRequestOkHttp.sendPost(HttpUtil.getHeadMap(), new Object(), HttpUtil.UrlParams(
                MyUrl.planDetails, params), 0,
                new MyOkHttpCallBack<PlanDetails>(PlanDetails.class) {
            @Override
            protected void onSuccess(PlanDetails planDetails) {
                //有计划时显示计划详情
                if (planDetails.getRetDateInfoS().getFatherModel() !=null) {
                    PlanDetails.RetDateInfoSBean.FatherModelBean fatherModel = planDetails.getRetDateInfoS().getFatherModel();
                    mPlanNameEd.setText(fatherModel.getTitles());
                    mPlanDetailsEd.setText(fatherModel.getContentS());
                    String imgList = fatherModel.getImageList();
                    if (!CheckStringEmptyUtils.isEmpty(imgList)) {
                        // split takes a regular expression, so "|" is escaped to match the literal
                        // separator used when images are submitted.
                        String[] urls = imgList.split("\\|");
                        for (String url : urls) {
                            // Loaded URLs are added to mImageList without clearing it first.
                            mImageList.add(new ImageUrlBean(url));
                        }
                    }
                }else {
                    mPlanNameEd.setText(planDetails.getRetDateInfoS().getTitles());
                    mPlanDetailsEd.setText(planDetails.getRetDateInfoS().getContentS());
                    String imgList = planDetails.getRetDateInfoS().getImageList();
                    if (!CheckStringEmptyUtils.isEmpty(imgList)) {
                        String[] urls = imgList.split("\\|");
                        for (String url : urls) {
                            mImageList.add(new ImageUrlBean(url));
                        }
                    }
                    // 获取在编辑界面的类型的id 和 类型名称
                    mPlanTypeId = planDetails.getRetDateInfoS().getChainid();
                    mPlanTypeTv.setText(planDetails.getRetDateInfoS().getChainName());
                    mPlanTimeTv.setText(planDetails.getRetDateInfoS().getStartdt());
                }
                // Refreshes the grid after either branch, because URL images may have been added.
                mGridImageAdapter.setNewData(mImageList);
            }

            @Override
            protected void onError(String err) {
                hideLoading();
                showShortToast(err);
            }
        });
    }

    /**
     * 将任务转为工作日志 ，保存操作
     * */
    public void saveFinishState() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("PlanID", mPlanId);
        MiSendRequestOkHttp.sendPost(HttpUtil.getHeadMap(), new Object(), HttpUtil.UrlParams(
                MyUrl.planFinish, params), 0,
                new MyOkHttpCallBack<BaseBean>(BaseBean.class) {
            @Override
            protected void onSuccess(BaseBean baseBean) {
                finish();
            }

            @Override
            protected void onError(String err) {
                hideLoading();
                showShortToast(err);
            }
        });
    }

    /**
     * Replaces mTypeList with the server's list. In modes 0 and 5, the first type is preselected
     * when the list is not empty, which satisfies the type check in createSubmit without opening
     * the dialog.
     */
    private void getTypeList() {
        showLoading();
        MiSendRequestOkHttp.sendPost(HttpUtil.getHeadMap(), new Object(), MyUrl.getTypeList, 0,
                new MyOkHttpCallBack<PlanTypeListBean>(PlanTypeListBean.class) {
                    @Override
                    protected void onSuccess(PlanTypeListBean planTypeListBean) {
                        hideLoading();
                        mTypeList.clear();
                        mTypeList.addAll(planTypeListBean.getRetDateInfoS().getList());
                        if ((mPagType == 0|| mPagType == 5) && !mTypeList.isEmpty()) {
                            PlanTypeListBean.RetDateInfoSBean.ListBean info = (PlanTypeListBean.RetDateInfoSBean.ListBean) mTypeList.get(0);
                            mPlanTypeTv.setText(info.getName());
                            mPlanTypeId = info.getID();
                        }
                    }

                    @Override
                    protected void onError(String err) {
                        hideLoading();
                        showShortToast(err);
                    }
                });
    }

    /**
     * 获取任务进度的记录
     * */
    private void getPlanProgress() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("PlanID", mPlanId);
        MiSendRequestOkHttp.sendPost(HttpUtil.getHeadMap(), new Object(), HttpUtil.UrlParams(
                MyUrl.getTaskProgress, params), 0,
                new MyOkHttpCallBack<TaskProgressBean>(TaskProgressBean.class) {
                    @Override
                    protected void onSuccess(TaskProgressBean taskProgress) {
                        hideLoading();
                        mProgressList.clear();
                        mProgressList.addAll(taskProgress.getRetDateInfoS().getSpeedOfProgressList());
                        if(mTaskProgressAdapter!=null) mTaskProgressAdapter.notifyDataSetChanged();
                        // The value starts at the step count, so it stays there when every step is
                        // complete. For the states [done, done, open, open] it becomes 2, for
                        // three finished steps it stays 3, and for an empty list it is 0.
                        int completeIndex = mProgressList.size();
                        // 获取第一个未完成项的位置，全部完成时为步骤数
                        for (int i=0; i<mProgressList.size(); i++) {
                            if(!mProgressList.get(i).isCompleteState()) {
                                completeIndex=i;
                                break;
                            }
                        }
                        mPlanProgress.setData(0, mProgressList.size(), completeIndex);
                    }

                    @Override
                    protected void onError(String err) {
                        hideLoading();
                        showShortToast(err);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This runs before the result-code switch, so the picker can reopen whatever the result
        // code is.
        if (requestCode == 1025 && XXPermissions.isGranted(this, permission))
            selectPic();
        // Only a successful result from the picker is handled; any other result code changes
        // nothing.
        switch (resultCode) {// 结果回调
            case RESULT_OK:
                if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    int i = 0;
                    // All earlier local picks and TYPE_NO entries are removed, and URL images are
                    // kept. The returned selection then becomes the complete set of local images,
                    // not an addition to the old one.
                    while (i < mImageList.size()) {
                        MultiItemEntity multiItemEntity = mImageList.get(i);
                        if (multiItemEntity.getItemType() == GridImageAdapter.TYPE_NO || multiItemEntity.getItemType() == GridImageAdapter.TYPE_SELECT) mImageList.remove(multiItemEntity);
                        else i++;
                    }
                    for (int j = 0; j < selectList.size(); j++) {
                        LocalMedia localMedia = selectList.get(j);
                        MyLocalMediaBean bean = new MyLocalMediaBean(localMedia);
                        mImageList.add(bean);
                    }
                    mGridImageAdapter.setNewData(mImageList);
                    // Logs the returned selection as JSON.
                    LogUtils.loge(new Gson().toJson(selectList));
                }
                break;
        }
    }

    @Override
    protected int setStatusBarColor() {
        return R.color.default_color;
    }
}
