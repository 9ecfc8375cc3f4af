package com.belrerel.montero.fragment;

import android.support.v4.app.Fragment;

/**
 * Interior page of the virtual tour list (index 1). The interior screens are activities of their
 * own, so this page has no view.
 */
public class InteriorFragment extends Fragment {

    public static InteriorFragment newInstance() {
        return new InteriorFragment();
    }

}
