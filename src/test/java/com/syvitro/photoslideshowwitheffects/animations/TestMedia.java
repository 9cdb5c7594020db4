/*
 * Serves fake MediaStore rows to the code under test and builds real media files on disk for it.
 * Songs go in through addSong and images map a content Uri to a file path; query filters songs by
 * mime type for the audio Uri and answers any other Uri with a one-column cursor holding its path.
 * photo, ffmpeg and probe make and read back actual files.
 */
package com.syvitro.photoslideshowwitheffects.animations;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import fr.enoent.videokit.Videokit;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;

import javax.imageio.ImageIO;

/**
 * The device's media for the tests: MediaStore rows served under the "media" authority, and real
 * photos, videos and songs made on this machine.
 */
public class TestMedia extends ContentProvider {

	/**
	 * A Uri missing from this map still gets one row, holding null.
	 */
	static HashMap<Uri, String> images = new HashMap<Uri, String>();
	static List<Object[]> songs = new ArrayList<Object[]>();

	// A song row: _id, title, artist, duration, _data, mime_type
	static void addSong(Object... row) {
		songs.add(row);
	}

	/**
	 * A new TYPE_INT_RGB image is all black, so this writes a blank PNG of the given size.
	 */
	static String photo(File dir, String name, int width, int height) throws Exception {
		File file = new File(dir, name);
		dir.mkdirs();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
		return file.getPath();
	}

	/**
	 * "-y" and the output path go last, so an existing file is overwritten; {"-i","a.mp4"} becomes
	 * {"-i","a.mp4","-y",path}.
	 */
	static String ffmpeg(File file, String... args) {
		file.getParentFile().mkdirs();
		String[] all = new String[args.length + 2];
		System.arraycopy(args, 0, all, 0, args.length);
		all[args.length] = "-y";
		all[args.length + 1] = file.getPath();
		Videokit.getInstance().process(all);
		return file.getPath();
	}

	static String probe(String path, String entries) throws Exception {
		Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", entries, "-of",
				"csv=p=0", path).start();
		// The "\\A" delimiter makes the whole output one token; empty output makes next() throw.
		return new Scanner(p.getInputStream()).useDelimiter("\\A").next().trim();
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args,
			String sort) {
		if (uri.equals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)) {
			MatrixCursor c = new MatrixCursor(new String[] { "_id", "title", "artist",
					"duration", "_data", "mime_type" });
			// Only mime_type (index 5) is matched against args[0]; selection is ignored, so args
			// needs at least one value.
			for (Object[] row : songs)
				if (row[5].equals(args[0]))
					c.addRow(row);
			return c;
		}
		MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
		c.addRow(new Object[] { images.get(uri) });
		return c;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
