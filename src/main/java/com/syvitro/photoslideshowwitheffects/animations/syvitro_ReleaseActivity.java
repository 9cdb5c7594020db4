/*
 * Shows the rendered slideshow video at VIDEOPATH with a thumbnail, a title taken from its file
 * name, and play, share and save actions. Saving either copies the file straight into the Photo
 * Video Maker/Video folder (MakeVideoWithoutAudio) or, once syvitro_SongList returns a song path
 * to onActivityResult, merges that audio in through Videokit (MakeVideo). Both tasks share the
 * progressDialog and final_vid_path fields. On success each task empties the Video_temp folder's
 * files and opens syvitro_VidShowActivity with the new path.
 */
package com.syvitro.photoslideshowwitheffects.animations;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ixbevia.starting.syvitro_One_Activity;

import fr.enoent.videokit.Videokit;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

public class syvitro_ReleaseActivity extends ActionBarActivity {

	ImageView thumb_img,rel_playbtn,btn_save,save_img;
	TextView videoname;
	/**
	 * Path from the starting Intent's "path" extra; onCreate reads it, and both save tasks use it
	 * as their source file.
	 */
	String VIDEOPATH;
	/**
	 * Set by onActivityResult just before MakeVideo starts, and read by that task on its
	 * background thread.
	 */
	String AUDIOPATH;
	/**
	 * Created by whichever task is in onPreExecute and dismissed in that task's onPostExecute.
	 */
	ProgressDialog progressDialog;
	/**
	 * Written by both tasks in doInBackground and read in onPostExecute for the media scan and the
	 * extra passed to syvitro_VidShowActivity.
	 */
	String final_vid_path = "";
	/**
	 * Folder whose direct entries are deleted after a successful save.
	 */
	String pathVideoTemp = Environment.getExternalStorageDirectory().getPath()+File.separator+"Photo Video Maker"+File.separator+"Video_temp";
	
