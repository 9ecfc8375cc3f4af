/*
 * Drives the dealer finder screen against the data the test server hands out. It checks the branch
 * and dealer spinners, the map markers and camera, the dealer detail panel and the intents the
 * buttons start. Each test first sets finder through launch, since every helper reads it. select
 * moves a spinner and then runs the main looper, so the screen has reacted before any assertion.
 * The last two tests swap served files through serve to cover a branch without dealers, a dealer
 * whose latitude is blank and data that cannot be parsed.
 */
package com.belrerel.montero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;
import com.belrerel.montero.constant.RequestMethod;
import com.belrerel.montero.rest.BranchLocationRestClient;
import com.belrerel.montero.rest.BranchRestClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class FindDealerTest extends ShowroomTest {

    /**
     * The activity under test; it is null until a test calls launch, and each helper dereferences
     * it.
     */
    private FindDealerActivity finder;

    /**
     * Returns every adapter entry as text in adapter order, placeholder rows included, so
     * assertions compare whole lists.
     */
    private List<String> items(int spinner) {
        Spinner view = finder.findViewById(spinner);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            items.add(view.getAdapter().getItem(i).toString());
        }
        return items;
    }

    private GoogleMap map() {
        // A one-slot array lets the callback hand the map out, since a lambda may only capture
        // effectively final locals.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) finder.getSupportFragmentManager().findFragmentById(R.id.maps)).getMapAsync(m -> map[0] = m);
        // This is read straight after getMapAsync, so it holds the map only if the callback has
        // already run; otherwise null comes back.
        return map[0];
    }

    private void select(int spinner, int position) {
        ((Spinner) finder.findViewById(spinner)).setSelection(position);
        // Runs queued main-thread work so the screen's response to the new selection is done
        // before the caller asserts.
        idle();
    }

    private String text(int id) {
        return ((TextView) finder.findViewById(id)).getText().toString();
    }

    @Test
    public void branchesListTheirDealersAndADealerShowsItsDetailsAndMarker() {
        finder = launch(FindDealerActivity.class);
        assertEquals(List.of("North Branch", "South Branch"), items(R.id.branch));
        // The branch spinner has no placeholder and starts on its first entry. So the dealer
        // spinner opens with "Select Branch" followed by the North Branch dealers.
        assertEquals(List.of("Select Branch", "North Motors Quezon", "North Motors Baguio"), items(R.id.branch_location));
        assertEquals(2, map().getMarkers().size());
        // The third test blanks the value 14.6760, and then only the Baguio marker is left, so the
        // camera starts on the Quezon dealer.
        assertEquals(14.6760, map().getCamera().target.latitude, 1e-9);

        // Position 2 is the second dealer, North Motors Baguio, since position 0 is the
        // placeholder.
        select(R.id.branch_location, 2);
        assertEquals(View.VISIBLE, finder.findViewById(R.id.dealer_info).getVisibility());
        assertEquals(View.GONE, finder.findViewById(R.id.dealer_wrapper).getVisibility());
        assertEquals("North Motors Baguio", text(R.id.branch_name));
        assertEquals("5 Session Rd, Baguio", text(R.id.branch_address));
        assertEquals("074 442 1000", text(R.id.branch_phone));
        assertEquals("baguio@northmotors.example", text(R.id.branch_email));
        // Picking a dealer replaces the branch's markers with that one dealer's marker.
        MarkerOptions marker = map().getMarkers().get(0);
        assertEquals(1, map().getMarkers().size());
        assertEquals("North Motors Baguio", marker.getTitle());
        assertEquals(120.5960, marker.getPosition().longitude, 1e-9);

        // The dial intent carries "tel:" plus the phone text as shown, spaces and all.
        finder.findViewById(R.id.btn_call).performClick();
        Intent dial = shadowOf(finder).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:074 442 1000", dial.getDataString());
        finder.findViewById(R.id.btn_email).performClick();
        Intent mail = shadowOf(finder).getNextStartedActivity();
        // The address goes in as the first element of the EXTRA_EMAIL array.
        assertEquals("baguio@northmotors.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        finder.findViewById(R.id.btn_back_search).performClick();
        assertEquals(View.VISIBLE, finder.findViewById(R.id.dealer_wrapper).getVisibility());
        assertEquals(View.GONE, finder.findViewById(R.id.dealer_info).getVisibility());
        finder.findViewById(R.id.findealer_reserve_now).performClick();
        // getNextStartedActivity pops the queue, so this reads only the intent started by the
        // reserve button.
        assertEquals(ReservationActivity.class.getName(), shadowOf(finder).getNextStartedActivity().getComponent().getClassName());
        finder.findViewById(R.id.btn_back_findealer).performClick();
        assertTrue(finder.isFinishing());
    }

    @Test
    public void anotherBranchListsOnlyItsOwnDealersAndNoEmailSaysSo() {
        finder = launch(FindDealerActivity.class);
        // Position 1 is South Branch; the dealer list and the markers are rebuilt for it alone.
        select(R.id.branch, 1);
        assertEquals(List.of("Select Branch", "South Auto Cebu", "South Auto Davao"), items(R.id.branch_location));
        assertEquals(2, map().getMarkers().size());
        assertEquals("South Auto Cebu", map().getMarkers().get(0).getTitle());

        // Picks South Auto Cebu, whose email is empty in the served data, so the email button must
        // toast instead of starting a mail app.
        select(R.id.branch_location, 1);
        assertEquals("", text(R.id.branch_email));
        finder.findViewById(R.id.btn_email).performClick();
        assertEquals("Sorry no mailing address provided yet ...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(finder).getNextStartedActivity());
    }

    /**
     * Builds one entry of the categories feed; only id and name vary, while parentId and groupId
     * are fixed.
     */
    private static String category(String id, String name) {
        return "{\"id\": \"" + id + "\", \"name\": \"" + name + "\", \"parentId\": \"0\", \"groupId\": \"566\"}";
    }

    @Test
    public void aBranchWithoutDealersOrADealerWithoutCoordinatesKeepsTheMap() throws Exception {
        // The path is relative, so the test has to run with the module root as its working
        // directory.
        String dealers = new String(Files.readAllBytes(Paths.get("stubs/server/data/dealers.json")), StandardCharsets.UTF_8);
        // Serves branches 101 and 103 with the stock dealers file, where blanking "14.6760" leaves
        // North Motors Quezon without a latitude.
        serve("categories.json", "{\"Category\": [" + category("101", "North Branch") + ", " + category("103", "East Branch") + "]}",
                "dealers.json", dealers.replace("\"14.6760\"", "\"\""));
        finder = launch(FindDealerActivity.class);
        // The dealer without coordinates gets no marker, leaving only Baguio.
        assertEquals(1, map().getMarkers().size());
        assertEquals("North Motors Baguio", map().getMarkers().get(0).getTitle());

        select(R.id.branch, 1);
        // East Branch has no dealers in the file, so only the placeholder stays and no marker is
        // drawn.
        assertEquals(List.of("Select Branch"), items(R.id.branch_location));
        assertEquals(0, map().getMarkers().size());
    }

    @Test
    public void malformedBranchDataIsReported() throws Exception {
        // A non-numeric category id and a dealers body that is not JSON; both clients must then
        // report a non-empty error message.
        serve("categories.json", "{\"Category\": [" + category("x", "Unnumbered Branch") + "]}", "dealers.json", "not json");
        BranchRestClient branches = new BranchRestClient(RuntimeEnvironment.getApplication());
        branches.execute(RequestMethod.POST);
        assertFalse(branches.getErrorMessage().isEmpty());
        BranchLocationRestClient dealers = new BranchLocationRestClient(RuntimeEnvironment.getApplication());
        dealers.execute(RequestMethod.POST);
        assertFalse(dealers.getErrorMessage().isEmpty());
    }
}
