/*
 * Drives ScreenMain's device scan and pairing with fake Bluetooth broadcasts under Robolectric,
 * then checks the rows, icons, toasts and dialog the screen shows. The helpers build shadow
 * devices with a chosen name, class and bond state, send system broadcasts, and drain the main
 * looper so the screen's receivers have run before each assertion. open, idle, layOut and the
 * after-test teardown come from ScreenMainTestBase. open also sets `screen`, so it must run before
 * row or before any broadcast the screen is meant to receive.
 */
package com.ValteRix.bluetoothmicloudspeaker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ValteRix.bluetoothmicloudspeaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** The device scan and pairing on ScreenMain. */
@RunWith(RobolectricTestRunner.class)
public class MainScanTest extends ScreenMainTestBase {
    /**
     * Gets the adapter's remote device for the address and sets its name, bond state and class
     * through its shadow; a null name makes an unnamed device. Later tests look the device up
     * again by address and expect the state set here to still be there.
     */
    static BluetoothDevice device(String address, String name, int deviceClass, int bondState) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setBondState(bondState);
        // Makes a createBond call on this device report success in the shadow.
        shadowOf(device).setCreatedBond(true);
        // BluetoothClass has no public constructor, so one is read back from a Parcel that holds
        // only the class int. setDataPosition(0) rewinds the parcel; without it, createFromParcel
        // would read past the value just written.
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(deviceClass);
        parcel.setDataPosition(0);
        shadowOf(device).setBluetoothClass(BluetoothClass.CREATOR.createFromParcel(parcel));
        return device;
    }

    /**
     * Drains the main looper after sending, so every receiver registered for the intent has run by
     * the time this returns.
     */
    static void broadcast(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        idle();
    }

    /**
     * Mimics discovery reporting a device, which is the only way the tests add found devices to
     * the screen.
     */
    static void found(BluetoothDevice device) {
        broadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
    }

    /**
     * Carries only the new and previous states and no EXTRA_DEVICE, so the screen's handling must
     * not depend on which device changed.
     */
    static void bond(int state, int previous) {
        broadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_BOND_STATE, state)
                .putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, previous));
    }

    /**
     * Measures and lays the list out at 1080x1920 first, because RecyclerView creates its child
     * rows only during layout. The position counts visible children, which equals the adapter
     * position only while no row has scrolled off.
     */
    private View row(int position) {
        RecyclerView list = screen.findViewById(R.id.myrecycler);
        layOut(list);
        return list.getChildAt(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Reads, through the shadow, the resource id the row's drawable was created from, so icons are
     * compared by resource and not by bitmap.
     */
    private static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.image_device)).getDrawable()).getCreatedFromResId();
    }

    /** Found devices A (twice), an unnamed one and B, then the bonded C when discovery ends. */
    private void scanThreeDevices() {
        BluetoothDevice speaker = device("00:11:22:33:44:01", "Speaker", BluetoothClass.Device.AUDIO_VIDEO_LOUDSPEAKER, BluetoothDevice.BOND_NONE);
        BluetoothDevice phone = device("00:11:22:33:44:02", "Phone", BluetoothClass.Device.PHONE_SMART, BluetoothDevice.BOND_NONE);
        BluetoothDevice headset = device("00:11:22:33:44:03", "Headset", BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET, BluetoothDevice.BOND_BONDED);
        // Only the headset is bonded. The expected order puts it after the two found devices, so
        // its row comes from the bonded set and not from a found broadcast.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(headset));
        open(true);
        found(speaker);
        found(speaker);
        found(device("00:11:22:33:44:04", null, BluetoothClass.Device.PHONE_SMART, BluetoothDevice.BOND_NONE));
        found(phone);
        broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
    }

    @Test
    public void scanListsEachNamedDeviceOnceThenTheBondedOnes() {
        scanThreeDevices();
        // Discovery is expected to still be running even after the finished broadcast.
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        // A repeat found for the speaker after the bonded list is in must not add a row. The count
        // stays 3: Speaker and Phone from the scan plus Headset from the bonded set, with the
        // duplicate and the unnamed device dropped.
        found(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:01"));
        assertEquals(3, screen.deviceListAdapter.getItemCount());
        assertEquals(View.GONE, screen.findViewById(R.id.nodevicetext).getVisibility());
        assertEquals("Speaker", text(row(0), R.id.name_bt));
        assertEquals("00:11:22:33:44:01", text(row(0), R.id.address_bt));
        // An unbonded device's button reads Pair; the bonded headset's reads Unpair.
        assertEquals("Pair", text(row(0), R.id.pair_btn));
        // The loudspeaker and headset classes both get the speaker icon, while the smartphone
        // class gets the plain Bluetooth icon.
        assertEquals(R.drawable.ic_baseline_speaker_24, icon(row(0)));
        assertEquals("Phone", text(row(1), R.id.name_bt));
        assertEquals(R.drawable.ic_baseline_bluetooth_24ddda, icon(row(1)));
        assertEquals("Headset", text(row(2), R.id.name_bt));
        assertEquals("Unpair", text(row(2), R.id.pair_btn));
        assertEquals(R.drawable.ic_baseline_speaker_24, icon(row(2)));
        assertEquals(View.GONE, screen.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void anEmptyScanShowsNoDeviceFoundAndBluetoothOffOnlyToasts() {
        // With no bonded devices and no found broadcasts, the list is empty and the message shows.
        open(true);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nodevicetext).getVisibility());
        assertEquals("No Device Found\nTry Again !", ((TextView) screen.findViewById(R.id.nodevicetext)).getText().toString());
        // An unnamed device is not added, so the count stays 0.
        found(device("00:11:22:33:44:09", null, BluetoothClass.Device.PHONE_SMART, BluetoothDevice.BOND_NONE));
        assertEquals(0, screen.deviceListAdapter.getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.icon).getVisibility());

        // open replaces `screen`, and the @After teardown reaches only the last one, so the first
        // screen's audio thread is ended here.
        endAudioThread();
        // Clears the discovery started by the first screen, so the isDiscovering check reflects
        // only the Bluetooth-off screen.
        BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
        open(false);
        assertFalse(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        assertEquals("Bluetooth not On\nBefore Using App you Must on Bluetooth", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pairButtonBondsOrUnbondsItsRowsDevice() {
        scanThreeDevices();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ((Button) row(0).findViewById(R.id.pair_btn)).performClick();
        // Clicking Pair on the speaker's row leaves it bonded, and the phone, which was not
        // clicked, stays unbonded.
        assertEquals(BluetoothDevice.BOND_BONDED, adapter.getRemoteDevice("00:11:22:33:44:01").getBondState());
        assertEquals("Paring... \nWait for While", ShadowToast.getTextOfLatestToast());
        assertEquals(BluetoothDevice.BOND_NONE, adapter.getRemoteDevice("00:11:22:33:44:02").getBondState());
        ((Button) row(2).findViewById(R.id.pair_btn)).performClick();
        // Unpair on the headset's row clears its bond, and the unnamed device, which has no row,
        // is never touched.
        assertEquals(BluetoothDevice.BOND_NONE, adapter.getRemoteDevice("00:11:22:33:44:03").getBondState());
        assertEquals(BluetoothDevice.BOND_NONE, adapter.getRemoteDevice("00:11:22:33:44:04").getBondState());
    }

    @Test
    public void bondBroadcastsShowPairingThenPairedOrUnpaired() {
        open(true);
        // Bonded with no bonding seen here: no dialog to close.
        bond(BluetoothDevice.BOND_BONDED, BluetoothDevice.BOND_BONDING);
        assertEquals("Paired", ShadowToast.getTextOfLatestToast());
        // Moving from none to bonding opens a progress dialog titled Pairing....
        bond(BluetoothDevice.BOND_BONDING, BluetoothDevice.BOND_NONE);
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Pairing...", shadowOf(dialog).getTitle().toString());
        // Reaching bonded from bonding toasts Paired and closes the dialog opened just before.
        bond(BluetoothDevice.BOND_BONDED, BluetoothDevice.BOND_BONDING);
        assertEquals("Paired", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        // Falling back to none from bonding shows no toast, so the count stays at the 2 Paired
        // toasts.
        bond(BluetoothDevice.BOND_NONE, BluetoothDevice.BOND_BONDING);
        assertEquals(2, ShadowToast.shownToastCount());
        // Dropping from bonded to none is the case that toasts Unpaired.
        bond(BluetoothDevice.BOND_NONE, BluetoothDevice.BOND_BONDED);
        assertEquals("Unpaired", ShadowToast.getTextOfLatestToast());
    }
}
