package com.belrerel.montero.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrerel.montero.R;
import com.belrerel.montero.adapter.SafetyFragmentAdapter;
import com.belrerel.montero.constant.RequestMethod;
import com.belrerel.montero.db.dao.SafetyDao;
import com.belrerel.montero.db.entity.Safety;
import com.belrerel.montero.notify.Message;
import com.belrerel.montero.rest.SafetyRestClient;
import com.belrerel.montero.view.VerticalViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Safety information fragment page 
 *
 * @category Fragments
 */
public class SafetyContentFragment extends Fragment {
	
	private PagerAdapter mPagerAdapter;
	private VerticalViewPager mSafetyViewPager;
	private CirclePageIndicator mIndicator;
	private SafetyDao safetyDAO;
	private List<Safety> safetyItemList;
	private LoadSafetyContent mLoadTask;
	
	@Override
	public void onStart() {
		super.onStart();
	}
	/**
	 * Creating a static fragment instance
	 * @param none
	 * @return SafetyContentFragment
	 */
	public static final SafetyContentFragment newInstance(){
		SafetyContentFragment safety = new SafetyContentFragment();
		return safety;
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View components = inflater.inflate(R.layout.fragment_content_safety, container, false);
		
		//INDICATOR
		mIndicator = (CirclePageIndicator) 	components.findViewById(R.id.safety_indicator);
		//ADAPTER
		mSafetyViewPager = (VerticalViewPager) components.findViewById(R.id.viewpager_safety);
		//LOAD DATA
		loadContent();
		
		
		return components;
		
		
	}
		
	/**
	 * Calling parameter to load content object
	 * Object signature (X, Y, Z)
	 * Where X= context fragment
	 * Y= Safety view pager
	 * Z= Object Dots View Circle
	 * @param none
	 * @return void
	 */
	public void loadContent(){
		
		// Takes the pager and indicator found in onCreateView, so it must run after those lookups.
		mLoadTask = new LoadSafetyContent(this.getActivity(), mSafetyViewPager, mIndicator);
		mLoadTask.execute();
		
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A load still running must not reach this view or its activity once they are gone: it
		// is cancelled, so onPostExecute does not run, and its loader closes with the view.
		mLoadTask.cancel(false);
		mLoadTask.dialog.dismiss();
	}
	
	/**
	 * Loading content from REST handler using asyntask
	 */
	class LoadSafetyContent extends AsyncTask<Void, Void, Void> {
		private Context context;
		private ProgressDialog dialog;
		private SafetyRestClient safetyRestClient;
		private ViewPager viewPager;
		private CirclePageIndicator mIndicator;
		
		/**
		 * Constructor Object assignation
		 * @param context The context of fragment activity interface
		 * @param viewPager The object for viewPage
		 * @param indicator Circle Indicator Object
		 */
		public LoadSafetyContent(Activity context, ViewPager viewPager, CirclePageIndicator indicator) {
			this.context = context;
			this.viewPager = viewPager;
			this.mIndicator = indicator; 
		}

		@Override
		protected void onPreExecute() {
			//CREATING INSTANCES
			safetyItemList  = new ArrayList<Safety>();
			safetyDAO = new SafetyDao(context);
			// The dialog is not cancelable, so the loader stays until onPostExecute dismisses it.
			safetyRestClient = new SafetyRestClient(context);
			//CARGAR SIMPLE LOADER
			dialog = ProgressDialog.show(context, null, null, true, false);
			dialog.setContentView(R.layout.loader_page_layout);

		}
		
		
		@Override
		protected Void doInBackground(Void... params) {
			
			//RESTFULL DOWNLOAD
			try {
				// The list is read from the local DAO after the request; if the request throws,
				// findAll is skipped and the list stays empty.
				safetyRestClient.execute(RequestMethod.POST);
				safetyItemList = safetyDAO.findAll();
				
			}catch(Exception e){
				e.printStackTrace();
			}
		
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			
			//DETELE LOADER SCREEN
			if(dialog.isShowing()){
				dialog.dismiss();
			}
			//SetUp ADAPTER

			mPagerAdapter = new SafetyFragmentAdapter(getChildFragmentManager(), safetyItemList );
			viewPager.setAdapter(mPagerAdapter);	
			mIndicator.setViewPager(viewPager);
			
			//REST STATUS
			if(!safetyRestClient.getErrorMessage().isEmpty() && !safetyRestClient.getErrorMessage().equals("")){
				Message.message(getActivity(), "Error loading content");
			}
			
		}
		
	}//Load Safety Content

}
