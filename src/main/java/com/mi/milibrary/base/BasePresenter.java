/*
 * Generic presenter base keeping the current view and model in protected fields for subclasses.
 * After detachView the view is null, so work that finishes later has to check mView before using
 * it.
 */
package com.mi.milibrary.base;

/**
 * 基础的Presenter，持有当前的view和model
 * 页面创建时attachView，页面销毁时detachView、detachModel
 */
public abstract class BasePresenter<V extends BaseView, M extends BaseModel> {
    /**
     * 当前连接的view
     */
    protected V mView;
    /**
     * 当前使用的model，由子类赋值
     */
    protected M mModel;

    /**
     * 绑定view
     */
    public void attachView(V view) {
        this.mView = view;
    }

    /**
     * 解除view绑定，之后mView为null
     */
    public void detachView() {
        this.mView = null;
    }

    /**
     * 释放model
     */
    public void detachModel() {
        this.mModel = null;
    }
}
