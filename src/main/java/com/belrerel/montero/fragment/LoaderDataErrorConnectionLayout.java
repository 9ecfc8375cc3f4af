package com.belrerel.montero.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrerel.montero.R;

/**
 * Page shown when no content could be loaded and nothing is cached: check the connection.
 */
public class LoaderDataErrorConnectionLayout extends Fragment {

    public static LoaderDataErrorConnectionLayout newInstance() {
        return new LoaderDataErrorConnectionLayout();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_content_error, container, false);
    }

}
