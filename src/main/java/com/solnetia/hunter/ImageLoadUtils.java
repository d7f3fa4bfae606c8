package com.solnetia.hunter;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Utility methods for loading images.
 */
public class ImageLoadUtils {
    /**
     * Shared log tag, also used by the loader tasks.
     */
    static final String TAG = ImageLoadUtils.class.getSimpleName();

    /**
     * Compute the largest sample size that fits options into current dimensions.
     */
    public static int calculateInSampleSize(final BitmapFactory.Options options,
            final int reqWidth,
            final int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        // Halving first keeps the decoded size at or above the request. Example: 2000 wide, 1000
        // high, 300x300 requested: 500 and 1000 both exceed 300, so the size becomes 2; 500/2 =
        // 250 does not, so 2 is returned and the image decodes at 1000x500.
        final int halfHeight = height / 2;
        final int halfWidth = width / 2;
        int inSampleSize = 1;

        // Returns 1 when neither dimension exceeds the request, so small images are never scaled
        // up.
        if ((height > reqHeight) || (width > reqWidth)) {
            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while (((halfHeight / inSampleSize) > reqHeight) &&
                    ((halfWidth / inSampleSize) > reqWidth)) {
                // Powers of two, because the decoder rounds other sample sizes down to one.
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmapFromResource(
            final Resources res,
            final int resId,
            final int reqWidth, final int reqHeight)
                throws IOException {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight without allocating pixels. It consumes
        // the stream, so the stream is opened again for the second pass.
        options.inJustDecodeBounds = true;
        InputStream in = res.openRawResource(resId);
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            // Closed in finally so a failed decode does not leave the resource stream open.
            in.close();
            in = null;
        }

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        in = res.openRawResource(resId);
        try {
            // Returns null if the resource cannot be decoded as an image.
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
            in = null;
        }
    }

    /**
     * Loads a photo thumbnail, taking into account the image's orientation.
     * @param cr content resolver
     * @param uri photo URI
     * @param miniKind MediaStore kind
     * @return thumbnail image
     */
    public static Bitmap loadRotatedThumbnail(ContentResolver cr,
            final Uri uri,
            final int miniKind) {
        // Matches the MediaStore row whose DATA column equals the URI's path, so the URI must
        // carry a file path MediaStore knows.
        final String uriText = uri.getPath();
        Cursor cursor = MediaStore.Images.Media.query(cr,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {
                        MediaStore.Images.ImageColumns._ID,
                        MediaStore.Images.ImageColumns.ORIENTATION,
                },
                MediaStore.Images.ImageColumns.DATA + "=?",
                new String[] { uriText }, null);
        Long imageId = null;
        Integer imageOrientation = null;

        try {
            // Only the first matching row is used. A null cursor or no match leaves imageId null,
            // and the method returns null.
            if ((cursor != null) && cursor.moveToNext()) {
                int columnIndex =
                        cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                // Read the image id.
                if ((columnIndex >= 0) && !cursor.isNull(columnIndex)) {
                    imageId = Long.valueOf(cursor.getLong(columnIndex));

                    // Read the rotation.
                    columnIndex =
                            cursor.getColumnIndex(
                                    MediaStore.Images.ImageColumns.ORIENTATION);
                    // Orientation is read only once an id is found; a missing value means no
                    // rotation.
                    if ((columnIndex >= 0) &&
                            !cursor.isNull(columnIndex)) {

                        imageOrientation = Integer.valueOf(
                                cursor.getInt(columnIndex));
                    }
                }
            }
        } finally {
            // Closed in finally so the cursor is released even if reading a column throws.
            if (cursor != null) {
                cursor.close();
            }
        }

        // If a result has been found, read it as Bitmap using Thumbnails.
        Bitmap result = null;
        if (imageId != null) {
            result = MediaStore.Images.Thumbnails.getThumbnail(cr, imageId, miniKind, null);

            Log.i(TAG, "Rotation: " + imageOrientation);

            // Only right-angle rotations are applied; 0 or any other value returns the thumbnail
            // as stored, and a thumbnail that could not be had stays null.
            if ((result != null) && (imageOrientation != null) && ((imageOrientation == 90) || (imageOrientation == 180) || (imageOrientation == 270))) {
                Matrix m = new Matrix();
                m.postRotate(imageOrientation);
                result = Bitmap.createBitmap(result, 0, 0,
                        ((imageOrientation == 90) || (imageOrientation == 270)) ? result.getHeight() : result.getWidth(),
                        ((imageOrientation == 90) || (imageOrientation == 270)) ? result.getWidth() : result.getHeight(),
                        m, true);
            }
        }

        return result;
    }

    /**
     * Loads an image from the specified URI.
     * @param context current context
     * @param imageUri image URI
     * @param imageView image view to receive the image
     * @param failureResource resource id of drawable shown until the image
     * is loaded
     * @param callback optionally called if the image could not be loaded
     */
    public static void loadImageFromUri(
            final Context context,
            final Uri imageUri,
            final ImageView imageView,
            final int failureResource,
            final ResultCallback callback) {
        // Starts a task only when the view has no pending load of the same URI; a load of a
        // different source is cancelled first.
        if (cancelPotentialWork(imageUri, imageView)) {
            final UriBitmapLoader task =
                    new UriBitmapLoader(context, imageView,
                            MediaStore.Images.Thumbnails.MICRO_KIND,
                            callback);
            final Drawable defaultDrawable =
                context.getResources().getDrawable(failureResource);
            // The placeholder keeps a weak link to the task, and later calls use that link to find
            // and cancel it.
            final AsyncDrawable asyncDrawable =
                    new AsyncDrawable(defaultDrawable, task);
            // Set before execute, so the view already points at this task when the result is
            // delivered.
            imageView.setImageDrawable(asyncDrawable);
            task.execute(new Uri[] { imageUri });
        }
    }
    
    /**
     * Loads an image from the specified resource id.
     * @param context current context
     * @param resourceId resource id of photo
     * @param imageView image view to receive the image
     * @param failureResource resource id of drawable shown until the image
     * is loaded
     * @param reqWidth requested width
     * @param reqHeight requested height
     * @param callback optionally called if the image could not be loaded
     */
    public static void loadImageFromResource(
            final Context context,
            final int resourceId,
            final ImageView imageView,
            final int failureResource,
            final int reqWidth,
            final int reqHeight,
            final ResultCallback callback) {
        // The resource id is boxed and compared with equals against the Integer source the task
        // records.
        if (cancelPotentialWork(resourceId, imageView)) {
            final ResourceBitmapLoader task =
                    new ResourceBitmapLoader(context, resourceId, imageView,
                            reqWidth, reqHeight, callback);
            final Drawable defaultDrawable =
                context.getResources().getDrawable(failureResource);
            final AsyncDrawable asyncDrawable =
                    new AsyncDrawable(defaultDrawable, task);
            imageView.setImageDrawable(asyncDrawable);
            task.execute(new Integer[] { Integer.valueOf(resourceId) });
        }
    }

    /**
     * Uris compare by their string form and other types by equals; two nulls are equal, one null
     * is not.
     */
    private static boolean objectsEqual(final Object o1, final Object o2) {
        if (o1 == o2) {
            return true;
        }

        if ((o1 != null) && (o2 != null)) {
            if ((o1 instanceof Uri) && (o2 instanceof Uri)) {
                return o1.toString().equals(o2.toString());
            } else {
                return o1.equals(o2);
            }
        } else {
            return false;
        }
    }

    /**
     * Returns true if the current download has been canceled or if there was no
     * download in progress on this image view.
     * Returns false if the download in progress deals with the same image.  The
     * download is not stopped in that case.
     */
    public static boolean cancelPotentialWork(final Object data, final ImageView imageView) {
        // Also stays true when the view has no loader placeholder or its task has been collected.
        boolean cancelWork = true;

        final ImageViewLoaderTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
        if (bitmapWorkerTask != null) {
            // getSource is null until the task's background work starts, so a task not yet running
            // never matches and is cancelled.
            if (objectsEqual(bitmapWorkerTask.getSource(), data)) {
                // The same work is already in progress.
                cancelWork = false;
            } else {
                // Cancel previous task
                bitmapWorkerTask.cancel(true);
            }
        }

        return cancelWork;
    }

    /**
     * Returns null for a null view or for any drawable these loaders did not set.
     */
    private static AsyncDrawable getAsyncDrawable(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                return (AsyncDrawable) drawable;
            }
        }
        return null;
    }

    /**
     * Recycle the bitmap of the given image view.
     * @param imageView image view to operate on
     */
    static void recycleBitmapOf(ImageView imageView) {
        // Only a bitmap held by the placeholder's delegate is recycled; a view showing any other
        // drawable is left alone.
        final AsyncDrawable asyncDrawable = getAsyncDrawable(imageView);
        if (asyncDrawable != null) {
            Drawable delegate = asyncDrawable.getDelegate();
            if (delegate instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) delegate).getBitmap();
                bitmap.recycle();
            }
        }
    }

    /**
     * @param imageView any imageView whose bitmap worker task is wanted.
     * @return the download task associated with the particular {@link ImageView} instance
     * or null if no task is adjoined or it is unavailable.
     */
    static ImageViewLoaderTask getBitmapWorkerTask(ImageView imageView) {
        // Null when the view has no placeholder or the task has been garbage-collected.
        AsyncDrawable asyncDrawable = getAsyncDrawable(imageView);
        if (asyncDrawable != null) {
            return asyncDrawable.getTask();
        }
        return null;
    }
}
