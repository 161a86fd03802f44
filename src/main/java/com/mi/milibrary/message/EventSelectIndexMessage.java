/*
 * Carries a tab position that BaseBottomActivity's subscriber passes to its tab switch; unset, it
 * stays 0.
 */
package com.mi.milibrary.message;

/**
 * EventBus消息：底部导航切换到第index个栏目
 */
public class EventSelectIndexMessage {

    private int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
