/*
 * Loads a thumbnail bitmap for an image-view loading task from a content Uri at the given size,
 * through ImageLoadUtils, with rotation applied. The context is held only weakly and cleared after
 * the first attempt, so later calls return null.
 */
package com.solnetia.hunter;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class UriBitmapLoader extends ImageViewLoaderTask {

    private final WeakReference contextRef;
    private final int size;

    public UriBitmapLoader(Context context, ImageView thumbnailView, int size, ResultCallback<Bitmap> mediaReady) {
        super(thumbnailView, mediaReady);
        contextRef = new WeakReference<>(context);
        this.size = size;
    }

    @Override
    protected Bitmap decodeSource(Object source) {
        return loadBitmap((Uri) source);
    }

    protected Bitmap loadBitmap(Uri uri) {
        if (contextRef == null) return null;
        Context context = (Context) contextRef.get();
        if (context == null) {
            contextRef.clear();
            return null;
        }
        try {
            final ContentResolver contentResolver = context.getContentResolver();
            // A null resolver gives null, and the finally block still clears the context
            // reference.
            if (contentResolver == null) return null;
            return ImageLoadUtils.loadRotatedThumbnail(contentResolver, uri, size);
        } finally {
            contextRef.clear();
        }
    }
}
