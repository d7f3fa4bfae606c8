/*
 * On click, resets the stored "launch_count" to 0 when an editor is present, then dismisses the
 * dialog. The "dontshowagain" flag is left untouched.
 */
package com.solnetia.hunter;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

class ResetLaunchCountClickListener implements View.OnClickListener {
    private final SharedPreferences.Editor editor;
    private final Dialog dialog;

    ResetLaunchCountClickListener(SharedPreferences.Editor editor, Dialog dialog) {
        this.editor = editor;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (editor != null) {
            editor.putLong("launch_count", 0L);
            editor.commit();
        }
        dialog.dismiss();
    }
}
