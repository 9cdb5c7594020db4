package com.syvitro.photoslideshowwitheffects.animations;

import android.support.v7.app.ActionBarActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Base of the app's screens; holds the image loader they share.
 */
public class syvitro_BaseActivity extends ActionBarActivity {

	public static ImageLoader imageLoader = ImageLoader.getInstance();
}
