/*
 * Full-screen image pager that shows the entries of the static mDataList, starting at the page
 * given by the "index" intent extra. The title shows the one-based current page over the list
 * size, and it updates on each page change. initData stores the start index, and initView uses it
 * for both the first title and the first page. Callers must fill mDataList before starting this
 * screen, because the adapter receives that list directly.
 */
package com.mi.photo_select.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mi.milibrary.base.BaseActivity;
import com.mi.milibrary.base.BasePresenter;
import com.mi.photo_select.R;
import com.mi.photo_select.adapter.ShowImageAdapter;

import java.util.ArrayList;

/**
 * description 图片预览页，右上角隐藏，标题按 当前/总数 的形式显示
 */
public class ShowImageActivity extends BaseActivity {

    /**
     * Static, so it is shared by all instances and keeps its contents after the activity finishes;
     * this class only reads it.
     */
    public static ArrayList<MultiItemEntity> mDataList = new ArrayList<>();
    private ShowImageAdapter mShowImageAdapter;
    /**
     * Zero-based; it defaults to 0 when the extra is absent.
     */
    private int mSelectIndex = 0;
    private ViewPager mShowImageViewPager;
    private LinearLayout mTopBackLy, mTopRightLy;// 位移后右边不再进行设置 保证居中
    private TextView mTopTitleTv;

    @Override
    protected Object setLayout() {
        return R.layout.photo_select_activity_show_image;
    }

    @Override
    protected void initData() {
        // 获取 显示第几张 图片
        mSelectIndex = getIntent().getIntExtra("index", 0);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTopRightLy = findViewById(R.id.top_right_ly);
        mTopBackLy = findViewById(R.id.top_back_ly);
        mTopTitleTv = findViewById(R.id.top_title_tv);
        mShowImageViewPager = findViewById(R.id.show_image_view_pager);

        // INVISIBLE rather than GONE keeps the right block's width in the top bar.
        mTopRightLy.setVisibility(View.INVISIBLE);

        // Example: an index of 2 with 5 entries shows "3/5"; an empty list with the default index
        // shows "1/0".
        mTopTitleTv.setText((mSelectIndex + 1) + "/" + mDataList.size());

        mTopBackLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        mShowImageAdapter = new ShowImageAdapter(this, mDataList);
        mShowImageViewPager.setAdapter(mShowImageAdapter);
        // Set after setAdapter, because the pager has no pages to move to before it has an
        // adapter.
        mShowImageViewPager.setCurrentItem(mSelectIndex);
        mShowImageViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position is zero-based, so moving to the first page shows "1/" followed by the
                // total.
                mTopTitleTv.setText((position + 1) + "/" + mDataList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected int setStatusBarColor() {
        return R.color.default_color;
    }

    @Override
    protected BasePresenter createPresenter() {
        // This screen has no presenter.
        return null;
    }
}
