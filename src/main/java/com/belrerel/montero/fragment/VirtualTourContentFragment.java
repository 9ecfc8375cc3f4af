package com.belrerel.montero.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrerel.montero.R;
import com.belrerel.montero.view.MonteroWebView;

/**
 * Virtual Tour information fragment page 
 *
 * @category Fragments
 */
public class VirtualTourContentFragment extends Fragment{


	private MonteroWebView mCar360View;
	private String m360View;
	private LoadWebContent mLoadTask;
	/**
	 * Frames are numbered m1 to m73.
	 */
	public static final int IMAGE_TOTAL_LAYER = 73;
	
	/**
	 * Creating a static fragment instance
	 * @param none
	 * @return VirtualTourContentFragment
	 */
	public static final VirtualTourContentFragment newInstance(){
		VirtualTourContentFragment fragment = new VirtualTourContentFragment();
		return fragment;
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_content_virtualtour, container, false);
		mCar360View = (MonteroWebView) view.findViewById(R.id.car_web_view);
			
		load360Viewer();
		return view;		
	}
	
	
	public void load360Viewer(){
		
		mLoadTask = new LoadWebContent(mCar360View);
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
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	

	class LoadWebContent extends AsyncTask<Void, Void, Void>{
		
		private String mC1Images360 = "";
		private ProgressDialog dialog;
		private MonteroWebView mWebView;
		
		public LoadWebContent(MonteroWebView webView){
			this.mWebView = webView;
		}
		
		@Override
		protected void onPreExecute() {
			//View Pre Loading Methods
			dialog = ProgressDialog.show(getActivity(), null, null, true, false);
			dialog.setContentView(R.layout.loader_screen_layout);
			mWebView.setScrollContainer(false);
			
		}
		
		@Override
		protected Void doInBackground(Void... arg0) {
			//INTERNAL IMAGE FOLDER
			for(int i=40; i<=IMAGE_TOTAL_LAYER; i++){
				mC1Images360 +="<img src=\"file:///android_asset/c1_images/m"+i+".jpg\">";
			}
			for(int i=1; i<=39; i++){
				mC1Images360 +="<img src=\"file:///android_asset/c1_images/m"+i+".jpg\">";
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			// Hidde Loader and Show Webview
			if(dialog.isShowing()){
				dialog.dismiss();
			}
			// Keeps a copy of the built HTML.
			m360View = mC1Images360;
			// Image sources are absolute asset URLs, so they do not depend on the empty base URL.
			mWebView.loadDataWithBaseURL("", mC1Images360, "text/html", "UTF-8", null);
		}
	}
	
}
