/*
 * Shows the gallery as an image grid filled by a background load. onCreateView finds the grid and
 * starts LoadGalleryContent. The task shows a progress dialog, sends a POST through
 * GalleryRestClient on a worker thread, then reads all gallery rows from GalleryDao. On the main
 * thread it puts the rows into a GalleryImageAdapter on the grid and shows a notice if the client
 * kept an error message. The task writes the fragment's galleryItemList and galleryDao fields, and
 * onDestroyView cancels it and closes its dialog.
 */
package com.belrerel.montero.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.belrerel.montero.GalleryDialogActivity;
import com.belrerel.montero.R;
import com.belrerel.montero.adapter.GalleryImageAdapter;
import com.belrerel.montero.constant.RequestMethod;
import com.belrerel.montero.db.dao.GalleryDao;
import com.belrerel.montero.db.entity.Gallery;
import com.belrerel.montero.notify.Message;
import com.belrerel.montero.rest.GalleryRestClient;

import java.util.ArrayList;
import java.util.List;

public class GalleryFragment extends Fragment  implements AdapterView.OnItemClickListener {

    private GridView mGridView;
    private GalleryImageAdapter mImageAdapter;

    //dto
    private List<Gallery> galleryItemList;

    //dao
    private GalleryDao galleryDao;
    /**
     * The running task is kept so onDestroyView can reach it; each call to loadGalleryContent
     * replaces it.
     */
    private LoadGalleryContent galleryContent;

    public GalleryFragment() {

    }

    public static  GalleryFragment newInstance() {
        GalleryFragment fragment = new GalleryFragment();
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewGroup = inflater.inflate(R.layout.fragment_content_gallery, container, false);
        mGridView =(GridView)viewGroup.findViewById(R.id.image_gallery);
        loadGalleryContent();
        return viewGroup;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void loadGalleryContent() {
        // A new task is built for every load because an AsyncTask can only be executed once.
        galleryContent = new LoadGalleryContent(getActivity(), mGridView);
        galleryContent.execute();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A load still running must not reach this view or its activity once they are gone: it
        // is cancelled, so onPostExecute does not run, and its loader closes with the view.
        galleryContent.cancel(false);
        galleryContent.dialog.dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Message.message(getActivity(), "");
        Intent intent = new Intent(getActivity(), GalleryDialogActivity.class);
        startActivity(intent);
    }

    /**
     * An inner class, so it can set the fragment's list and DAO fields and call getActivity when
     * it finishes.
     */
    class LoadGalleryContent extends AsyncTask<Void, Void, Void> {

        private Context context;
        private GridView gridView;
        private ProgressDialog dialog;
        private GalleryRestClient galleryRestClient;

        public LoadGalleryContent(Activity context, GridView gridView)
        {
            this.context = context;
            this.gridView = gridView;
        }

        @Override
        protected void onPreExecute() {
            // Resetting the list first means a failed load leaves an empty grid rather than the
            // rows from an earlier load.
            galleryItemList = new ArrayList<>();

            galleryDao = new GalleryDao(context);
            galleryRestClient = new GalleryRestClient(context);

            // Indeterminate and not cancelable, so back cannot close it while the load runs; its
            // content is then replaced by the loader layout.
            dialog = ProgressDialog.show(context, null, null, true, false);
            dialog.setContentView(R.layout.loader_page_layout);

        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The DAO is read only after the request returns. If the request throws, findAll is
            // skipped and the grid gets the empty list from onPreExecute, because the exception is
            // only printed.
            try {
                galleryRestClient.execute(RequestMethod.POST);
                galleryItemList = galleryDao.findAll();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            // The dialog is closed only when it is still showing.
            if(dialog.isShowing()){
                dialog.dismiss();
            }

            mImageAdapter  = new GalleryImageAdapter(context, galleryItemList, getActivity());
            gridView.setAdapter(mImageAdapter);


            // The grid is filled before this check, so a request error still shows whatever rows
            // the DAO returned, followed by the notice.
            if(!galleryRestClient.getErrorMessage().isEmpty() && !galleryRestClient.getErrorMessage().equals("")){
                Message.message(getActivity(), "Error loading content");
            }

        }
    }

}
