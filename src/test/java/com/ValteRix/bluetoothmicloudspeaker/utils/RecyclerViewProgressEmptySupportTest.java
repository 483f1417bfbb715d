/*
 * Checks that RecyclerViewProgressEmptySupport shows its empty view and message view while its
 * adapter has no items, and shows itself otherwise. It follows the adapter's change notifications
 * and lets go of an adapter once a new one replaces it.
 */
package com.ValteRix.bluetoothmicloudspeaker.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.ui.adapter.MusicAdapter;

/** The empty views show while the adapter is empty, the list otherwise. */
@RunWith(RobolectricTestRunner.class)
public class RecyclerViewProgressEmptySupportTest {
    @Test
    public void emptyViewsShowWhileTheAdapterIsEmpty() {
        RecyclerViewProgressEmptySupport list = new RecyclerViewProgressEmptySupport(RuntimeEnvironment.getApplication(), null);
        // Both views are assigned directly, so their visibility can be read without inflating a
        // layout.
        list.emptyView = new View(RuntimeEnvironment.getApplication());
        list.emptyMessageView = new View(RuntimeEnvironment.getApplication());
        ArrayList<String> songs = new ArrayList<>();
        MusicAdapter adapter = new MusicAdapter(songs, RuntimeEnvironment.getApplication());
        list.setAdapter(adapter);
        assertEquals(View.VISIBLE, list.emptyView.getVisibility());
        assertEquals(View.VISIBLE, list.emptyMessageView.getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        // The adapter holds this same list, so adding to it and notifying flips the views to the
        // list.
        songs.add("/music/a.ogg");
        adapter.notifyDataSetChanged();
        assertEquals(View.GONE, list.emptyView.getVisibility());
        assertEquals(View.GONE, list.emptyMessageView.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());

        // Set again, then replaced: the list leaves the old adapter.
        list.setAdapter(adapter);
        // After the same adapter is set twice and then replaced, hasObservers being false shows
        // that every registration on the old adapter was removed.
        list.setAdapter(new MusicAdapter(new ArrayList<>(), RuntimeEnvironment.getApplication()));
        assertFalse(adapter.hasObservers());
        assertEquals(View.VISIBLE, list.emptyView.getVisibility());
    }
}
