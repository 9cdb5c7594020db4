/*
 * Opens the system content picker for one or more images and turns the returned content URIs into
 * file paths by querying each one's MediaStore DATA column. Paths that resolve are joined and sent
 * on to the effect screen. If none resolve, nothing is started.
 */
package com.ixbevia.starting;

import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.syvitro.photoslideshowwitheffects.animations.R;
import com.syvitro.photoslideshowwitheffects.animations.syvitro_BaseActivity;
import com.syvitro.photoslideshowwitheffects.animations.syvitro_EffectActivity;

import java.util.ArrayList;

/**
 * Main screen: the user picks photos, and their file paths, joined by commas, go to the effect
 * screen as "path".
 */
public class syvitro_One_Activity extends syvitro_BaseActivity {

	static final int PICK_IMAGES = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.syvitro_activity_one);
		findViewById(R.id.syvitro_select_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				// Lets the picker return several images at once, and those arrive as ClipData.
				intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
				startActivityForResult(intent, PICK_IMAGES);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than this screen's own successful pick is ignored.
		if (requestCode != PICK_IMAGES || resultCode != RESULT_OK || data == null)
			return;
		ArrayList<Uri> uris = new ArrayList<Uri>();
		// A multiple pick fills ClipData, while a single pick may only set getData, so both
		// branches are needed.
		ClipData clip = data.getClipData();
		if (clip != null) {
			for (int i = 0; i < clip.getItemCount(); i++)
				uris.add(clip.getItemAt(i).getUri());
		} else if (data.getData() != null) {
			uris.add(data.getData());
		}
		ArrayList<String> paths = new ArrayList<String>();
		for (Uri uri : uris) {
			Cursor c = getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			// A URI whose query gives no row adds nothing, so paths can be shorter than uris.
			if (c != null && c.moveToFirst())
				paths.add(c.getString(0));
			// Each cursor is closed, including one that had no row.
			if (c != null)
				c.close();
		}
		// With no resolved path there is nothing to edit, so no screen is started.
		if (paths.isEmpty())
			return;
		Intent intent = new Intent(this, syvitro_EffectActivity.class);
		// Two picks give "/photos/a.jpg,/photos/b.jpg", in pick order.
		intent.putExtra("path", TextUtils.join(",", paths));
		startActivity(intent);
	}
}
