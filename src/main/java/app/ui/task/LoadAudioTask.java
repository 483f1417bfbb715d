package app.ui.task;

import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ValteRix.bluetoothmicloudspeaker.ui.ScreenMusic;

import app.ui.adapter.MusicAdapter;

/**
 * Scans shared storage for audio and video files, then shows them in the screen's list, or its
 * message when none is found.
 */
public class LoadAudioTask extends AsyncTask<Void, Void, Void> {
    public final ScreenMusic screen;

    public LoadAudioTask(ScreenMusic screen) {
        this.screen = screen;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        screen.musicDir = Environment.getExternalStorageDirectory();
        // A rescan starts from an empty list, since scanMusicFiles only appends.
        screen.musicFiles.clear();
        screen.scanMusicFiles(screen.musicDir);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (screen.musicFiles.isEmpty()) {
            screen.messageLayout.setVisibility(View.VISIBLE);
        } else {
            screen.messageLayout.setVisibility(View.GONE);
            screen.musicAdapter = new MusicAdapter(screen.musicFiles, screen);
            screen.recyclerView.setLayoutManager(new LinearLayoutManager(screen));
            screen.recyclerView.setAdapter(screen.musicAdapter);
        }
    }
}
