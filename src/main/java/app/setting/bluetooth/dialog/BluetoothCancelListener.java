/*
 * Dialog button handler that dismisses its dialog by cancelling it. It keeps no reference to the
 * setting screen it is built with.
 */
package app.setting.bluetooth.dialog;

import android.content.DialogInterface;

import com.ValteRix.bluetoothmicloudspeaker.ui.SettingActivity;

public class BluetoothCancelListener implements DialogInterface.OnClickListener {
    public BluetoothCancelListener(SettingActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancelling only closes the dialog; Bluetooth stays on.
        dialog.cancel();
    }
}
