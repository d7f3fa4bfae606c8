/*
 * Binds a bitmap loader to an ImageView that it holds weakly. On delivery, the bitmap goes into
 * the view only if the view still shows this task's AsyncDrawable; otherwise the result is
 * dropped.
 */
package com.solnetia.hunter;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Loads a bitmap in the background.
 */
public abstract class ImageViewLoaderTask extends BitmapLoaderTask {
    protected final WeakReference imageViewRef;
    private final ResultCallback callback;
    
    public ImageViewLoaderTask(
            final ImageView imageView,
            final ResultCallback callback) {
        // Weak, so a pending load does not keep a discarded view alive.
        this.imageViewRef = new WeakReference(imageView);
        this.callback = callback;
    }
    
    /**
     * Called when the bitmap is loaded.
     * @param bitmap loaded bitmap, or null if loading failed
     */
    @Override
    protected final void onBitmapLoaded(Bitmap bitmap) {
        try {
            if (imageViewRef != null) {
                final ImageView imageView = (ImageView) imageViewRef.get();
                // Identity check against the task behind the view's current drawable. If a newer
                // load has replaced the placeholder, this result is ignored. A collected view
                // gives null here and also fails the check.
                if ((this == ImageLoadUtils.getBitmapWorkerTask(imageView)) &&
                        (imageView != null)) {
                    if (bitmap != null) {
                        // Recycles the bitmap of the placeholder's delegate, if it is a
                        // BitmapDrawable, before the view switches to the loaded bitmap.
                        ImageLoadUtils.recycleBitmapOf(imageView);
                        
                        imageView.setImageBitmap(bitmap);
                        Log.i(ImageLoadUtils.TAG, "Loaded bitmap");
                    } else if (callback != null) {
                        // A failed load hands the view to the callback, for example so it can show
                        // a fallback.
                        callback.onResult(imageView);
                    }
                }

            }
        } finally {
            // Drops the view reference after any delivery, including skipped ones.
            if (imageViewRef != null) {
                imageViewRef.clear();
            }
        }

    }
}
