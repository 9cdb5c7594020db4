package com.syvitro.photoslideshowwitheffects.animations;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists MediaStore audio with the mp3 MIME type. The chosen file path goes back under "path" with
 * result code 2, which syvitro_ReleaseActivity expects.
 */
public class syvitro_SongList extends ActionBarActivity {

	File[] files;

	ListView listview;
	syvitro_SongAdapter adapter;
	private ArrayList myList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.syvitro_songlistscreen);
		// Look up the AdView as a resource and load a request.
		AdView adView = (AdView) this.findViewById(R.id.syvitro_adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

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
		
		listview = (ListView) findViewById(R.id.syvitro_listview1);

		
		myList = new ArrayList<syvitro_Song>();

		ActionBar ab = getSupportActionBar();
		ab.setDisplayShowCustomEnabled(true); // enable overriding the default
												// toolbar layout
		ab.setDisplayShowTitleEnabled(false); // disable the default title
												// element here (for custom)
		ab.setDisplayHomeAsUpEnabled(true); // show the up arrow on the home
											// button

		ab.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.actionbar_color));

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View customNav = inflater.inflate(
				android.R.layout.simple_list_item_1, null);
		TextView title = (TextView) customNav.findViewById(android.R.id.text1);
		title.setText(this.getTitle());
		title.setSingleLine(true);
		title.setTextColor(getResources().getColor(R.color.actionbar_text));

		ab.setCustomView(customNav); // use the custom title view

		ContentResolver musicResolver = getContentResolver();

		// query all mp3 files on external storage
		String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension("mp3");
		// Rows are matched by exact MIME_TYPE equality, so audio stored under any other type is
		// left out.
		Cursor c = musicResolver
				.query(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
						null, MediaStore.Audio.Media.MIME_TYPE + "=?",
						new String[] { mime }, null);

		// With no cursor or no rows, the list stays empty and getSelected() returns null for every
		// saved index.
		if (c != null && c.moveToFirst()) {
			// get columns
			int titleColumn = c
					.getColumnIndex(android.provider.MediaStore.Audio.Media.TITLE);
			int idColumn = c
					.getColumnIndex(android.provider.MediaStore.Audio.Media._ID);

			int artistColumn = c
					.getColumnIndex(android.provider.MediaStore.Audio.Media.ARTIST);
			int durationColumn = c
					.getColumnIndex(android.provider.MediaStore.Audio.Media.DURATION);
			// Only DATA is looked up with OrThrow; a missing column there throws. The other
			// lookups return -1 instead.
			int pathColumn = c
					.getColumnIndexOrThrow(android.provider.MediaStore.Audio.Media.DATA);
			// add songs to list
			do {
				long thisId = c.getLong(idColumn);
				String thisTitle = c.getString(titleColumn);
				String thisArtist = c.getString(artistColumn);
				// Duration is kept as a string; the adapter parses it with Long.parseLong.
				String thisDuration = c.getString(durationColumn);
				String thisPath = c.getString(pathColumn);
				Log.e("path :", thisPath);
				myList.add(new syvitro_Song(thisId, thisTitle, thisArtist, thisDuration,thisPath));

			} while (c.moveToNext());
		} else {
			Toast.makeText(this, "No mp3 file found", Toast.LENGTH_LONG).show();
		}
		if (c != null)
			c.close();

		adapter = new syvitro_SongAdapter(this, myList);
		listview.setAdapter(adapter);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.detail_tab, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = false;
		switch (item.getItemId()) {

		case android.R.id.home:
			onBackPressed();
			flag = true;
			break;

		case R.id.syvitro_action_settings:

			// getSelected() returns null when the saved index falls outside the current list.
			String item1 = adapter.getSelected();
			if (item1 != null) {
				// return the selected song path to the caller
				Intent i = new Intent();
				i.putExtra("path", item1);
				// The result code is 2 rather than RESULT_OK. The caller relies only on the
				// request code and a non-null data Intent.
				setResult(2, i);
				finish();
			} else {
				Toast.makeText(syvitro_SongList.this,
						"Please select at least one file", 1000).show();
			}

			flag = true;
			break;

		default:
			flag = super.onOptionsItemSelected(item);
		}

		return flag;
	}
}
