package com.solnetia.hunter;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Reports the Uri recorded when the scan began, not the content Uri the scanner passes back.
 */
class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

    final PhotoCapture owner;

    private final Uri scannedUri;

    MediaScanListener(PhotoCapture owner, Uri scannedUri) {
        this.owner = owner;
        this.scannedUri = scannedUri;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // report the captured picture once the media scanner has seen it
        owner.callback.onResult(scannedUri);
    }
}
