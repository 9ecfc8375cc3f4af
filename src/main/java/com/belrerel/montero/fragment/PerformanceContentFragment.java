/*
 * Loads performance items and shows them in a vertical pager with a circle page indicator.
 * onCreateView finds both views and starts a LoadPerformanceContent task, which holds them for
 * later. onPreExecute creates an empty list, the DAO, the REST client and a loader dialog.
 * doInBackground sends the POST request and then reads every stored row through the DAO, so the
 * pager shows whatever is stored locally even when the request fails. onPostExecute closes the
 * loader, binds an adapter and the indicator to the pager, and shows a notice if the client
 * reports an error. The task writes the fragment's mItemList and performanceDAO fields, so those
 * fields are state shared between the fragment and its inner task.
 */
package com.belrerel.montero.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrerel.montero.R;
import com.belrerel.montero.adapter.PerformanceFragmentAdapter;
import com.belrerel.montero.constant.RequestMethod;
import com.belrerel.montero.db.dao.PerformanceDao;
import com.belrerel.montero.db.entity.Performance;
import com.belrerel.montero.notify.Message;
import com.belrerel.montero.rest.PerformanceRestClient;
import com.belrerel.montero.view.VerticalViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class PerformanceContentFragment extends Fragment {

	private PagerAdapter mPagerAdapter;
	private VerticalViewPager mViewPager;
	private CirclePageIndicator mIndicator;
	private List<Performance> mItemList;
	private PerformanceDao performanceDAO;
	private LoadPerformanceContent mLoadTask;

	public static final PerformanceContentFragment newInstance() {
		PerformanceContentFragment content =  new PerformanceContentFragment();
		return content;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_content_performance, container, false);

		mIndicator = (CirclePageIndicator)view.findViewById(R.id.indicator);
		mViewPager = (VerticalViewPager)view.findViewById(R.id.viewpager_performance);
		loadContent();
		return view;
	}

	public void loadContent() {
		// Each call builds a new task, because an AsyncTask can run only once. mLoadTask keeps the
		// latest one so that onDestroyView can cancel it.
		mLoadTask = new LoadPerformanceContent(getActivity(), mViewPager, mIndicator);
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

	class LoadPerformanceContent extends AsyncTask<Void, Void, Void> {
		private String text = "";
		private Context context;
		private ViewPager viewPager;
		private CirclePageIndicator mIndicator;
		private ProgressDialog dialog;
		private PerformanceRestClient performanceRestClient;

		public LoadPerformanceContent(Activity context, ViewPager viewPager, CirclePageIndicator indicator){
			this.context = context;
			this.viewPager = viewPager;
			this.mIndicator = indicator;
		}

		@Override
		protected void onPreExecute() {
			// The list is reset on the UI thread before the background step, so onPostExecute
			// always has a list even if findAll never returns one.
			mItemList = new ArrayList<Performance>();
			performanceDAO = new PerformanceDao(getActivity());
			performanceRestClient = new PerformanceRestClient(context);
			// The arguments mean no title or message, indeterminate and not cancelable, so Back
			// cannot close the loader. The custom layout replaces the dialog's default content.
			dialog = ProgressDialog.show(context, null, null, true, false);
			dialog.setContentView(R.layout.loader_page_layout);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try{
				performanceRestClient.execute(RequestMethod.POST);
				// An exception from either the request or the read is printed and swallowed. If
				// the read itself fails, mItemList stays the empty list from onPreExecute and the
				// pager shows no pages.
				mItemList = performanceDAO.findAll();
			}catch (Exception ex) {ex.printStackTrace();}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (dialog.isShowing())
				dialog.dismiss();
			// Debug log of the loaded items
			for (Performance perfomance: mItemList){
				text = text + "Title :"  + perfomance.getTitle()       	  + "\n";
				text = text + "Caption :"+ perfomance.getCaption()      	  + "\n";
				text = text + "Description :"+ perfomance.getDescription() + "\n";
			}
			Log.d("AppTest", text);

			// The pages are fragments nested inside this one, so they are managed by the child
			// fragment manager rather than the activity's.
			mPagerAdapter = new PerformanceFragmentAdapter(getChildFragmentManager(), mItemList);
			viewPager.setAdapter(mPagerAdapter);
			mIndicator.setViewPager(viewPager);

			// The error check runs after the pager is bound, so items already stored locally still
			// appear alongside the error notice.
			if (!performanceRestClient.getErrorMessage().isEmpty()
					&& !performanceRestClient.getErrorMessage().equals("")) {
				Message.message(context, "Error loading content");
			}
		}
	}

}
