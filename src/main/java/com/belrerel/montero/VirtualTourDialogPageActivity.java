/*
 * Shows one tour page whose title, caption, description and image names come from the launching
 * intent. "imageUrl" is a comma-separated list of names. With more than one name, a swipeable
 * pager with a circle indicator replaces the single image view. Otherwise the first name is loaded
 * into that view, with a scale mode chosen by the "imageViewIndicator" extra. Text views whose
 * string is empty are removed from the layout.
 */
package com.belrerel.montero;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrerel.montero.adapter.ImageSliderAdapter;
import com.belrerel.montero.notify.ActivityTransition;
import com.belrerel.montero.view.DepthPageTransformer;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class VirtualTourDialogPageActivity extends FragmentActivity{
	
	private ViewPager mViewPager;
	private CirclePageIndicator mIndicator;
	private View mBtnClose, mBtnDownload;
	private TextView mDescriptionView, mCationView, mTitleView;
	private ImageSliderAdapter mAdapter;
	private ImageView mImageView;
	
	private List<String> mImageURL;
	
	/**
	 * These empty defaults hold only without an intent. With one, each field takes its extra
	 * directly, and the code below calls methods on all four, so every extra must be present.
	 */
	private String mTitle = "";
	private String mCaption = "";
	private String mDescription = "";
	private String mImageUrl = "";
	/**
	 * Value 2 selects center-crop scaling; any other value, including this -1 default, selects
	 * fit-XY.
	 */
	private int mImageClickIndicator = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_virtual_tour_dialog_page);
		
		initializeComponents();
		
		componentsAction();
		
	}
	
	private void initializeComponents(){
		
		mImageURL = new ArrayList<String>();
		
		mViewPager = (ViewPager) findViewById(R.id.virtual_tour_view_pager);
		mIndicator = (CirclePageIndicator) findViewById(R.id.indicator_slider);
		mBtnClose = findViewById(R.id.button_close_virtualtour);
		mTitleView = (TextView) findViewById(R.id.virtualtour_title);
		mCationView = (TextView) findViewById(R.id.virtualtour_caption);
		mDescriptionView = (TextView) findViewById(R.id.virtualtour_description);
		mImageView = (ImageView) findViewById(R.id.image_vertual_tour_simgle_view);
		
		//setting the typeface in italics
		mCationView.setTypeface(null, Typeface.ITALIC);
		
		//making the description textview scrollable
		mDescriptionView.setMovementMethod(new ScrollingMovementMethod());
		
		
	}
	
	private void componentsAction(){
		
		Intent intentReciever = getIntent();
		
		if( intentReciever != null ){
			
			mTitle = intentReciever.getStringExtra("title");
			mCaption = intentReciever.getStringExtra("caption");
			mDescription = intentReciever.getStringExtra("description");
			mImageUrl = intentReciever.getStringExtra("imageUrl");
			mImageClickIndicator  = intentReciever.getIntExtra("imageViewIndicator", -1);
			
		}
		
		// For example, "a.jpg,b.jpg" yields two names and the pager path, while "a.jpg" yields one
		// name and the single-image path.
		String[] mImageStr = mImageUrl.split(",");
		
		mBtnClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				finish();
				ActivityTransition.closeFromBottom(VirtualTourDialogPageActivity.this);
				
			}
		});
		
		if( mImageStr.length > 1 ){
			
			// Each name is copied into the list handed to the adapter, one page per name.
			for( String item: mImageStr ){
				mImageURL.add(item);
			}
			mAdapter = new ImageSliderAdapter(getSupportFragmentManager(), mImageURL );
			mViewPager.setAdapter(mAdapter);
			mViewPager.setPageTransformer(true, new DepthPageTransformer());
			// The indicator is bound only after the pager has its adapter, since it reads the page
			// count from it.
			mIndicator.setViewPager(mViewPager);

			showViewPager();
		
		}
		mTitleView.setText(mTitle);
		mCationView.setText(mCaption);
		mDescriptionView.setText(mDescription);
		
		// The first name is appended to the base path. When several names are present, this view
		// has already been hidden.
		Picasso.with(this).load("http://www.cdn.example/images/pages/"+mImageStr[0]).into(mImageView);
		// The scale type is set on every path, even when the view is hidden by showViewPager.
		if( mImageClickIndicator == 2 ){
			mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}else{
			mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		}

		// An empty string hides the view, so no blank gap is left in the layout.
		if( mTitle.length() < 1 ){
			mTitleView.setVisibility(View.GONE);
		}
		
		if( mCaption.length() < 1 ){
			mCationView.setVisibility(View.GONE);
		}
		
		if( mDescription.length() < 1 ){
			mDescriptionView.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Shows the pager and its indicator and removes the single image view from the layout.
	 */
	private void showViewPager(){
		mViewPager.setVisibility(View.VISIBLE);
		mIndicator.setVisibility(View.VISIBLE);
		mImageView.setVisibility(View.GONE);
	}

}
