/*
 * Exercises syvitro_PreviewScreen with three photos of different widths, so the width of the shown
 * bitmap tells which photo is on screen. The stored interval is 2 seconds. The tests step the main
 * looper to check the show's timing and order and the choice between a photo's own transition and
 * the fallback. They also check the render's output file and its hand-off to the release screen.
 */
package com.syvitro.photoslideshowwitheffects.animations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The preview of the slideshow, and its render to a video that opens the release screen. */
@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

	String[] photos;

	@Before
	public void setUp() throws Exception {
		// AsyncTask work runs inline, so the render completes within the click.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
		// The three photos differ in shape: 40x30 fits 640x480 exactly, while the other two are
		// scaled and padded.
		photos = new String[] { TestMedia.photo(dir, "a.png", 40, 30),
				TestMedia.photo(dir, "b.png", 64, 48), TestMedia.photo(dir, "c.png", 25, 75) };
		// 2 seconds per photo, which the preview reads as timevalue.
		RuntimeEnvironment.getApplication().getSharedPreferences("timeinteval", 0).edit()
				.putInt("timevalue", 2).commit();
	}

	syvitro_PreviewScreen preview(String animationstr, HashMap anim) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), syvitro_PreviewScreen.class)
				.putExtra("url", photos).putExtra("animationstr", animationstr).putExtra("anim", anim);
		return Robolectric.buildActivity(syvitro_PreviewScreen.class, intent).setup().get();
	}

	static int shownWidth(ImageView image) {
		return ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void showsThePhotosInOrderAtTheStoredInterval() {
		ImageView image = (ImageView) preview("none", null).findViewById(R.id.syvitro_preview_img);
		assertEquals(40, shownWidth(image));
		// At 1900 ms the first photo is still up. At 2000 ms the next run swaps it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertEquals(40, shownWidth(image));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(64, shownWidth(image));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// After another 2 seconds the third photo shows. "none" recorded no animation.
		assertEquals(25, shownWidth(image));
		assertTrue(shadowOf(image).getAnimations().isEmpty());
	}

	@Test
	public void aPhotosOwnTransitionWinsAndWithoutOneTheStoredTransitionIsUsed() {
		RuntimeEnvironment.getApplication().getSharedPreferences("animpref", 0).edit()
				.putString("animationval", "slideup").commit();
		HashMap<Integer, String> anim = new HashMap<Integer, String>();
		anim.put(1, "zoom");
		// A null animationstr makes the preview use the stored slideup.
		syvitro_PreviewScreen screen = preview(null, anim);
		ImageView image = (ImageView) screen.findViewById(R.id.syvitro_preview_img);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		List<Animation> shown = shadowOf(image).getAnimations();
		// Photo 0 has no entry of its own, so slideup gives a translate. Photo 1's zoom gives a
		// scale.
		assertTrue(shown.get(0) instanceof TranslateAnimation);
		assertTrue(shown.get(1) instanceof ScaleAnimation);
		// random picks from handled names, so it is never null.
		assertTrue(screen.transition("random") != null);
	}

	@Test
	public void renderMakesAnMp4OfTheLengthOfTheSlideshowAndOpensTheReleaseScreen()
			throws Exception {
		syvitro_PreviewScreen screen = preview("none", null);
		screen.findViewById(R.id.syvitro_render_btn).performClick();
		// Runs onPostExecute, which starts the release screen.
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(syvitro_ReleaseActivity.class.getName(), next.getComponent().getClassName());
		String path = next.getStringExtra("path");
		File video = new File(path);
		assertEquals(new File(Environment.getExternalStorageDirectory(),
				"Photo Video Maker/Video_temp"), video.getParentFile());
		// The name uses _ for spaces, - for commas and % for the colon, as doInBackground builds
		// it.
		assertTrue(video.getName().matches("\\w+_\\d\\d-\\d\\d-\\d{4}_\\d\\d%\\d\\d_[AP]M\\.mp4"));
		// 3 photos at 2 seconds each make 6 seconds, within 0.1.
		assertEquals(6.0, Double.parseDouble(TestMedia.probe(path, "format=duration")), 0.1);
		assertEquals("640,480", TestMedia.probe(path, "stream=width,height"));

		syvitro_ReleaseActivity release = Robolectric.buildActivity(syvitro_ReleaseActivity.class, next)
				.setup().get();
		// The release screen shows the name with % back to :, _ back to spaces, and no extension.
		assertEquals(video.getName().replace("%", ":").replace("_", " ").replace(".mp4", ""),
				((TextView) release.findViewById(R.id.syvitro_rel_videoname)).getText().toString());
	}
}
