/*
 * Lets the dialog adapters read an item's label and selection flag, and change the flag.
 */
package com.mi.dialog.inter;

public interface MiListInterface {

    /**
     * 显示数据
     */
    String getMiDialogShowData();

    /**
     * 判断是否需要勾选
     */
    boolean getMiDialogFlag();

    /**
     * 设置选择标识
     */
    void setMiDialogFlag(boolean isCheck);
}