	public void createnew(View v) {
		Intent intent = new Intent(this,syvitro_One_Activity.class);
		// CLEAR_TOP removes any activities above an existing syvitro_One_Activity, so Back from
		// there does not return to this screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.startActivity(intent);
		finish();
		
	}
	/**
	 * "yes" copies the video as it is. "No" opens syvitro_SongList with request code 2, and
	 * onActivityResult picks up the chosen song.
	 */
	public void savevid() {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		// set dialog message
		alertDialogBuilder
				.setMessage("Do you want to Save without Audio?")
				.setPositiveButton("yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// save the video as it is, without audio
								 new MakeVideoWithoutAudio().execute("");
							}
						})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// let the user pick a song to add to the video
						Intent intent = new Intent(syvitro_ReleaseActivity.this, syvitro_SongList.class);
						// Request code 2 is the only one onActivityResult acts on.
						startActivityForResult(intent, 2);
					}
				});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}
	
	 @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		 super.onActivityResult(requestCode, resultCode, data);

		 
	        // Only the request code and non-null data are checked, not resultCode.
	        // syvitro_SongList sends the data with result code 2, while leaving it with Back gives
	        // null data, which clears AUDIOPATH and starts no task.
	        if(requestCode == 2 && data != null ) {
	        	 // "path" is the extra syvitro_SongList sets to the selected song's file path.
	        	 AUDIOPATH = data.getStringExtra("path");
	        	 Log.e("Audio path from ReleaseActivity",AUDIOPATH);
	        	 new MakeVideo().execute("");
	        }
	        else 
	        {
	        	AUDIOPATH = null;
	        }
	        
	        
	}
	 
	 @Override
		public void onBackPressed() {
			super.onBackPressed();
			

			Intent intent =new Intent(this,syvitro_One_Activity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.syvitro_releasescreen);
		// Look up the AdView as a resource and load a request.
		AdView adView = (AdView) this.findViewById(R.id.syvitro_adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		// onAdLoaded shows the interstitial as soon as it loads, so it can appear over this screen
		// at any time after onCreate.
		final InterstitialAd interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.syvitro_admob_fullscreen_id));
		// Create an ad request.
		AdRequest adRequest1 = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		interstitial.loadAd(adRequest1);

		// Set the AdListener.
		interstitial.setAdListener(new AdListener() {
			public void onAdLoaded() {

				if (interstitial.isLoaded()) {
					interstitial.show();
				} else {
					Log.d("errorrrrrrrrr",
							"Interstitial ad was not ready to be shown.");
				}
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
			}
		});

		getSupportActionBar().hide();
		thumb_img = (ImageView) findViewById(R.id.syvitro_rel_prev_img);
		videoname = (TextView) findViewById(R.id.syvitro_rel_videoname);
		rel_playbtn = (ImageView) findViewById(R.id.syvitro_rel_playbtn);
		btn_save = (ImageView) findViewById(R.id.syvitro_btn_save);
		save_img = (ImageView) findViewById(R.id.syvitro_save_img);

		// Precondition: the Intent must carry a "path" extra that contains "Video_temp/", because
		// the title code below indexes the part after it.
		VIDEOPATH = getIntent().getExtras().getString("path");
		Log.e("video VIDEOPATH from Release Activity = ",VIDEOPATH);
		
		// createVideoThumbnail returns null when no frame can be read, and the launcher icon is
		// used instead.
		Bitmap thumb = ThumbnailUtils.createVideoThumbnail(VIDEOPATH, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
		if(thumb!=null)
		{
			thumb_img.setImageBitmap(thumb);
		}else
			thumb_img.setImageResource(R.drawable.syvitro_ic_launcher);
		
		// Takes the file name after "Video_temp/", turns '%' back into ':' and '_' into spaces,
		// and keeps the text before the first '.', reversing the naming used in doInBackground.
		// For example, "E_dd-MM-yyyy_hh%mm_a.mp4" shows as "E dd-MM-yyyy hh:mm a".
		String[] nameInfo = VIDEOPATH.split("Video_temp/");
		String videotitle = nameInfo[1];
		videoname.setText(new StringTokenizer(videotitle.replace("%", ":").replace("_", " "), ".").nextToken());
		
		rel_playbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hands the file to any installed video player as a file Uri.
				final File file = new File(VIDEOPATH);
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file), "video/*");
				startActivity(intent);
			}
		});
		
		btn_save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				savevid();
				
			}
		});
		
		// save_img skips the question dialog and goes straight to song selection, the same as
		// answering "No".
		save_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(syvitro_ReleaseActivity.this, syvitro_SongList.class);
				startActivityForResult(intent, 2);
			}
		});
	}
	
	/**
	 * Offers VIDEOPATH to other apps through a chooser, as a file Uri built by Uri.fromFile.
	 */
	public void share(View v) {
		final File file = new File(VIDEOPATH);
		Intent videoShare = new Intent(Intent.ACTION_SEND);
		videoShare.setType("video/*");
		videoShare.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		startActivity(Intent.createChooser(videoShare, "Share video using"));
	}

	/**
	 * Merges VIDEOPATH with AUDIOPATH into a new file in the Video folder; AUDIOPATH must be set
	 * before execute, as onActivityResult does.
	 */
	class MakeVideo extends AsyncTask<String, Void, Void> {

		String videopath = "";
		String audiopath = "";
		File videoLapsDirectory;
		File file;
		String FileName = "";
		String videopathNew = "";

	

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Not cancelable, so the user waits until onPostExecute dismisses it.
			progressDialog = new ProgressDialog(syvitro_ReleaseActivity.this);
			progressDialog.setTitle("Please wait....");
			progressDialog.setMessage("Adding Audio to Video");
			progressDialog.setCancelable(false);
			progressDialog.setProgress(0);
			progressDialog.show();

		}

		@Override
		protected Void doInBackground(String... string) {
			SimpleDateFormat sdf = new SimpleDateFormat("E dd,MM,yyyy hh:mm a");
			String currentDateandTime = sdf.format(new Date());
			// The name comes from the current time, with spaces changed to '_', commas to '-' and
			// ':' to '%'. The pattern "E dd,MM,yyyy hh:mm a" therefore yields names like
			// "E_dd-MM-yyyy_hh%mm_a.mp4", so two saves in the same minute get the same name.
			FileName = currentDateandTime.replace(" ", "_").replace(",", "-").replace(":", "%") + ".mp4";
			String path_vid = Environment.getExternalStorageDirectory().getPath()+File.separator+"Photo Video Maker"+File.separator+"Video";
			videopathNew = path_vid + "/" + FileName;
			final_vid_path = videopathNew;
			
			// Creates the Video folder if it is missing, before Videokit writes into it.
			videoLapsDirectory = new File(path_vid + File.separator);
			if (!videoLapsDirectory.exists())
				videoLapsDirectory.mkdirs();

			videopath = VIDEOPATH;
			audiopath = AUDIOPATH;
			Log.e("Video VIDEOPATHtemp from ReleaseActivity", VIDEOPATH);
			Log.e("Video VIDEOPATHNew from ReleaseActivity", videopathNew);
			// ffmpeg-style arguments: both inputs, -shortest to end the output with the shorter
			// stream, and -strict -2 to allow experimental encoders. onPostExecute judges success
			// only by whether the output file exists.
			Videokit.getInstance()
					.process(
							new String[] { "-i", videopath, "-i", audiopath,
									"-shortest", "-strict", "-2", videopathNew });
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// ffmpeg writes no output when it fails; the temp video is then kept.
			if (!new File(videopathNew).exists()) {
				progressDialog.dismiss();
				Toast.makeText(syvitro_ReleaseActivity.this, "Video could not be saved",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Registers the new file with the media scanner so gallery apps can list it.
			MediaScannerConnection.scanFile(syvitro_ReleaseActivity.this,
					new String[] { final_vid_path }, new String[] { "video/mp4" }, null);

			// Deletes each entry directly inside Video_temp; a subfolder that is not empty stays,
			// because File.delete removes only files and empty folders.
			File file = new File(pathVideoTemp);
			if (file.isDirectory()) {
				String[] children = new File(pathVideoTemp).list();
				for (int i = 0; i < children.length; i++)
					new File(new File(pathVideoTemp), children[i]).delete();

			}

			progressDialog.dismiss();
			Toast.makeText(syvitro_ReleaseActivity.this, "Video Saved Successfully",
					Toast.LENGTH_SHORT).show();

			// Opens the player screen on the saved file while this activity stays on the back
			// stack.
			Intent i= new Intent(syvitro_ReleaseActivity.this,syvitro_VidShowActivity.class);
			i.putExtra("vid_path", final_vid_path);
			startActivity(i);
		}

	}

	/**
	 * Copies VIDEOPATH byte for byte into the Video folder under a time-based name, with no audio
	 * step.
	 */
	class MakeVideoWithoutAudio extends AsyncTask<String, Void, Void> {

		String videopath = "";
		String audiopath = "";
		File videoLapsDirectory;
		File file;
		String FileName = "";
		String videopathNew = "";
		// true once the copy is written and closed
		boolean saved;

	

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progressDialog = new ProgressDialog(syvitro_ReleaseActivity.this);
			progressDialog.setTitle("Please wait....");
			progressDialog.setMessage("Saving Video");
			progressDialog.setCancelable(false);
			progressDialog.setProgress(0);
			progressDialog.show();

		}

		@Override
		protected Void doInBackground(String... string) {
			try {
				
				SimpleDateFormat sdf = new SimpleDateFormat("E dd,MM,yyyy hh:mm a");
				String currentDateandTime = sdf.format(new Date());
				// The local FileName and videopathNew hide the fields of the same name, which stay
				// empty; only final_vid_path carries the path out.
				String FileName = currentDateandTime.replace(" ", "_").replace(",", "-").replace(":", "%") + ".mp4";
				// Like MakeVideo, this creates the Video folder if it is missing.
				String path_vid = Environment.getExternalStorageDirectory().getPath()+File.separator+"Photo Video Maker"+File.separator+"Video";
				new File(path_vid).mkdirs();
				String videopathNew = path_vid + "/" + FileName;
				final_vid_path = videopathNew;
				File file=new File(VIDEOPATH);
				Log.e("Video VIDEOPATHtemp from ReleaseActivity", VIDEOPATH);
				Log.e("Video VIDEOPATHNew from ReleaseActivity", videopathNew);
				FileInputStream fi = new FileInputStream(file);
				// FileOutputStream replaces an existing file, so a second save in the same minute
				// overwrites the earlier copy.
				OutputStream fo = new BufferedOutputStream(new FileOutputStream(videopathNew));
				// Each read asks for at most 1 MiB, limited by available(). Example: a 2.5 MiB
				// file gets a 1 MiB buffer and reads 1 MiB, 1 MiB, then 0.5 MiB; available() is
				// then 0, the zero-length read returns 0, and the loop ends. An empty file gives a
				// zero-length buffer and an empty copy.
				int maxBufferSize = 1024*1024;
				int bytesAvailable = fi.available();
				int bufferSize = Math.min(bytesAvailable, maxBufferSize);
				byte[] buffer = new byte[bufferSize];
				int bytesRead = fi.read(buffer, 0, bufferSize);
				
				// copy the temporary video to its final location
				while (bytesRead > 0) {
					fo.write(buffer, 0, bytesRead);
					bytesAvailable = fi.available();
					bufferSize = Math.min(bytesAvailable, maxBufferSize);
					bytesRead = fi.read(buffer, 0, bufferSize);
				}
				if (fi != null) {
					fi.close();
				}
				
				if (fo != null) {
					fo.close();
				}
				// Any FileNotFoundException or IOException above skips this line, which leaves
				// saved false for onPostExecute.
				saved = true;
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// After a failed copy the temp video is kept.
			if (!saved) {
				progressDialog.dismiss();
				Toast.makeText(syvitro_ReleaseActivity.this, "Video could not be saved",
						Toast.LENGTH_SHORT).show();
				return;
			}
			MediaScannerConnection.scanFile(syvitro_ReleaseActivity.this,
					new String[] { final_vid_path }, new String[] { "video/mp4" }, null);

			File file = new File(pathVideoTemp);
			if (file.isDirectory()) {
				String[] children = new File(pathVideoTemp).list();
				for (int i = 0; i < children.length; i++)
					new File(new File(pathVideoTemp), children[i]).delete();

			}

			progressDialog.dismiss();
			Toast.makeText(syvitro_ReleaseActivity.this, "Video Saved Successfully",
					Toast.LENGTH_SHORT).show();

			Intent i= new Intent(syvitro_ReleaseActivity.this,syvitro_VidShowActivity.class);
			i.putExtra("vid_path", final_vid_path);
			startActivity(i);
		}
		

	}
}
