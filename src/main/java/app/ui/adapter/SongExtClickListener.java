/*
 * Opens ScreenPlayer when a row's extension text is tapped. It passes the whole songs list as
 * "songs", the tapped file's name as "songname" and its index as "pos", so the player can start at
 * that song and move through the rest.
 */
package app.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.ValteRix.bluetoothmicloudspeaker.ui.ScreenPlayer;

public class SongExtClickListener implements View.OnClickListener {
    public final MusicAdapter adapter;
    public final MusicAdapter.MusicViewHolder holder;
    public final int position;

    public SongExtClickListener(MusicAdapter adapter, MusicAdapter.MusicViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        holder.itemView.setFocusable(true);
        Intent intent = new Intent(adapter.context, ScreenPlayer.class);
        intent.putExtra("songs", adapter.songs);
        // Text after the last "/", so "/music/a.mp3" is sent as "a.mp3".
        intent.putExtra("songname",adapter.songs.get(position).substring(adapter.songs.get(position).lastIndexOf("/") + 1));
        intent.putExtra("pos", position);
        adapter.context.startActivity(intent);
    }
}
