/*
 * Robolectric tests for ScreenMain's audio features. A tap on the animation view streams the
 * microphone into the speaker track and runs a timer. The settings dialog's recording switch turns
 * the next two taps into the start and save of a recording file. The volume bar and the plus and
 * minus buttons set the music stream. The audio loop runs off the main thread, so the tests poll
 * with short sleeps, idling the main looper between polls, and give up after about five seconds.
 */
package com.ValteRix.bluetoothmicloudspeaker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.os.BatteryManager;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.ValteRix.bluetoothmicloudspeaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Live speaker, recording, volume and the settings dialog on ScreenMain. */
@RunWith(RobolectricTestRunner.class)
public class MainAudioTest extends ScreenMainTestBase {
    /**
     * Reads the timer label as shown. A running count shows hours, minutes and seconds separated
     * by spaced colons; a reset one shows 00:00:00 without spaces.
     */
    private String time() {
        return ((TextView) screen.findViewById(R.id.timeCountTV)).getText().toString();
    }

    /**
     * Polls every 100 ms, up to 50 times (about five seconds), until the label changes. Each round
     * idles the main looper so the screen's posted timer updates run. If the label never changes,
     * it returns the stale value, so the assertion shows it.
     */
    private String nextTick() throws InterruptedException {
        String before = time();
        for (int i = 0; i < 50 && time().equals(before); i++) {
            Thread.sleep(100);
            idle();
        }
        return time();
    }

