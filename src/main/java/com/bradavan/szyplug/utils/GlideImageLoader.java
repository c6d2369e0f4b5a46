/*
 * Loads an image Uri into an ImageView with Glide and caches the source data on disk.
 */
package com.bradavan.szyplug.utils;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class GlideImageLoader {
	public static void displayImage(Activity activity, Uri path, ImageView imageView) {
		// Glide's default transformation and animation are skipped, so the image shows as decoded,
		// with no fade.
		Glide.with(activity)
				.load(path)
				.diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.dontTransform()
				.dontAnimate()
				.into(imageView);
	}
	
}
