/*
 * Media store: a stand-in for the device's media provider (authority "media"), not part of the
 * app. It holds the images that the media scanner indexes (insert with DATA = file path) and
 * answers the two queries the app makes: the image rows of external storage selected by
 * "_data=?" (_id, orientation from the file's EXIF data), and the thumbnail of an image row
 * (opened as an image file, which ContentResolver.loadThumbnail scales to the asked size).
 */
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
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
    public synchronized Uri insert(Uri uri, ContentValues values) {
        String path = values.getAsString(MediaStore.Images.ImageColumns.DATA);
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
    public synchronized AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
            throws FileNotFoundException {
        int index = (int) ContentUris.parseId(uri) - 1;
        if (index < 0 || index >= images.size()) {
            throw new FileNotFoundException("No image " + uri);
        }
        ParcelFileDescriptor fd = ParcelFileDescriptor.open(new File(images.get(index)),
                ParcelFileDescriptor.MODE_READ_ONLY);
        return new AssetFileDescriptor(fd, 0, AssetFileDescriptor.UNKNOWN_LENGTH);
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
