package app.ui.adapter;

import android.content.DialogInterface;
import android.widget.Toast;

import com.ValteRix.bluetoothmicloudspeaker.R;
import com.ValteRix.bluetoothmicloudspeaker.ui.ScreenMusic;

import java.io.File;

import app.ui.task.LoadAudioTask;

public class DeleteSongDialogListener implements DialogInterface.OnClickListener {
    public final MusicAdapter adapter;
    public final int position;

    public DeleteSongDialogListener(MusicAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // position is the row index captured at bind time.
        File file = new File(adapter.songs.get(position));

        // If file exists delete it
        if (file.exists()) {
            // The toast shows only when delete() reports the file gone; the reload follows either way.
            if (file.delete()) {
                Toast.makeText(adapter.context, adapter.context.getString(R.string.deleted), Toast.LENGTH_SHORT).show();
            }

            // If the context is ScreenMusic, run its load task
            if (adapter.context instanceof ScreenMusic) {
                new LoadAudioTask((ScreenMusic) adapter.context).execute();
            }
        }
    }
}
