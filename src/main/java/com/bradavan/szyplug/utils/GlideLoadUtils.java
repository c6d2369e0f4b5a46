/*
 * Loads an image into an ImageView through Glide and cuts it to a circle with a private
 * transformation. The request uses the application context, so it follows the application
 * lifecycle rather than a screen's.
 */
package com.bradavan.szyplug.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bradavan.szyplug.App;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class GlideLoadUtils {

    /**
     * Loads a URL or file path as a circle. placeholder 0 means none; an empty url shows the
     * placeholder only.
     */
    public static void glideCircleload(ImageView imageView, String url, int placeholder) {
        if (TextUtils.isEmpty(url)) {
            if (placeholder != 0) {
                imageView.setImageResource(placeholder);
            }
            return;
        }
        Context context = App.getInstance();
        // With a placeholder of 0, no placeholder or error image is set on the request.
        DrawableRequestBuilder<String> builder = Glide.with(context).load(url).transform(new CircleTransform(context));
        if (placeholder != 0) {
            builder = builder.placeholder(placeholder).error(placeholder);
        }
        builder.into(imageView);
    }

    private static class CircleTransform extends BitmapTransformation {

        CircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // Crops to a centred square: a 400x300 bitmap gives size 300, x 50 and y 0.
            int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
            int x = (toTransform.getWidth() - size) / 2;
            int y = (toTransform.getHeight() - size) / 2;
            Bitmap squared = Bitmap.createBitmap(toTransform, x, y, size, size);
            // The pool may hand back a reused bitmap of the right size; a new one is made when it
            // has none.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            // The radius is half the side, so the circle touches all four edges. Because the
            // square and the result share one size, the clamped shader fills the circle pixel for
            // pixel.
            float r = size / 2f;
            new Canvas(result).drawCircle(r, r, r, paint);
            return result;
        }

        @Override
        public String getId() {
            // Glide uses this id in its cache key, so the id must change whenever the output
            // changes.
            return "circle";
        }
    }
}
