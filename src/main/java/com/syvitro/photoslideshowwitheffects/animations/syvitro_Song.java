package com.syvitro.photoslideshowwitheffects.animations;

/**
 * One mp3 file of the device; the duration is in milliseconds, as text.
 */
public class syvitro_Song {

	private long id;
	private String title;
	private String artist;
	private String duration;
	private String path;

	public syvitro_Song(long id, String title, String artist, String duration, String path) {
		this.id = id;
		this.title = title;
		this.artist = artist;
		this.duration = duration;
		this.path = path;
	}

	public String getTitle() {
		return title;
	}

	public String getArtist() {
		return artist;
	}

	public String getDuration() {
		return duration;
	}

	public String getPath() {
		return path;
	}
}
