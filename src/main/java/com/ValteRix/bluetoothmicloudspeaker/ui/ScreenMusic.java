/*
 * Runs the music screen: it builds a banner in a posted task, finds the message layout and
 * RecyclerView, and starts a LoadAudioTask with this activity. scanMusicFiles walks a directory
 * tree depth-first and appends matching file paths to musicFiles, a public list. The lifecycle
 * methods forward to adView once the posted task has created it.
 */
package com.ValteRix.bluetoothmicloudspeaker.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.MusicAdapter;
import app.ui.task.LoadAudioTask;

import androidx.appcompat.app.AppCompatActivity;
import b.b.k.l;

import c.d.b.a.a.f;
import c.d.b.a.a.g;
import c.d.b.a.a.y.c_2;

import com.ValteRix.bluetoothmicloudspeaker.R;

import java.io.File;
import java.util.ArrayList;

public class ScreenMusic extends AppCompatActivity {

    public RelativeLayout messageLayout;
    public ProgressDialog progressDialog;

    public c.d.b.a.a.i adView;
    public FrameLayout adContainer;

    public RecyclerView recyclerView;

    public File musicDir;


    /**
     * Only ever appended to here; scanning the same root twice adds each path twice.
     */
    public ArrayList<String> musicFiles = new ArrayList<>();


    public MusicAdapter musicAdapter = null;


    @Override
    public void onDestroy() {
        // adView is null until the posted Runnable has run, hence the check in each lifecycle
        // method.
        if (adView != null) {
            adView.a();
        }
        super.onDestroy();
    }


    @Override
    public void onPause() {
        if (adView != null) {
            adView.c();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.d();
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screenmusic);

        l.j.c0(this, new c_2() {
            @Override
            public void a(c.d.b.a.a.y.b_2 initializationStatus) {

            }
        });


        this.adContainer = findViewById(R.id.ad_view_container);
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                adView = new c.d.b.a.a.i(ScreenMusic.this);
                adView.setAdUnitId(getString(R.string.banner));

                adContainer.removeAllViews();
                adContainer.addView(adView);

                Display display = getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);

                float density = outMetrics.density;

                float adWidthPixels = adContainer.getWidth();

                // Before layout the container has no width yet, so fall back to the screen width
                if (adWidthPixels == 0) {
                    adWidthPixels = outMetrics.widthPixels;
                }

                // Truncates to whole units: 1440 px at density 3.5 gives 411.4, passed to g.a as
                // 411.
                int adWidth = (int) (adWidthPixels / density);

                g adSize = g.a(ScreenMusic.this, adWidth);
                adView.setAdSize(adSize);

                f.a_2 builder = new f.a_2();
                f adRequest = new f(builder);

                adView.b(adRequest);

            }
        });

        messageLayout = findViewById(R.id.msglayoyt);
        recyclerView = findViewById(R.id.recyclerView);

        // The task is constructed with this activity, so it can reach the public fields above and
        // scanMusicFiles.
        new LoadAudioTask(this).execute();

    }

    /**
     * Recursively walks the given directory and adds the paths of all files with one of the
     * listed audio or video extensions to musicFiles.
     *
     * @param root directory to start the search from.
     */
    public void scanMusicFiles(File root) {
        // listFiles returns null when root is not a readable directory, which ends that branch of
        // the walk without an error.
        File[] filesInDir = root.listFiles();
        if (filesInDir != null) {
            for (int index = 0; index < filesInDir.length; ++index) {
                if (filesInDir[index].isDirectory()) {
                    // Each subfolder is walked fully before the remaining entries of this folder,
                    // so paths come out depth-first in listFiles order.
                    scanMusicFiles(filesInDir[index]);
                } else {
                    // The match is a case-sensitive suffix with no dot: song.mp3 and track.xmp3
                    // are added, while SONG.MP3 is skipped.
                    if (filesInDir[index].getName().endsWith("3gp")
                            || filesInDir[index].getName().endsWith("mp4")
                            || filesInDir[index].getName().endsWith("m4a")
                            || filesInDir[index].getName().endsWith("aac")
                            || filesInDir[index].getName().endsWith("mp3")
                            || filesInDir[index].getName().endsWith("amr")
                            || filesInDir[index].getName().endsWith("flac")
                            || filesInDir[index].getName().endsWith("mkv")
                            || filesInDir[index].getName().endsWith("ogg")
                            || filesInDir[index].getName().endsWith("ota")) {
                        // getPath keeps the form built from root, so a relative root gives
                        // relative paths.
                        musicFiles.add(filesInDir[index].getPath());
                    }
                }
            }
        }
    }
}
