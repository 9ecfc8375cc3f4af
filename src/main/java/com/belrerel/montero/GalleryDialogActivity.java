/*
 * Shows one gallery image full screen and lets the user save it to the device. The image path
 * comes in the intent: Picasso loads its file name from the host's "original" folder for display,
 * and the download button hands the full path to DownloadImageTask. That task streams the file
 * into the public Pictures directory on a background thread and publishes the running byte count,
 * which onProgressUpdate turns into a percentage on the NumberProgressBar. When the task ends, it
 * hides the bar and shows a message with the result. downloadImageUsingThread does the same copy
 * on the calling thread with no progress, and DownloadImageThread wraps it as a Runnable that
 * keeps the result.
 */
package com.belrerel.montero;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.belrerel.montero.notify.ActivityTransition;
import com.belrerel.montero.notify.Message;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class GalleryDialogActivity extends Activity {
	
	private ImageView mClose, mImageView;
	private NumberProgressBar mDownloadProgressBar;
	private String mImageURL;
	private View mDownloadImage;
	private VideoView mVideoPlayer;
	/**
	 * Keeps the path exactly as received from the intent, before mImageURL is rewritten; the
	 * download URL is built from this value.
	 */
	private String original;
	
	/**
	 * Stays -1 when the intent carries no "imageLocation" extra.
	 */
	private int mPosition = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery_dialog);
		
		initializeComponents();
	}
	
	private void initializeComponents(){
		mDownloadProgressBar = (NumberProgressBar) findViewById(R.id.download_image_progress);
		mVideoPlayer = (VideoView) findViewById(R.id.video_player);
		mDownloadImage = findViewById(R.id.download_image_item);
		
		Intent i = getIntent();
		// When there is no intent, or it has no "imageURL" extra, mImageURL stays null.
		if (i != null) {
			mImageURL = i.getStringExtra("imageURL");
			mPosition = i.getIntExtra("imageLocation", -1);
			original = mImageURL;
		}
		
		mImageView  = (ImageView) findViewById(R.id.image_item);
		// The path must hold a "/" with text after it, because element 1 is read. For example,
		// "gallery/room1.jpg" splits into ["gallery", "room1.jpg"], and only "room1.jpg" is used
		// for the preview.
		String imagesType[] = mImageURL.split("/");
		
		mImageURL = "http://www.gallery-host.example/images/pages/original/" + imagesType[1];
		
		// Picasso loads in the background and shows the animated placeholder until the image
		// arrives.
		Picasso.with(this)
		.load(mImageURL)
		.placeholder(R.drawable.progress_animation)
		.into(mImageView);
		
		
		mClose = (ImageView) findViewById(R.id.image_item_close);

		mClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				ActivityTransition.closeFromBottom(GalleryDialogActivity.this);
			}
		});
		
		mDownloadImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new task is created on every click, because an AsyncTask instance can be
				// executed only once.
				DownloadImageTask dit = new DownloadImageTask();
				dit.execute("http://www.gallery-host.example/images/pages/" + original);
			}
		});
	}
	
	/**
	 * Turns the dialog into the video view by hiding the image and the download button.
	 */
	public void showVideoPlayer(){
		mVideoPlayer.setVisibility(View.VISIBLE);
		mDownloadImage.setVisibility(View.GONE);
		mImageView.setVisibility(View.GONE);
	}
	
	/**
	 * Takes the URL string as its parameter, reports bytes copied so far as progress, and returns
	 * whether the copy reached the end of the stream.
	 */
	class DownloadImageTask extends AsyncTask<String, Integer, Boolean>{
		
		/**
		 * Holds -1 until the connection reports a length; getContentLength also returns -1 when
		 * the length is unknown.
		 */
		private int contentLength = -1;
		private int counterProgress = 0;
		private int downloadProgress = 0;
		private Handler handler;
		
		
		@Override
		protected void onPreExecute() {
			mDownloadProgressBar.setVisibility(View.VISIBLE);
			handler = new Handler();
		}
		
		@Override
		protected Boolean doInBackground(String... params) {
			
			boolean successful = false;
			
			URL url;
			HttpURLConnection urlConnection = null;
			InputStream in = null;
			FileOutputStream out = null;
			byte[] r = new byte[1024];
			
			try {
				url = new URL(params[0]);
				urlConnection = (HttpURLConnection) url.openConnection();
				
				contentLength = urlConnection.getContentLength();
				
				in = urlConnection.getInputStream();
				
				// The file is named after the URL's last path segment, so
				// ".../pages/gallery/room1.jpg" becomes Pictures/room1.jpg. An existing file with
				// that name is overwritten.
				File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + Uri.parse(params[0]).getLastPathSegment());
				
				out = new FileOutputStream(f);
				
				int x = 0;
				while ((x = in.read(r)) != -1) {
	                out.write(r, 0, x);
	                counterProgress += x;
	                // The running total, not the chunk size, goes to onProgressUpdate on the UI
	                // thread.
	                publishProgress(counterProgress);
	               
	                // Waits 150 ms after each chunk. A 102400-byte file read in 1024-byte chunks
	                // takes at least 100 reads, so at least 15 seconds.
	                SystemClock.sleep(150);
				}
				
				// Reached only when the loop ends without an exception; any IOException leaves the
				// result false.
				successful = true;
				
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (urlConnection != null)
					urlConnection.disconnect();
				if (in != null)
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				if (out != null)
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
			return successful;
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			// Converting to double first avoids integer division. For example, 51200 of 102400
			// bytes gives 50. With no length known the bar stays where it is.
			if (contentLength <= 0)
				return;
			downloadProgress = (int) (((double)values[0]/contentLength)*100);
			mDownloadProgressBar.setProgress(downloadProgress);
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			
			// The bar is hidden whatever the result.
			mDownloadProgressBar.setVisibility(View.GONE);
			
			if (result) {
				Message.message(GalleryDialogActivity.this, "Image successfully downloaded!");
			} else
				Message.message(GalleryDialogActivity.this, "An error occurred while trying to download the image");
		}
	}
	
	
	/**
	 * Performs the same copy as DownloadImageTask but blocks the calling thread, with a 2000-byte
	 * buffer and no progress or pause. Android rejects network calls on the main thread, so this
	 * must run elsewhere.
	 */
	public boolean downloadImageUsingThread(String downloadURL){
		
		boolean successful = false;
		
		URL url;
		HttpURLConnection urlConnection = null;
		InputStream in = null;
		FileOutputStream out = null;
		byte[] r = new byte[2000];
		
		try {
			url = new URL(downloadURL);
			urlConnection = (HttpURLConnection) url.openConnection();
			
			in = urlConnection.getInputStream();
			
			File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + Uri.parse(downloadURL).getLastPathSegment());
			
			String path = f.getAbsolutePath();
			
			out = new FileOutputStream(f);
			
			int x = 0;
			while ((x = in.read(r)) != -1) {
                out.write(r, 0, x);

			}
			
			successful = true;
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (urlConnection != null)
				urlConnection.disconnect();
			if (in != null)
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (out != null)
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return successful;
	}
	
	
	/**
	 * Runs downloadImageUsingThread for one URL and stores its result. isSuccessful returns false
	 * until run has finished with a completed copy.
	 */
	public class DownloadImageThread implements Runnable{
		
		private String url;
		private boolean successful = false;

		public DownloadImageThread(String url){
			this.url = url;
		}
		
		@Override
		public void run() {
			successful = downloadImageUsingThread(url);
		}
		
		public boolean isSuccessful(){
			return successful;
		}
		
	}
}
