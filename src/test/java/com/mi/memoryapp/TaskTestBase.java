package com.mi.memoryapp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mi.memoryapp.view.ProgressView;

import java.lang.reflect.Method;
import java.time.LocalDate;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** Helpers shared by the task screen tests: texts on screen, list rows, tasks set up on the back end. */
abstract class TaskTestBase extends AppTest {
    /** The texts of the shown TextViews under v, each followed by "|". */
    static String texts(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView && v.isShown()) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The laid-out row of the list that shows the text. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    static Intent started(Class<?> screen) {
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A task of the user made on the back end, starting on the given day at 00:00; returns its id. */
    static int addTask(String token, String title, String images, int chain, LocalDate day) throws Exception {
        return api("api/OfficeS/MyOfficesWorkPlanAdd", token, Map.of("title", title, "Content", title + "的内容",
                "imagesList", images, "ChainID", "" + chain, "StartDt", day + " 00:00")).get("RetDateInfoS").getAsInt();
    }

    static JsonObject show(String token, int id) throws Exception {
        return api("api/OfficeS/MyOfficesWorkPlanShow", token, Map.of("PlanID", "" + id)).getAsJsonObject("RetDateInfoS");
    }

    static JsonArray rows(String path, String token, Map<String, String> params) throws Exception {
        return api(path, token, params).getAsJsonObject("RetDateInfoS").getAsJsonArray("List");
    }

    static void stepDone(String token, int id) throws Exception {
        api("api/OfficeS/PlanToWorkLog", token, Map.of("PlanID", "" + id));
    }

    /** The percentage the progress ring draws in its centre. */
    static String ring(ProgressView view) throws Exception {
        Method value = ProgressView.class.getDeclaredMethod("getCurrentValue");
        value.setAccessible(true);
        return (String) value.invoke(view);
    }
}
