/*
 * Offers two buttons that open the safety and the performance screens. onCreateView inflates the
 * layout, finds both buttons and wires each click to a method that starts the matching activity
 * and then applies ActivityTransition.openFrom to it. It extends the framework Fragment rather
 * than the support one, so it must be hosted by the framework fragment manager.
 */
package com.belrerel.montero.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrerel.montero.PerformanceActivity;
import com.belrerel.montero.R;
import com.belrerel.montero.SafetyActivity;
import com.belrerel.montero.notify.ActivityTransition;

public class FeaturesContentFragment extends Fragment {

    private View mSafety;
    private View mPerformance;

    public FeaturesContentFragment() {

    }

    public static final FeaturesContentFragment newInstance() {
        FeaturesContentFragment fragment = new FeaturesContentFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_content_features, container, false);

        // The fields point at views of the current layout only, and are replaced each time the
        // view is recreated.
        mSafety = rootView.findViewById(R.id.btn_safety);
        mPerformance = rootView.findViewById(R.id.btn_performance);

        mSafety.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSafetyIntent();
            }
        });

        mPerformance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startPerformanceIntent();
            }
        });

        return rootView;
    }

    /**
     * Both launch methods call startActivity first and openFrom second, so the transition applies
     * to the activity just started.
     */
    protected void startPerformanceIntent() {
        Intent performaceIntent = new Intent(getActivity(), PerformanceActivity.class);
        startActivity(performaceIntent);
        ActivityTransition.openFrom(getActivity());
    }

    /**
     * No extras are sent; SafetyActivity gets nothing from this screen and must load its content
     * itself.
     */
    protected void startSafetyIntent() {
        Intent safetyIntent = new Intent(getActivity(), SafetyActivity.class);
        startActivity(safetyIntent);
        ActivityTransition.openFrom(getActivity());
    }
}
