/*
 * Plays one of three videos bundled as raw resources, chosen by the integer extra "videoPlay" in
 * the launching intent, under a shared media controller. initComponents reads the extra and looks
 * up the views before componentsAction uses them, so onCreate must call them in that order. A
 * close button finishes the screen.
 */
package com.belrerel.montero;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.belrerel.montero.notify.ActivityTransition;

public class VideoPlayerActivity extends Activity{
	
	private VideoView mVideoPlayer;
	private MediaController mMediaController;
	private View mClosePlayer;
	/**
	 * Stays -1 when there is no intent; only 0, 1 and 2 select a video.
	 */
	private int mPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_video_player);
		
		initComponents();
		componentsAction();
	}
	
	private void componentsAction(){
		
		mClosePlayer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				// The transition call runs after finish(), while the activity is still finishing.
				ActivityTransition.closeFromBottom(VideoPlayerActivity.this);
			}
		});
		// Each branch builds an android.resource URI from this package name and a raw resource id,
		// so playback reads the app's own file. Any other value, including the default -1, sets no
		// video and starts nothing.
		if( mPosition == 0 ){
		mVideoPlayer.setVideoURI(Uri.parse("android.resource://" + getPackageName() +  "/" + R.raw.caytanolanb));
		mVideoPlayer.setMediaController(mMediaController);
		mVideoPlayer.requestFocus();
		mVideoPlayer.start();
		}
		else if(  mPosition == 1 ){
			mVideoPlayer.setVideoURI(Uri.parse("android.resource://" + getPackageName() +  "/" + R.raw.caytanolan));
			mVideoPlayer.setMediaController(mMediaController);
			mVideoPlayer.requestFocus();
			mVideoPlayer.start();
		}
		else if(  mPosition == 2 ){
			mVideoPlayer.setVideoURI(Uri.parse("android.resource://" + getPackageName() +  "/" + R.raw.caytanolanred));
			mVideoPlayer.setMediaController(mMediaController);
			mVideoPlayer.requestFocus();
			mVideoPlayer.start();
		}
		
		
	}
	
	private void initComponents(){
		mMediaController = new MediaController(this);
		Intent intent = getIntent();
		if( intent != null ){
				mPosition = intent.getIntExtra("videoPlay", -1);
		}	
		mVideoPlayer = (VideoView) findViewById(R.id.video_player);
		mClosePlayer = findViewById(R.id.close_player);
		// Anchoring the controller to the video view and making that view its player lets the
		// controller's play, pause and seek buttons drive this view.
		mMediaController.setAnchorView(mVideoPlayer);
		mMediaController.setMediaPlayer(mVideoPlayer);
	}

}
