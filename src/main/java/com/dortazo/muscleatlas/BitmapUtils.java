/*
 * Turns drawable resources into display bitmaps. decodeFile reads only the image bounds first,
 * picks a power-of-two sample size from them, and then decodes the pixels at that reduced size.
 * getRoundedCornerBitmap masks any bitmap into a rounded rectangle on a new ARGB_8888 canvas. The
 * two methods share no state, so a caller can decode a bitmap and then round it.
 */
package com.dortazo.muscleatlas;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

/**
 * Decodes drawables at a reduced size and rounds their corners.
 */
public class BitmapUtils {

    /**
     * Decodes the drawable resId, down-sampled by a power of two while both sides stay at least
     * reqSize.
     */
    public static Bitmap decodeFile(Context ctx, int resId, int reqSize) {
        // With inJustDecodeBounds set, this pass fills only outWidth and outHeight and allocates
        // no pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(ctx.getResources(), resId, options);

        int sampleSize = 1;
        // Doubling stops before either side would drop below reqSize; integer division applies.
        // Example: 1000x800 with reqSize 200 passes at 500/400 and at 250/200, then fails at
        // 125/100, so sampleSize is 4 and the result is about 250x200.
        while (options.outWidth / (sampleSize * 2) >= reqSize
                && options.outHeight / (sampleSize * 2) >= reqSize) {
            sampleSize *= 2;
        }

        // This must be reset, or the second call would again return bounds without pixels.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeResource(ctx.getResources(), resId, options);
    }

    /**
     * Returns a copy of bitmap with its corners rounded to a twelfth of its shorter side.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // For a 240x180 bitmap the radius is 180 / 12 = 15 pixels.
        float radius = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 12f;
        canvas.drawRoundRect(rect, radius, radius, paint);
        // SRC_IN keeps the source pixels only where the rounded rectangle was drawn, so the
        // corners stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }
}
