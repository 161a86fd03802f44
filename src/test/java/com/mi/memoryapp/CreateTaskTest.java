/*
 * Drives the task editor screen under Robolectric and checks the result on the back end. A test
 * signs in, fills the fields, returns pictures through the picker's result intent and sets a start
 * time through the date and time dialogs. It then saves and reads the stored task back over the
 * API to compare it field by field. pick and chooseDay hold steps several tests share, and pick
 * needs the grid's last child to be the add tile. The last test puts the dialog library's list
 * adapter in a bare grid to check cell margins.
 */
package com.mi.memoryapp;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.mi.dialog.adapter.TestViewAdapter;
import com.mi.dialog.inter.MiListInterface;
import com.mi.dialog.model.DialogListBean;
import com.mi.memoryapp.bean.User;
import com.mi.memoryapp.ui.CreateTaskActivity;
import com.mi.memoryapp.ui.TestActivity;
import com.mi.memoryapp.utils.UserUtil;
import com.mi.photo_select.ui.ShowImageActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "h1600dp")
public class CreateTaskTest extends TaskTestBase {
    /**
     * Gives each test fresh files that are removed afterwards; pick writes the chosen pictures
     * here.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void grant() {
        // Granted before every test, so any permission check the screen makes passes without a
        // system prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
    }

    /** Taps the grid's add tile and hands the picked files back as the picker does. */
    private void pick(Activity activity, RecyclerView grid, int count, int maxAllowed) throws Exception {
        // Zeroing this static timestamp lets a second pick in the same test count as a tap rather
        // than a repeat tap.
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime");  // the picker's 800 ms double-tap guard
        last.setAccessible(true);
        last.setLong(null, 0);
        // The add tile is always the grid's last child, and with nine pictures there is none, so
        // callers only pick while it shows.
        click(grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.iv_image));
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PictureConfig.CHOOSE_REQUEST, picker.requestCode);
        assertNotNull(activity.getPackageManager().resolveActivity(picker.intent, 0));  // the picker is in the manifest
        // The picker is set up with the slots left: 9 on an empty grid, 5 once four server
        // pictures are shown.
        assertEquals(maxAllowed, PictureSelectionConfig.getInstance().maxSelectNum);
        List<LocalMedia> picked = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Each file gets its own text, so a test can compare a stored copy with what was
            // written.
            File file = folder.newFile("p" + i + ".jpg");
            Files.write(file.toPath(), ("picture " + i).getBytes());
            LocalMedia media = new LocalMedia();
            media.setPath(file.getPath());
            media.setMimeType("image/jpeg");
            picked.add(media);
        }
        // Hands the list back in the picker's own result intent, as the screen would receive it on
        // return from the picker.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        // The adapter holds the pictures plus an add tile while there are fewer than nine. Two
        // picks on an empty grid give 3 items and 3 children; 4 server pictures plus 5 picks give
        // 9.
        waitUntil(() -> grid.getChildCount() == Math.min(9, grid.getAdapter().getItemCount()));
    }

    /**
     * DatePicker months start at zero, so the month value is lowered by one before confirming the
     * latest dialog.
     */
    private static void chooseDay(LocalDate day) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.lib_time_date_picker)).updateDate(day.getYear(),
                day.getMonthValue() - 1, day.getDayOfMonth());
        click(dialog.findViewById(R.id.lib_time_ok_tv));
    }

    @Test
    public void publishesTaskWithTypePicturesAndStartTime() throws Exception {
        String token = signedIn();
        CreateTaskActivity activity = Robolectric.setupActivity(CreateTaskActivity.class);
        assertEquals("发布任务", text(activity, R.id.top_title_tv));
        // The default type comes from the server, so the test waits for it before opening the type
        // list.
        waitUntil(() -> "艾宾浩斯记忆法".equals(text(activity, R.id.plan_type_tv)));
        click(activity.findViewById(R.id.plan_type_tv));
        Dialog types = ShadowDialog.getLatestDialog();
        assertEquals("选择任务类型|艾宾浩斯记忆法|三日速记|长期巩固|", texts(types.getWindow().getDecorView()));
        click(row(types.findViewById(R.id.lib_dialog_list_recy), "三日速记"));
        // Choosing a row closes the dialog and writes the type name back to the field.
        assertFalse(types.isShowing());
        assertEquals("三日速记", text(activity, R.id.plan_type_tv));
        type(activity, R.id.plan_name_ed, "静夜思");
        type(activity, R.id.plan_details_ed, "床前明月光");

        RecyclerView grid = activity.findViewById(R.id.plan_pic_recy);
        // A new task's grid holds only the add tile.
        assertEquals(1, grid.getAdapter().getItemCount());
        pick(activity, grid, 2, 9);
        assertEquals(3, grid.getChildCount());
        // Child 1 is the second picture, so the preview title reads its position over the count.
        click(grid.getChildAt(1).findViewById(R.id.iv_image));
        Intent preview = started(ShowImageActivity.class);
        // The preview is built from the captured intent and torn down again, leaving the editor
        // the only live screen.
        ActivityController<ShowImageActivity> shown = Robolectric.buildActivity(ShowImageActivity.class, preview).setup();
        assertEquals("2/2", text(shown.get(), R.id.top_title_tv));
        shown.pause().stop().destroy();

        LocalDate day = LocalDate.now().plusDays(1);
        click(activity.findViewById(R.id.plan_time_tv));
        chooseDay(day);
        // Confirming the day opens a time dialog on top, which is now the latest one.
        Dialog time = ShadowDialog.getLatestDialog();
        TimePicker picker = time.findViewById(R.id.lib_time_min_picker);
        picker.setHour(8);
        picker.setMinute(30);
        click(time.findViewById(R.id.lib_time_ok_tv));
        assertEquals(day + " 08:30", text(activity, R.id.plan_time_tv));

        click(activity.findViewById(R.id.top_right_ly));
        waitUntil(activity::isFinishing);
        assertEquals("创建成功", toast());
        // The only task this user started is read back by its ID to check every saved field.
        int id = rows("api/OfficeS/MyOfficesWorkPlanListMyStart", token, Map.of()).get(0).getAsJsonObject().get("ID").getAsInt();
        JsonObject task = show(token, id);
        assertEquals("静夜思", task.get("Titles").getAsString());
        assertEquals("床前明月光", task.get("ContentS").getAsString());
        assertEquals("三日速记", task.get("ChainName").getAsString());
        assertEquals(day + " 08:30", task.get("Startdt").getAsString());
        // Picture paths are stored as one string joined by "|".
        String[] pictures = task.get("ImageList").getAsString().split("\\|");
        assertEquals(2, pictures.length);
        // Fetching the second stored path from the server base shows that the uploaded bytes are
        // the ones pick wrote.
        byte[] stored = new OkHttpClient().newCall(new Request.Builder().url(base() + pictures[1]).build()).execute().body().bytes();
        assertTrue(new String(stored).startsWith("picture "));
    }

    @Test
    public void reminderTimeIsTheStartTimeAndMissingFieldsAreRefused() throws Exception {
        String token = signedIn();
        User user = UserUtil.getUser();
        // The saved reminder time becomes the default time of day for a new task.
        user.setTipReceiveTime("07:45");
        UserUtil.saveUser(user);
        CreateTaskActivity activity = Robolectric.setupActivity(CreateTaskActivity.class);
        assertEquals(LocalDate.now() + " 07:45", text(activity, R.id.plan_time_tv));
        LocalDate day = LocalDate.now().plusDays(3);
        click(activity.findViewById(R.id.plan_time_tv));
        Dialog dayDialog = ShadowDialog.getLatestDialog();
        chooseDay(day);
        // Keeping the saved time is why picking a day opens no second dialog.
        assertSame(dayDialog, ShadowDialog.getLatestDialog());  // no time picker
        assertEquals(day + " 07:45", text(activity, R.id.plan_time_tv));

        View save = activity.findViewById(R.id.top_right_ly);
        click(save);
        // The title is checked before the content, and each refusal shows a toast without saving.
        assertEquals("请输入任务标题", toast());
        type(activity, R.id.plan_name_ed, "静夜思");
        click(save);
        assertEquals("请填写计划内容或选择图片", toast());
        // Neither refused save reached the server.
        assertEquals(0, rows("api/OfficeS/MyOfficesWorkPlanListMyStart", token, Map.of()).size());
    }

    @Test
    public void nineSlotsCountServerPicturesAndAddTileShowsOnlyBelowNine() throws Exception {
        String token = signedIn();
        int id = addTask(token, "背单词", "upload/1.jpg|upload/2.jpg|upload/3.jpg|upload/4.jpg", 1, LocalDate.now());
        // PAGE_TYPE 4 with an ID opens an existing task for editing, so the save later reports a
        // change rather than a creation.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), CreateTaskActivity.class)
                .putExtra("PAGE_TYPE", 4).putExtra("id", id);
        CreateTaskActivity activity = Robolectric.buildActivity(CreateTaskActivity.class, edit).setup().get();
        RecyclerView grid = activity.findViewById(R.id.plan_pic_recy);
        waitUntil(() -> grid.getChildCount() == 5);  // four server pictures and the add tile
        // Four server pictures leave 5 of 9 slots for the picker.
        pick(activity, grid, 5, 5);
        assertEquals(9, grid.getAdapter().getItemCount());
        // The ninth child is a picture with its delete icon, so no add tile is shown.
        assertEquals(View.VISIBLE, grid.getChildAt(8).findViewById(R.id.iv_del).getVisibility());
        // Removing a server picture leaves eight, so the add tile returns as the ninth child with
        // its delete icon hidden.
        click(grid.getChildAt(0).findViewById(R.id.iv_del));
        waitUntil(() -> grid.getChildCount() == 9
                && grid.getChildAt(8).findViewById(R.id.iv_del).getVisibility() == View.GONE);

        click(activity.findViewById(R.id.top_right_ly));
        waitUntil(activity::isFinishing);
        assertEquals("修改成功", toast());
        String[] pictures = show(token, id).get("ImageList").getAsString().split("\\|");
        assertEquals(8, pictures.length);
        // The remaining server paths keep their order and come first; the new uploads follow.
        assertArrayEquals(new String[]{"upload/2.jpg", "upload/3.jpg", "upload/4.jpg"}, List.of(pictures).subList(0, 3).toArray());
        // The last path is a fresh upload under upload/, not the removed picture.
        assertTrue(pictures[7].startsWith("upload/") && !pictures[7].equals("upload/1.jpg"));
    }

    /** The dialog library's three-column grid of items, scrolled down and back so cells change columns. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void dialogGridCellsKeepTheirColumnMarginsWhenScrolled() {
        TestActivity activity = Robolectric.setupActivity(TestActivity.class);
        List<MiListInterface> items = new ArrayList<>();
        // Three hundred rows make the grid recycle cells while scrolling.
        for (int i = 0; i < 300; i++) items.add(new DialogListBean(false, "第" + i + "项"));
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new GridLayoutManager(activity, 3));
        grid.setAdapter(new TestViewAdapter(0, items) {
            @Override
            protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
                TextView cell = new TextView(parent.getContext());  // the caller's item layout
                cell.setId(R.id.dialog_item_bill_class_tv);
                // A width of zero leaves each cell's width to the grid's column split.
                cell.setLayoutParams(new GridLayoutManager.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT));
                return createBaseViewHolder(cell);
            }
        });
        activity.setContentView(grid);
        grid.measure(0, 0);
        grid.layout(0, 0, 360, 740);
        // Scrolling down and halfway back rebinds recycled cells at positions that fall in other
        // columns.
        grid.scrollBy(0, 3000);
        grid.scrollBy(0, -1500);
        for (int i = 0; i < grid.getChildCount(); i++) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) grid.getChildAt(i).getLayoutParams();
            // Whichever column a cell lands in, its side margins add up to 40.
            assertEquals(40, params.leftMargin + params.rightMargin);
        }
    }
}
