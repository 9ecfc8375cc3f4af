package com.belrerel.montero;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrerel.montero.constant.RequestMethod;
import com.belrerel.montero.fragment.About;
import com.belrerel.montero.fragment.Contact;
import com.belrerel.montero.fragment.GalleryFragment;
import com.belrerel.montero.fragment.Legal;
import com.belrerel.montero.fragment.LoaderDataErrorConnectionLayout;
import com.belrerel.montero.fragment.LockFeatureFragment;
import com.belrerel.montero.fragment.Privacy;
import com.belrerel.montero.notify.ActivityTransition;
import com.belrerel.montero.rest.GalleryScreenRestClient;

import java.util.ArrayList;
import java.util.List;

/**
 * @category Montero Content Activity
 * 
 * */
public class MonteroContentActivity extends FragmentActivity {
	
	private String mFragmentName = "";
	private String[] mPageTitles;
	private TextView mHeaderText;
	private ImageView mBackView;
	private List<Fragment> mFragmentList;
	private Context context;
	private LoadGallery mLoadTask;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_montero_content);
		
		initialize();
		
		// Only a fresh start picks a fragment. After recreation, the fragment manager restores the
		// previous one.
		if (savedInstanceState == null ) {
			final Bundle bundle = getIntent().getExtras();
			
			if (bundle != null){
				// When extras are present, "fragmentName" must be set, because equals is called on
				// it.
				mFragmentName = bundle.getString("fragmentName");
				//Load Fragment on application base on the label name passed
				if (mFragmentName.equals("ABOUT"))
					displayView(0);
				
				if (mFragmentName.equals("CONTACT"))
					displayView(1);
				
				if (mFragmentName.equals("PRIVACY"))
					displayView(2);
				
				if (mFragmentName.equals("LEGAL"))
					displayView(3);
				
				if (mFragmentName.equals("GALLERY"))
					loadGalleryContent();
						
			}
		}
	}
	
	//Method for loading fragment base on the array position
	public void displayView(int location) {
		Fragment fragment = mFragmentList.get(location);
		if (fragment != null) {
			mHeaderText.setText(mPageTitles[location]);
			final FragmentManager fragmentManager = getSupportFragmentManager();
			// replace removes whatever fragment the container held before.
			fragmentManager.beginTransaction().replace(R.id.content_container, fragment).commit();
		}
		
	}
	
	private void initialize() {
		context = this;
		mHeaderText = (TextView) findViewById(R.id.tv_page_title);
		mBackView = (ImageView) findViewById(R.id.btn_back);
		mFragmentList = new ArrayList<Fragment>();
		getFragmentItem();
		mBackView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// finish comes first, so the close transition applies to leaving this screen.
				finish();
				ActivityTransition.close(MonteroContentActivity.this);
			}
		});
	}
	
	/**
	 * Insertion order defines the indices used elsewhere: 0 About, 1 Contact, 2 Privacy, 3 Legal,
	 * 4 LockFeature, 5 Gallery, 6 error layout.
	 */
	public void getFragmentItem() {
		mPageTitles = getResources().getStringArray(R.array.page_titles);
		mFragmentList.add(About.newInstance());
		mFragmentList.add(Contact.newInstance());
		mFragmentList.add(Privacy.newInstance());
		mFragmentList.add(Legal.newInstance());
		mFragmentList.add(LockFeatureFragment.newInstance());
		mFragmentList.add(GalleryFragment.newInstance());
		mFragmentList.add(LoaderDataErrorConnectionLayout.newInstance());
	}
	
	public void loadGalleryContent() {
		mLoadTask = new LoadGallery();
		mLoadTask.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A check still running must not change a screen that is gone: it is cancelled, so
		// onPostExecute does not run, and its loader closes with the screen.
		if (mLoadTask != null) {
			mLoadTask.cancel(false);
			mLoadTask.dialog.dismiss();
		}
	}
	
	/**
	 *
	 *Get Data for gallery screen if it's locked or not
	 *Then set it to view
	 *
	 */
	class LoadGallery extends AsyncTask<Void, Void, Void> {
		private ProgressDialog dialog;
		private GalleryScreenRestClient galleryScreenRestClient;
		private SharedPreferences prefs;
		private String isLock;
		
		/*
		*Unhandled
		*Initialization -> onPreExecute
		*/
		@Override
		protected void onPreExecute() {
			galleryScreenRestClient = new GalleryScreenRestClient(context);
			// Indeterminate and not cancelable, with its content swapped for the custom loader
			// layout.
			dialog = ProgressDialog.show(context, null, null, true, false);
			dialog.setContentView(R.layout.loader_screen_layout);
			prefs = getSharedPreferences("screensaver", Context.MODE_PRIVATE);
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			try {
				galleryScreenRestClient.execute(RequestMethod.POST);
				// Read only after the POST returns, from the "screensaver" preferences under
				// "gallerykey".
				isLock = prefs.getString("gallerykey", "").toString();
			} catch (Exception e) {
				e.printStackTrace();
				// A failed check shows the error layout.
				isLock = "nodatafound";
			}
			return null;
		}
		
		/*
		*Success or Handled
		*Set View -> onPostExecute
		*/
		@Override
		protected void onPostExecute(Void result) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			} 
			// "false" shows Gallery (5) and "nodatafound" shows the error layout (6). Anything
			// else, including empty, shows the lock screen (4).
			if (!isLock.isEmpty() && isLock.equalsIgnoreCase("false") ){
				displayView(5);
			} else if (isLock.equalsIgnoreCase("nodatafound") ){
				displayView(6);
			} else {
				displayView(4);
			}
		}
	}
}
