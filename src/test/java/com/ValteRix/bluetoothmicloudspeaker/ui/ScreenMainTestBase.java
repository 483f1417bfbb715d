package com.ValteRix.bluetoothmicloudspeaker.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Opens ScreenMain as the dashboard does, and ends its audio thread after each test. */
public abstract class ScreenMainTestBase {
    ScreenMain screen;
    ActivityController<ScreenMain> controller;

    ScreenMain open(boolean bluetoothOn) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(bluetoothOn);
        controller = Robolectric.buildActivity(ScreenMain.class).setup();
        screen = controller.get();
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

    /** A loaded interstitial that, once asked to show, reports that it failed to. */
    static c.d.b.a.a.a0.a_2 adThatFailsToShow() {
        return new c.d.b.a.a.a0.a_2() {
            @Override
            public void c(Activity activity) {
                new Handler(Looper.getMainLooper()).post(() -> callback.b(new c.d.b.a.a.a_2()));
            }
        };
    }

    @After
    public void endAudioThread() {
        // The screen's audio thread loops until the screen is destroyed or a read fails; a
        // missing recorder ends it.
        if (screen != null) {
            screen.micRecord = null;
            screen.isStreaming = true;
        }
    }
}
