/*
 * Media store: a stand-in for the device's media provider (authority "media"), not part of the
 * app. It holds the image files that get indexed: by the media scanner (insert with DATA = file
 * path) or by the platform's "scan_file" call (made when an intent hands a file Uri to the camera).
 * It answers the two queries the app makes: the image rows selected by "_data=?" (_id, orientation
 * from the file's EXIF data), and the thumbnail of a row (the image file, which
 * ContentResolver.loadThumbnail scales to the asked size). A row's Uri opens its file, so a camera
 * app can write the picture through it.
 */
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {

    /** Indexed file paths; the row id of a path is its position plus one. */
    private final List<String> images = new ArrayList<String>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return index(values.getAsString(MediaStore.Images.ImageColumns.DATA));
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"scan_file".equals(method)) {
            throw new UnsupportedOperationException(method);
        }
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, index(arg));
        return out;
    }

    private synchronized Uri index(String path) {
        int index = images.indexOf(path);
        if (index < 0) {
            images.add(path);
            index = images.size() - 1;
        }
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, index + 1);
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        if (!(MediaStore.Images.ImageColumns.DATA + "=?").equals(selection)) {
            throw new IllegalArgumentException("Unsupported selection: " + selection);
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (int i = 0; i < images.size(); i++) {
            String path = images.get(i);
            if (path.equals(selectionArgs[0])) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    if (MediaStore.Images.ImageColumns._ID.equals(projection[c])) {
                        row[c] = i + 1;
                    } else if (MediaStore.Images.ImageColumns.ORIENTATION.equals(projection[c])) {
                        row[c] = orientationOf(path);
                    } else if (MediaStore.Images.ImageColumns.DATA.equals(projection[c])) {
                        row[c] = path;
                    }
                }
                cursor.addRow(row);
            }
        }
        return cursor;
    }

    @Override
    public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        int index = (int) ContentUris.parseId(uri) - 1;
        if (index < 0 || index >= images.size()) {
            throw new FileNotFoundException("No image " + uri);
        }
        return ParcelFileDescriptor.open(new File(images.get(index)), ParcelFileDescriptor.parseMode(mode));
    }

    private static int orientationOf(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
