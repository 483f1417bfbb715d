/*
 * Forwards a pair-button tap to the adapter's listener, passing the row position captured when the
 * row was bound.
 */
package app.ui.adapter;

import android.view.View;

public class PairClickListener implements View.OnClickListener {
    public final BluetoothDeviceAdapter adapter;
    public final int position;

    public PairClickListener(BluetoothDeviceAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onPairClick(position);
    }
}
