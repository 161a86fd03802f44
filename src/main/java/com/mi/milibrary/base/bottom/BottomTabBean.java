/*
 * Immutable description of one bottom tab: a title and two drawable resource ids, the selected one
 * shown on the current tab and the grey one on all others. It keeps Object identity equality, so
 * as a LinkedHashMap key each instance is a separate tab.
 */
package com.mi.milibrary.base.bottom;

/**
 * 底部导航栏目：标题、选中图标、未选中(灰色)图标
 */
public class BottomTabBean {

    private String title;
    private int selectedIcon;
    private int greyIcon;

    public BottomTabBean(String title, int selectedIcon, int greyIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.greyIcon = greyIcon;
    }

    public String getTitle() {
        return title;
    }

    public int getSelectedIcon() {
        return selectedIcon;
    }

    public int getGreyIcon() {
        return greyIcon;
    }
}
