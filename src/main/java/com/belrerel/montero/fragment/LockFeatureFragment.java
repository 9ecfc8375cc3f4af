package com.belrerel.montero.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrerel.montero.R;

/**
 * Page shown while the server marks a feature as locked: it is not yet available.
 */
public class LockFeatureFragment extends Fragment {

    public static LockFeatureFragment newInstance() {
        return new LockFeatureFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_content_lock, container, false);
    }

}
