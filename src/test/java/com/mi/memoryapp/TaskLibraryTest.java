/*
 * Walks the task library from start to finish. The class list loads three classes, and choosing
 * 古诗词 opens TaskLibListActivity with only that class's shared tasks. Choosing a task opens
 * CreateTaskActivity with PAGE_TYPE 5, where the user switches the review type and adds the task
 * to their own. Robolectric does not start the next activity itself, so each screen is built from
 * the intent the previous one started. The back end is then queried to confirm that the copy keeps
 * the library text and the chosen type.
 */
package com.mi.memoryapp;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.mi.memoryapp.ui.CreateTaskActivity;
import com.mi.memoryapp.ui.TaskLibClassListActivity;
import com.mi.memoryapp.ui.TaskLibListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class TaskLibraryTest extends TaskTestBase {
    /**
     * True while the most recently shown dialog is still up. Taps wait on this so they are not
     * made while the detail request is still loading.
     */
    private static boolean loading() {
        Dialog hud = ShadowDialog.getLatestDialog();
        return hud != null && hud.isShowing();
    }

    @Test
    public void classesSharedTasksOfAClassAndAddOneToMyTasks() throws Exception {
        String token = signedIn();
        TaskLibClassListActivity classes = Robolectric.setupActivity(TaskLibClassListActivity.class);
        assertEquals("任务分类", text(classes, R.id.top_title_tv));
        RecyclerView classList = classes.findViewById(R.id.data_recy);
        waitUntil(() -> texts(classList).equals("英语单词|古诗词|常识百科|"));
        click(row(classList, "古诗词"));

        TaskLibListActivity library = Robolectric.buildActivity(TaskLibListActivity.class,
                started(TaskLibListActivity.class)).setup().get();
        RecyclerView shared = library.findViewById(R.id.data_recy);
        waitUntil(() -> texts(shared).contains("春晓 孟浩然"));
        // A title from the 英语单词 class must be absent, which shows the list is filtered by the
        // chosen class.
        assertFalse(texts(shared).contains("四级高频词"));
        click(row(shared, "春晓 孟浩然"));

        Intent open = started(CreateTaskActivity.class);
        assertEquals(5, open.getIntExtra("PAGE_TYPE", -1));
        CreateTaskActivity task = Robolectric.buildActivity(CreateTaskActivity.class, open).setup().get();
        assertEquals("任务库", text(task, R.id.top_title_tv));
        assertEquals(View.VISIBLE, task.findViewById(R.id.add_mine_task_tv).getVisibility());
        assertEquals(View.INVISIBLE, task.findViewById(R.id.top_right_ly).getVisibility());
        // Waiting for the title alone is not enough; the loading dialog must also be gone before
        // the type picker is opened.
        waitUntil(() -> "春晓 孟浩然".equals(text(task, R.id.plan_name_ed)) && !loading());
        assertEquals("艾宾浩斯记忆法", text(task, R.id.plan_type_tv));
        click(task.findViewById(R.id.plan_type_tv));
        Dialog types = ShadowDialog.getLatestDialog();
        // The type dialog's own list is searched for the 三日速记 row.
        click(row(types.findViewById(R.id.lib_dialog_list_recy), "三日速记"));
        click(task.findViewById(R.id.add_mine_task_tv));
        waitUntil(task::isFinishing);
        assertEquals("创建成功", toast());

        // The newly added task is expected as the first row of the user's own tasks.
        JsonObject mine = rows("api/OfficeS/MyOfficesWorkPlanListMyStart", token, Map.of()).get(0).getAsJsonObject();
        assertEquals("春晓 孟浩然", mine.get("Name").getAsString());
        JsonObject added = show(token, mine.get("ID").getAsInt());
        assertEquals("三日速记", added.get("ChainName").getAsString());
        // The library task's content must be copied unchanged, including its line break.
        assertEquals("春眠不觉晓，处处闻啼鸟。\n夜来风雨声，花落知多少。", added.get("ContentS").getAsString());
    }
}
