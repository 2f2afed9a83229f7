/*
 * Loads images stored as Java resources beside this class, named by numeric id plus .png, and
 * wraps them as drawables, at natural size or scaled. One instance serves the process; the first
 * getInstance call creates it, and later calls reuse it whatever context they pass.
 */
package com.unionpay.mpay.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * Loads the pay library's images, which are packed beside this class as ID.png.
 */
public final class ResourceLoader {
    private static ResourceLoader instance = null;
    private Context context;

    private ResourceLoader(Context context) {
        this.context = context;
    }

    public static ResourceLoader getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context rather than the caller's, so the shared instance does
            // not hold on to an activity.
            instance = new ResourceLoader(context.getApplicationContext());
        }
        return instance;
    }

    public Drawable getDrawable(int id) {
        return new BitmapDrawable(context.getResources(), loadBitmap(id));
    }

    /**
     * The image scaled to width by height pixels.
     */
    public Drawable getDrawable(int id, int width, int height) {
        // The true flag asks for filtering while scaling, e.g. Dimens.imageSize gives a 32 by 32
        // image.
        return new BitmapDrawable(context.getResources(),
                Bitmap.createScaledBitmap(loadBitmap(id), width, height, true));
    }

    private Bitmap loadBitmap(int id) {
        // The name is relative to this class's package, so id 12 reads 12.png from
        // com/unionpay/mpay/resource.
        InputStream in = ResourceLoader.class.getResourceAsStream(id + ".png");
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            // Closing in finally runs whether or not decoding succeeded; a failure while closing
            // is ignored.
            try {
                in.close();
            } catch (Exception e) {
            }
        }
    }
}
