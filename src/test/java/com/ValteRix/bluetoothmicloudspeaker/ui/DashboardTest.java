/*
 * Robolectric tests of the dashboard screen. Each test first sets the shadow Bluetooth adapter's
 * state or support, then creates the activity, so the screen reads that state during set-up. The
 * tests click the switches or Start and check the adapter, the toasts and the intents the screen
 * starts. The interstitial path is checked twice: with the ad the screen loads itself and with one
 * that fails to show.
 */
package com.ValteRix.bluetoothmicloudspeaker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Switch;

import com.ValteRix.bluetoothmicloudspeaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;

/** The dashboard's Bluetooth and location switches and its Start. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /**
     * The adapter state is set before setupActivity creates the screen, because the switch's
     * starting state in these tests depends on it.
     */
    private ScreenDashboard open(boolean bluetoothOn) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(bluetoothOn);
        return Robolectric.setupActivity(ScreenDashboard.class);
    }

    @Test
    public void bluetoothSwitchShowsTheStateAndTurnsItOffOrAsksToEnable() {
        ScreenDashboard screen = open(true);
        Switch bluetooth = screen.findViewById(R.id.onoffbluetooth);
        assertTrue(bluetooth.isChecked());
        // With Bluetooth on, a click disables the adapter and shows a toast. The second click, now
        // off, does not enable the adapter directly; it asks the system through an intent started
        // for a result.
        bluetooth.performClick();
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals("Bluetooth turned Off", ShadowToast.getTextOfLatestToast());
        bluetooth.performClick();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void locationSwitchShowsWhetherLocationIsOnAndOpensItsSettings() {
        // Location mode is written to secure settings before the screen opens, and high accuracy
        // reads as on.
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        ScreenDashboard screen = open(true);
        Switch location = screen.findViewById(R.id.onofflocation);
        assertTrue(location.isChecked());
        location.performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());

        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_OFF);
        // A second screen, opened after the mode is set to off, shows the switch unchecked. This
        // is why each state needs its own freshly created screen.
        assertFalse(((Switch) open(true).findViewById(R.id.onofflocation)).isChecked());
    }

    @Test
    public void startOpensMainAfterTheInterstitialClosesOrFailsToShow() {
        ScreenDashboard screen = open(true);
        // Idling lets the ad load complete, so the screen holds an interstitial before Start is
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.interstitialAd != null);
        screen.findViewById(R.id.start).performClick();
        // The screen is not finishing yet. Start shows the ad, and ScreenMain opens only after the
        // ad's queued callbacks run on the looper.
        assertFalse(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ScreenMain.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());

        ScreenDashboard again = open(true);
        // An ad that fails to show still leads to ScreenMain, because the failure is handled the
        // same way as a close.
        again.interstitialAd = ScreenMainTestBase.adThatFailsToShow();
        again.findViewById(R.id.start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ScreenMain.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutBluetoothStartAndTheSwitchDoNothing() {
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        ScreenDashboard screen = Robolectric.setupActivity(ScreenDashboard.class);
        assertEquals("Bluetooth Not Available", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.start).performClick();
        screen.findViewById(R.id.onoffbluetooth).performClick();
        screen.findViewById(R.id.onoffbluetooth).performClick();
        // Null means the three clicks started no intent of any kind: neither the ScreenMain start
        // nor an enable request.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void startWithoutALoadedAdOpensMainAtOnce() {
        ScreenDashboard screen = open(true);
        // With no loaded ad, Start skips the interstitial and opens ScreenMain during the click
        // itself, so no idling is needed.
        screen.interstitialAd = null;
        screen.findViewById(R.id.start).performClick();
        assertEquals(ScreenMain.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void startWithBluetoothOffAsksToEnableIt() {
        // With Bluetooth off, Start stops at the enable request and does not go on to ScreenMain.
        ScreenDashboard screen = open(false);
        assertFalse(((Switch) screen.findViewById(R.id.onoffbluetooth)).isChecked());
        screen.findViewById(R.id.start).performClick();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
        assertEquals("Bluetooth turned on", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
