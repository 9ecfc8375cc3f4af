/*
 * Shows a fixed contact page: the fragment only inflates its layout, with no data or listeners,
 * and newInstance calls the empty constructor the system also uses when it recreates fragments.
 */
package com.belrerel.montero.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrerel.montero.R;

public class Contact extends Fragment {

    public Contact() {

    }

    public static final Contact newInstance() {
        Contact fragment = new Contact();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_content_contract, container, false);
        return rootView;
    }

}
