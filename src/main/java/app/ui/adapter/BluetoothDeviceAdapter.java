/*
 * Shows scanned Bluetooth devices as rows inflated from the adapterscan layout. Each row takes its
 * name and address from a DeviceItem in items, and its icon and button label from the
 * BluetoothDevice at the same index in devices. The two lists are parallel: the row count comes
 * from items, but binding reads devices by the same position, so devices must be assigned (the
 * constructor leaves it null) and hold at least as many entries in the same order before any row
 * is bound. A tap on a row's button reaches listener through PairClickListener with that row's
 * position.
 */
package app.ui.adapter;

import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ValteRix.bluetoothmicloudspeaker.R;

import java.util.List;

import app.ui.listener.OnDeviceActionListener;
import app.ui.model.DeviceItem;

public class BluetoothDeviceAdapter extends RecyclerView.Adapter<BluetoothDeviceAdapter.DeviceViewHolder> {
  /**
   * Used to inflate rows.
   */
  public   Context context;
    /**
     * Receives pair-button clicks by row position, through PairClickListener.
     */
    public      OnDeviceActionListener listener;
    public List<DeviceItem> items;
    /**
     * Supplies each row's device class and bond state, and is read by the same index as items.
     */
    public List<BluetoothDevice> devices;

    public BluetoothDeviceAdapter(List<DeviceItem> items, Context context, OnDeviceActionListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so that RecyclerView can add the row itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapterscan, parent, false);
        return new DeviceViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceViewHolder holder, int position) {
        DeviceItem item = items.get(position);

        BluetoothDevice device = devices.get(position);
        BluetoothClass bluetoothClass = device.getBluetoothClass();
        if (!holder.nameView.getText().equals("") || holder.nameView.getText() != null) {

            // Both groups of audio/video device classes get the speaker icon, and every other
            // class gets the Bluetooth icon.
            if (bluetoothClass.getDeviceClass() == BluetoothClass.Device.AUDIO_VIDEO_VIDEO_CAMERA ||

                    bluetoothClass.getDeviceClass() == BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO ||
                    bluetoothClass.getDeviceClass() == BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE ||
                    bluetoothClass.getDeviceClass() == BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES ||
                    bluetoothClass.getDeviceClass() == BluetoothClass.Device.AUDIO_VIDEO_HIFI_AUDIO ||
                    bluetoothClass.getDeviceClass() == BluetoothClass.Device.AUDIO_VIDEO_LOUDSPEAKER ||
                    bluetoothClass.getDeviceClass() == BluetoothClass.Device.AUDIO_VIDEO_MICROPHONE ||
                    bluetoothClass.getDeviceClass() == BluetoothClass.Device.AUDIO_VIDEO_PORTABLE_AUDIO ||
                    bluetoothClass.getDeviceClass() == BluetoothClass.Device.AUDIO_VIDEO_SET_TOP_BOX ||
                    bluetoothClass.getDeviceClass() == BluetoothClass.Device.AUDIO_VIDEO_UNCATEGORIZED) {
                holder.deviceImage.setImageResource(R.drawable.ic_baseline_speaker_24);

            } else if (bluetoothClass.getDeviceClass() == BluetoothClass.Device.AUDIO_VIDEO_VCR || bluetoothClass.getDeviceClass() == BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET
                    || bluetoothClass.getDeviceClass() == BluetoothClass.Device.AUDIO_VIDEO_VIDEO_CONFERENCING
                    || bluetoothClass.getDeviceClass() == BluetoothClass.Device.AUDIO_VIDEO_VIDEO_DISPLAY_AND_LOUDSPEAKER
                    || bluetoothClass.getDeviceClass() == BluetoothClass.Device.AUDIO_VIDEO_VIDEO_GAMING_TOY
                    || bluetoothClass.getDeviceClass() == BluetoothClass.Device.AUDIO_VIDEO_VIDEO_MONITOR) {
                holder.deviceImage.setImageResource(R.drawable.ic_baseline_speaker_24);
            } else {
                holder.deviceImage.setImageResource(R.drawable.ic_baseline_bluetooth_24ddda);
            }

            // A device whose bond state is BOND_BONDED shows "Unpair". Any other state, including
            // bonding in progress, shows "Pair".
            holder.pairButton.setText((device.getBondState() == BluetoothDevice.BOND_BONDED) ? "Unpair" : "Pair");
            holder.nameView.setText(item.name);
            holder.addressView.setText(item.address);
        }

        // A new listener is set on every bind because holders are reused for other rows. The
        // position is captured at bind time, so it goes stale if items move without a rebind.
        holder.pairButton.setOnClickListener(new PairClickListener(this, position));

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the row's four views once per holder, so binds do not search the view tree again.
     */
    public class DeviceViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView addressView;
        public Button pairButton;
        public ImageView deviceImage;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name_bt);
            addressView = itemView.findViewById(R.id.address_bt);
            pairButton = itemView.findViewById(R.id.pair_btn);
            deviceImage = itemView.findViewById(R.id.image_device);
        }
    }
}
