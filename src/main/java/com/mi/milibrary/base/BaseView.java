/*
 * An activity's public finish(), and the finish() that the fragment bases define, both match the
 * finish method declared here.
 */
package com.mi.milibrary.base;

/**
 * 基础的V，提醒、开启加载动画、关闭加载动画、关闭页面；
 * 这里可以定义需要对View操作的方法，减少具体的view部分编写，用于将所有的toast操作统一
 */
public interface BaseView {
    void showToast(String msg);

    void startLoading();

    void stopLoading();

    void finish();
}
