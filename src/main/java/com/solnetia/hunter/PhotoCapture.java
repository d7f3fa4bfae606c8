package com.solnetia.hunter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Launches the camera for a fragment. After a successful capture it has the media scanner index
 * the file, then reports the picture through the callback.
 */
public class PhotoCapture {

    /**
     * Subdirectory of the public pictures directory where harvest pictures will be stored.
     */
    private static final String PHOTO_BASE_DIR = "HuntingHarvests";
    /**
     * Prefix to add to picture names to distinguish them from other stuff in the picture folder.
     */
    private static final String PHOTO_PREFIX = "HarvestPic_";
    /**
     * Date format used in picture names.
     */
    private static final SimpleDateFormat HARVEST_FMT = new SimpleDateFormat("yyyyMMdd_HHmmss");

    private static final String LOG_TAG = PhotoCapture.class.getSimpleName();

    /**
     * Weak, so a pending capture does not keep a destroyed fragment alive. Both startCapture and
     * onCaptureResult give up quietly when it has been cleared.
     */
    private final WeakReference fragmentRef;

    private final int requestCode;

    final ResultCallback callback;

    private Uri pendingUri;

    public PhotoCapture(Fragment fragment, int requestCode,
                        ResultCallback callback) {
        this.fragmentRef = new WeakReference(fragment);
        this.requestCode = requestCode;
        this.callback = callback;
    }

    /**
     * Returns false and starts nothing when no output file can be named or the fragment is gone.
     * pendingUri is set only after the intent has been dispatched.
     */
    public boolean startCapture() {
        Uri output = createOutputUri();
        if (null == output) {
            return false;
        }
        Fragment fragment = (Fragment) fragmentRef.get();
        if (null == fragment) {
            return false;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        fragment.startActivityForResult(intent, requestCode);
        pendingUri = output;
        return true;
    }

    public void onCaptureResult(int reqCode, int resultCode,
                                Intent data) {
        // Results for other request codes are ignored. On RESULT_OK without a pending Uri or an
        // attached activity, the callback is never invoked.
        if (reqCode == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                Activity activity;
                Fragment fragment;
                if (pendingUri != null) {
                    fragment = (Fragment) fragmentRef.get();
                    activity = (null != fragment) ? fragment.getActivity() : null;
                    // The application context is passed so the scan can finish after the activity
                    // goes away. The callback fires only once the scan completes.
                    if (activity != null) {
                        // Make picture available in the media gallery:
                        MediaScannerConnection.scanFile(
                                activity.getApplication(),
                                new String[]{pendingUri.getPath()},
                                null, new MediaScanListener(this, pendingUri));
                    }
                }
            } else {
                Log.i(LOG_TAG, "Image capture not successful: " + resultCode);
            }
        }
    }

    /**
     * Returns a Uri for a new, unique picture file on external storage.
     *
     * @return the Uri for the photo output, or null if none could be created.
     */
    private Uri createOutputUri() {
        Uri outputUri = null;
        if (!Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            Log.i(LOG_TAG,
                    "No external storage available ("
                            + Environment.getExternalStorageState() + ")");
        } else {
            final File picturesDir = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            final File photoDir = new File(picturesDir, PHOTO_BASE_DIR);
            // mkdirs is attempted only when the directory is missing. If it fails, outputUri stays
            // null and startCapture returns false.
            if (!photoDir.exists() && !photoDir.mkdirs()) {
                Log.i(LOG_TAG, "Couldn't create picture output dir");
            } else {
                final String photoName = generateUniqueFileName(photoDir);
                if (photoName == null) {
                    Log.i(LOG_TAG, "Couldn't generate unique filename");
                } else {
                    final File file = new File(photoDir, photoName);
                    outputUri = Uri.fromFile(file);
                }
            }
        }
        return outputUri;
    }

    /**
     * Generates a unique file name
     *
     * @param directory parent to check for conflicts
     * @return a unique jpg file name in the specified directory, or null if none was found.
     */
    @SuppressLint("SimpleDateFormat")
    private static String generateUniqueFileName(File directory) {
        // Names are the prefix, a yyyyMMdd_HHmmss timestamp and ".jpg". Captures within the same
        // second get the suffixes _1, _2 and so on.
        final String baseName = PHOTO_PREFIX
                + PhotoCapture.HARVEST_FMT.format(new Date());
        String ext = ".jpg";
        String fileName = baseName + ext;
        // The base name and then _1 through _3000 are tried, 3001 names in all. If every one
        // exists, null is returned.
        for (int i = 0; i < 3000 && new File(directory, fileName).exists(); i++) {
            fileName = baseName + "_" + (i + 1) + ext;
        }
        return new File(directory, fileName).exists() ? null : fileName;
    }

}
