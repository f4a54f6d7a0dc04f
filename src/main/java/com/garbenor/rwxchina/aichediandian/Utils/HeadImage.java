package com.garbenor.rwxchina.aichediandian.Utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

/**
 * Builds the framed thumbnail of a picked photo.
 */
public class HeadImage {

    /**
     * Returns a new width x height bitmap holding image scaled into a photoWidth x photoHeight
     * rectangle centred in it, its corners rounded with radii cornerX and cornerY (0 gives square
     * corners). The area around the photo stays transparent.
     */
    public Bitmap createFramedPhoto(int width, int height, int photoWidth, int photoHeight,
                                    Bitmap image, float cornerX, float cornerY) {
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        float left = (width - photoWidth) / 2f;
        float top = (height - photoHeight) / 2f;
        RectF dst = new RectF(left, top, left + photoWidth, top + photoHeight);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.drawRoundRect(dst, cornerX, cornerY, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(image, null, dst, paint);
        return output;
    }
}
