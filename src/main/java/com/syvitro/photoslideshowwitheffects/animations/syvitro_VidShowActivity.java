/*
 * Sets the layout, attaches playback controls and starts the video at once in onCreate, so
 * playback begins without user action.
 */
package com.syvitro.photoslideshowwitheffects.animations;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the saved video named by the "vid_path" extra.
 */
public class syvitro_VidShowActivity extends syvitro_BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.syvitro_vidshow);
		VideoView video = (VideoView) findViewById(R.id.syvitro_videoview);
		// The controller gives the user play, pause and seek over the view.
		video.setMediaController(new MediaController(this));
		video.setVideoPath(getIntent().getStringExtra("vid_path"));
		video.start();
	}
}
