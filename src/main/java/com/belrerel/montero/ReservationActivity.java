/*
 * Reservation screen that loads a fixed reservation page into a WebView with JavaScript and a wide
 * viewport, showing a loader until the first page event. Pull-to-refresh reruns browserView, which
 * reloads the starting page rather than the current one. A load error swaps in a bundled
 * connection error page.
 */
package com.belrerel.montero;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belrerel.montero.notify.ActivityTransition;
import com.belrerel.montero.view.MonteroTextView;

/**
 * @category Reservation Activity using Web View
 * 
 * */
public class ReservationActivity extends Activity {
	private MonteroTextView mPageTitle, mReserveBtn;
	private View mBack;
	private ProgressDialog dialog;
	private SwipeRefreshLayout mRefreshLayout;
	private WebView mWebReservationPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reservation);
		initializeWebComponents();
	}
	
	private void initializeWebComponents() {
		mBack = findViewById(R.id.btn_back_virtualtour);
		mPageTitle = (MonteroTextView) findViewById(R.id.virtualtour_page_title);
		mReserveBtn = (MonteroTextView) findViewById(R.id.btn_virtualtour_reserve_now);
		mWebReservationPage = (WebView) findViewById(R.id.wv_reserve);
		// Shown before any load starts. Whichever of shouldOverrideUrlLoading, onPageFinished or
		// onReceivedError fires first dismisses it.
		dialog = ProgressDialog.show(ReservationActivity.this, null,null, true, false);
		dialog.setContentView(R.layout.loader_screen_layout);
		mPageTitle.setText("Reserve Now");
		mReserveBtn.setVisibility(View.GONE);
		browserView();
		// The WebViewClient callbacks call mRefreshLayout, so this assignment must happen before
		// any page event reaches them.
		mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refersh_browser);
		mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Rebuilds the settings and client and loads the fixed start URL again, so a
				// refresh always returns to the first page.
				browserView();
			}
		});

		mBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				ActivityTransition.close(ReservationActivity.this);
			}
		});
	}

	public void browserView() {
		mWebReservationPage.getSettings().setJavaScriptEnabled(true);
		mWebReservationPage.setWebChromeClient(new WebChromeClient());
		mWebReservationPage.getSettings().setLoadWithOverviewMode(true);
		mWebReservationPage.getSettings().setUseWideViewPort(true);
		mWebReservationPage.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				} 
				mRefreshLayout.setRefreshing(false);
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				} 
				mRefreshLayout.setRefreshing(false);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Replaces the failed page with the bundled asset page, then clears the loader and
				// the refresh spinner.
				view.loadUrl("file:///android_asset/web_pages/connection_error.html");
				if (dialog.isShowing()) {
					dialog.dismiss();
				} 
				mRefreshLayout.setRefreshing(false);

			}
		});
		mWebReservationPage.loadUrl("https://www.carshowroom.example/reservation.do?app=android");
		// Passing true removes disk-cached files as well as the memory cache.
		mWebReservationPage.clearCache(true);
		mWebReservationPage.clearHistory();
	}
}
