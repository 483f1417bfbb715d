/*
 * Handles the three popup-menu actions for one song. Rename shows a dialog prefilled with the file
 * name without its extension, and its Update button passes the typed text and the old extension to
 * RenameSongDialogListener. Delete asks for confirmation and hands the position to
 * DeleteSongDialogListener. Share sends the captured path as a FileProvider content Uri through a
 * chooser. Any other item id does nothing.
 */
package app.ui.adapter;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.InputType;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.core.content.FileProvider;

import com.ValteRix.bluetoothmicloudspeaker.R;

import java.io.File;

public class MusicMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final MusicAdapter adapter;
    public final int position;
    public final String path;

    public MusicMenuItemListener(MusicAdapter adapter, int position, String path) {
        this.adapter = adapter;
        this.position = position;
        this.path = path;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.rename: {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(adapter.context);
                alertDialog.setTitle("Update?");
                alertDialog.setMessage("Update title!");

                // Holds the new title. RenameSongDialogListener reads it only when Update is
                // pressed.
                final EditText name = new EditText(adapter.context);
                name.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

                String songPath = adapter.songs.get(position);
                File file = new File(songPath);

                // file name without its extension
                String fileName = file.getName();
                // Checking for an index above 0 keeps a leading-dot name such as ".hidden" whole.
                // For "song.live.mp3" it cuts at the last dot, giving "song.live".
                if (fileName.indexOf(".") > 0) {
                    fileName = fileName.substring(0, fileName.lastIndexOf("."));
                }

                // Taken from the full path after the last dot, so "/m/a.mp3" gives "mp3". It is
                // appended again on rename, and the user edits only the base name.
                String extension = songPath.substring(songPath.lastIndexOf(".") + 1);

                name.setText(fileName);
                alertDialog.setView(name);
                alertDialog.setCancelable(true);
                alertDialog.setPositiveButton("Update", new RenameSongDialogListener(adapter, name, position, extension));
                alertDialog.setNegativeButton("Cancel", new CancelDialogListener(adapter));

                AlertDialog dialog = alertDialog.create();
                dialog.show();
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.white);
                break;
            }
            case R.id.delete: {
                AlertDialog.Builder deleteDialog = new AlertDialog.Builder(adapter.context);
                deleteDialog.setTitle("Delete");
                deleteDialog.setMessage(adapter.context.getString(R.string.areYouSureDelete));
                deleteDialog.setPositiveButton("Yes", new DeleteSongDialogListener(adapter, position));
                // A null listener means "No" just dismisses the dialog.
                deleteDialog.setNegativeButton("No", null);
                deleteDialog.show();
                break;
            }
            case R.id.share: {
                // The path captured when the menu opened, as a content Uri from the app's
                // FileProvider, which the receiving app is allowed to read.
                Uri videoPath = FileProvider.getUriForFile(adapter.context,
                        adapter.context.getPackageName() + ".fileprovider", new File(path));

                //share file using intent
                Intent share = new Intent(Intent.ACTION_SEND);
                // A wildcard audio type lets the chooser offer apps that accept any audio.
                share.setType("audio/*");
                share.putExtra(Intent.EXTRA_SUBJECT, "Share File");
                share.putExtra(Intent.EXTRA_STREAM, videoPath);
                // Lets the receiving app read the content Uri without holding storage permission.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                adapter.context.startActivity(Intent.createChooser(share, "share:"));
                break;
            }
        }

        // Returned for every item, so the click is never reported as consumed.
        return false;
    }
}
