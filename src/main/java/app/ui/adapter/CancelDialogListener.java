/*
 * Cancels the dialog whose button was pressed, and the MusicAdapter passed in is not stored.
 */
package app.ui.adapter;

import android.content.DialogInterface;

public class CancelDialogListener implements DialogInterface.OnClickListener {
    public CancelDialogListener(MusicAdapter adapter) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
