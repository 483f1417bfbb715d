/*
 * Lists audio files, each given as a path string in songs, one row per path. A row shows the file
 * name, the upper-cased extension, the last-modified date and the size. Binding attaches listeners
 * that share this adapter's songs and context: the menu button opens a popup through
 * MusicMenuClickListener, and a click on the row, title or extension opens ScreenPlayer. Those
 * listeners read songs by the position captured at bind time, so changes to the list need a rebind
 * to keep the indices matching.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ValteRix.bluetoothmicloudspeaker.R;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MusicAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<String> songs;
    /**
     * Overwritten on every bind, so it holds the path of the row bound most recently, not a
     * selected song.
     */
    public String currentPath ;

    public MusicAdapter(ArrayList<String> songs, Context context) {
        this.songs = songs;
        this.context = context;


    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MusicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.musicadapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {
        final MusicViewHolder holder = (MusicViewHolder) viewHolder;


        //set title
        currentPath = songs.get(position);
        // Text after the last "/", so "/music/a.mp3" shows as "a.mp3". A path with no "/" gives -1
        // + 1 = 0 and shows whole.
        holder.titleView.setText(currentPath.substring(currentPath.lastIndexOf("/") + 1));


        //set extension
        holder.extView.setText(currentPath.substring(currentPath.lastIndexOf(".") + 1).toUpperCase());

        //set date
        File video = new File(songs.get(position));

        // Formats as day-abbreviated month-year in the default locale. File.lastModified returns 0
        // for a missing file, which formats as the epoch date.
        String videoDate = new SimpleDateFormat("dd-MMM-yyyy").format(new Date(video.lastModified()));

        holder.dateView.setText(videoDate);


        //set size
        File file = new File(songs.get(position));
        // Integer division truncates, so 1536 bytes gives 1 KB and anything under 1024 bytes gives
        // 0 KB.
        long fileSize = file.length() / 1024; // Get size and convert bytes into Kb.
        // Goes through the decimal string to a double, so the KB count must fit in an int.
        double size = Integer.parseInt(String.valueOf(fileSize));
        // Sizes strictly above 1024 KB switch to MB with up to two decimals: 1536 KB shows "1.5
        // MB", 2048 KB shows "2 MB", and exactly 1024 KB stays "1024 KB".
        if (size > 1024) {
            DecimalFormat precision = new DecimalFormat("#0.##");
            holder.sizeView.setText(precision.format(size / 1024) + " MB");
        }
        else {
            DecimalFormat precision = new DecimalFormat("#0.##");
            holder.sizeView.setText(precision.format(size) + " KB");
        }

        //set menu clicks
        holder.menuButton.setOnClickListener(new MusicMenuClickListener(this, position, holder));


        //open the player on item click
        holder.itemView.setOnClickListener(new SongPlayClickListener(this, holder, position));


        // The title and extension views get their own listeners, which open the player exactly as
        // a row click does.
        holder.titleView.setOnClickListener(new SongNameClickListener(this, holder, position));
        holder.extView.setOnClickListener(new SongExtClickListener(this, holder, position));

    }




    @Override
    public int getItemCount() {
        return songs.size();
    }

    /**
     * Static holder that caches the six row views looked up from the musicadapter layout.
     */
    public static class MusicViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView extView;
        public TextView sizeView;
        public TextView dateView;
        public ImageView imageView;
        public ImageView menuButton;

        public MusicViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            extView = itemView.findViewById(R.id.ext);
            sizeView = itemView.findViewById(R.id.size);
            dateView = itemView.findViewById(R.id.date);
            imageView = itemView.findViewById(R.id.image);
            menuButton = itemView.findViewById(R.id.menu_btn);
        }
    }

}
