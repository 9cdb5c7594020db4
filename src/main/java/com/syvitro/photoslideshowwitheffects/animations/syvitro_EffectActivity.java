/*
 * Receives image paths as one comma-separated "path" extra, shows them in a reorderable grid, and
 * starts the preview screen with the chosen settings. Two single-choice dialogs pick a transition
 * and a time between pictures. Each dialog keeps the tapped index in a field (posanim or postime)
 * and writes to SharedPreferences only when its positive button is pressed. The grid is rebuilt
 * from imageUrls on every resume. The settings menu item ends drag mode and copies the adapter's
 * order back into imageUrls, so the preview and the next resume both use the new order.
 */
package com.syvitro.photoslideshowwitheffects.animations;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;

import org.askerov.dynamicgrid.DynamicGridView;

public class syvitro_EffectActivity extends ActionBarActivity {
	ImageView transitionbtn;
	ImageView duration_btn;
	syvitro_CheeseDynamicAdapter adapter;
	String animationval;
	long animimagpos;
	/**
	 * Maps an int key (animimagpos cast to int) to an animation name; passed to the preview screen
	 * as a Serializable extra.
	 */
	HashMap anim = new HashMap();
	protected static ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	ArrayList bitmapArray = new ArrayList();
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	SharedPreferences prefs1;
	SharedPreferences.Editor editor1;
	boolean flagduration = true;
	/**
	 * Index tapped in the transition dialog, held here until Apply reads it in the switch below.
	 */
	int posanim = 0;
	/**
	 * Index tapped in the interval dialog, read by the Set handler.
	 */
	int postime = 0;
	int progress = 0;

	@Override
	public void onBackPressed() {

		super.onBackPressed();

	}

