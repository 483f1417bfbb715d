/*
 * Checks SettingActivity's Bluetooth status line and its turn-off confirmation, its rows that open
 * the music screen and store pages, its behaviour on a device without Bluetooth, and how
 * ScreenHowtoUse closes with or without an ad. turnBluetoothOff enables the shadow adapter before
 * the activity is created, checks the ON status, taps the switch and returns the confirmation
 * dialog. Each dialog test then presses one of its buttons and drains the looper.
 */
package com.ValteRix.bluetoothmicloudspeaker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.ValteRix.bluetoothmicloudspeaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothAdapter;

/** SettingActivity and ScreenHowtoUse. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {
    /**
     * Set by each test; status reads its text from it.
     */
    private SettingActivity settings;

    private String status() {
        return ((TextView) settings.findViewById(R.id.txt_bluetooth_status)).getText().toString();
    }

    private AlertDialog turnBluetoothOff() {
        // Enabled before setup, so the status line reads ON when the activity is created.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        settings = Robolectric.setupActivity(SettingActivity.class);
        assertEquals("Bluetooth is ON", status());
        settings.findViewById(R.id.switch_audio_record3).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void yesInTheBluetoothDialogTurnsItOffAndSaysSo() {
        // Yes must turn the adapter off and update the status line without the activity being
        // reopened.
        turnBluetoothOff().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals("Bluetooth is OFF", status());
    }

    @Test
    public void cancelInTheBluetoothDialogLeavesItOn() {
        AlertDialog dialog = turnBluetoothOff();
        // Cancel only dismisses the dialog; the adapter and the status line stay ON.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals("Bluetooth is ON", status());
    }

    @Test
    public void settingRowsOpenMusicAndTheStoreAndBackCloses() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        settings = Robolectric.setupActivity(SettingActivity.class);
        assertEquals("Bluetooth is OFF", status());
        settings.findViewById(R.id.lay_music).performClick();
        assertEquals(ScreenMusic.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // The rate row opens the store's details page for the app, and the more row opens a search
        // for the publisher.
        settings.findViewById(R.id.rate).performClick();
        assertEquals("market://details?id=com.examplestudio.bluetoothmicloudspeaker", shadowOf(settings).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.more).performClick();
        assertEquals("market://search?q=pub:ExampleStudio", shadowOf(settings).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.back).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void withoutBluetoothTheSettingsOpenAndTheirSwitchDoesNothing() {
        // With this set, the default adapter is absent. The activity must still open, and the
        // switch must not show a dialog.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        settings = Robolectric.setupActivity(SettingActivity.class);
        settings.findViewById(R.id.switch_audio_record3).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void howToUseClosesByItsBackButtonAfterTheAdOrByTheBackKeyEvenIfTheAdFails() {
        ScreenHowtoUse screen = Robolectric.setupActivity(ScreenHowtoUse.class);
        shadowOf(Looper.getMainLooper()).idle();
        // The back button does not close the screen at once; it finishes only after work posted to
        // the looper has run.
        screen.findViewById(R.id.back).performClick();
        assertFalse(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());

        ScreenHowtoUse again = Robolectric.setupActivity(ScreenHowtoUse.class);
        // With no ad, the back key finishes the screen at once.
        again.interstitialAd = null;
        again.onBackPressed();
        assertTrue(again.isFinishing());

        ScreenHowtoUse third = Robolectric.setupActivity(ScreenHowtoUse.class);
        // A failing ad posts its failure callback, so finishing happens only after the looper runs
        // it.
        third.interstitialAd = ScreenMainTestBase.adThatFailsToShow();
        third.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(third.isFinishing());
    }
}
