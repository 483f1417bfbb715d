/*
 * Robolectric tests for ScreenMain's navigation. They open the drawer, the more popup and the exit
 * dialog, trigger their items, and compare the intent each item starts. A helper reduces each
 * intent to a short string: either the class it targets, or its action with its data or MIME type.
 * Chooser intents are unwrapped first, so one assertion per item covers both in-app screens and
 * outside links.
 */
package com.ValteRix.bluetoothmicloudspeaker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.Menu;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.ValteRix.bluetoothmicloudspeaker.R;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The drawer, the more menu, the settings icon and the exit dialog on ScreenMain. */
@RunWith(RobolectricTestRunner.class)
public class MainNavigationTest extends ScreenMainTestBase {
    /**
     * Idles first so that intents started from posted work are recorded before the next one is
     * taken.
     */
    private Intent next() {
        idle();
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * performIdentifierAction runs the same handler a tap on the item would. For example, a share
     * item wrapped in a chooser gives "android.intent.action.SEND text/plain", and a screen item
     * gives its short class name, such as ".ui.SettingActivity".
     */
    private String select(Menu menu, int id) {
        menu.performIdentifierAction(id, 0);
        Intent intent = next();
        if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
            intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        return intent.getComponent() != null ? intent.getComponent().getShortClassName()
                : intent.getAction() + " " + (intent.getData() != null ? intent.getData() : intent.getType());
    }

    @Test
    public void menuIconOpensTheDrawerWhoseItemsSendTheirIntents() throws Exception {
        open(true);
        DrawerLayout drawer = screen.findViewById(R.id.drawer);
        List<Integer> states = new ArrayList<>();
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                states.add(newState);
            }
        });
        screen.findViewById(R.id.menuicon).performClick();
        // The icon click starts the drawer sliding, which is the first state change reported.
        assertEquals(DrawerLayout.STATE_SETTLING, (int) states.get(0));
        // Reflection reads DrawerLayout's private listener list to check that the screen
        // registered its drawer toggle.
        Field listeners = DrawerLayout.class.getDeclaredField("mListeners");
        listeners.setAccessible(true);
        assertTrue(((List<?>) listeners.get(drawer)).contains(screen.drawerToggle));

        Menu menu = ((NavigationView) screen.findViewById(R.id.navigation_view)).getMenu();
        assertEquals(".ui.SettingActivity", select(menu, R.id.settings));
        assertEquals(".ui.ScreenMusic", select(menu, R.id.allfile));
        assertEquals("android.intent.action.SEND text/plain", select(menu, R.id.share));
        assertEquals("android.intent.action.VIEW market://details?id=com.exampledev.bluetoothmicloudspeaker", select(menu, R.id.rate));
        assertEquals("android.intent.action.VIEW https://policy.example/privacy", select(menu, R.id.privacy));
        assertEquals("android.intent.action.VIEW market://search?q=pub:ExampleDev", select(menu, R.id.other_app));
        assertEquals("android.intent.action.SEND text/email", select(menu, R.id.feedback));
        // Home opens a new ScreenMain and, unlike the other drawer items, finishes this one.
        assertEquals(".ui.ScreenMain", select(menu, R.id.home));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void moreMenuAndSettingsIconOpenTheirScreens() {
        open(true);
        screen.findViewById(R.id.more).performClick();
        // The popup is the one the more button just showed, and its items are driven the same way
        // as the drawer's.
        Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        assertEquals(".ui.ScreenHowtoUse", select(menu, R.id.use));
        assertEquals("android.intent.action.VIEW market://details?id=com.exampledev.bluetoothmicloudspeaker", select(menu, R.id.rateus));
        assertEquals("android.intent.action.VIEW market://search?q=pub:ExampleDev", select(menu, R.id.moreapps));
        assertEquals("android.intent.action.SEND text/email", select(menu, R.id.feedback));
        screen.findViewById(R.id.settings).performClick();
        assertEquals(SettingActivity.class.getName(), next().getComponent().getClassName());
        // With an ad that fails to show, the settings icon still reaches SettingActivity once
        // next() idles the queued failure through.
        screen.interstitialAd = adThatFailsToShow();
        screen.findViewById(R.id.settings).performClick();
        assertEquals(SettingActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void backShowsTheExitDialogWhoseRowsOpenTheStoreAndNoThanksFinishes() {
        open(true);
        // Back does not finish the screen; it shows the exit dialog, whose rows start store links.
        screen.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(screen.isFinishing());
        dialog.findViewById(R.id.app1).performClick();
        assertEquals("market://details?id=com.exampledev.noisedetector_soundmeter", next().getDataString());
        dialog.findViewById(R.id.app4).performClick();
        assertEquals("market://details?id=com.exampledev.offlinelanguagetranslaterspeak", next().getDataString());
        dialog.findViewById(R.id.rateus).performClick();
        // The rate row links to this app's own package name, which is read at run time.
        assertEquals("market://details?id=" + screen.getPackageName(), next().getDataString());
        View noThanks = dialog.findViewById(R.id.nothnks);
        noThanks.performClick();
        assertFalse(dialog.isShowing());
        assertTrue(screen.isFinishing());
    }
}
