/*
 * Tests ScreenMusic's file list, row actions and popup menu, plus ScreenPlayer's playback, using
 * real files under a temporary storage tree. Setup runs AsyncTasks inline and points shared
 * external storage at a folder the tests fill. Helpers make files of a chosen size, open the
 * screen and drain the looper, find a row by its title after layout, and drive a row's popup menu
 * and dialog buttons. The player tests give each path a fake duration through ShadowMediaPlayer,
 * then wait in short sleeps for the seek bar to advance.
 */
package com.ValteRix.bluetoothmicloudspeaker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.text.InputType;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ValteRix.bluetoothmicloudspeaker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;

/** ScreenMusic's list, its rows and menu, and ScreenPlayer. */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {
    /**
     * Set by openMusic; row and menu read their views from it, so openMusic must run before
     * either.
     */
    private ScreenMusic music;
    /**
     * The shared-storage root where every test file is created.
     */
    private File storage;

    @Before
    public void runTasksInline() {
        // AsyncTask work then runs on the calling thread, so a background file scan has finished
        // by the time the screen's setup returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // As on a phone, the app's own external files folder lies inside shared storage.
        storage = RuntimeEnvironment.getApplication().getExternalFilesDir(null).getParentFile().getParentFile().getParentFile();
        // From here on, Environment.getExternalStorageDirectory returns this folder.
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
    }

    /**
     * setLength gives the file exactly `length` bytes without writing any content; the size shown
     * in a row is derived from this length. The parent folders are created first, and an existing
     * file is cut or grown to the length.
     */
    static File file(File dir, String name, long length) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(length);
        }
        return file;
    }

    private ScreenMusic openMusic() {
        music = Robolectric.setupActivity(ScreenMusic.class);
        // Runs work the screen posted to the main looper while it was being set up.
        shadowOf(Looper.getMainLooper()).idle();
        return music;
    }

    /**
     * Matches on the title text, not on position, and throws an AssertionError naming the title
     * when no visible row has it.
     */
    private View row(String title) {
        RecyclerView list = music.findViewById(R.id.recyclerView);
        ScreenMainTestBase.layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.title).equals(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the row's menu button, then selects the item by id on the most recently shown popup,
     * as a user tap would.
     */
    private void menu(String title, int item) {
        row(title).findViewById(R.id.menu_btn).performClick();
        Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        menu.performIdentifierAction(item, 0);
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Drains the looper because the dialog's button handlers may post work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsAudioAndVideoFilesOfSharedStorageWithRecordingsAndSubfolders() throws Exception {
        file(storage, "song.m4a", 1500);
        // This file sits two folders deep, so the scan is expected to descend into subfolders.
        file(new File(storage, "Music/Old"), "clip.mp4", 1500000);
        file(storage, "notes.txt", 10);
        // An upper-case extension is expected to be skipped; notes.txt is not media. The count of
        // 4 is song.m4a, clip.mp4, tune.mp3 and the recording.
        file(storage, "tune.M4A", 10);
        file(storage, "tune.mp3", 10);
        // ScreenMain is opened only to learn its recording folder. The next two lines end its
        // audio thread the way ScreenMainTestBase's teardown does, because this class does not
        // extend that base.
        ScreenMain main = Robolectric.setupActivity(ScreenMain.class);
        file(new File(main.recordingDir), "recording1.3gp", 2048);
        main.micRecord = null;
        main.isStreaming = true;
        openMusic();
        assertEquals(View.GONE, music.findViewById(R.id.msglayoyt).getVisibility());
        assertEquals(4, music.musicFiles.size());
        assertEquals("M4A", text(row("song.m4a"), R.id.ext));
        assertEquals("MP3", text(row("tune.mp3"), R.id.ext));
        // 1500 bytes is 1.46 KB yet is expected to read 1 KB, while 1500000 bytes reads 1.43 MB
        // (1500000 / 1048576 = 1.43), and 2048 bytes reads 2 KB.
        assertEquals("1 KB", text(row("song.m4a"), R.id.size));
        assertEquals("1.43 MB", text(row("clip.mp4"), R.id.size));
        assertEquals("2 KB", text(row("recording1.3gp"), R.id.size));
        // The date is expected as two digits, a three-letter month and a four-digit year,
        // separated by dashes.
        assertTrue(text(row("clip.mp4"), R.id.date).matches("\\d\\d-\\w{3}-\\d{4}"));
    }

    @Test
    public void anEmptyStorageShowsTheMessage() {
        openMusic();
        assertEquals(View.VISIBLE, music.findViewById(R.id.msglayoyt).getVisibility());
    }

    @Test
    public void aRowItsTitleOrItsExtensionOpenThePlayerAtThatSong() throws Exception {
        file(storage, "only.ogg", 10);
        openMusic();
        // The 0 entry stands for the row itself; the other two click the title and the extension
        // views. getNextStartedActivity consumes the intent, so each pass checks only its own
        // click.
        for (int id : new int[]{0, R.id.title, R.id.ext}) {
            View row = row("only.ogg");
            (id == 0 ? row : row.findViewById(id)).performClick();
            Intent intent = shadowOf(music).getNextStartedActivity();
            assertEquals(ScreenPlayer.class.getName(), intent.getComponent().getClassName());
            assertEquals(music.musicFiles, intent.getSerializableExtra("songs"));
            assertEquals("only.ogg", intent.getStringExtra("songname"));
            assertEquals(0, intent.getIntExtra("pos", -1));
        }
    }

    @Test
    public void renameKeepsTheExtensionAndReloadsTheList() throws Exception {
        file(storage, "first.take.aac", 10);
        openMusic();
        Object before = music.musicAdapter;
        menu("first.take.aac", R.id.rename);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText name = (EditText) shadowOf(dialog).getView();
        // Only the last dot splits off the extension: first.take.aac is offered as first.take.
        assertEquals("first.take", name.getText().toString());
        assertEquals(InputType.TYPE_CLASS_TEXT, name.getInputType() & InputType.TYPE_MASK_CLASS);
        // The surrounding spaces are expected to be trimmed, giving second.aac with the old
        // extension kept.
        name.setText(" second ");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(new File(storage, "second.aac").exists());
        assertFalse(new File(storage, "first.take.aac").exists());
        assertEquals("Name updated", ShadowToast.getTextOfLatestToast());
        // The list is reloaded with a new adapter rather than the old one being updated.
        assertNotSame(before, music.musicAdapter);
        assertEquals(1, music.musicFiles.size());
        row("second.aac");
    }

    @Test
    public void deleteAfterYesRemovesTheFileAndShareSendsIt() throws Exception {
        File keep = file(storage, "keep.flac", 10);
        file(storage, "drop.amr", 10);
        openMusic();
        menu("keep.flac", R.id.share);
        // The share goes through a chooser, so the file's intent is the one nested in
        // EXTRA_INTENT.
        Intent share = shadowOf(music).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("audio/*", share.getType());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The Uri is expected to be a content Uri that a provider answers, and its display name
        // must be the original file name.
        try (Cursor shared = music.getContentResolver().query(stream, null, null, null, null)) {
            shared.moveToFirst();
            assertEquals(keep.getName(), shared.getString(shared.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        }

        menu("drop.amr", R.id.delete);
        // No must leave the file in place; only Yes deletes it and shrinks the list to 1.
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(new File(storage, "drop.amr").exists());
        menu("drop.amr", R.id.delete);
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(storage, "drop.amr").exists());
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(1, music.musicFiles.size());
    }

    @Test
    public void playerPlaysTheChosenSongPausesAndWrapsAround() throws Exception {
        ArrayList<String> songs = new ArrayList<>();
        for (String name : new String[]{"one.ogg", "two.ogg"}) {
            songs.add(file(storage, name, 10).getPath());
            // Durations grow with position: one.ogg gets 60000 ms and two.ogg gets 120000 ms.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(songs.get(songs.size() - 1)),
                    new ShadowMediaPlayer.MediaInfo(songs.size() * 60000, 0));
        }
        Intent intent = new Intent().putExtra("songs", songs).putExtra("songname", "two.ogg").putExtra("pos", 1);
        // Starts at position 1, so two.ogg plays and the seek bar's max is its 120000.
        ScreenPlayer player = Robolectric.buildActivity(ScreenPlayer.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("two.ogg", ((TextView) player.findViewById(R.id.songlabel)).getText().toString());
        assertTrue(player.mediaPlayer.isPlaying());
        assertEquals(120000, player.seekBar.getMax());
        // Advances the looper's clock by 3 seconds, then waits up to 5 seconds of real time for
        // the progress to reach 3000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        for (int i = 0; i < 50 && player.seekBar.getProgress() < 3000; i++) {
            Thread.sleep(100);
        }
        assertTrue(player.seekBar.getProgress() >= 3000);

        player.pauseButton.performClick();
        assertFalse(player.mediaPlayer.isPlaying());
        // After a 1.1-second pause the progress must not have reset, and the button must switch to
        // the play icon.
        Thread.sleep(1100);
        assertTrue(player.seekBar.getProgress() >= 3000);
        assertEquals(R.drawable.icon_play, shadowOf(player.pauseButton.getBackground()).getCreatedFromResId());
        player.pauseButton.performClick();
        assertTrue(player.mediaPlayer.isPlaying());
        assertEquals(R.drawable.icon_pause, shadowOf(player.pauseButton.getBackground()).getCreatedFromResId());

        // Next from the last song wraps to one.ogg (60000 ms), and previous from the first wraps
        // back to two.ogg.
        player.nextButton.performClick();
        assertEquals("one.ogg", player.songLabel.getText().toString());
        assertEquals(60000, player.mediaPlayer.getDuration());
        player.previousButton.performClick();
        assertEquals("two.ogg", player.songLabel.getText().toString());

        // The shadow is kept before leaving so the released player's state can still be read
        // afterwards.
        ShadowMediaPlayer last = shadowOf(player.mediaPlayer);
        player.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.END, last.getState());
        assertTrue(player.isFinishing());
    }

    @Test
    public void playerSkipsASongItCannotPlayFollowsEachSongsLengthAndLeavesWhenTheAdFails() throws Exception {
        ArrayList<String> songs = new ArrayList<>();
        for (String name : new String[]{"short.ogg", "broken.ogg", "long.ogg"}) {
            songs.add(file(storage, name, 10).getPath());
        }
        // broken.ogg gets no media info, so the shadow player cannot play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(songs.get(0)), new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(songs.get(2)), new ShadowMediaPlayer.MediaInfo(6000, 0));
        // With no position extra the player starts on the first song, so the first Next lands on
        // broken.ogg and the second on long.ogg.
        ScreenPlayer player = Robolectric.buildActivity(ScreenPlayer.class, new Intent().putExtra("songs", songs)).setup().get();
        player.nextButton.performClick();
        assertEquals("broken.ogg", player.songLabel.getText().toString());
        player.nextButton.performClick();
        assertEquals("long.ogg", player.songLabel.getText().toString());
        assertTrue(player.mediaPlayer.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        for (int i = 0; i < 50 && player.seekBar.getProgress() < 4000; i++) {
            Thread.sleep(100);
        }
        // The max follows long.ogg's 6000 and not short.ogg's 2000.
        assertEquals(6000, player.seekBar.getMax());
        assertTrue(player.seekBar.getProgress() >= 4000);

        // Even when the ad reports that it failed to show, leaving must still finish the player
        // once the posted failure has run.
        player.interstitialAd = ScreenMainTestBase.adThatFailsToShow();
        player.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isFinishing());
    }
}
