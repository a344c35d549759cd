package com.ralrefen.openlauncher.activity;

import android.content.DialogInterface;

/** Handles the close choice of the applied-theme dialog: it only closes the dialog. */
class CloseDialogListener implements DialogInterface.OnClickListener {
    final ThemeDetailActivity activity;

    CloseDialogListener(ThemeDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * which is ignored, so any button that uses this listener just closes the dialog.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
