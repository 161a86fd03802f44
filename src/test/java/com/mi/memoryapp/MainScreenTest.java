/*
 * Opens the main screen for a signed-in user whose tasks were created through the API. It checks
 * the bottom tabs, the task lists and the extras each row opens the editor with, day filtering,
 * pull to refresh, paging, and a reload during a scroll. page finds a task tab's fragment among
 * TaskFragment's children and list reads its list, so both need the main screen open first. The
 * last test uses a bare pager and a counting fragment to check that a lazy page loads once.
 */
package com.mi.memoryapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.google.android.material.tabs.TabLayout;
import com.mi.memoryapp.ui.CreateTaskActivity;
import com.mi.memoryapp.ui.MainActivity;
import com.mi.memoryapp.ui.TaskLibListActivity;
import com.mi.memoryapp.ui.TestActivity;
import com.mi.memoryapp.ui.fragment.FoundFragment;
import com.mi.memoryapp.ui.fragment.MineFragment;
import com.mi.memoryapp.ui.fragment.TaskFinishListFragment;
import com.mi.memoryapp.ui.fragment.TaskFragment;
import com.mi.memoryapp.ui.fragment.TaskPlanFragment;
import com.mi.memoryapp.ui.fragment.TaskUnPlanListFragment;
import com.mi.memoryapp.utils.UserUtil;
import com.mi.milibrary.base.BaseLzFragment;
import com.mi.milibrary.base.BasePresenter;
import com.mi.milibrary.base.BaseView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A tall screen lays out whole lists.
 */
