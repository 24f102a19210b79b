/*
 * Applies image-loader results to grid cells by looking up the view tagged with the position. When
 * that cell has scrolled off or been reused for another position, the lookup returns null and the
 * result is dropped. A failed load restores the placeholder resource as the background, and a
 * successful load sets the drawable as the background.
 */
package com.example.jifenqiang;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.example.jifenqiang.jifen_SyncImageLoader.OnImageLoadListener;

class GridImageListener implements OnImageLoadListener {
	final AppGridAdapter owner;

	GridImageListener(AppGridAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void showPlaceholder(Integer position) {
		View view = owner.gridView.findViewWithTag(position);
		if (view != null) {
			ImageView image = (ImageView) view
					.findViewById(ResId.imageView);
			image.setBackgroundResource(ResDrawable.jifen_rc_item_exit);
		}
	}

	@Override
	public void showImage(Integer position, Drawable drawable) {
		View view = owner.gridView.findViewWithTag(position);
		if (view != null) {
			ImageView image = (ImageView) view
					.findViewById(ResId.imageView);
			image.setBackgroundDrawable(drawable);
		}
	}
}
