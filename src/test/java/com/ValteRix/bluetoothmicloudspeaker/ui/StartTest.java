/*
 * Checks where the splash goes and how the permission screen behaves. The splash waits five
 * seconds and then opens the permission screen while any of the four permissions in ALL is
 * missing, or the dashboard when all four are granted. The permission screen's button requests all
 * four with code 100, or goes straight to the dashboard when they are already granted.
 * onRequestPermissionsResult is fed directly to cover grant, denial and an empty result.
 */
package com.ValteRix.bluetoothmicloudspeaker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.ValteRix.bluetoothmicloudspeaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The splash and the permission gate. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The four permissions checked; the result arrays below give one result per entry, in this
     * order.
     */
    static final String[] ALL = {Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private Intent splashNext() {
        ScreenSplash splash = Robolectric.setupActivity(ScreenSplash.class);
        // Advances the main looper's clock by five seconds, which runs anything the splash posted
        // with a delay of up to that long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void splashOpensPermissionGateAfterFiveSecondsWhileAPermissionIsMissing() {
        Application app = RuntimeEnvironment.getApplication();
        // Three of the four are granted, with coarse location missing, so the gate is expected.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals(ScreenPermission.class.getName(), splashNext().getComponent().getClassName());
    }

    @Test
    public void splashOpensDashboardWhenAllFourAreGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ALL);
        assertEquals(ScreenDashboard.class.getName(), splashNext().getComponent().getClassName());
    }

    @Test
    public void permissionButtonAsksForAllFourThenOpensDashboardOnGrant() {
        ScreenPermission screen = Robolectric.setupActivity(ScreenPermission.class);
        screen.findViewById(R.id.permission).performClick();
        // All four are requested together under request code 100, which the result calls below
        // also use.
        assertEquals(4, shadowOf(screen).getLastRequestedPermission().requestedPermissions.length);
        assertEquals(100, shadowOf(screen).getLastRequestedPermission().requestCode);
        int granted = PackageManager.PERMISSION_GRANTED;
        screen.onRequestPermissionsResult(100, ALL, new int[]{granted, granted, granted, granted});
        assertEquals(ScreenDashboard.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void permissionButtonOpensDashboardAtOnceWhenAllAreGranted() {
        // With everything already granted, no request is made; a toast shows and the dashboard
        // opens directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ALL);
        ScreenPermission screen = Robolectric.setupActivity(ScreenPermission.class);
        screen.findViewById(R.id.permission).performClick();
        assertNull(shadowOf(screen).getLastRequestedPermission());
        assertEquals("All Permissions Granted Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(ScreenDashboard.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDenialOrAnInterruptedRequestKeepsTheGateOpen() {
        ScreenPermission screen = Robolectric.setupActivity(ScreenPermission.class);
        int granted = PackageManager.PERMISSION_GRANTED;
        // An empty results array, as from an interrupted request, gives no toast and no
        // navigation.
        screen.onRequestPermissionsResult(100, ALL, new int[0]);
        assertNull(ShadowToast.getLatestToast());
        // A single denial among four results toasts Permission Denied and keeps the screen open.
        screen.onRequestPermissionsResult(100, ALL, new int[]{granted, PackageManager.PERMISSION_DENIED, granted, granted});
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(!screen.isFinishing());
    }
}
