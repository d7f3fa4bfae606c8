/*
 * Decodes a bitmap from an Android resource for an image-view loading task, sampled to the
 * requested width and height. The context is held only weakly and cleared after the first load
 * attempt, so any later call returns null.
 */
package com.solnetia.hunter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class ResourceBitmapLoader extends ImageViewLoaderTask {

    private final WeakReference contextRef;
    private final int width;
    private final int height;

    public ResourceBitmapLoader(Context context, int resourceId, ImageView view, int width, int height, ResultCallback<Bitmap> mediaReady) {
        super(view, mediaReady);
        contextRef = new WeakReference(context);
        this.width = width;
        this.height = height;
    }

    protected Bitmap loadBitmap(Integer resourceId) throws IOException {
        if (contextRef == null) return null;
        Context context = (Context) contextRef.get();
        // When the context has already been garbage collected, the reference is cleared and null
        // comes back in place of a bitmap.
        if (context == null) {
            contextRef.clear();
            return null;
        }
        try {
            final Resources resources = context.getResources();
            if (resources == null) return null;
            return ImageLoadUtils.decodeSampledBitmapFromResource(resources, resourceId, width, height);
        } finally {
            contextRef.clear();
        }
    }

    @Override
    protected Bitmap decodeSource(Object source) throws IOException {
        return loadBitmap((Integer) source);
    }
}
