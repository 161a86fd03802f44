/*
 * Checks CreateTaskActivity in its read-only modes, opened with a PAGE_TYPE and a task id, using
 * tasks made directly through the back-end API. The screen must show the title, content and
 * pictures without add or delete controls, one row per review step with its due time, and the
 * ProgressView percentage. In PAGE_TYPE 1 the user can submit the current step; the server then
 * marks step 1 done and logs a record. The same task reopened with PAGE_TYPE 2 hides submit and
 * shows 33%. The second test also calls setData directly to check that the percentage is clamped.
 */
package com.mi.memoryapp;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.mi.memoryapp.ui.CreateTaskActivity;
import com.mi.memoryapp.view.ProgressView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A fixed phone-sized screen keeps every step row laid out, which the row count in the second test
 * relies on.
 */
@Config(qualifiers = "w360dp-h740dp")
public class TaskDetailsTest extends TaskTestBase {
    /**
     * Task data loads asynchronously, so open() waits until both the step list and the title have
     * content.
     */
    private static CreateTaskActivity open(int pageType, int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateTaskActivity.class)
                .putExtra("PAGE_TYPE", pageType).putExtra("id", id);
        CreateTaskActivity activity = Robolectric.buildActivity(CreateTaskActivity.class, intent).setup().get();
        RecyclerView steps = activity.findViewById(R.id.plan_progress_recy);
        waitUntil(() -> steps.getChildCount() > 0 && text(activity, R.id.plan_name_ed).length() > 0);
        return activity;
    }

    @Test
    public void detailsShowPicturesProgressAndStepsSubmitMarksStepDone() throws Exception {
        String token = signedIn();
        LocalDate today = LocalDate.now();
        // Chain 2 in the test back end has three steps, due on days 1, 2 and 3.
        int id = addTask(token, "背古诗", "upload/a.jpg|upload/b.jpg", 2, today);
        CreateTaskActivity activity = open(1, id);
        assertEquals("任务详情", text(activity, R.id.top_title_tv));
        assertEquals("背古诗", text(activity, R.id.plan_name_ed));
        assertEquals("背古诗的内容", text(activity, R.id.plan_details_ed));
        assertFalse(activity.findViewById(R.id.plan_name_ed).isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.plan_time_type_ly).getVisibility());
        RecyclerView grid = activity.findViewById(R.id.plan_pic_recy);
        // Two image paths give exactly two tiles, so no extra add tile is shown.
        assertEquals(2, grid.getChildCount());  // no add tile and no delete mark
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.iv_del).getVisibility());
        // Step i falls due at the start time plus days[i] − 1 days. Days 1, 2 and 3 therefore give
        // today, tomorrow and the day after, all at 00:00.
        assertEquals("第1次复习（第1天）|" + today + " 00:00|第2次复习（第2天）|" + today.plusDays(1) + " 00:00|"
                + "第3次复习（第3天）|" + today.plusDays(2) + " 00:00|", texts(activity.findViewById(R.id.plan_progress_recy)));
        assertEquals("0%", ring(activity.findViewById(R.id.plan_progress)));

        View submit = activity.findViewById(R.id.top_right_ly);
        assertEquals(View.VISIBLE, submit.getVisibility());
        click(submit);
        waitUntil(activity::isFinishing);
        // Submitting completes the first open step, so step 1 must now be marked done on the
        // server.
        assertTrue(show(token, id).getAsJsonArray("SpeedOfProgressList").get(0).getAsJsonObject().get("CompleteState").getAsBoolean());
        JsonArray records = rows("api/OfficeS/MyOfficesWorkRecordList", token, Map.of());
        // The work record is named as the task title, a dot, and the step title.
        assertEquals("背古诗 · 第1次复习（第1天）", records.get(0).getAsJsonObject().get("Name").getAsString());

        CreateTaskActivity done = open(2, id);
        assertEquals(View.INVISIBLE, done.findViewById(R.id.top_right_ly).getVisibility());
        // One of three steps done shows as 33%.
        assertEquals("33%", ring(done.findViewById(R.id.plan_progress)));
    }

    @Test
    public void everyStepRowShownAndRingIsFullForFinishedTaskAndClampsValues() throws Exception {
        String token = signedIn();
        int id = addTask(token, "背古诗", "", 2, LocalDate.now());
        // Three completions finish all three steps of chain 2.
        for (int i = 0; i < 3; i++) stepDone(token, id);
        CreateTaskActivity activity = open(3, id);
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.plan_progress_recy)).getChildCount());  // every step row at a phone size
        ProgressView ring = activity.findViewById(R.id.plan_progress);
        assertEquals("100%", ring(ring));
        // With a total of 3, a value of 7 is clamped to 100% and −2 to 0%. A value of 1 out of 4
        // gives 25%.
        ring.setData(0, 3, 7);
        assertEquals("100%", ring(ring));
        ring.setData(0, 3, -2);
        assertEquals("0%", ring(ring));
        ring.setData(0, 4, 1);
        assertEquals("25%", ring(ring));
    }
}
