/*
 * Runs a looping slideshow of the photo paths passed in and can turn the same photos into a video.
 * Each photo gets its own transition from the "anim" map, or else one fallback name. The handler
 * chain started in onResume and cut in onPause drives the show, with current as the index shared
 * between runs. RenderVideo builds an ffmpeg-style argument list from imageUrls and seconds and
 * hands it to Videokit off the main thread. It then passes the output path to the release screen.
 */
package com.syvitro.photoslideshowwitheffects.animations;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import fr.enoent.videokit.Videokit;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

/**
 * Shows the photos of "url" in turn, each for the stored seconds, with the chosen transition, and
 * renders them into a video in Video_temp that the release screen opens.
 */
public class syvitro_PreviewScreen extends syvitro_BaseActivity {

	/**
	 * transition handles every name here, so a random pick always yields an animation.
	 */
	static final String[] TRANSITIONS = { "fadein", "zoom", "slideup", "slidedown",
			"slideright", "slideleft" };
	String[] imageUrls;
	String animationstr;
	HashMap anim;
	int seconds;
	int current;
	ImageView image;
	Handler handler = new Handler();
	Random random = new Random();
	ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.syvitro_preview);
		image = (ImageView) findViewById(R.id.syvitro_preview_img);
		imageUrls = getIntent().getStringArrayExtra("url");
		animationstr = getIntent().getStringExtra("animationstr");
		// An intent without the name falls back to the stored choice, and then to "none", which
		// gives no animation.
		if (animationstr == null)
			animationstr = getSharedPreferences("animpref", MODE_PRIVATE).getString("animationval", "none");
		// Maps a photo's index to its own transition name and is null when the intent carries
		// none. current is boxed to an Integer for the lookup.
		anim = (HashMap) getIntent().getSerializableExtra("anim");
		// Seconds each photo stays up, defaulting to 1. With 2, a photo is replaced after 2000 ms.
		seconds = getSharedPreferences("timeinteval", MODE_PRIVATE).getInt("timevalue", 1);

		findViewById(R.id.syvitro_render_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new RenderVideo().execute();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume restarts the show at the first photo.
		current = 0;
		handler.post(showNext);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stopping the chain here keeps a later onResume from running two chains at once, which
		// would halve the interval.
		handler.removeCallbacks(showNext);
	}

	// Shows the photo at current with its transition, then the next one after the interval
	Runnable showNext = new Runnable() {
		@Override
		public void run() {
			// A photo's own name wins. Otherwise animationstr applies.
			Object own = anim == null ? null : anim.get(current);
			Animation transition = transition(own != null ? (String) own : animationstr);
			image.setImageBitmap(BitmapFactory.decodeFile(imageUrls[current]));
			if (transition != null)
				image.startAnimation(transition);
			// Wraps to 0 after the last photo, so with three photos the order is 0, 1, 2, 0.
			current = (current + 1) % imageUrls.length;
			// Reposting itself is what keeps the show running. The long multiplier keeps the
			// millisecond product from overflowing int.
			handler.postDelayed(this, seconds * 1000L);
		}
	};

	Animation transition(String name) {
		// random is replaced before the switch by one of TRANSITIONS.
		if (name.equals("random"))
			name = TRANSITIONS[random.nextInt(TRANSITIONS.length)];
		Animation animation;
		switch (name) {
		case "fadein":
			animation = new AlphaAnimation(0, 1);
			break;
		case "zoom":
			// Grows from 30% to full size around the view's centre.
			animation = new ScaleAnimation(0.3f, 1, 0.3f, 1, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			break;
		case "slideup":
			// fromY 1 starts one parent height below and moves up into place. Likewise,
			// slideright's fromX -1 starts one parent width to the left.
			animation = slide(0, 1);
			break;
		case "slidedown":
			animation = slide(0, -1);
			break;
		case "slideright":
			animation = slide(-1, 0);
			break;
		case "slideleft":
			animation = slide(1, 0);
			break;
		// Unknown names, including "none", give null, and the caller then skips startAnimation.
		default:
			return null;
		}
		// Every built transition lasts 500 ms.
		animation.setDuration(500);
		return animation;
	}

	// Moves in from fromX, fromY (in parent widths and heights) to its place
	private Animation slide(float fromX, float fromY) {
		return new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromX,
				Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, fromY,
				Animation.RELATIVE_TO_PARENT, 0);
	}

	/**
	 * Renders the photos in order, each for the interval, scaled and padded into one 640x480
	 * frame, into an mp4 in Video_temp named as the release screen's saves name theirs.
	 */
	class RenderVideo extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Not cancelable, so the user waits until onPostExecute dismisses it.
			progressDialog = new ProgressDialog(syvitro_PreviewScreen.this);
			progressDialog.setTitle("Please wait....");
			progressDialog.setMessage("Creating Video");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			SimpleDateFormat sdf = new SimpleDateFormat("E dd,MM,yyyy hh:mm a");
			String currentDateandTime = sdf.format(new Date());
			// Spaces become _, commas -, and colons %, so a time of 10:15 turns into 10%15. The
			// release screen turns % and _ back when it shows the name.
			String FileName = currentDateandTime.replace(" ", "_").replace(",", "-").replace(":", "%") + ".mp4";
			String pathVideoTemp = Environment.getExternalStorageDirectory().getPath()+File.separator+"Photo Video Maker"+File.separator+"Video_temp";
			// Makes any missing folders before the encoder writes into them.
			new File(pathVideoTemp).mkdirs();
			String videopath = pathVideoTemp + "/" + FileName;

			ArrayList<String> args = new ArrayList<String>();
			String filter = "";
			String inputs = "";
			for (int i = 0; i < imageUrls.length; i++) {
				// Each photo is its own input, looped as a still at 25 frames per second for the
				// interval. Three photos at 2 seconds therefore give 6 seconds of video.
				Collections.addAll(args, "-loop", "1", "-framerate", "25", "-t",
						String.valueOf(seconds), "-i", imageUrls[i]);
				// Fits each photo inside 640x480 keeping its aspect and even sizes, then centres
				// it with padding. For example, a 25x75 photo scales by 6.4 to 160x480 and gets
				// 240 pixels on each side. setsar=1 gives every input the same pixel aspect, which
				// concat needs.
				filter += "[" + i + ":v]scale=640:480:force_original_aspect_ratio=decrease"
						+ ":force_divisible_by=2,pad=640:480:(ow-iw)/2:(oh-ih)/2,setsar=1[v" + i + "];";
				inputs += "[v" + i + "]";
			}
			// With two photos the graph ends with [v0][v1]concat=n=2:v=1:a=0. That joins the
			// videos in order with no audio into a yuv420p stream labelled out.
			filter += inputs + "concat=n=" + imageUrls.length + ":v=1:a=0,format=yuv420p[out]";
			// -y overwrites a file of the same name, which two renders within one minute would
			// share.
			Collections.addAll(args, "-filter_complex", filter, "-map", "[out]", "-y", videopath);
			Videokit.getInstance().process(args.toArray(new String[0]));
			return videopath;
		}

		@Override
		protected void onPostExecute(String videopath) {
			super.onPostExecute(videopath);
			// Runs on the main thread after doInBackground, so the dialog can be dismissed and the
			// next screen started here.
			progressDialog.dismiss();
			Intent i = new Intent(syvitro_PreviewScreen.this, syvitro_ReleaseActivity.class);
			i.putExtra("path", videopath);
			startActivity(i);
		}
	}
}
