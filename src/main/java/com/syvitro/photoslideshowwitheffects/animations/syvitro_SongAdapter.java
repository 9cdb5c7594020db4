package com.syvitro.photoslideshowwitheffects.animations;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists syvitro_Song rows with one radio selection. The selection is stored as an index under
 * "pos" in the "selectpref" preferences, so it survives restarts and then points at whatever song
 * holds that index.
 */
public class syvitro_SongAdapter extends BaseAdapter {

	private ArrayList songs;
	private LayoutInflater songInf;
	Context mContext;
	int selectedPosition = 0;

	public syvitro_SongAdapter(Context c, ArrayList theSongs) {
		mContext = c;
		songs = theSongs;
		songInf = LayoutInflater.from(c);

		SharedPreferences prefs = mContext.getSharedPreferences("selectpref",
				Context.MODE_PRIVATE);

		// When nothing has been saved, the first song is preselected.
		selectedPosition = prefs.getInt("pos", 0);

	}

	@Override
	public int getCount() {
		return songs.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public String getSelected() {

		// the saved position may not exist in the current list
		if (selectedPosition < 0 || selectedPosition >= songs.size()) {
			return null;
		}
		return ((syvitro_Song) songs.get(selectedPosition)).getPath();

	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call; convertView is not reused.
		View songLay = songInf.inflate(
				R.layout.syvitro_song, parent, false);
		// map to song layout
		TextView songView = (TextView) songLay
				.findViewById(R.id.syvitro_song_title);
		TextView artistView = (TextView) songLay
				.findViewById(R.id.syvitro_song_artist);
		TextView durationView = (TextView) songLay
				.findViewById(R.id.syvitro_song_duration);
		final LinearLayout playbtn = (LinearLayout) songLay
				.findViewById(R.id.syvitro_playmusic_btn);
		// get song using position
		final syvitro_Song currSong = (syvitro_Song) songs.get(position);
		// get title and artist strings
		songView.setText(currSong.getTitle());
		artistView.setText(currSong.getArtist());

		// format the duration (milliseconds) as minutes and seconds; an empty one counts as 0
		String time = TextUtils.isEmpty(currSong.getDuration()) ? "0" : currSong.getDuration();
		Log.v("time", time);

		// The duration is a millisecond string. Example: 185000 gives 3 min 5 s and shows
		// "03:05". Only one-digit minutes get a leading 0, so 605000 shows "10:05".
		long millis = Long.parseLong(time);
		String seconds = String.valueOf((millis % 60000) / 1000);
		Log.v("seconds", seconds);
		String minutes = String.valueOf(millis / 60000);
		if (minutes.length() == 1)
			minutes = "0" + minutes;

		if (seconds.length() == 1) {

			durationView.setText(minutes + ":0" + seconds);
		} else
			durationView.setText(minutes + ":" + seconds);

		songLay.setTag(position);

		RadioButton radioButton = (RadioButton) songLay
				.findViewById(R.id.syvitro_radiobutton);

		// Only the row at selectedPosition is checked. A click saves the new index, and
		// notifyDataSetChanged redraws the rows so the old check clears.
		radioButton.setChecked(position == selectedPosition);
		radioButton.setTag(position);
		radioButton.setOnClickListener(new View.OnClickListener() {

			private final SharedPreferences.Editor editor = mContext.getSharedPreferences(
					"selectpref", Context.MODE_PRIVATE).edit();

			@Override
			public void onClick(View v) {
				selectedPosition = (Integer) v.getTag();

				editor.putInt("pos", selectedPosition);
				editor.commit();

				notifyDataSetChanged();
			}
		});

		playbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final File file = new File(currSong.getPath());
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file), "audio/*");
				mContext.startActivity(intent);
				
			}
		});

		return songLay;
	}
	
	
}
