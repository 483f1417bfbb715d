/*
 * Renames the song at the given position to the trimmed text of nameField plus the original
 * extension, keeping the file in its directory. It then reloads the list with LoadAudioTask when
 * the adapter's context is ScreenMusic.
 */
package app.ui.adapter;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.ValteRix.bluetoothmicloudspeaker.R;
import com.ValteRix.bluetoothmicloudspeaker.ui.ScreenMusic;

import java.io.File;

import app.ui.task.LoadAudioTask;

public class RenameSongDialogListener implements DialogInterface.OnClickListener {
    public final MusicAdapter adapter;
    public final EditText nameField;
    public final int position;
    public final String extension;

    public RenameSongDialogListener(MusicAdapter adapter, EditText nameField, int position, String extension) {
        this.adapter = adapter;
        this.nameField = nameField;
        this.position = position;
        this.extension = extension;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String newName = nameField.getText().toString().trim();
        File file = new File(adapter.songs.get(position));

        String parent = file.getAbsoluteFile().getParent();
        // For example, "/m/old.mp3" with typed " new " becomes "/m/new.mp3". An empty field gives
        // "/m/.mp3".
        String newPath = parent + "/" + newName + "." + extension;
        // The toast shows only when renameTo reports the file renamed.
        if (file.renameTo(new File(newPath))) {
            Toast.makeText(adapter.context, adapter.context.getString(R.string.nameUpdated), Toast.LENGTH_SHORT).show();
        }

        // The reload runs whether or not the rename succeeded.
        if (adapter.context instanceof ScreenMusic) {
            new LoadAudioTask((ScreenMusic) adapter.context).execute();
        }
    }
}