	String[] imageUrls;
	String[] separated;
	ImageView previewbtn;
	SharedPreferences prefsanim;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.syvitro_ac_image_gallery);
		AdView mAdView = (AdView) findViewById(R.id.syvitro_adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		syvitro_BaseActivity.imageLoader.init(ImageLoaderConfiguration
				.createDefault(getApplicationContext()));
		// "transitionpref" keeps the "position" of the last applied transition, so the dialog
		// reopens with that item checked.
		prefs = getSharedPreferences("transitionpref", MODE_PRIVATE);
		editor = getSharedPreferences("transitionpref", MODE_PRIVATE).edit();

		// "durationpref" keeps the "position" of the last chosen interval, in the same way.
		prefs1 = getSharedPreferences("durationpref", MODE_PRIVATE);
		editor1 = getSharedPreferences("durationpref", MODE_PRIVATE).edit();

		transitionbtn = (ImageView) findViewById(R.id.syvitro_transition_btn);
		duration_btn = (ImageView) findViewById(R.id.syvitro_duration_btn);

		transitionbtn.setOnClickListener(new View.OnClickListener() {

			private void AlertDialogView() {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						syvitro_EffectActivity.this);
				builder.setTitle("Select Transition");

				// Seeding posanim with the saved position means pressing Apply without tapping an
				// item re-applies the saved choice instead of a stale index.
				int pos=prefs.getInt("position",0);
				posanim = pos;
				DialogInterface.OnClickListener choice = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						posanim = which;
					}
				};

				// Item order must match cases 0 to 7 of the Apply switch; a new item needs its own
				// case, or it falls to default and nothing is saved.
				CharSequence items[] = new CharSequence[] {"None","Fade","Zoom","Slide up","Slide down","Slide right","Slide left ", "Random"}; 
				builder.setSingleChoiceItems(items, pos, choice); 
			 

				// Set the positive/yes button click listener
				builder.setPositiveButton("Apply",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialogInterface, int i) {
								// The chosen name is stored under "animationval" in "animpref",
								// separately from the index kept in "transitionpref".
								prefsanim = getSharedPreferences("animpref", MODE_PRIVATE);
								SharedPreferences.Editor ed = prefsanim.edit();

								// Example: tapping "Zoom" gives which = 2, so anim gets "zoom",
								// animationval becomes "zoom", and position 2 is saved.
								switch (posanim) {
								case 0:
									anim.put((int) animimagpos, "fadein");
									animationval = "none";
									ed.putString("animationval", "none");
									ed.commit();
									editor.putInt("position", 0);
									 editor.commit();
									break;
								case 1:
									anim.put((int) animimagpos, "fadein");
									animationval = "fadein";
									ed.putString("animationval", "fadein");
									ed.commit();
									editor.putInt("position", 1);
									 editor.commit();
									break;
								case 2:
									anim.put((int) animimagpos, "zoom");
									animationval = "zoom";
									ed.putString("animationval", "zoom");
									ed.commit();
									editor.putInt("position", 2);
									 editor.commit();
									break;
								case 3:
									anim.put((int) animimagpos, "slideup");
									animationval = "slideup";
									ed.putString("animationval", "slideup");
									ed.commit();
									editor.putInt("position", 3);
									 editor.commit();
									break;
								case 4:
									anim.put((int) animimagpos, "slidedown");
									animationval = "slidedown";
									ed.putString("animationval", "slidedown");
									ed.commit();
									editor.putInt("position", 4);
									 editor.commit();
									break;
								case 5:
									anim.put((int) animimagpos, "slideright");
									animationval = "slideright";
									ed.putString("animationval", "slideright");
									ed.commit();
									editor.putInt("position", 5);
									 editor.commit();
									break;
								case 6:
									anim.put((int) animimagpos, "slideleft");
									animationval = "slideleft";
									ed.putString("animationval", "slideleft");
									ed.commit();
									editor.putInt("position", 6);
									 editor.commit();
									break;

								case 7:
									anim.put((int) animimagpos, "random");
									animationval = "random";
									ed.putString("animationval", "random");
									ed.commit();

									editor.putInt("position", 7);
									 editor.commit();

									break;
								// An index outside 0 to 7 changes neither the preferences nor the
								// fields.
								default:
									break;
								}

							}

						});

				AlertDialog alertDialog = builder.create();
				alertDialog.show();
			}

			@Override
			public void onClick(View v) {

				AlertDialogView();
			}


		});
		 

		duration_btn.setOnClickListener(new View.OnClickListener() {

			private void AlertDialogView() {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						syvitro_EffectActivity.this);
				builder.setTitle("Time between pictures ");

				// Same seeding as the transition dialog: postime starts at the saved index, so
				// pressing Set without a tap keeps it.
				int pos=prefs1.getInt("position",0);
				postime = pos;
				DialogInterface.OnClickListener choice = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						postime = which;
					}
				};

				// Item i stands for i + 1 seconds; the switch below stores that number as
				// "timevalue".
				CharSequence items[] = new CharSequence[] {"1 Sec","2 Sec","3 Sec","4 Sec","5 Sec"}; 
				builder.setSingleChoiceItems(items, pos, choice); 

				// Set the positive/yes button click listener
				builder.setPositiveButton("Set",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(
									DialogInterface dialogInterface, int i) {
								SharedPreferences prefsanim = getSharedPreferences(
										"timeinteval", MODE_PRIVATE);
								SharedPreferences.Editor ed = prefsanim
										.edit();
								// Example: "3 Sec" gives postime = 2, so "timevalue" 3 goes to
								// "timeinteval" and position 2 goes to "durationpref".
								switch (postime) {
								case 0:
									ed.putInt("timevalue", 1);
									ed.commit();
									editor1.putInt("position", 0);
									 editor1.commit();
									break;
								case 1:
									ed.putInt("timevalue", 2);
									ed.commit();
									editor1.putInt("position", 1);
									 editor1.commit();
									break;
								case 2:
									ed.putInt("timevalue", 3);
									ed.commit();
									editor1.putInt("position", 2);
									 editor1.commit();
									break;
								case 3:
									ed.putInt("timevalue", 4);
									ed.commit();
									editor1.putInt("position", 3);
									 editor1.commit();
									break;
								case 4:
									ed.putInt("timevalue", 5);
									ed.commit();
									editor1.putInt("position", 4);
									 editor1.commit();
									break;

								default:
									break;
								}

							}

						});

				AlertDialog alertDialog = builder.create();
				alertDialog.show();
			}

			@Override
			public void onClick(View v) {

				AlertDialogView();
			}

		});

	 

		// The "path" extra must be present; a null string would throw NullPointerException at
		// split. Each comma-separated part becomes one grid entry.
		String s = getIntent().getStringExtra("path"); 
		separated = s.split(",");
		// imageUrls and separated are the same array, so reordering imageUrls changes both.
		imageUrls = separated;


		previewbtn = (ImageView) findViewById(R.id.syvitro_previewbtn);

		previewbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent startPreview = new Intent(syvitro_EffectActivity.this,
						syvitro_PreviewScreen.class);
				// HashMap is Serializable, so anim travels as a Serializable extra. The receiver
				// must read "anim", "animationstr" and "url" by these exact names.
				startPreview.putExtra("anim", anim);
				// animationval is null if no transition was applied in this activity instance.
				startPreview.putExtra("animationstr", animationval);
				// The order sent here is the one last copied back from the grid when edit mode was
				// stopped.
				startPreview.putExtra("url", imageUrls);
			 
				startActivity(startPreview);

			}

		});
		// Placeholders are set for loading, an empty URI and failure. Images are cached in memory
		// and on disk, and RGB_565 decoding uses 2 bytes per pixel.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.syvitro_ic_stub)
				.showImageForEmptyUri(R.drawable.syvitro_ic_empty)
				.showImageOnFail(R.drawable.syvitro_no_media).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.detail_tab, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.syvitro_action_settings:
			// Edit mode starts with a long press on an item. This menu item ends it and copies the
			// adapter's order back into imageUrls by index. The adapter was built from imageUrls,
			// so both have the same count.
			if (gridView.isEditMode()) {
				gridView.stopEditMode();
				// Example: dragging the third image to the front makes adapter.getItem(0) return
				// its path, so imageUrls[0] becomes that path.
				for (int i = 0; i < imageUrls.length; i++) {
					imageUrls[i] = String.valueOf(adapter.getItem(i));
					System.out.println("image url" + imageUrls[i]);
				}

			} else {

				Toast.makeText(this,
						"Please long press on image to arrange image order ",
						Toast.LENGTH_SHORT).show();
			}
			return true;
		// The action-bar home button uses the same path as the back key.
		case android.R.id.home:
			onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	private DynamicGridView gridView;
	private LayoutInflater inflater;
	private PopupWindow pw;
	ArrayList myObjects;

	@Override
	protected void onResume() {
		super.onResume();
		// Fill the gridview
		myObjects = new ArrayList();
		myObjects.clear();
		for (String url : imageUrls) {
			myObjects.add(url);
			System.out.println("log :" + url);
		}

		gridView = (DynamicGridView) findViewById(R.id.syvitro_dynamic_grid);
		// The adapter gets its own copy of the list; the number of columns comes from an integer
		// resource.
		adapter = new syvitro_CheeseDynamicAdapter(this, new ArrayList<String>(
				myObjects), getResources().getInteger(R.integer.column_count));
		gridView.setAdapter(adapter);

		// Both drag callbacks do nothing; the new order is read only when edit mode is stopped
		// from the menu.
		gridView.setOnDragListener(new DynamicGridView.OnDragListener() {
			@Override
			public void onDragStarted(int position) {

			}

			@Override
			public void onDragPositionsChanged(int oldPosition, int newPosition) {

			}
 
		});

		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Entering edit mode at the pressed position starts the drag; returning true
				// consumes the long press.
				gridView.startEditMode(position);
 
				return true;
			}

		});
	}

}
