/*
 * Fragment that shows one slider image, which Picasso loads from a fixed image base path plus a
 * file name. newInstance stores the name in the fragment's arguments. onCreateView reads it back
 * into mImageUrl and starts the asynchronous load into the inflated ImageView.
 */
package com.belrerel.montero.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belrerel.montero.R;
import com.squareup.picasso.Picasso;

public class ImageSliderView extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_single_image, container, false);
		mImageView = (ImageView) view.findViewById(R.id.img_slide);
		// Depends on the arguments set by newInstance, because a fragment built with the bare
		// constructor has null arguments.
		mImageUrl = getArguments().getString("imageUrl");

		Picasso.with(getActivity())
		.load("http://www.dealer-app.example/images/pages/"+this.mImageUrl).into(mImageView);

		return view;
	}

	public static ImageSliderView newInstance(String imageUrl) {

		ImageSliderView fragment = new ImageSliderView();
		// Kept in the arguments, which the system hands back when it recreates the fragment.
		Bundle args = new Bundle();
		args.putString("imageUrl", imageUrl);
		fragment.setArguments(args);
		return fragment;
	}
	private ImageView mImageView;

	private String mImageUrl = "";
}
