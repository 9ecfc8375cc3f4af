/*
 * A static page that only inflates the privacy layout. It has no arguments or state, so
 * newInstance and a system recreation give the same fragment.
 */
package com.belrerel.montero.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrerel.montero.R;

public class Privacy extends Fragment {

	public static final Privacy newInstance() {
		Privacy privacy = new Privacy();
		return privacy;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_content_privacy, container, false);
	}
}
