/*
 * Shows the exterior page from a bundled HTML file in a WebView and turns links in that page into
 * a detail dialog. onCreateView reads every exterior row from the DAO, sets up the WebView, then
 * intercepts its navigation. Each "?mode=N" link maps to a fixed list position, and
 * startVirtualTourPageDialogIntent sends that row's fields to VirtualTourDialogPageActivity. The
 * list is read once per view creation, so later changes to the table only show after the view is
 * rebuilt.
 */
package com.belrerel.montero.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belrerel.montero.R;
import com.belrerel.montero.VirtualTourDialogPageActivity;
import com.belrerel.montero.db.dao.ExteriorDao;
import com.belrerel.montero.db.entity.Exterior;
import com.belrerel.montero.notify.ActivityTransition;
import com.belrerel.montero.notify.Message;

import java.util.List;

public class ExteriorFragment extends Fragment {

    private String m360View;
    private ExteriorDao mExteriorDAO;

    List<Exterior> exteriorList;
    private WebView mExteriorWebView;
    public static final int IMAGE_TOTAL_LAYER = 73;

    public ExteriorFragment() {

    }

    public static final ExteriorFragment newInstance() {
        ExteriorFragment fragment = new ExteriorFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewRoot = inflater.inflate(R.layout.fragment_content_exterior, container, false);
        mExteriorDAO = new ExteriorDao(getActivity());
        mExteriorWebView =(WebView)viewRoot.findViewById(R.id.montero_exterior);

        // The list is read synchronously on the main thread while the view is built, so it is
        // ready before any link in the page can be tapped.
        exteriorList = mExteriorDAO.findAll();

        webViewSetting();
        // Returning true for every URL stops the WebView from navigating, so the page never leaves
        // the bundled file and URLs that match no mode are simply ignored.
        mExteriorWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The mode in the link and the list position differ: mode=1 opens position 3,
                // mode=2 position 0, mode=3 position 2, mode=4 position 1, and mode=5 does
                // nothing.
                if(url.equalsIgnoreCase("file:///android_asset/web_pages/monterosport-exterior.html?mode=1")) {
                    startVirtualTourPageDialogIntent(3);
                }
                if(url.equalsIgnoreCase("file:///android_asset/web_pages/monterosport-exterior.html?mode=2")){
                    startVirtualTourPageDialogIntent(0);
                }
                if(url.equalsIgnoreCase("file:///android_asset/web_pages/monterosport-exterior.html?mode=3")) {
                    startVirtualTourPageDialogIntent(2);
                }
                if(url.equalsIgnoreCase("file:///android_asset/web_pages/monterosport-exterior.html?mode=4")) {
                    startVirtualTourPageDialogIntent(1);
                }
                if(url.equalsIgnoreCase("file:///android_asset/web_pages/monterosport-exterior.html?mode=5")) {
                }
                return true;
            }
        });

        mExteriorWebView.loadUrl("file:///android_asset/web_pages/monterosport-exterior.html");
        return viewRoot;
    }


    /**
     * mode is a position in the order findAll returns, so the table needs more than mode rows.
     * When it has fewer, a message is shown instead.
     */
    public  void startVirtualTourPageDialogIntent(int mode) {
        if(mode < exteriorList.size()){
            Exterior item = exteriorList.get(mode);

            Intent vertualTourIntent = new Intent(getActivity(), VirtualTourDialogPageActivity.class);
            vertualTourIntent.putExtra("title", item.getName());
            vertualTourIntent.putExtra("caption", item.getTitle());
            vertualTourIntent.putExtra("description", item.getContent());
            vertualTourIntent.putExtra("imageUrl", item.getImageUrl());
            // The list position is passed along so the dialog knows which item it shows.
            vertualTourIntent.putExtra("imageViewIndicator",mode);
            startActivity(vertualTourIntent);
            // The transition is applied right after startActivity, so it affects the dialog
            // activity just launched.
            ActivityTransition.openFromBottom(getActivity());
        }else {
            // Reached when the table has no row at the requested position, for example mode=1 with
            // only three rows.
            Message.message(getActivity(), "Sorry Features not yet available");
        }
    }


    private void webViewSetting() {
        // JavaScript is enabled so the page's own scripts can run, and the WebChromeClient lets
        // the page use browser features such as dialogs and progress.
        mExteriorWebView.getSettings().setJavaScriptEnabled(true);
        mExteriorWebView.setWebChromeClient(new WebChromeClient());
        mExteriorWebView.setVerticalScrollBarEnabled(false);
        mExteriorWebView.setScrollContainer(false);
        mExteriorWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Consuming ACTION_MOVE keeps the WebView from scrolling or dragging. Down and up events
        // still return false, so taps reach the page and can fire its links.
        mExteriorWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction() == MotionEvent.ACTION_MOVE){
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
