/*
 * Dialog button handler that turns off the Bluetooth adapter held by the setting screen and
 * updates that screen's status label to match.
 */
package app.setting.bluetooth.dialog;

import android.content.DialogInterface;

import com.ValteRix.bluetoothmicloudspeaker.ui.SettingActivity;

public class BluetoothOffListener implements DialogInterface.OnClickListener {
    public final SettingActivity activity;

    public BluetoothOffListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The label changes right after the adapter is asked to disable, without waiting for the
        // adapter to report the off state.
        activity.bluetoothAdapter.disable();
        activity.bluetoothStatusText.setText("Bluetooth is OFF");
    }
}
