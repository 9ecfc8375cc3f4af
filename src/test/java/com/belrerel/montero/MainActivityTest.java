package com.belrerel.montero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.ImageView;

import org.junit.Test;

public class MainActivityTest extends ShowroomTest {

    @Test
    public void homeScreenShowsItsViewsLive() {
        MainActivity main = launch(MainActivity.class);
        ImageView drawer = main.findViewById(R.id.monteroNavigationDrawer);
        Button tour = main.findViewById(R.id.btn_virtual_tour);
        assertTrue(drawer.hasOnClickListeners());
        assertTrue(tour.hasOnClickListeners());
        assertTrue(main.findViewById(R.id.reserve_now_main).hasOnClickListeners());
        assertEquals("Virtual Tour", tour.getText().toString());
    }

    @Test
    public void launchStoresTheServersPushText() {
        MainActivity main = launch(MainActivity.class);
        SharedPreferences pref = main.getSharedPreferences("notificationkey", Context.MODE_PRIVATE);
        assertEquals("Weekend test drive", pref.getString("notificationkeytitle", ""));
        assertEquals("dataset", pref.getString("notificationkeynetry", ""));
    }
}
