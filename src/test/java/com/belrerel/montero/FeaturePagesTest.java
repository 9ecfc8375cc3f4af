package com.belrerel.montero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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

public class FeaturePagesTest extends ShowroomTest {

    private static Fragment shown(FragmentActivity activity, int container) {
        return activity.getSupportFragmentManager().findFragmentById(container);
    }

    private static String title(ViewPager pager) {
        View page = pager.getChildAt(0);
        return ((TextView) page.findViewById(R.id.id_feature_title)).getText().toString();
    }

    @Test
    public void safetyShowsTheServersItemsInAVerticalPager() {
        SafetyActivity safety = launch(SafetyActivity.class);
        assertTrue(shown(safety, R.id.safety_container) instanceof SafetyContentFragment);
        ViewPager pager = safety.findViewById(R.id.viewpager_safety);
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
        assertEquals(6, grid.getAdapter().getCount());
        assertEquals("On the road", ((com.belrerel.montero.db.entity.Gallery) grid.getAdapter().getItem(3)).getTitle());
    }

    @Test
    public void lockFlagShowsTheLockPageAndNoLockKeyTheErrorPage() throws Exception {
        serve("pages/safety_app.json", "{\"lock\": \"true\", \"images\": []}",
                "pages/performance_app.json", "{\"lock\": \"yes\", \"images\": []}",
                "pages/Gallery.json", "{\"lock\": \"true\", \"images\": []}");
        assertTrue(shown(launch(SafetyActivity.class), R.id.safety_container) instanceof LockFeatureFragment);
        assertTrue(shown(launch(PerformanceActivity.class), R.id.performance_container) instanceof LockFeatureFragment);
        MonteroContentActivity gallery = launch(MonteroContentActivity.class, new Intent().putExtra("fragmentName", "GALLERY"));
        assertTrue(shown(gallery, R.id.content_container) instanceof LockFeatureFragment);
        assertEquals("Locked", ((TextView) gallery.findViewById(R.id.tv_page_title)).getText().toString());

        serve("pages/safety_app.json", "{\"images\": []}", "pages/performance_app.json", "{\"images\": []}",
                "pages/Gallery.json", "{\"images\": []}");
        assertTrue(shown(launch(SafetyActivity.class), R.id.safety_container) instanceof LoaderDataErrorConnectionLayout);
        assertTrue(shown(launch(PerformanceActivity.class), R.id.performance_container) instanceof LoaderDataErrorConnectionLayout);
        gallery = launch(MonteroContentActivity.class, new Intent().putExtra("fragmentName", "GALLERY"));
        assertTrue(shown(gallery, R.id.content_container) instanceof LoaderDataErrorConnectionLayout);
    }

    @Test
    public void serverDownUsesTheCacheOrShowsTheErrorPageWithout() {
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
        assertEquals(4, new SafetyDao(again).findAll().size());

        server.stop();
        SafetyActivity offline = launch(SafetyActivity.class);
        assertTrue(shown(offline, R.id.safety_container) instanceof SafetyContentFragment);
        ViewPager pager = offline.findViewById(R.id.viewpager_safety);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("Seven SRS airbags", title(pager));
    }
}
