/*
 * Glide transformation that crops an image to a circle and strokes a coloured ring along its edge.
 * The constructor turns the dp width into pixels once. equals, hashCode and updateDiskCacheKey all
 * depend on the pixel width and the colour, so Glide reuses cached results only for matching
 * settings.
 */
package com.syvolio.man.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/** Circle crop with a border of borderWidth dp in borderColor. */
public class GlideCircleTransform extends BitmapTransformation {
    private static final String ID = "com.syvolio.man.utils.GlideCircleTransform";
    private final float borderWidth;
    private final int borderColor;

    public GlideCircleTransform(Context context, int borderWidthDp, int borderColor) {
        // Example: 2 dp at density 3 gives 6 px.
        this.borderWidth = context.getResources().getDisplayMetrics().density * borderWidthDp;
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
        if (borderWidth <= 0) return circle;
        Canvas canvas = new Canvas(circle);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(borderColor);
        paint.setStrokeWidth(borderWidth);
        float r = Math.min(circle.getWidth(), circle.getHeight()) / 2f;
        // A stroke is centred on its path, so the radius shrinks by half the width to keep the
        // whole ring inside. A 200 px circle with a 6 px border is drawn at radius 97, covering 94
        // to 100.
        canvas.drawCircle(circle.getWidth() / 2f, circle.getHeight() / 2f, r - borderWidth / 2, paint);
        // Detaches the canvas from the bitmap, which is then returned to Glide.
        canvas.setBitmap(null);
        return circle;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideCircleTransform && ((GlideCircleTransform) o).borderWidth == borderWidth
                && ((GlideCircleTransform) o).borderColor == borderColor;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + 31 * Float.floatToIntBits(borderWidth) + 17 * borderColor;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + borderWidth + "," + borderColor).getBytes(Charset.forName("UTF-8")));
    }
}
