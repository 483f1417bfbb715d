package app.ui.listener;

public interface OnDeviceActionListener {
    // position is the adapter row whose Pair button was tapped.
    void onPairClick(int position);
}
