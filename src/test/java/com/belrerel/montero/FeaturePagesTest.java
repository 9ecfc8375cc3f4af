/*
 * Robolectric tests of the safety, performance, gallery and virtual tour screens. The base class
 * controls the test server through serve and server. The tests check which fragment each screen
 * shows for content, lock flags, missing keys, a stopped server and a broken cache. They also
 * check vertical paging, countdown views, and the behaviour of screens recreated while their loads
 * are still running.
 */
package com.belrerel.montero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.belrerel.montero.db.dao.SafetyDao;
import com.belrerel.montero.fragment.GalleryFragment;
import com.belrerel.montero.fragment.LoaderDataErrorConnectionLayout;
import com.belrerel.montero.fragment.LockFeatureFragment;
import com.belrerel.montero.fragment.PerformanceContentFragment;
import com.belrerel.montero.fragment.SafetyContentFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.function.Consumer;

public class FeaturePagesTest extends ShowroomTest {

    /**
     * Returns the fragment currently placed in the given container of the activity.
     */
    private static Fragment shown(FragmentActivity activity, int container) {
        return activity.getSupportFragmentManager().findFragmentById(container);
    }

    /**
     * Reads the title from the pager's first child, which the tests expect to hold item 0 at
     * launch.
     */
    private static String title(ViewPager pager) {
        View page = pager.getChildAt(0);
        return ((TextView) page.findViewById(R.id.id_feature_title)).getText().toString();
    }

    @Test
    public void safetyShowsTheServersItemsInAVerticalPager() {
        SafetyActivity safety = launch(SafetyActivity.class);
        assertTrue(shown(safety, R.id.safety_container) instanceof SafetyContentFragment);
        ViewPager pager = safety.findViewById(R.id.viewpager_safety);
        // The served safety data holds 4 items, and the first one's title is checked on the first
        // page.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("Seven SRS airbags", title(pager));
    }

    @Test
    public void performanceShowsTheServersItemsInAVerticalPager() {
        PerformanceActivity performance = launch(PerformanceActivity.class);
        assertTrue(shown(performance, R.id.performance_container) instanceof PerformanceContentFragment);
        ViewPager pager = performance.findViewById(R.id.viewpager_performance);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("2.4 L MIVEC diesel", title(pager));
    }

    @Test
    public void galleryShowsThreeVideoTilesThenTheServersImages() {
        MonteroContentActivity gallery = launch(MonteroContentActivity.class, new Intent().putExtra("fragmentName", "GALLERY"));
        assertTrue(shown(gallery, R.id.content_container) instanceof GalleryFragment);
        assertEquals("Gallery", ((TextView) gallery.findViewById(R.id.tv_page_title)).getText().toString());
        GridView grid = gallery.findViewById(R.id.image_gallery);
        // There are 6 tiles in all: 3 video tiles at indexes 0 to 2 and 3 server images. Index 3
        // is therefore the first image entity.
        assertEquals(6, grid.getAdapter().getCount());
        assertEquals("On the road", ((com.belrerel.montero.db.entity.Gallery) grid.getAdapter().getItem(3)).getTitle());
    }

    @Test
    public void lockFlagShowsTheLockPageAndNoLockKeyTheErrorPage() throws Exception {
        // A lock value of "true" and also "yes" both lead to the lock page. The gallery page title
        // becomes "Locked".
        serve("pages/safety_app.json", "{\"lock\": \"true\", \"images\": []}",
                "pages/performance_app.json", "{\"lock\": \"yes\", \"images\": []}",
                "pages/Gallery.json", "{\"lock\": \"true\", \"images\": []}");
        assertTrue(shown(launch(SafetyActivity.class), R.id.safety_container) instanceof LockFeatureFragment);
        assertTrue(shown(launch(PerformanceActivity.class), R.id.performance_container) instanceof LockFeatureFragment);
        MonteroContentActivity gallery = launch(MonteroContentActivity.class, new Intent().putExtra("fragmentName", "GALLERY"));
        assertTrue(shown(gallery, R.id.content_container) instanceof LockFeatureFragment);
        assertEquals("Locked", ((TextView) gallery.findViewById(R.id.tv_page_title)).getText().toString());

        // Without a lock key, each screen shows the error page even though the server answered.
        serve("pages/safety_app.json", "{\"images\": []}", "pages/performance_app.json", "{\"images\": []}",
                "pages/Gallery.json", "{\"images\": []}");
        assertTrue(shown(launch(SafetyActivity.class), R.id.safety_container) instanceof LoaderDataErrorConnectionLayout);
        assertTrue(shown(launch(PerformanceActivity.class), R.id.performance_container) instanceof LoaderDataErrorConnectionLayout);
        gallery = launch(MonteroContentActivity.class, new Intent().putExtra("fragmentName", "GALLERY"));
        assertTrue(shown(gallery, R.id.content_container) instanceof LoaderDataErrorConnectionLayout);
    }

