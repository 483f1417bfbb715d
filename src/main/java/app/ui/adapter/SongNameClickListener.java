/*
 * Opens ScreenPlayer when a row's title is tapped. It passes the full songs list as "songs", the
 * file name of the song at the captured position as "songname" and that index as "pos", so the
 * player knows both the queue and where to start.
 */
package app.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.ValteRix.bluetoothmicloudspeaker.ui.ScreenPlayer;

public class SongNameClickListener implements View.OnClickListener {
    public final MusicAdapter adapter;
    public final MusicAdapter.MusicViewHolder holder;
    public final int position;

    public SongNameClickListener(MusicAdapter adapter, MusicAdapter.MusicViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        holder.itemView.setFocusable(true);
        Intent intent = new Intent(adapter.context, ScreenPlayer.class);
        intent.putExtra("songs", adapter.songs);
        // Text after the last "/", so "/music/b.ogg" is sent as "b.ogg".
        intent.putExtra("songname",adapter.songs.get(position).substring(adapter.songs.get(position).lastIndexOf("/") + 1));
        intent.putExtra("pos", position);

        adapter.context.startActivity(intent);
    }
}
