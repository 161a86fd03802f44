/*
 * Checks the push wiring under Robolectric. Opening TestActivity must run the receiver's
 * init-success path, and its buttons must show the push state and the push id. The receiver, fed
 * hand-built intents, must log different lines for each event type and ignore other actions. The
 * static BaiduPushReceiver.sShowedInitSuccess flag is shared by the activity and direct receiver
 * calls, so each test resets it before relying on it. receive() clears ShadowLog first, so the
 * string it returns holds only the LogUtils lines of that one event.
 */
package com.mi.memoryapp;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.mi.memoryapp.receiver.BaiduPushReceiver;
import com.mi.memoryapp.ui.TestActivity;
import com.mi.milibrary.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PushTest extends AppTest {
    private static final String ACTION = "com.baidu.techain.push.action.PUSH_EVENT";

    @Test
    public void pushScreenShowsStateAndIdAndReceiverGetsRegistration() {
        // The flag is static and outlives earlier tests. Without this reset, the check on the next
        // lines could pass without the activity ever reaching the init-success path.
        BaiduPushReceiver.sShowedInitSuccess = false;
        TestActivity activity = Robolectric.setupActivity(TestActivity.class);
        assertTrue(BaiduPushReceiver.sShowedInitSuccess);
        click(activity.findViewById(R.id.check_btu));
        assertEquals("获取Push状态：true", ((TextView) activity.findViewById(R.id.state_tv)).getText().toString());
        click(activity.findViewById(R.id.get_pushId));
        // The expected id is read back from the preferences the push layer wrote. This way the
        // test does not depend on how that uid was generated.
        String uid = activity.getSharedPreferences("techain_push_stub", Context.MODE_PRIVATE).getString("push_uid", null);
        assertEquals("pushId:" + uid, ((TextView) activity.findViewById(R.id.pushId_tv)).getText().toString());
    }

    /** Hands one event to the receiver and returns what it logged. */
    private static String receive(String action, int type) {
        // Every extra the receiver might read is filled with a short marker value. Each assertion
        // can then find its field by that marker, for example title=t1.
        Intent intent = new Intent(action).putExtra("event_type", type).putExtra("push_uid", "u1")
                .putExtra("conn_status", true).putExtra("id", "m1").putExtra("title", "t1")
                .putExtra("description", "d1").putExtra("content", "c1").putExtra("extra", "e1");
        // Without clearing, lines from earlier events would stay in the log and make the contains
        // checks below pass falsely.
        ShadowLog.clear();
        new BaiduPushReceiver().onReceive(RuntimeEnvironment.getApplication(), intent);
        // Lines are joined with newlines, so checks such as the one for event type 5 can require
        // two log lines in a row.
        return ShadowLog.getLogsForTag("LogUtils").stream().map(l -> l.msg).collect(Collectors.joining("\n"));
    }

    @Test
    public void receiverHandlesEachEventTypeAndIgnoresOtherActions() {
        // The receiver logs through LogUtils, which is what receive() reads. App config is set up
        // before any event is delivered.
        AppConfig.init(RuntimeEnvironment.getApplication(), "Memory_SP", true);
        BaiduPushReceiver.sShowedInitSuccess = false;
        // An intent with a different action must log nothing and must leave the init flag
        // untouched.
        assertEquals("", receive("other.action", 1));
        assertFalse(BaiduPushReceiver.sShowedInitSuccess);
        // Type 9 is not a handled event type, so nothing is logged even though the action matches.
        assertEquals("", receive(ACTION, 9));
        // The first type-1 event logs the uid and then the success line right after it.
        assertTrue(receive(ACTION, 1).contains("uid=u1\n初始化成功"));
        assertTrue(BaiduPushReceiver.sShowedInitSuccess);
        // The flag is now set, so a second type-1 event must not log the success line again.
        assertFalse(receive(ACTION, 1).contains("初始化成功"));
        assertTrue(receive(ACTION, 2).contains("当前状态为：true"));
        assertTrue(receive(ACTION, 3).contains("description=d1, content=c1"));
        assertTrue(receive(ACTION, 4).contains("TYPE_NOTIFICATION_RECEIVED extra=e1"));
        // Type 5 logs the message id, title and content, then the extra on the next line.
        assertTrue(receive(ACTION, 5).contains("OPENED, id=m1, title=t1, content=c1\nTYPE_NOTIFICATION_OPENED extra=e1"));
    }
}
