/*
 * Tests the release screen, which receives a rendered video's path in Video_temp. It covers the
 * two ways to save that video into the Video folder, the song list used to add audio, and
 * syvitro_VidShowActivity. setUp registers the test media provider, empties its songs and maps the
 * mp3 extension to audio/mpeg. temp is the rendered file and saved is the target folder. Each save
 * test first makes the save fail with a plain file in the folder's place, then saves for real and
 * checks the result with showsTheSavedVideo.
 */
package com.syvitro.photoslideshowwitheffects.animations;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.ixbevia.starting.syvitro_One_Activity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The release screen, its two saves, the song list, the saved video's screen and the ads. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseTest {

	File storage;
	File temp;
	File saved;

	@Before
	public void setUp() {
		// Async saves run inline.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Robolectric.buildContentProvider(TestMedia.class).create("media");
		// Every test starts with an empty song list.
		TestMedia.songs.clear();
		shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp3", "audio/mpeg");
		storage = Environment.getExternalStorageDirectory();
		// The name follows the render's pattern, so the release screen can turn it back into
		// readable text.
		temp = new File(storage, "Photo Video Maker/Video_temp/Fri_18-12-2026_10%15_AM.mp4");
		saved = new File(storage, "Photo Video Maker/Video");
	}

	syvitro_ReleaseActivity release() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), syvitro_ReleaseActivity.class)
				.putExtra("path", temp.getPath());
		return Robolectric.buildActivity(syvitro_ReleaseActivity.class, intent).setup().get();
	}

	static String started(android.app.Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	// the saved video's screen, opened from the save, plays the saved file
	void showsTheSavedVideo(syvitro_ReleaseActivity release) {
		Intent show = shadowOf(release).getNextStartedActivity();
		File[] videos = saved.listFiles();
		// The save leaves exactly one file in the Video folder and nothing in Video_temp.
		assertEquals(1, videos.length);
		assertEquals(videos[0].getPath(), show.getStringExtra("vid_path"));
		assertEquals(0, temp.getParentFile().list().length);
		assertEquals("Video Saved Successfully", ShadowToast.getTextOfLatestToast());
		// The saved file is handed to the media scanner as video/mp4.
		assertEquals("[" + videos[0].getPath() + "]", ShadowMediaScannerConnection.getSavedPaths().toString());
		assertEquals("[video/mp4]", ShadowMediaScannerConnection.getSavedMimeTypes().toString());
		// The intent the save started opens the video screen, which plays the saved path.
		VideoView video = (VideoView) Robolectric.buildActivity(syvitro_VidShowActivity.class, show)
				.setup().get().findViewById(R.id.syvitro_videoview);
		assertEquals(videos[0].getPath(), shadowOf(video).getVideoPath());
	}

	// a plain file where the Video folder goes makes the save fail: the temp video stays, no success
	void failsWhileTheVideoFolderIsAFile(Runnable save) throws Exception {
		saved.getParentFile().mkdirs();
		saved.createNewFile();
		save.run();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(temp.exists());
		assertEquals("Video could not be saved", ShadowToast.getTextOfLatestToast());
		// Removing the plain file lets the following real save create the folder.
		saved.delete();
	}

	@Test
	public void releaseScreenShowsPlaysSharesAndGoesBack() {
		syvitro_ReleaseActivity release = release();
		shadowOf(Looper.getMainLooper()).idle();
		// The file name is turned back into readable text: % to :, _ to spaces, and the extension
		// dropped.
		assertEquals("Fri 18-12-2026 10:15 AM",
				((TextView) release.findViewById(R.id.syvitro_rel_videoname)).getText().toString());
		ImageView thumb = (ImageView) release.findViewById(R.id.syvitro_rel_prev_img);
		// No file exists at temp in this test, and the thumbnail comes from the launcher icon.
		assertEquals(R.drawable.syvitro_ic_launcher, shadowOf(thumb.getDrawable()).getCreatedFromResId());
		// Two log lines under the Ads tag.
		assertEquals(2, ShadowLog.getLogsForTag("Ads").size());

		release.findViewById(R.id.syvitro_rel_playbtn).performClick();
		Intent play = shadowOf(release).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		// Play hands the temp file to any video viewer.
		assertEquals(Uri.fromFile(temp), play.getData());
		assertEquals("video/*", play.getType());

		// share and createnew are click handlers, called here directly with no view.
		release.share(null);
		Intent chooser = shadowOf(release).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps a share intent that streams the temp file.
		assertEquals(Uri.fromFile(temp), share.getParcelableExtra(Intent.EXTRA_STREAM));

		release.createnew(null);
		assertEquals(syvitro_One_Activity.class.getName(), started(release));
		release = release();
		// Back also goes to the main screen and closes this one.
		release.onBackPressed();
		assertEquals(syvitro_One_Activity.class.getName(), started(release));
		assertTrue(release.isFinishing());
	}

	@Test
	public void saveWithoutAudioCopiesTheVideoIntoANewVideoFolder() throws Exception {
		temp.getParentFile().mkdirs();
		// Five known bytes let the copy be compared exactly.
		Files.write(temp.toPath(), new byte[] { 1, 2, 3, 4, 5 });
		syvitro_ReleaseActivity release = release();
		Runnable save = () -> {
			release.findViewById(R.id.syvitro_btn_save).performClick();
			// The save button asks first, and the positive button saves without audio.
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		};
		failsWhileTheVideoFolderIsAFile(save);
		save.run();
		shadowOf(Looper.getMainLooper()).idle();
		// The saved file has the same bytes as the temp video.
		assertArrayEquals(new byte[] { 1, 2, 3, 4, 5 }, Files.readAllBytes(saved.listFiles()[0].toPath()));
		showsTheSavedVideo(release);
	}

	@Test
	public void saveWithAudioMuxesTheChosenSongIntoTheVideo() throws Exception {
		// Makes a real 2 second 160x120 video at temp and a 3 second tone mp3, so the save has
		// streams to combine.
		TestMedia.ffmpeg(temp, "-f", "lavfi", "-i", "testsrc=d=2:s=160x120");
		String song = TestMedia.ffmpeg(new File(storage, "Music/song.mp3"), "-f", "lavfi", "-i",
				"sine=d=3");
		// One song row with a 3000 ms duration and the mp3's path.
		TestMedia.addSong(1L, "Song", "Artist", "3000", song, "audio/mpeg");
		syvitro_ReleaseActivity release = release();
		// The audio save opens the song list for a result.
		release.findViewById(R.id.syvitro_save_img).performClick();
		Intent pick = shadowOf(release).getNextStartedActivityForResult().intent;
		syvitro_SongList list = Robolectric.buildActivity(syvitro_SongList.class, pick).setup().get();
		// Confirming in the list sets its result. save replays that result into the release
		// screen's onActivityResult.
		list.onOptionsItemSelected(new RoboMenuItem(R.id.syvitro_action_settings));
		Runnable save = () -> shadowOf(release).receiveResult(pick, shadowOf(list).getResultCode(),
				shadowOf(list).getResultIntent());
		failsWhileTheVideoFolderIsAFile(save);
		save.run();
		shadowOf(Looper.getMainLooper()).idle();
		// The saved file holds a video stream followed by an audio stream.
		assertEquals("video\naudio", TestMedia.probe(saved.listFiles()[0].getPath(), "stream=codec_type"));
		showsTheSavedVideo(release);
	}

	@Test
	public void songListShowsTheMp3sKeepsTheChoiceAndReturnsItsPath() {
		TestMedia.addSong(1L, "First", "Singer", "185000", "/music/a.mp3", "audio/mpeg");
		TestMedia.addSong(2L, "Second", "Band", "605000", "/music/b.mp3", "audio/mpeg");
		// The ogg file is not listed, and the mp3 with no duration shows as 00:00, so three rows
		// remain.
		TestMedia.addSong(3L, "Tune", "Band", "1000", "/music/c.ogg", "audio/ogg");
		TestMedia.addSong(4L, "Untimed", "Band", null, "/music/d.mp3", "audio/mpeg");
		syvitro_SongList list = Robolectric.setupActivity(syvitro_SongList.class);
		ListView rows = (ListView) list.findViewById(R.id.syvitro_listview1);
		assertEquals(3, rows.getAdapter().getCount());
		assertEquals("First", text(rows, 0, R.id.syvitro_song_title));
		assertEquals("Singer", text(rows, 0, R.id.syvitro_song_artist));
		// 185000 ms is 185 s, or 3 min 5 s. Likewise, 605000 ms is 10 min 5 s.
		assertEquals("03:05", text(rows, 0, R.id.syvitro_song_duration));
		assertEquals("10:05", text(rows, 1, R.id.syvitro_song_duration));
		assertEquals("00:00", text(rows, 2, R.id.syvitro_song_duration));

		// The radio button of row 1 stores its position.
		rows.getChildAt(1).findViewById(R.id.syvitro_radiobutton).performClick();
		assertEquals(1, list.getSharedPreferences("selectpref", 0).getInt("pos", -1));
		list.onOptionsItemSelected(new RoboMenuItem(R.id.syvitro_action_settings));
		// Confirming returns row 1's path and finishes the list.
		assertEquals("/music/b.mp3", shadowOf(list).getResultIntent().getStringExtra("path"));
		assertTrue(list.isFinishing());

		syvitro_SongList again = Robolectric.setupActivity(syvitro_SongList.class);
		// Home finishes the list without a choice.
		again.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(again.isFinishing());
	}

	static String text(ListView rows, int row, int id) {
		return ((TextView) rows.getChildAt(row).findViewById(id)).getText().toString();
	}

	@Test
	public void songListWithNoMp3SaysSoAndAsksForAFile() {
		syvitro_SongList list = Robolectric.setupActivity(syvitro_SongList.class);
		// An empty list warns when it opens, and confirming with nothing chosen warns again.
		assertEquals("No mp3 file found", ShadowToast.getTextOfLatestToast());
		list.onOptionsItemSelected(new RoboMenuItem(R.id.syvitro_action_settings));
		assertEquals("Please select at least one file", ShadowToast.getTextOfLatestToast());
	}
}
