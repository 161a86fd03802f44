/*
 * Listens for push broadcasts, ignores any other action and reads the event_type extra to pick one
 * of five event kinds. Each kind only logs the extras it carries: registration id, connection
 * status, pass-through messages, and received or opened notifications. An unknown or missing type
 * falls to the default branch and does nothing. The static flag is the only state kept between
 * broadcasts.
 */
package com.mi.memoryapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.mi.milibrary.utils.LogUtils;

public class BaiduPushReceiver extends BroadcastReceiver {

    /**
     * Public and process-wide: the first registration event sets it, so "初始化成功" is logged once per
     * process unless other code resets it.
     */
    public static boolean sShowedInitSuccess = false;

    private static final String PUSH_ACTION = "com.baidu.techain.push.action.PUSH_EVENT";
    private static final int TYPE_REGISTRATION = 1;
    private static final int TYPE_CONNECTION = 2;
    private static final int TYPE_MESSAGE_RECEIVED = 3;
    private static final int TYPE_NOTIFICATION_RECEIVED = 4;
    private static final int TYPE_NOTIFICATION_OPENED = 5;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action return here, before the extras are read.
        if (!PUSH_ACTION.equals(intent.getAction())) {
            return;
        }
        Bundle bundle = intent.getExtras();
        // -1 matches none of the TYPE_ constants, so a broadcast without event_type ends in the
        // default branch.
        int type = bundle.getInt("event_type", -1);
        switch (type) {
            case TYPE_REGISTRATION:
                String uid = bundle.getString("push_uid");
                LogUtils.loge("receive TYPE_REGISTRATION, uid=" + uid);
                if (!sShowedInitSuccess) {
                    LogUtils.loge("初始化成功");
                    sShowedInitSuccess = true;
                }
                break;
            case TYPE_CONNECTION:
                boolean isActive = bundle.getBoolean("conn_status");
                Log.d("Push_Demo", "receive TYPE_CONNECTION, status=" + isActive);
                LogUtils.loge("在线状态变化, 当前状态为：" + isActive);
                break;
            case TYPE_MESSAGE_RECEIVED:
                String mId = bundle.getString("id");
                String mDescription = bundle.getString("description");
                String mContent = bundle.getString("content");
                LogUtils.loge("receive TYPE_MESSAGE_RECEIVED, id=" + mId + ", des=" + mDescription + ", content=" + mContent);
                LogUtils.loge("接收到透传消息, description=" + mDescription + ", content=" + mContent);
                break;
            case TYPE_NOTIFICATION_RECEIVED:
                String nId = bundle.getString("id");
                String nTitle = bundle.getString("title");
                String nContent = bundle.getString("content");
                LogUtils.loge("receive TYPE_NOTIFICATION_RECEIVED, id=" + nId + ", title=" + nTitle + ", content=" + nContent);
                String nExtra = bundle.getString("extra");
                // extra is optional and is logged only when present and non-empty; the
                // opened-notification case below works the same way.
                if (!TextUtils.isEmpty(nExtra)) {
                    LogUtils.loge("TYPE_NOTIFICATION_RECEIVED extra=" + nExtra);
                }
                break;
            case TYPE_NOTIFICATION_OPENED:
                String oId = bundle.getString("id");
                String oTitle = bundle.getString("title");
                String oContent = bundle.getString("content");
                LogUtils.loge("receive TYPE_NOTIFICATION_OPENED, id=" + oId + ", title=" + oTitle + ", content=" + oContent);
                String oExtra = bundle.getString("extra");
                if (!TextUtils.isEmpty(oExtra)) {
                    LogUtils.loge("TYPE_NOTIFICATION_OPENED extra=" + oExtra);
                }
                break;
            default:
                break;
        }
    }
}