    @Test
    public void serverDownUsesTheCacheOrShowsTheErrorPageWithout() {
        // Nothing is cached yet and the server is down, so every screen falls back to the error
        // page.
        server.stop();
        assertTrue(shown(launch(SafetyActivity.class), R.id.safety_container) instanceof LoaderDataErrorConnectionLayout);
        assertTrue(shown(launch(PerformanceActivity.class), R.id.performance_container) instanceof LoaderDataErrorConnectionLayout);
        MonteroContentActivity gallery = launch(MonteroContentActivity.class, new Intent().putExtra("fragmentName", "GALLERY"));
        assertTrue(shown(gallery, R.id.content_container) instanceof LoaderDataErrorConnectionLayout);
    }

    @Test
    public void aSecondFetchReplacesTheCachedRowsAndTheCacheServesOffline() throws Exception {
        launch(SafetyActivity.class);
        SafetyActivity again = launch(SafetyActivity.class);
        // Two fetches leave 4 rows, not 8, so the second fetch replaces the cached rows instead of
        // appending to them.
        assertEquals(4, new SafetyDao(again).findAll().size());

        // After the server stops, the cached rows still fill the pager with the same 4 items.
        server.stop();
        SafetyActivity offline = launch(SafetyActivity.class);
        assertTrue(shown(offline, R.id.safety_container) instanceof SafetyContentFragment);
        ViewPager pager = offline.findViewById(R.id.viewpager_safety);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("Seven SRS airbags", title(pager));
    }

