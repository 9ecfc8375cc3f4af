/*
 * Hosts one content fragment under a header with a back button and a reserve button. onCreate
 * inflates the layout, wires the views and builds the fragment list, then on a fresh start puts
 * the list's first fragment into the feature_content container. Back finishes the screen and
 * reserve opens ReservationActivity, each followed by an ActivityTransition call.
 */
package com.belrerel.montero;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrerel.montero.fragment.FeaturesContentFragment;
import com.belrerel.montero.notify.ActivityTransition;

import java.util.ArrayList;
import java.util.List;

public class FeaturesActivity extends FragmentActivity {

    private Context context;
    private List<Fragment> mFragmentList;

    private ImageView mBackToMain;
    private TextView mReserveNow, mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_features);

        initComponent();

        // On recreation the fragment manager restores the placed fragment itself; replacing only
        // when there is no saved state keeps it from being swapped for a new instance.
        if (savedInstanceState == null) {
            displayView(0);
        }
    }

    private void initComponent(){
        context = this;
        mBackToMain = (ImageView) findViewById(R.id.btn_back_feature);
        mReserveNow = (TextView) findViewById(R.id.btn_tv_reserve_now);
        mTitle = (TextView) findViewById(R.id.feature_page_title);

        // Must run before displayView, which reads mFragmentList; onCreate calls initComponent
        // first, so the list exists by then.
        initFragmentNavigator();

        mBackToMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                ActivityTransition.close(FeaturesActivity.this);
            }
        });

        mReserveNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startReserveNowIntent();
            }
        });
    }

    private void startReserveNowIntent() {
        Intent intent = new Intent(this, ReservationActivity.class);
        startActivity(intent);
        ActivityTransition.openFrom(this);
    }

    /**
     * Display single view fragment
     * */
    public void displayView(int viewLocation) {
        // viewLocation indexes mFragmentList, which holds one fragment, so only 0 is valid and any
        // other value throws IndexOutOfBoundsException.
        Fragment fragment = mFragmentList.get(viewLocation);
        if (fragment != null) {
            FragmentManager fragmentManager = getFragmentManager();
            fragmentManager.beginTransaction()
                    .replace(R.id.feature_content, fragment)
                    .commit();

        }
    }

    private void initFragmentNavigator(){
        // A fragment's position in this list is the index displayView takes.
        mFragmentList = new ArrayList<>();
        mFragmentList.add(FeaturesContentFragment.newInstance());
    }

}
