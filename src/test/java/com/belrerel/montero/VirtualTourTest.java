/*
 * Walks the virtual tour: the default 360 frames page and the exterior page, whose hotspot links
 * carry a mode query that opens a dialog for one served item. It also covers the lock, empty and
 * offline states of the exterior data, and the two interior screens. Hotspot taps are simulated by
 * passing the link to the web view client's shouldOverrideUrlLoading and then launching whatever
 * the tour started. Several tests rewrite "pages/Exterior Virtual Tour.json" through serve. Image
 * loads are awaited by polling up to 100 times 50 ms, idling the main looper each round, with the
 * server's request log as the failure message.
 */
package com.belrerel.montero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrerel.montero.constant.RequestMethod;
import com.belrerel.montero.db.dao.ExteriorDao;
import com.belrerel.montero.db.entity.Exterior;
import com.belrerel.montero.fragment.ExteriorFragment;
import com.belrerel.montero.fragment.LoaderDataErrorConnectionLayout;
import com.belrerel.montero.fragment.LockFeatureFragment;
import com.belrerel.montero.fragment.VirtualTourContentFragment;
import com.belrerel.montero.rest.ExteriorRestClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.xwalk.core.XWalkView;

public class VirtualTourTest extends ShowroomTest {

    /**
     * The asset page the exterior fragment loads; hotspot links are this URL plus "?mode=" and a
     * number.
     */
    private static final String EXTERIOR_PAGE = "file:///android_asset/web_pages/monterosport-exterior.html";

    /**
     * Launches the tour and taps exterior, idling so the fragment swap and its data fetch settle
     * before the caller looks.
     */
    private static VirtualTourActivity exterior() {
        VirtualTourActivity tour = launch(VirtualTourActivity.class);
        tour.findViewById(R.id.btn_exterior).performClick();
        idle();
        return tour;
    }