    /**
     * Moves to the item without animation and returns the child whose left edge equals the pager's
     * scroll offset. Because VerticalViewPager only translates pages, the layout stays horizontal
     * and this finds the current page. If no child matches, it fails.
     */
    private static View page(ViewPager pager, int item) {
        pager.setCurrentItem(item, false);
        idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                return page;
            }
        }
        throw new AssertionError("no page " + item);
    }

    @Test
    public void pagesShowActiveLockedOrCountdownViews() {
        SafetyActivity safety = launch(SafetyActivity.class);
        ViewPager pager = safety.findViewById(R.id.viewpager_safety);
        View active = page(pager, 0);
        assertEquals(View.VISIBLE, active.findViewById(R.id.view_active).getVisibility());
        assertEquals(View.GONE, active.findViewById(R.id.view_lock).getVisibility());
        // Item 2 is served locked and item 3 has a countdown. The active, lock and countdown views
        // are toggled by visibility.
        View locked = page(pager, 2);
        assertEquals(View.GONE, locked.findViewById(R.id.view_active).getVisibility());
        assertEquals(View.VISIBLE, locked.findViewById(R.id.view_lock).getVisibility());
        View countdown = page(pager, 3);
        assertEquals(View.VISIBLE, countdown.findViewById(R.id.view_countdown_time).getVisibility());
        assertEquals(View.GONE, countdown.findViewById(R.id.view_lock).getVisibility());

        // Advances the main looper by more than one second so the countdown ticks at least once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Calendar due = new GregorianCalendar(2030, Calendar.DECEMBER, 31);
        // Whole days left are found by integer division by 86,400,000 ms; 5.9 days, for example,
        // gives 5. It is formatted as two digits, so 5 shows "05". This assumes the due date is
        // still ahead.
        long days = (due.getTimeInMillis() - System.currentTimeMillis()) / (24 * 60 * 60 * 1000);
        assertEquals(String.format("%02d", days), ((TextView) countdown.findViewById(R.id.txtTimerDay)).getText().toString());
    }

    /**
     * Sends a down event, 10 moves 50 ms apart along a straight line, and an up event at 600 ms,
     * then idles. For example, step 5 of a drag from 0.9w to 0.1w is at 0.5w.
     */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long start = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 50, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * step / 10, fromY + (toY - fromY) * step / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 600, MotionEvent.ACTION_UP, toX, toY, 0));
        idle();
    }

    @Test
    public void safetyPagerTurnsOnAVerticalDragOnly() {
        SafetyActivity safety = launch(SafetyActivity.class);
        ViewPager pager = safety.findViewById(R.id.viewpager_safety);
        int width = pager.getWidth(), height = pager.getHeight();
        assertTrue(width > 0 && height > 0);
        pager.setCurrentItem(1, false);
        idle();
        // A right-to-left drag across the top is a horizontal swipe. The swapped coordinates turn
        // it into almost no movement, so the page stays 1.
        drag(pager, width * 0.9f, height * 0.05f, width * 0.1f, height * 0.05f);
        assertEquals(1, pager.getCurrentItem());
        // A downward drag becomes a rightward drag once x and y are swapped. ViewPager treats that
        // as going back, so the item becomes 0.
        drag(pager, width / 2f, height * 0.05f, width / 2f, height * 0.9f);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void aFailedLockCheckShowsTheErrorPage() {
        server.stop();
        File database = RuntimeEnvironment.getApplication().getDatabasePath("montero");
        // Makes the database path a directory, so the cache cannot be opened either while the
        // server is down.
        assertTrue(database.mkdirs());
        assertTrue(shown(launch(SafetyActivity.class), R.id.safety_container) instanceof LoaderDataErrorConnectionLayout);
        assertTrue(shown(launch(PerformanceActivity.class), R.id.performance_container) instanceof LoaderDataErrorConnectionLayout);
        MonteroContentActivity gallery = launch(MonteroContentActivity.class, new Intent().putExtra("fragmentName", "GALLERY"));
        assertTrue(shown(gallery, R.id.content_container) instanceof LoaderDataErrorConnectionLayout);
        VirtualTourActivity tour = launch(VirtualTourActivity.class);
        // The exterior button starts a load of its own, which must also end on the error page.
        tour.findViewById(R.id.btn_exterior).performClick();
        idle();
        assertTrue(shown(tour, R.id.virtual_content) instanceof LoaderDataErrorConnectionLayout);
    }

    /**
     * Sets up the screen, lets its loads finish, recreates it, and returns the pager of the new
     * activity instance.
     */
    private static ViewPager recreated(Class<? extends FragmentActivity> screen, int pager) {
        ActivityController<? extends FragmentActivity> controller = Robolectric.buildActivity(screen).setup();
        idle();
        controller.recreate();
        idle();
        return controller.get().findViewById(pager);
    }

    @Test
    public void pagersKeepTheirPagesWhenTheScreenIsRecreated() {
        // Each recreated pager still shows its first item's title.
        assertEquals("Seven SRS airbags", title(recreated(SafetyActivity.class, R.id.viewpager_safety)));
        assertEquals("2.4 L MIVEC diesel", title(recreated(PerformanceActivity.class, R.id.viewpager_performance)));
        assertEquals("Dashboard", title(recreated(InteriorVitualTourActivity.class, R.id.interior_view_pager)));
    }

    /**
     * Lets the given number of the screen's loads end and then does what is given, recreates the
     * screen while its next load is still under way, and lets every load end.
     */
    private static <T extends FragmentActivity> T recreatedWhileLoading(Class<T> screen, Intent intent, int loadsDone,
            Consumer<T> then) {
        // Loads queue here instead of running, so the test decides when each one finishes.
        List<Runnable> loads = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        for (int i = 0; i < loadsDone; i++) {
            loads.remove(0).run();
            idle();
        }
        then.accept(controller.get());
        // Exactly one load must be pending when the screen is recreated, so the old screen's load
        // ends after that screen is gone.
        assertEquals(1, loads.size());
        controller.recreate();
        // Running a load may queue further ones, so the loop drains until nothing is left.
        while (!loads.isEmpty()) {
            loads.remove(0).run();
            idle();
        }
        return controller.get();
    }

    @Test
    public void aLoadThatEndsAfterItsScreenIsGoneIsDropped() {
        // Safety and performance are recreated once with the first load pending and once with the
        // second. In both cases the new screen must show its first item.
        for (int loadsDone = 0; loadsDone < 2; loadsDone++) {
            SafetyActivity safety = recreatedWhileLoading(SafetyActivity.class, null, loadsDone, screen -> { });
            assertEquals("Seven SRS airbags", title(safety.findViewById(R.id.viewpager_safety)));
            PerformanceActivity performance = recreatedWhileLoading(PerformanceActivity.class, null, loadsDone, screen -> { });
            assertEquals("2.4 L MIVEC diesel", title(performance.findViewById(R.id.viewpager_performance)));
        }
        recreatedWhileLoading(MonteroContentActivity.class, new Intent().putExtra("fragmentName", "GALLERY"), 0, screen -> { });
        // After the first load, the exterior click queues another load, and that load outlives its
        // screen.
        recreatedWhileLoading(VirtualTourActivity.class, null, 1, tour -> tour.findViewById(R.id.btn_exterior).performClick());
    }

    @Test
    public void countdownsStopWithTheirPages() {
        List<Class<? extends FragmentActivity>> screens = List.of(SafetyActivity.class, PerformanceActivity.class,
                InteriorVitualTourActivity.class);
        int[] pagers = { R.id.viewpager_safety, R.id.viewpager_performance, R.id.interior_view_pager };
        for (int i = 0; i < pagers.length; i++) {
            ActivityController<? extends FragmentActivity> controller = Robolectric.buildActivity(screens.get(i)).setup();
            idle();
            ViewPager pager = controller.get().findViewById(pagers[i]);
            // Visiting every item creates each page, and with it any countdown.
            for (int item = 0; item < pager.getAdapter().getCount(); item++) {
                page(pager, item);
            }
            controller.pause().stop().destroy();
            idle();
            // After destroy, no task may remain scheduled on the main looper. A countdown still
            // ticking would leave a nonzero next time.
            assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        }
    }
}
