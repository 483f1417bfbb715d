/*
 * Callback that reports a tapped device row by its list position.
 */
package app.speaker.ui.listener;

public interface OnDeviceClickListener {
    void onItemClick(int position);
}
