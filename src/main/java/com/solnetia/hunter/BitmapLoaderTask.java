package com.solnetia.hunter;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Loads a bitmap in the background.
 */
public abstract class BitmapLoaderTask extends AsyncTask {
    /**
     * Set on the background thread when loading starts and read by getSource; null before that.
     */
    private Object source;
    /**
     * Loads the bitmap in the background.
     * {@inheritDoc}
     */
    @Override
    protected Object doInBackground(Object... params) {
        return loadBitmapRef(params);
    }

    /**
     * As soon as the content has been downloaded, calls
     * back to the application with the result.
     * {@inheritDoc}
     */
    @Override
    protected void onPostExecute(final Object object) {
    	// doInBackground only returns an AtomicReference or null, so this cast holds.
    	deliverResult((AtomicReference) object);
    }

    /**
     * Returns initial source.
     * @return source
     */
    public Object getSource() {
        return source;
    }
    
    /**
     * Loads the image in a background thread.
     * @param params the first element is the image source
     * @return reference to the loaded bitmap, or null on failure
     */
    protected final AtomicReference loadBitmapRef(Object... params) {
        AtomicReference bitmapRef = null;
        // Only the first parameter is used; params must hold at least one element.
        source = params[0];
        try {
        	final Bitmap bitmap = decodeSource(source);
            // The bitmap is held strongly until delivery, so it cannot be collected before it is
            // handed over.
            bitmapRef = new AtomicReference(bitmap);
        } catch (IOException e) {
            // Failures are logged and produce a null reference instead of propagating out of the
            // background thread.
            Log.e(ImageLoadUtils.TAG, e.getMessage());
        } catch (RuntimeException e) {
            Log.e(ImageLoadUtils.TAG, "loadBitmap(" + source + ") failed",
                    e);
        }

        return bitmapRef;
    }

    /**
     * Convert source into a bitmap.
     * @param source source image
     * @return bitmap
     */
    protected abstract Bitmap decodeSource(Object source)
            throws IOException;
    
    /**
     * Called when bitmap has been decoded.
     * @param bitmap bitmap to deliver
     */
    protected abstract void onBitmapLoaded(Bitmap bitmap);

    /**
     * Provides bitmap to image view.
     * @param bitmapRef bitmap reference to deliver
     */
    protected void deliverResult(final AtomicReference bitmapRef) {
        Bitmap bitmap = null;
        try {
            // A cancelled task delivers nothing; the reference is cleared either way.
            if (!isCancelled()) {
                if (bitmapRef != null) {
                    bitmap = (Bitmap) bitmapRef.get();
                }

                onBitmapLoaded(bitmap);
            }
        } finally {
            if (bitmapRef != null) {
                bitmapRef.set(null);
            }
        }
    }
}
