package com.mi.permissions;

/**
 * 权限回调
 */
public interface PermissionCallBack {

    /**
     * 允许权限
     */
    void onSuccess();

    /**
     * 拒绝允许权限
     */
    void onFailure(String[] deniedPermissionArr);
}
