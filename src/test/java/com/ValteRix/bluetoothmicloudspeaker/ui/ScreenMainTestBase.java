package com.ValteRix.bluetoothmicloudspeaker.ui;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.robolectric.Robolectric;

/** Opens ScreenMain as the dashboard does, and ends its audio thread after each test. */
public abstract class ScreenMainTestBase {
    ScreenMain screen;

    ScreenMain open(boolean bluetoothOn) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(bluetoothOn);
        screen = Robolectric.setupActivity(ScreenMain.class);
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @After
    public void endAudioThread() {
        // The screen's audio thread loops until a read fails; a missing recorder ends it.
        if (screen != null) {
            screen.micRecord = null;
            screen.isStreaming = true;
        }
    }
}
