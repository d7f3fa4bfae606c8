/*
 * Handles the dialog's "don't show again" button. When an editor was supplied, it saves true under
 * "dontshowagain" with commit, so the write finishes before the dialog is dismissed.
 */
package com.solnetia.hunter;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

class DontShowAgainClickListener implements View.OnClickListener {
    private final SharedPreferences.Editor editor;
    private final Dialog dialog;

    DontShowAgainClickListener(SharedPreferences.Editor editor,
            Dialog dialog) {
        this.editor = editor;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // A null editor skips saving, but the dialog is still dismissed; the dialog itself must
        // not be null.
        if (editor != null) {
            editor.putBoolean("dontshowagain", true);
            editor.commit();
        }
        dialog.dismiss();
    }
}
