package com.syvitro.photoslideshowwitheffects.animations;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.askerov.dynamicgrid.BaseDynamicGridAdapter;

import java.util.List;

/**
 * The effect screen's photo paths in the grid's order; each cell shows its photo through the
 * shared image loader with the effect screen's options.
 */
public class syvitro_CheeseDynamicAdapter extends BaseDynamicGridAdapter {

	public syvitro_CheeseDynamicAdapter(Context context, List<String> items, int columnCount) {
		super(context, items, columnCount);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = (ImageView) convertView;
		if (image == null)
			image = (ImageView) LayoutInflater.from(getContext()).inflate(
					R.layout.syvitro_grid_item, parent, false);
		syvitro_BaseActivity.imageLoader.displayImage("file://" + getItem(position), image,
				((syvitro_EffectActivity) getContext()).options);
		return image;
	}
}
