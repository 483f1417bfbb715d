/*
 * Opens ScreenPlayer when anywhere on a row is tapped. It passes the songs list as "songs", the
 * file name at the bound position as "songname" and that position as "pos", which is the same
 * launch that the title and extension listeners perform.
 */
package app.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.ValteRix.bluetoothmicloudspeaker.ui.ScreenPlayer;

public class SongPlayClickListener implements View.OnClickListener {
    public final MusicAdapter adapter;
    public final MusicAdapter.MusicViewHolder holder;
    public final int position;

    public SongPlayClickListener(MusicAdapter adapter, MusicAdapter.MusicViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        holder.itemView.setFocusable(true);
        Intent intent = new Intent(adapter.context, ScreenPlayer.class);
        intent.putExtra("songs", adapter.songs);
        // Text after the last "/", so "/music/c.wav" is sent as "c.wav".
        intent.putExtra("songname",adapter.songs.get(position).substring(adapter.songs.get(position).lastIndexOf("/") + 1));
        intent.putExtra("pos", position);
        adapter.context.startActivity(intent);
    }
}
