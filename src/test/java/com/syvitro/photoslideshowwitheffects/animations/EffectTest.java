/*
 * Covers the path from picking photos on the main screen to the effect screen, and from the effect
 * screen's grid and dialogs to the preview intent. effectScreen builds an effect screen from two
 * comma-joined paths. choose opens a dialog by its button, optionally ticks a row and presses the
 * positive button. The tests check the picker intent and the paths sent on. They also check that
 * dragging in the grid changes imageUrls only once editing ends, and that the transition and
 * duration choices are saved and reach the preview.
 */
package com.syvitro.photoslideshowwitheffects.animations;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ixbevia.starting.syvitro_One_Activity;

import java.util.HashMap;

import org.askerov.dynamicgrid.DynamicGridView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen's picker, and the effect screen's grid, dialogs and preview button. */
@RunWith(RobolectricTestRunner.class)
public class EffectTest {

	static final String PATHS = "/photos/a.jpg,/photos/b.jpg";

	static syvitro_EffectActivity effectScreen() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), syvitro_EffectActivity.class)
				.putExtra("path", PATHS);
		syvitro_EffectActivity effect = Robolectric.buildActivity(syvitro_EffectActivity.class, intent)
				.setup().get();
		// Lets the work posted during setup run, so the grid has laid out its cells.
		shadowOf(Looper.getMainLooper()).idle();
		return effect;
	}

	@Test
	public void pickedPhotosOpenTheEffectScreenWithTheirPaths() {
		// Registers the test provider under the media authority, so the main screen's query on
		// these content URIs yields the mapped file paths.
		Robolectric.buildContentProvider(TestMedia.class).create("media");
		Uri a = Uri.parse("content://media/external/images/media/1");
		Uri b = Uri.parse("content://media/external/images/media/2");
		TestMedia.images.put(a, "/photos/a.jpg");
		TestMedia.images.put(b, "/photos/b.jpg");
		syvitro_One_Activity main = Robolectric.setupActivity(syvitro_One_Activity.class);
		main.findViewById(R.id.syvitro_select_btn).performClick();
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
		assertTrue(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

		// The two URIs come back as clip items, the multiple-pick form, and their order sets the
		// order of the joined paths.
		ClipData clip = ClipData.newRawUri("", a);
		clip.addItem(new ClipData.Item(b));
		Intent picked = new Intent();
		picked.setClipData(clip);
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, picked);
		Intent effect = shadowOf(main).getNextStartedActivity();
		assertEquals(syvitro_EffectActivity.class.getName(), effect.getComponent().getClassName());
		assertEquals(PATHS, effect.getStringExtra("path"));
	}

	@Test
	public void longPressAndDragReorderThePhotosAndTheMenuItemKeepsTheOrder() {
		syvitro_EffectActivity effect = effectScreen();
		DynamicGridView grid = (DynamicGridView) effect.findViewById(R.id.syvitro_dynamic_grid);
		// One cell per path.
		assertEquals(2, grid.getChildCount());
		RoboMenuItem done = new RoboMenuItem(R.id.syvitro_action_settings);

		// Outside edit mode the menu item only shows this hint.
		effect.onOptionsItemSelected(done);
		assertEquals("Please long press on image to arrange image order ",
				ShadowToast.getTextOfLatestToast());

		View first = grid.getChildAt(0);
		View second = grid.getChildAt(1);
		// A long press on the first cell enters edit mode.
		grid.getOnItemLongClickListener().onItemLongClick(grid, first, 0, 0);
		assertTrue(grid.isEditMode());
		long now = SystemClock.uptimeMillis();
		// Moving over the second cell and releasing swaps the two cells in the grid.
		grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE,
				second.getLeft() + 5, second.getTop() + 5, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP,
				second.getLeft() + 5, second.getTop() + 5, 0));
		// imageUrls keeps the old order while editing continues.
		assertEquals("/photos/a.jpg", effect.imageUrls[0]);

		// The second press ends edit mode and copies the grid's order into imageUrls.
		effect.onOptionsItemSelected(done);
		assertFalse(grid.isEditMode());
		assertArrayEquals(new String[] { "/photos/b.jpg", "/photos/a.jpg" }, effect.imageUrls);
	}

	static AlertDialog choose(Activity activity, int button, Integer row) {
		activity.findViewById(button).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (row != null)
			shadowOf(dialog).clickOnItem(row);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	@Test
	public void theDialogsStoreTheirChoiceAndThePreviewGetsIt() {
		syvitro_EffectActivity effect = effectScreen();
		// Row 2 of the transitions and row 3 of the durations.
		choose(effect, R.id.syvitro_transition_btn, 2);
		choose(effect, R.id.syvitro_duration_btn, 3);
		// in a new screen, Apply and Set keep the rows that they preselect
		effect = effectScreen();
		AlertDialog transition = choose(effect, R.id.syvitro_transition_btn, null);
		// The saved position 2 is checked again on reopening.
		assertEquals(2, transition.getListView().getCheckedItemPosition());
		choose(effect, R.id.syvitro_duration_btn, null);
		// Transition row 2 stores the name zoom and its position. Duration row 3 stores 4 seconds
		// and position 3.
		assertEquals("zoom", effect.getSharedPreferences("animpref", 0).getString("animationval", null));
		assertEquals(2, effect.getSharedPreferences("transitionpref", 0).getInt("position", -1));
		assertEquals(4, effect.getSharedPreferences("timeinteval", 0).getInt("timevalue", -1));
		assertEquals(3, effect.getSharedPreferences("durationpref", 0).getInt("position", -1));

		// The preview gets the stored name, the paths split back into an array, and an anim map
		// whose entry for photo 0 is zoom.
		effect.findViewById(R.id.syvitro_previewbtn).performClick();
		Intent preview = shadowOf(effect).getNextStartedActivity();
		assertEquals(syvitro_PreviewScreen.class.getName(), preview.getComponent().getClassName());
		assertEquals("zoom", preview.getStringExtra("animationstr"));
		assertArrayEquals(PATHS.split(","), preview.getStringArrayExtra("url"));
		assertEquals("zoom", ((HashMap) preview.getSerializableExtra("anim")).get(0));
	}
}
