/*
 * Exercises the picture grid of a demo screen. The grid starts with an add tile, a picker result
 * adds items, tapping an item opens a numbered preview, and the delete icon removes an item.
 * Picked media are empty temporary files, and results are fed back through Robolectric's shadow in
 * the way the picker would return them. The preview reads its items from a static list on
 * ShowImageActivity, which the last assert inspects.
 */
package com.mi.memoryapp;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.mi.memoryapp.ui.PicSelectTestActivity;
import com.mi.photo_select.adapter.GridImageAdapter;
import com.mi.photo_select.ui.ShowImageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 15: the picture test screen. */
public class PicSelectTest extends AppTest {
    /**
     * Gives each test its own real files, deleted afterwards, so the picked media have paths that
     * exist.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A RecyclerView creates no child views until it is measured and laid out, so a layout is
     * forced at a phone-sized frame before asking for the holder at a position.
     */
    private static void tap(RecyclerView grid, int position, int id) {
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        click(grid.findViewHolderForAdapterPosition(position).itemView.findViewById(id));
    }

    @Test
    public void picksPreviewsAndDeletes() throws Exception {
        PicSelectTestActivity screen = Robolectric.setupActivity(PicSelectTestActivity.class);
        RecyclerView grid = screen.findViewById(R.id.photo_select_recy);
        // An empty grid still shows one tile, the add tile, and tapping it starts the picker.
        assertEquals(1, grid.getAdapter().getItemCount());
        tap(grid, 0, R.id.iv_image);
        Intent picker = nextStarted();
        assertTrue(picker.getComponent().getClassName().contains("PictureSelector"));

        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (String name : new String[]{"a.png", "b.png"}) {
            LocalMedia media = new LocalMedia();
            media.setPath(tmp.newFile(name).getPath());
            picked.add(media);
        }
        // The two picked items join the add tile, giving three tiles.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        assertEquals(3, grid.getAdapter().getItemCount());

        tap(grid, 1, R.id.iv_image);
        ActivityController<ShowImageActivity> preview = Robolectric.buildActivity(ShowImageActivity.class, nextStarted()).setup();
        // Position 1 is the second picture, so the preview title reads its index over the picture
        // count, 2/2, and leaves the add tile out.
        assertEquals("2/2", ((TextView) preview.get().findViewById(R.id.top_title_tv)).getText().toString());
        // Back from the preview, which shows the list the grid shares with it.
        preview.pause().stop().destroy();

        // Deleting position 0 removes the first picture, leaving the second picture and the add
        // tile: two tiles.
        tap(grid, 0, R.id.iv_del);
        assertEquals(2, grid.getAdapter().getItemCount());
        tap(grid, 0, R.id.iv_image);
        assertEquals("1/1", ((TextView) Robolectric.buildActivity(ShowImageActivity.class, nextStarted()).setup().get()
                .findViewById(R.id.top_title_tv)).getText().toString());
        // The static preview list now holds only the remaining picture, b.png, so the delete also
        // reached the list the preview reads.
        assertEquals(picked.get(1).getPath(), ((com.mi.photo_select.model.MyLocalMediaBean) ShowImageActivity.mDataList.get(0)).getLocalMedia().getPath());
    }

    @Test
    public void nullListLeavesOnlyTheAddTile() {
        PicSelectTestActivity screen = Robolectric.setupActivity(PicSelectTestActivity.class);
        GridImageAdapter adapter = (GridImageAdapter) ((RecyclerView) screen.findViewById(R.id.photo_select_recy)).getAdapter();
        // A null list is treated as empty: only the add tile is left and no exception is thrown.
        adapter.setNewData(null);
        assertEquals(1, adapter.getItemCount());
    }
}
