/*
 * Opens a popup menu from menu1, anchored on the row's menu button. It hands the chosen item to
 * MusicMenuItemListener along with the position and the song path read at the moment of the click.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.PopupMenu;

import com.ValteRix.bluetoothmicloudspeaker.R;

public class MusicMenuClickListener implements View.OnClickListener {
    public final MusicAdapter adapter;
    public final int position;
    public final MusicAdapter.MusicViewHolder holder;

    public MusicMenuClickListener(MusicAdapter adapter, int position, MusicAdapter.MusicViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Read at click time rather than at bind time. Sharing uses this snapshot, while rename
        // and delete read songs again by position.
        String songPath = this.adapter.songs.get(this.position);
        PopupMenu popupMenu = new PopupMenu(adapter.context, holder.menuButton);
        popupMenu.inflate(R.menu.menu1);
        popupMenu.setOnMenuItemClickListener(new MusicMenuItemListener(adapter, position, songPath));
        popupMenu.show();
    }
}