    /** Taps the exterior page's hotspot link of that mode, and opens what the app starts. */
    private static Activity tapHotspot(VirtualTourActivity tour, int mode) {
        WebView web = tour.findViewById(R.id.montero_exterior);
        // The return value is ignored; what matters is the activity started or the toast shown.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, EXTERIOR_PAGE + "?mode=" + mode);
        return follow(tour);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void tourOpensOnThe360FramesPage() {
        VirtualTourActivity tour = launch(VirtualTourActivity.class);
        assertTrue(tour.getSupportFragmentManager().findFragmentById(R.id.virtual_content) instanceof VirtualTourContentFragment);
        WebView frames = tour.findViewById(R.id.car_web_view);
        String html = shadowOf(frames).getLastLoadDataWithBaseURL().data;
        // Splitting on "<img " gives one more piece than there are tags, so the count minus one is
        // 73 frame images.
        assertEquals(73, html.split("<img ").length - 1);
        // The frames start at m40 and end at m39.
        assertTrue(html.startsWith("<img src=\"file:///android_asset/c1_images/m40.jpg\">"));
        assertTrue(html.endsWith("m39.jpg\">"));
    }

    @Test
    public void exteriorHotspotOpensTheMappedItem() throws Exception {
        VirtualTourActivity tour = exterior();
        assertTrue(tour.getSupportFragmentManager().findFragmentById(R.id.virtual_content) instanceof ExteriorFragment);
        assertEquals(EXTERIOR_PAGE, shadowOf((WebView) tour.findViewById(R.id.montero_exterior)).getLastLoadedUrl());
        // open throws if the asset is missing, so this proves the exterior page is bundled.
        tour.getAssets().open("web_pages/monterosport-exterior.html").close();

        // In the bundled data, mode 4 opens the LED headlamps item, and the pager stays hidden for
        // it.
        Activity dialog = tapHotspot(tour, 4);
        assertTrue(dialog instanceof VirtualTourDialogPageActivity);
        assertEquals("LED headlamps", text(dialog, R.id.virtualtour_title));
        assertEquals("See and be seen", text(dialog, R.id.virtualtour_caption));
        assertEquals("Bright LED headlamps with daytime running lights.", text(dialog, R.id.virtualtour_description));
        assertEquals(View.GONE, dialog.findViewById(R.id.virtual_tour_view_pager).getVisibility());
        dialog.findViewById(R.id.button_close_virtualtour).performClick();
        assertTrue(dialog.isFinishing());

        // The fetch also caches items in the database; the first row keeps lock "false" and a
        // single-space validity date.
        Exterior cached = new ExteriorDao(tour).findAll().get(0);
        assertEquals("false", cached.getLock());
        assertEquals(" ", cached.getValidityDate());
    }

    @Test
    public void exteriorItemWithTwoImagesShowsASlider() {
        // Mode 2 opens Dynamic Shield, with two images: the pager and indicator are shown and the
        // single image view is hidden.
        Activity dialog = tapHotspot(exterior(), 2);
        assertEquals("Dynamic Shield", text(dialog, R.id.virtualtour_title));
        ViewPager slider = dialog.findViewById(R.id.virtual_tour_view_pager);
        assertEquals(View.VISIBLE, slider.getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.indicator_slider).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.image_vertual_tour_simgle_view).getVisibility());
        assertEquals(2, slider.getAdapter().getCount());
    }

    private static ImageView slide(ViewPager slider) {
        // The first page child the pager has created; its ImageView is where a loaded image lands.
        return slider.getChildAt(0).findViewById(R.id.img_slide);
    }

    @Test
    public void exteriorSliderShowsItsImageAgainWhenRecreated() throws Exception {
        // One unlocked item with two image paths; with this data, mode 2 opens it.
        serve("pages/Exterior Virtual Tour.json", "{\"lock\": \"false\", \"items\": [{\"id\": \"41\", \"name\": \"Roof\","
                + " \"title\": \"\", \"content\": \"\", \"lock\": \"false\","
                + " \"images\": [{\"original\": \"exterior/rails.png\"}, {\"original\": \"exterior/wheels.png\"}]}]}");
        VirtualTourActivity tour = exterior();
        WebView web = tour.findViewById(R.id.montero_exterior);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, EXTERIOR_PAGE + "?mode=2");
        // Builds the dialog straight from the started intent so the controller can recreate it, as
        // on a configuration change.
        ActivityController<VirtualTourDialogPageActivity> dialog = Robolectric
                .buildActivity(VirtualTourDialogPageActivity.class, shadowOf(tour).getNextStartedActivity()).setup();
        dialog.recreate();
        idle();
        ViewPager slider = dialog.get().findViewById(R.id.virtual_tour_view_pager);
        // The image arrives after work off the main thread, so this waits up to 5 s (100 × 50 ms)
        // for a drawable after the rebuild.
        for (int wait = 0; wait < 100 && slide(slider).getDrawable() == null; wait++) {
            Thread.sleep(50);
            idle();
        }
        assertNotNull(server.requests().toString(), slide(slider).getDrawable());
    }

    @Test
    public void exteriorItemWithOneImageRequestsThatFile() throws Exception {
        // The item mode 1 opens asks for taillamps.png; the test waits up to 5 s for the server to
        // log that request.
        tapHotspot(exterior(), 1);
        String request = "GET /images/pages/exterior/taillamps.png";
        for (int wait = 0; wait < 100 && !server.requests().contains(request); wait++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(server.requests().toString(), server.requests().contains(request));
    }

    @Test
    public void exteriorLockCheckShowsLockOrErrorPageAndNoRowsSaySo() throws Exception {
        // A top-level lock of "true" puts the lock fragment in place of the exterior page.
        serve("pages/Exterior Virtual Tour.json", "{\"lock\": \"true\", \"items\": []}");
        VirtualTourActivity tour = exterior();
        assertTrue(tour.getSupportFragmentManager().findFragmentById(R.id.virtual_content) instanceof LockFeatureFragment);

        // Unlocked but with no items, so a hotspot finds nothing and toasts.
        serve("pages/Exterior Virtual Tour.json", "{\"lock\": \"false\", \"items\": []}");
        tour = exterior();
        WebView web = tour.findViewById(R.id.montero_exterior);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, EXTERIOR_PAGE + "?mode=1");
        assertEquals("Sorry Features not yet available", ShadowToast.getTextOfLatestToast());

        // With the server down, the fetch fails and the connection error fragment is shown.
        server.stop();
        tour = exterior();
        assertTrue(tour.getSupportFragmentManager().findFragmentById(R.id.virtual_content) instanceof LoaderDataErrorConnectionLayout);

        // An item with no images field; its hotspot also only toasts.
        serve("pages/Exterior Virtual Tour.json", "{\"lock\": \"false\", \"items\": [{\"id\": \"41\", \"name\": \"Grille\","
                + " \"title\": \"\", \"content\": \"\", \"lock\": \"false\"}]}");
        tour = exterior();
        web = tour.findViewById(R.id.montero_exterior);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, EXTERIOR_PAGE + "?mode=4");
        assertEquals("Sorry Features not yet available", ShadowToast.getTextOfLatestToast());

        // A body that is not JSON must leave a non-empty error message on the client.
        serve("pages/Exterior Virtual Tour.json", "not json");
        ExteriorRestClient client = new ExteriorRestClient(tour);
        client.execute(RequestMethod.POST);
        assertFalse(client.getErrorMessage().isEmpty());
    }

    @Test
    public void interior360ShowsTheTourAndHidesTheHeaderInFullscreen() throws Exception {
        VirtualTourActivity tour = launch(VirtualTourActivity.class);
        // btn_interior_360 starts the activity that hosts the XWalkView.
        tour.findViewById(R.id.btn_interior_360).performClick();
        Activity interior = follow(tour);
        XWalkView web = interior.findViewById(R.id.webapp);
        assertEquals("file:///android_asset/interior/tour.html", shadowOf(web).getLastLoadedUrl());
        interior.getAssets().open("interior/tour.html").close();
        View header = interior.findViewById(R.id.interior_virtual_header);
        // Dispatching the fullscreen flag hides the header, and dispatching 0 shows it again.
        interior.getWindow().getDecorView().dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_FULLSCREEN);
        assertEquals(View.GONE, header.getVisibility());
        interior.getWindow().getDecorView().dispatchSystemUiVisibilityChanged(0);
        assertEquals(View.VISIBLE, header.getVisibility());
    }

    @Test
    public void interiorTourPagesTheServersItems() {
        VirtualTourActivity tour = launch(VirtualTourActivity.class);
        tour.findViewById(R.id.btn_interior).performClick();
        Activity interior = follow(tour);
        assertEquals("INTERIOR", text(interior, R.id.feature_page_title));
        ViewPager pager = interior.findViewById(R.id.interior_view_pager);
        // Three pages are built from the served interior data, the first titled Dashboard.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Dashboard", ((TextView) pager.getChildAt(0).findViewById(R.id.id_feature_title)).getText().toString());
    }
}