    @Test
    public void micTapRoutesTheMicrophoneToTheSpeakerAndRunsTheTimer() throws Exception {
        // Every sample the fake microphone reads has the same fixed value, so the first sample
        // that reaches the speaker can be compared with it.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    buffer[offset + i] = (short) 0x0102;
                }
                return size;
            }
        });
        open(true);
        // Robolectric's track keeps no short samples, so this one keeps what the screen writes.
        List<Short> written = Collections.synchronizedList(new ArrayList<>());
        // The track is replaced before the mic tap, so the streaming started by that tap writes
        // into this subclass.
        screen.speakerTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, 1024, AudioTrack.MODE_STREAM) {
            @Override
            public int write(short[] audioData, int offset, int size) {
                for (int i = 0; i < size; i++) {
                    written.add(audioData[offset + i]);
                }
                return size;
            }
        };
        // The tap sets the streaming flag on the main thread, while the copying runs on another
        // thread; that is why a sleep-poll follows.
        screen.findViewById(R.id.lottieAnimationView).performClick();
        idle();
        assertTrue(screen.isStreaming);
        // Waits up to five seconds for the background loop's first write to the track.
        for (int i = 0; i < 50 && written.isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertEquals((short) 0x0102, (short) written.get(0));
        // The first tick after the start shows one second, with every field padded to two digits.
        assertEquals("00 : 00 : 01", nextTick());
        // Rollover and padding: 00 : 59 : 59 is followed by 01 : 00 : 00.
        screen.secondsCount = 59;
        screen.minutesCount = 59;
        assertEquals("01 : 00 : 00", nextTick());

        // A second tap stops streaming and resets the label at once, in the compact format.
        screen.findViewById(R.id.lottieAnimationView).performClick();
        assertFalse(screen.isStreaming);
        assertEquals("00:00:00", time());
        // Waiting over a second and then idling shows that no tick was left queued, because the
        // label stays reset.
        Thread.sleep(1100);
        idle();
        assertEquals("00:00:00", time());
    }

    @Test
    public void recordingSwitchArmsTheMicToRecordAndTheNextTapSaves() throws Exception {
        open(true);
        // A live session before: the switch still shows what it armed, nothing.
        screen.findViewById(R.id.lottieAnimationView).performClick();
        idle();
        screen.findViewById(R.id.lottieAnimationView).performClick();
        assertTrue(screen.needsReplay);
        screen.findViewById(R.id.setting).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Switch recording = dialog.findViewById(R.id.switch_audio_record);
        assertFalse(recording.isChecked());
        // Turning recording on closes the dialog, so the next mic tap records to a file instead of
        // streaming.
        recording.performClick();
        assertFalse(dialog.isShowing());

        screen.findViewById(R.id.lottieAnimationView).performClick();
        assertEquals("Recording started...", ShadowToast.getTextOfLatestToast());
        // screen.recorder is the MediaRecorder created by that tap. Its shadow exposes the
        // recorder's state and output path.
        ShadowMediaRecorder recorder = shadowOf(screen.recorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        File file = new File(recorder.getOutputPath());
        // The file name is "recording", then digits, then .3gp, inside a named folder that the tap
        // created.
        assertTrue(file.getName().matches("recording\\d+\\.3gp"));
        assertEquals("Bluetooth Mic Speaker", file.getParentFile().getName());
        assertTrue(file.getParentFile().isDirectory());
        assertFalse(screen.isStreaming);

        // The second tap stops and saves the recording. It also clears the recorder, resets the
        // timer, and starts a new ScreenMain while finishing this one.
        screen.findViewById(R.id.lottieAnimationView).performClick();
        assertEquals("Audio saved successfully", ShadowToast.getTextOfLatestToast());
        assertNull(screen.recorder);
        assertEquals("00:00:00", time());
        assertEquals(ScreenMain.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The fresh screen takes this one's place; destroyed, this one ends its thread and audio.
        assertTrue(screen.isFinishing());
        // Destroying through the controller runs the screen's teardown. The thread check after it
        // polls for up to five seconds.
        controller.pause().stop().destroy();
        for (int i = 0; i < 50 && audioThreadRuns(); i++) {
            Thread.sleep(100);
        }
        assertFalse(audioThreadRuns());
        // Both audio objects end up released, which leaves them uninitialized.
        assertEquals(AudioRecord.STATE_UNINITIALIZED, screen.micRecord.getState());
        assertEquals(AudioTrack.STATE_UNINITIALIZED, screen.speakerTrack.getState());
    }

    /**
     * Looks for a streamAudio frame in every live thread's stack, so it finds the loop whichever
     * thread runs it.
     */
    private static boolean audioThreadRuns() {
        return Thread.getAllStackTraces().values().stream().anyMatch(stack ->
                Arrays.stream(stack).anyMatch(frame -> frame.getMethodName().equals("streamAudio")));
    }

    @Test
    public void seekBarAndPlusMinusSetTheMusicVolume() {
        open(true);
        AudioManager audio = (AudioManager) screen.getSystemService(Context.AUDIO_SERVICE);
        ((SeekBar) screen.findViewById(R.id.seekbar_volume)).setProgress(5);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Plus and minus each step the volume by one: 5 becomes 6, then two minuses give 4.
        screen.findViewById(R.id.plus).performClick();
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        screen.findViewById(R.id.minus).performClick();
        screen.findViewById(R.id.minus).performClick();
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void settingsDialogShowsTheBatteryAndSwitchesBluetooth() {
        open(true);
        BatteryManager battery = (BatteryManager) screen.getSystemService(Context.BATTERY_SERVICE);
        // The dialog reads the capacity when it opens, so the value is set before the settings
        // tap; 64 shows as "64 %".
        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 64);
        screen.findViewById(R.id.setting).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("64 %", ((TextView) dialog.findViewById(R.id.batteryvalue)).getText().toString());
        Switch bluetooth = dialog.findViewById(R.id.switch_bluetooth_record);
        assertTrue(bluetooth.isChecked());
        // The dialog's switch works like the dashboard's: a click while on disables the adapter,
        // and a click while off sends an enable request.
        bluetooth.performClick();
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals("Bluetooth turned Off", ShadowToast.getTextOfLatestToast());
        bluetooth.performClick();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
        dialog.findViewById(R.id.back_btn).performClick();
        assertFalse(dialog.isShowing());
    }
}
