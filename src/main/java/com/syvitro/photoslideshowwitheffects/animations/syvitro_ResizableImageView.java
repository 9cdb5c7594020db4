/*
 * ImageView whose onMeasure sets the height from the width the parent offers and ignores the
 * height spec while a drawable is set.
 */
package com.syvitro.photoslideshowwitheffects.animations;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class syvitro_ResizableImageView extends ImageView {

	public syvitro_ResizableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	// keep the drawable's aspect ratio at the measured width
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		Drawable d = getDrawable();

		if (d != null) {
			int width = View.MeasureSpec.getSize(widthMeasureSpec);
			// Example: width 1080 with a 400x300 drawable gives ceil(1080 × 300 / 400) = 810.
			int height = (int) Math.ceil((float) width
					* d.getIntrinsicHeight() / d.getIntrinsicWidth());
			setMeasuredDimension(width, height);
		} else
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}

}
