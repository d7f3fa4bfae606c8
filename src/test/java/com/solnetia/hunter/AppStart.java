/*
 * Starts the main screen at a fixed 360 by 640 dp size with native graphics and waits until its
 * window has been laid out. It then prints every shown, non-empty text and saves a PNG of the
 * window.
 */
package com.solnetia.hunter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): launches the app from its launcher intent, prints the texts that the
 * main screen shows and writes a screenshot to target/screens/main.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PlayHostApplication.class, qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

  @Test
  public void start() throws Exception {
    MainActivity activity = MainMenuTest.start();
    View root = activity.getWindow().getDecorView();
    // Until layout runs the root is zero wide, and createBitmap rejects a zero size.
    PlayHostApplication.idleUntil(() -> root.getWidth() > 0);
    printTexts(root);
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    File file = new File("target/screens/main.png");
    // Creates target/screens on the first run so the stream can open.
    file.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Screenshot: " + file.getAbsolutePath());
  }

  private static void printTexts(View view) {
    // A hidden view is skipped along with all its children.
    if (!view.isShown()) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      // Newlines become spaces so each text prints on one line.
      System.out.println("  " + ((TextView) view).getText().toString().replace('\n', ' '));
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        printTexts(((ViewGroup) view).getChildAt(i));
      }
    }
  }
}
