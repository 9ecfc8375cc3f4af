/*
 * Covers the navigation menu dialog opened from the home screen's drawer icon. Each button starts
 * an activity, a MonteroContentActivity page chosen by its "fragmentName" extra, or a web link.
 * The home and close buttons remove the dialog. The file also checks the static pages' titles and
 * content, the features screen's buttons, and the reservation web view, which falls back to a
 * bundled page when loading fails. Menu buttons start activities from the host, so taps are
 * checked through the main activity's started-intent queue.
 */
package com.belrerel.montero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.belrerel.montero.fragment.MenuDialog;

import org.junit.Test;

public class MenuTest extends ShowroomTest {

    /**
     * executePendingTransactions makes the shown dialog fragment findable by its "dialogmenu" tag
     * right away; idle then lays it out.
     */
    private static DialogFragment openMenu(MainActivity main) {
        main.findViewById(R.id.monteroNavigationDrawer).performClick();
        main.getFragmentManager().executePendingTransactions();
        idle();
        return (DialogFragment) main.getFragmentManager().findFragmentByTag("dialogmenu");
    }

    /**
     * Reads the host's queue, not the dialog's, and yields null when the tap started nothing.
     */
    private static Intent tap(MainActivity main, View menu, int button) {
        menu.findViewById(button).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void eachMenuButtonOpensItsScreenOrLink() {
        MainActivity main = launch(MainActivity.class);
        DialogFragment menu = openMenu(main);
        assertTrue(menu instanceof MenuDialog);
        View view = menu.getView();
        assertEquals(VirtualTourActivity.class.getName(), tap(main, view, R.id.btn_virtualtour).getComponent().getClassName());
        assertEquals(FeaturesActivity.class.getName(), tap(main, view, R.id.btn_features).getComponent().getClassName());
        assertEquals(FindDealerActivity.class.getName(), tap(main, view, R.id.btn_finddealer).getComponent().getClassName());
        assertEquals(ReservationActivity.class.getName(), tap(main, view, R.id.btn_reservenow).getComponent().getClassName());
        // Paired by index with names: each page button passes that page's name as "fragmentName".
        int[] pages = { R.id.btn_gallery, R.id.btn_about, R.id.btn_contact, R.id.btn_privacy, R.id.btn_legal };
        String[] names = { "GALLERY", "ABOUT", "CONTACT", "PRIVACY", "LEGAL" };
        for (int i = 0; i < pages.length; i++) {
            Intent page = tap(main, view, pages[i]);
            assertEquals(MonteroContentActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(names[i], page.getStringExtra("fragmentName"));
        }
        // Social buttons start ACTION_VIEW on a fixed URL.
        Intent fb = tap(main, view, R.id.sns_fb);
        assertEquals(Intent.ACTION_VIEW, fb.getAction());
        assertEquals("https://m.facebook.com/example.dealer.page", fb.getDataString());
        assertEquals("http://www.carmaker.example", tap(main, view, R.id.sns_mitsubishi).getDataString());

        // Home dismisses the menu; it is then reopened so the close button can be checked on its
        // own.
        view.findViewById(R.id.btn_home).performClick();
        idle();
        assertNull(main.getFragmentManager().findFragmentByTag("dialogmenu"));
        openMenu(main).getView().findViewById(R.id.btn_close_menu_dialog_fragment).performClick();
        idle();
        assertNull(main.getFragmentManager().findFragmentByTag("dialogmenu"));
    }

    @Test
    public void staticPagesShowTheirTitleAndContent() {
        String[] names = { "ABOUT", "CONTACT", "PRIVACY", "LEGAL" };
        // Paired by index with names.
        String[] titles = { "About", "Contact Us", "Privacy Policy", "Legal" };
        for (int i = 0; i < names.length; i++) {
            MonteroContentActivity page = launch(MonteroContentActivity.class,
                    new Intent().putExtra("fragmentName", names[i]));
            assertEquals(titles[i], ((TextView) page.findViewById(R.id.tv_page_title)).getText().toString());
            View content = page.getSupportFragmentManager().findFragmentById(R.id.content_container).getView();
            // isShown is true only if the fragment's view and every ancestor are visible and
            // attached to a window.
            assertTrue(content.isShown());
        }
        MonteroContentActivity about = launch(MonteroContentActivity.class, new Intent().putExtra("fragmentName", "ABOUT"));
        View content = about.getSupportFragmentManager().findFragmentById(R.id.content_container).getView();
        assertTrue(text(content).startsWith("The Montero Sport"));
        about.findViewById(R.id.btn_back).performClick();
        assertTrue(about.isFinishing());
    }

    /**
     * Walks down through first children until it reaches a TextView. A leaf that is neither a
     * TextView nor a ViewGroup fails with ClassCastException.
     */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        return text(((android.view.ViewGroup) view).getChildAt(0));
    }

    @Test
    public void featuresButtonsOpenSafetyAndPerformance() {
        FeaturesActivity features = launch(FeaturesActivity.class);
        features.findViewById(R.id.btn_safety).performClick();
        assertEquals(SafetyActivity.class.getName(), shadowOf(features).getNextStartedActivity().getComponent().getClassName());
        features.findViewById(R.id.btn_performance).performClick();
        assertEquals(PerformanceActivity.class.getName(), shadowOf(features).getNextStartedActivity().getComponent().getClassName());
        features.findViewById(R.id.btn_tv_reserve_now).performClick();
        assertEquals(ReservationActivity.class.getName(), shadowOf(features).getNextStartedActivity().getComponent().getClassName());
        features.findViewById(R.id.btn_back_feature).performClick();
        assertTrue(features.isFinishing());
    }

    @Test
    public void reservationLoadsItsPageAndTheBundledPageOnError() throws Exception {
        Activity reservation = launch(ReservationActivity.class);
        WebView web = reservation.findViewById(R.id.wv_reserve);
        assertEquals("https://www.carshowroom.example/reservation.do?app=android", shadowOf(web).getLastLoadedUrl());
        // On the reservation screen the virtual tour's reserve-now button stays hidden.
        assertEquals(View.GONE, reservation.findViewById(R.id.btn_virtualtour_reserve_now).getVisibility());

        // -2 is WebViewClient.ERROR_HOST_LOOKUP; the client must respond by loading the bundled
        // error page.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "host lookup", shadowOf(web).getLastLoadedUrl());
        assertEquals("file:///android_asset/web_pages/connection_error.html", shadowOf(web).getLastLoadedUrl());
        // open throws if the asset is missing, so this proves the fallback page is bundled.
        reservation.getAssets().open("web_pages/connection_error.html").close();
        reservation.findViewById(R.id.btn_back_virtualtour).performClick();
        assertTrue(reservation.isFinishing());
    }
}
