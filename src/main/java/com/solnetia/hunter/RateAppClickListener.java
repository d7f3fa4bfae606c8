/*
 * Handles the dialog's rate button. It marks the prompt done by committing true under
 * "dontshowagain" when an editor is present, opens the market details page for the given package,
 * and then dismisses the dialog.
 */
package com.solnetia.hunter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

class RateAppClickListener implements View.OnClickListener {
    private final SharedPreferences.Editor editor;
    private final Context context;
    private final String packageName;
    private final Dialog dialog;

    RateAppClickListener(SharedPreferences.Editor editor,
            Context context, String packageName,
            Dialog dialog) {
        this.editor = editor;
        this.context = context;
        this.packageName = packageName;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (editor != null) {
            editor.putBoolean("dontshowagain", true);
            editor.commit();
        }

        // If no activity can handle the market: URI, startActivity throws
        // ActivityNotFoundException before the dismiss runs. By then the flag has already been
        // committed.
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        dialog.dismiss();
    }
}
