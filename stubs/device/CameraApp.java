/*
 * Camera app: a stand-in for the device's camera app, not part of the app. It answers an
 * ACTION_IMAGE_CAPTURE request as a camera app does when the caller names an output file
 * (EXTRA_OUTPUT, a file or content Uri): it takes a picture, writes it as a JPEG there and gives
 * back an empty result. The caller hands the result to the activity that asked (RESULT_OK).
 */
package device;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.OutputStream;

public final class CameraApp {

    private CameraApp() {
    }

    /** Takes a picture of the given colour (with a lighter disc in it) for the request. */
    public static Intent capture(Context context, Intent request, int color) throws IOException {
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(color);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.argb(160, 255, 255, 255));
        canvas.drawCircle(320, 240, 150, paint);
        try (OutputStream out = context.getContentResolver().openOutputStream(output)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return new Intent();
    }
}
