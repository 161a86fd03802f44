/*
 * Drives the signed-in user's task list screen end to end. It seeds 21 tasks through the API and
 * checks that the list loads them newest first across two loaded pages. It then deletes one task
 * only after the confirm dialog's OK, and edits another through the edit screen that the row
 * opens. Each UI step is also checked against the server, by counting the user's started plans and
 * by reading the edited task back, so the list, the dialog and the backend must agree.
 */
package com.mi.memoryapp;

import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.mi.memoryapp.ui.CreateTaskActivity;
import com.mi.memoryapp.ui.MineTaskListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MineTasksTest extends TaskTestBase {
    @Test
    public void pagedListDeletesAfterConfirmAndEditSaves() throws Exception {
        String token = signedIn();
        // Twenty-one tasks are one more than the first page the test expects, so the list must
        // fetch a second page to show them all; task 21 is added last and so counts as the newest.
        for (int i = 1; i <= 21; i++) addTask(token, "任务" + i, "", 1, LocalDate.now());
        ActivityController<MineTaskListActivity> controller = Robolectric.buildActivity(MineTaskListActivity.class).setup();
        MineTaskListActivity activity = controller.get();
        assertEquals("我的任务", text(activity, R.id.top_title_tv));
        RecyclerView list = activity.findViewById(R.id.data_recy);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        BaseLoadMoreModule more = adapter.getLoadMoreModule();
        // The first load is expected to stop at 20 rows with the load-more state Complete, which
        // leaves room for more pages to follow.
        waitUntil(() -> adapter.getData().size() == 20);
        assertEquals(LoadMoreStatus.Complete, more.getLoadMoreStatus());
        assertTrue(texts(list).startsWith("任务21|"));  // newest first
        // Scrolling to the last row triggers load-more; the one remaining task arrives and the
        // state turns End because that page comes back short.
        list.scrollToPosition(adapter.getItemCount() - 1);
        waitUntil(() -> adapter.getData().size() == 21);
        assertEquals(LoadMoreStatus.End, more.getLoadMoreStatus());
        list.scrollToPosition(0);
        waitUntil(() -> texts(list).startsWith("任务21|"));

        // The first tap opens the confirm dialog and cancelling must leave the row in place; only
        // the second tap, confirmed with OK, deletes task 21.
        click(row(list, "任务21|").findViewById(R.id.item_task_time_del));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("确定要删除吗？"));
        click(confirm.findViewById(R.id.lib_dialog_cancel_tv));
        click(row(list, "任务21|").findViewById(R.id.item_task_time_del));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.lib_dialog_ok_tv));
        waitUntil(() -> adapter.getData().size() == 20);
        assertTrue(texts(list).startsWith("任务20|"));
        // A page size of 100 fetches every task in one request, so a count of 20 shows that the
        // server, not just the adapter, lost exactly one task.
        Map<String, String> all = Map.of("pagesize", "100");
        assertEquals(20, rows("api/OfficeS/MyOfficesWorkPlanListMyStart", token, all).size());

        click(row(list, "任务20|").findViewById(R.id.item_task_ly));
        Intent open = started(CreateTaskActivity.class);
        // Tapping the row starts the create screen in its edit mode, marked by a page type of 4;
        // the same intent carries the task id used below.
        assertEquals(4, open.getIntExtra("PAGE_TYPE", -1));
        CreateTaskActivity edit = Robolectric.buildActivity(CreateTaskActivity.class, open).setup().get();
        assertEquals("编辑任务", text(edit, R.id.top_title_tv));
        waitUntil(() -> "任务20".equals(text(edit, R.id.plan_name_ed)));
        assertEquals("艾宾浩斯记忆法", text(edit, R.id.plan_type_tv));
        type(edit, R.id.plan_name_ed, "任务20改");
        click(edit.findViewById(R.id.top_right_ly));
        waitUntil(edit::isFinishing);
        assertEquals("修改成功", toast());
        // Reads the task back from the server by that id, so the new title is proved at the
        // backend and not only on screen.
        assertEquals("任务20改", show(token, open.getIntExtra("id", -1)).get("Titles").getAsString());
        // The list is expected to refresh on resume, which is why it shows the renamed task at the
        // top without a manual reload.
        controller.pause().resume();
        waitUntil(() -> texts(list).startsWith("任务20改|"));
    }
}