@Config(qualifiers = "h1600dp")
public class MainScreenTest extends TaskTestBase {
    /** The page of the task tabs that is an instance of the given class. */
    private static <T extends Fragment> T page(Class<T> type) {
        // Only fragments already attached are searched; a missing page fails the test with an
        // AssertionError.
        for (Fragment f : TaskFragment.getInstance().getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static RecyclerView list(Fragment page) {
        // Every task page uses the same list ID.
        return page.getView().findViewById(R.id.task_list_recy);
    }

    @Test
    public void bottomTabsSwitchPublishTabOpensCreateTaskAvatarShowsMine() throws Exception {
        signedIn();
        MainActivity activity = openMain();
        ViewGroup bar = activity.findViewById(R.id.lib_bottom_bar_ly);
        assertEquals("任务提醒|任务发布|发现|我的|", texts(bar));
        assertTrue(TaskFragment.getInstance().isVisible());

        // The publish tab opens the editor without switching away from the task tab.
        click(bar.getChildAt(1));
        started(CreateTaskActivity.class);
        assertTrue(TaskFragment.getInstance().isVisible());

        click(bar.getChildAt(2));
        assertFalse(TaskFragment.getInstance().isVisible());
        RecyclerView classes = FoundFragment.getInstance().getView().findViewById(R.id.found_recycler);
        waitUntil(() -> texts(classes).contains("古诗词"));
        assertEquals("英语单词|古诗词|常识百科|", texts(classes));
        click(row(classes, "古诗词"));
        // The second class passes its ID as the string "2".
        assertEquals("2", started(TaskLibListActivity.class).getStringExtra("id"));

        click(bar.getChildAt(0));
        // The avatar on the task tab switches to the Mine tab.
        click(activity.findViewById(R.id.task_user_img));
        assertFalse(TaskFragment.getInstance().isVisible());
        assertTrue(MineFragment.getInstance().isVisible());
        assertTrue(texts(MineFragment.getInstance().getView()).contains(UserUtil.getUser().getUsers_telphone()));
    }

    @Test
    public void taskPageListsOpenTasksDatesAndRefresh() throws Exception {
        String token = signedIn();
        LocalDate today = LocalDate.now();
        int words = addTask(token, "背单词", "", 1, today);
        int poem = addTask(token, "背古诗", "", 2, today);
        // Finishing the poem's first step moves it to the done page.
        stepDone(token, poem);
        MainActivity activity = openMain();
        RecyclerView todo = list(page(TaskUnPlanListFragment.class));
        RecyclerView done = list(page(TaskFinishListFragment.class));
        waitUntil(() -> texts(todo).contains("背单词") && texts(done).contains("背古诗"));
        // Each row shows the title with its review step, the start date at 00:00 and a status.
        assertTrue(texts(todo).startsWith("背单词 · 第1次复习（第1天）|" + today + " 00:00|未完成|"));
        click(row(todo, "背单词"));
        Intent open = started(CreateTaskActivity.class);
        // The page type tells where a row came from: 1 from the to-do list, 2 from done, 3 from
        // the plan page.
        assertEquals(1, open.getIntExtra("PAGE_TYPE", -1));
        assertEquals(words, open.getIntExtra("id", -1));
        assertTrue(texts(done).startsWith("背古诗 · 第1次复习（第1天）|"));
        click(row(done, "背古诗"));
        open = started(CreateTaskActivity.class);
        assertEquals(2, open.getIntExtra("PAGE_TYPE", -1));
        assertEquals(poem, open.getIntExtra("id", -1));

        TabLayout tabs = activity.findViewById(R.id.fragment_tab_layout);
        // The third tab is the plan page, with a strip of five days.
        click(tabs.getTabAt(2).view);
        TaskPlanFragment plan = page(TaskPlanFragment.class);
        RecyclerView dates = plan.getView().findViewById(R.id.task_date_recy);
        RecyclerView plans = list(plan);
        waitUntil(() -> texts(plans).contains("背古诗") && dates.getChildCount() == 5);
        assertEquals("今天", text(activity, R.id.today_tv));
        assertTrue(texts(plans).contains("背单词") && texts(plans).contains("背古诗"));
        // The third day holds only the poem's third review (days 1, 2, 3) and no word review (1, 2, 4, ...).
        LocalDate third = today.plusDays(2);
        // Requests are held until the block closes, so both answers arrive after the second tap;
        // the list must show the third day, not today's late answer.
        try (AutoCloseable hold = holdRequests()) {
            click(dates.getChildAt(0));  // today's plans are asked for again,
            click(dates.getChildAt(2));  // and the third day is chosen before they arrive
        }
        waitUntil(() -> !texts(plans).contains("背单词") && texts(plans).contains("背古诗"));
        // date_tv shows yy-MM-dd, and today_tv shows the day of the month once the chosen day is
        // not today.
        assertEquals(third.format(DateTimeFormatter.ofPattern("yy-MM-dd")), text(activity, R.id.date_tv));
        assertEquals(third.format(DateTimeFormatter.ofPattern("dd")), text(activity, R.id.today_tv));
        click(row(plans, "背古诗"));
        open = started(CreateTaskActivity.class);
        assertEquals(3, open.getIntExtra("PAGE_TYPE", -1));
        assertEquals(poem, open.getIntExtra("id", -1));
        click(activity.findViewById(R.id.task_add_img));
        // Read with a default of 0, so the add button passes either no page type or 0.
        assertEquals(0, started(CreateTaskActivity.class).getIntExtra("PAGE_TYPE", 0));

        // A pull on the page reloads every list through GetDataMessage; GetDataFinishMessage stops the spinner.
        addTask(token, "背公式", "", 1, today);
        SwipeRefreshLayout refresh = activity.findViewById(R.id.task_list_refresh);
        // The listener is read by reflection and called directly, as a swipe would call it;
        // setting refreshing first lets the wait see the spinner turn off.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // The plan page reloads its dates too, and selects today again once they arrive.
        waitUntil(() -> texts(todo).contains("背公式") && !refresh.isRefreshing()
                && "今天".equals(text(activity, R.id.today_tv)));
    }

    @Test
    public void todoListPagesByTwentyAndShortPageEndsLoadMore() throws Exception {
        String token = signedIn();
        // Twenty-one tasks are one more than a page of 20.
        for (int i = 1; i <= 21; i++) addTask(token, "任务" + i, "", 1, LocalDate.now());
        openMain();
        RecyclerView todo = list(page(TaskUnPlanListFragment.class));
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) todo.getAdapter();
        BaseLoadMoreModule more = adapter.getLoadMoreModule();
        waitUntil(() -> adapter.getData().size() == 20);
        // Complete means another page may follow.
        assertEquals(LoadMoreStatus.Complete, more.getLoadMoreStatus());
        // Scrolling to the last row asks for page 2, which holds 1 row, fewer than 20, so loading
        // ends.
        todo.scrollToPosition(adapter.getItemCount() - 1);
        waitUntil(() -> adapter.getData().size() == 21);
        assertEquals(LoadMoreStatus.End, more.getLoadMoreStatus());
        assertTrue(texts(todo).contains("任务21 · 第1次复习（第1天）"));
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void todoListScrolledWhileItReloadsThenShowsTheReloadedRows() throws Exception {
        String token = signedIn();
        // Twelve rows are more than the 740dp screen shows, so the scroll below moves the list.
        for (int i = 1; i <= 12; i++) addTask(token, "任务" + i, "", 1, LocalDate.now());
        openMain();
        RecyclerView todo = list(page(TaskUnPlanListFragment.class));
        waitUntil(() -> texts(todo).contains("任务1 "));
        try (AutoCloseable hold = holdRequests()) {
            main().pause().resume();  // as on coming back from a task: page 1 is asked for again
            todo.scrollBy(0, 2000);  // before the answer is let through
        }
        // After the held answer arrives, the reloaded first rows are shown despite the scroll.
        waitUntil(() -> texts(todo).contains("任务1 "));
    }

    /** A lazy page that counts its loads. */
    public static class LazyPage extends BaseLzFragment<BaseView, BasePresenter> {
        /**
         * Counts setData calls, so a page loaded twice is caught.
         */
        int loads;

        @Override
        protected void initData() {
        }

        @Override
        protected void initView(View view, Bundle savedInstanceState) {
        }

        @Override
        protected BasePresenter createPresenter() {
            // The page does no work, so it needs no presenter.
            return null;
        }

        @Override
        protected Object setLayout() {
            return R.layout.lib_empty_view;
        }

        @Override
        protected void setData() {
            loads++;
        }
    }

    @Test
    public void lazyFirstPageOfAPagerLoadsOnce() {
        TestActivity activity = Robolectric.setupActivity(TestActivity.class);
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        LazyPage first = new LazyPage();
        // The old pager behaviour, as in the task tabs: page 0 is marked visible before its view exists.
        pager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Fragment getItem(int position) {
                // Page 0 is a fixed instance so its count can be read afterwards.
                return position == 0 ? first : new LazyPage();
            }
        });
        // Measuring lets the pager create and attach its pages.
        pager.measure(0, 0);
        // setData runs once, even though page 0 is marked visible before its view exists.
        assertEquals(1, first.loads);
    }
}
