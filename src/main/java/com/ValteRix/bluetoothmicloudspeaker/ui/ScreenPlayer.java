/*
 * Plays a list of audio paths handed over in the starting intent, beginning at the "pos" extra,
 * with play/pause, next, previous and a seek bar. Only one MediaPlayer is held at a time, in
 * mediaPlayer; next and previous replace it in place, and progressThread reads that same field on
 * every poll, so the field is shared between the UI thread and that thread. A view built in a post
 * to adContainer is sized to the container width, and an object loaded in onCreate is kept in
 * interstitialAd. Back and the home item both leave through exitWithAd, which releases the player
 * before finishing, and onDestroy releases it again under a catch.
 */
package com.ValteRix.bluetoothmicloudspeaker.ui;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import b.b.k.l;

import c.d.b.a.a.f;
import c.d.b.a.a.g;
import c.d.b.a.a.m;
import c.d.b.a.a.y.c_2;

import com.ValteRix.bluetoothmicloudspeaker.R;
import com.airbnb.lottie.LottieAnimationView;

import java.io.File;
import java.util.ArrayList;

public class ScreenPlayer extends AppCompatActivity {

    public LottieAnimationView animationView;
    public Button nextButton, previousButton, pauseButton;
    public TextView songLabel;
    public SeekBar seekBar;
    /**
     * Strings each parsed with Uri.parse; their order is the play order that next and previous
     * walk, wrapping at both ends.
     */
    public ArrayList<String> songs;
    public MediaPlayer mediaPlayer;
    public String songName;
    /**
     * Index into songs of the track mediaPlayer holds; the wraparound in next and previous keeps
     * it within 0 to songs.size() - 1.
     */
    public int songIndex;
    /**
     * Started once, only after the first player has started; it holds no player reference of its
     * own and reads mediaPlayer each time, which is how it follows tracks swapped in by next and
     * previous.
     */
    public Thread progressThread;

    public FrameLayout adContainer;
    public c.d.b.a.a.i adView;

    /**
     * Set by a successful load callback and set back to null on a failed load or by callback c;
     * exitWithAd chooses its path by whether this is null.
     */
    public c.d.b.a.a.a0.a_2 interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screenplayer);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setNavigationBarColor(getResources().getColor(R.color.colorPrimary));
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        // Passed an empty callback, so nothing in this screen waits on its result.
        l.j.c0(this, new c_2() {
            public void a(c.d.b.a.a.y.b_2 initializationStatus) {
            }
        });

        adContainer = findViewById(R.id.ad_view_container);
        // Posted so it runs after layout, when adContainer.getWidth() can already be nonzero.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                adView = new c.d.b.a.a.i(ScreenPlayer.this);
                adView.setAdUnitId(getString(R.string.banner));

                adContainer.removeAllViews();
                adContainer.addView(adView);

                // Adaptive banner width in dp, falling back to the screen width
                Display display = getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);
                float density = outMetrics.density;
                float adWidthPixels = adContainer.getWidth();
                if (adWidthPixels == 0) {
                    adWidthPixels = outMetrics.widthPixels;
                }
                // Example: a 1080 px wide container at density 3.0 gives 1080 / 3.0 = 360, the
                // value passed to g.a; the cast drops any fraction.
                int adWidth = (int) (adWidthPixels / density);
                g adSize = g.a(ScreenPlayer.this, adWidth);
                adView.setAdSize(adSize);
                f adRequest = new f(new f.a_2());
                adView.b(adRequest);
            }
        });

        // The load result arrives later through the callback, so interstitialAd stays null until
        // then and an early exit takes the else branch of exitWithAd.
        f adRequest = new f(new f.a_2());

        c.d.b.a.a.a0.a_2.a(this, getResources().getString(R.string.intrestial), adRequest, new c.d.b.a.a.a0.b_2() {
            @Override
            public void b(c.d.b.a.a.a0.a_2 ad) {
                interstitialAd = ad;
            }

            @Override
            public void a(m loadAdError) {
                interstitialAd = null;
            }
        });

        animationView = findViewById(R.id.lotti_speaker);
        animationView.playAnimation();
        animationView.loop(true);
        animationView.setSpeed(2);

        nextButton = findViewById(R.id.next);
        previousButton = findViewById(R.id.previous);
        pauseButton = findViewById(R.id.pause);
        songLabel = findViewById(R.id.songlabel);
        seekBar = findViewById(R.id.seekBar);

        // Moves the seek bar along with the playback position
        progressThread = new Thread() {
            @Override
            public void run() {
                try {
                    int totalDuration = mediaPlayer.getDuration();
                    int currentPosition = 0;
                    // Stops once the position reaches the duration of the track then playing,
                    // which next and previous change. A paused player keeps its position, so the
                    // loop keeps going while paused.
                    while (currentPosition < totalDuration) {
                        try {
                            // Polls every 500 ms. A player that next or previous has just
                            // released throws IllegalStateException; the next poll reads its
                            // successor.
                            Thread.sleep(500);
                            // A null player reads as position 0 while the last duration is kept,
                            // so the loop keeps waiting instead of ending.
                            currentPosition = (mediaPlayer != null) ? mediaPlayer.getCurrentPosition() : 0;
                            totalDuration = (mediaPlayer != null) ? mediaPlayer.getDuration() : totalDuration;
                            if (seekBar != null) {
                                seekBar.setMax(totalDuration);
                                seekBar.setProgress(currentPosition);
                            }
                        } catch (InterruptedException | IllegalStateException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                }
            }
        };

        // On a fresh create the field is still null, so this only acts when mediaPlayer already
        // holds a player.
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
        } catch (Exception e) {
        }

        try {
            Intent intent = getIntent();
            Bundle bundle = intent.getExtras();
            // A missing extra throws into the empty catch and leaves songs null; the next block
            // then throws too, so no player is created and the thread is not started.
            songs = bundle.getStringArrayList("songs");
            songName = new File(songs.get(songIndex)).getName();
            String songNames = intent.getStringExtra("songname");
            // The songname extra is shown as given; the + "" turns a missing extra into the text
            // "null". Next and previous later replace it with the file name.
            songLabel.setText(songNames + "");
            songLabel.setSelected(true);
            songIndex = bundle.getInt("pos", 0);
        } catch (Exception e) {
        }
        try {
            Uri songResourceUri = Uri.parse(songs.get(songIndex));
            // MediaPlayer.create returns an already prepared player or null when the source cannot
            // be prepared; a null makes start throw into the catch below before the thread starts.
            mediaPlayer = MediaPlayer.create(getApplicationContext(), songResourceUri);
            mediaPlayer.start();
            seekBar.setMax(mediaPlayer.getDuration());
            progressThread.start();

            seekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
            seekBar.getThumb().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        } catch (Exception e) {
        }

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Seeks only when the finger lifts, so a drag causes one seek. The thread's own
            // setProgress calls also reach onProgressChanged, and leaving that empty keeps them
            // from seeking.
            public void onStopTrackingTouch(SeekBar seekBar) {
                try {
                    mediaPlayer.seekTo(seekBar.getProgress());
                } catch (Exception e) {
                }
            }
        });

        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Max is refreshed first because next and previous swap in tracks of other
                    // lengths.
                    seekBar.setMax(mediaPlayer.getDuration());
                    // The button shows the action the next click takes: icon_play while paused,
                    // icon_pause while playing.
                    if (mediaPlayer.isPlaying()) {
                        pauseButton.setBackgroundResource(R.drawable.icon_play);
                        mediaPlayer.pause();
                    } else {
                        pauseButton.setBackgroundResource(R.drawable.icon_pause);
                        mediaPlayer.start();
                    }
                } catch (Exception e) {
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The old player is stopped and released before the next is created, so only
                    // one player holds resources at a time.
                    // A song that could not be prepared left no player to stop.
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                    }
                    // Example: with 5 songs at index 4, (4 + 1) % 5 wraps to 0.
                    songIndex = (songIndex + 1) % songs.size();
                    Uri songResourceUri = Uri.parse(songs.get(songIndex));
                    // If create returns null, the label still shows the new name and start then
                    // throws into the catch, leaving mediaPlayer null until another press.
                    mediaPlayer = MediaPlayer.create(getApplicationContext(), songResourceUri);
                    songName = new File(songs.get(songIndex)).getName();
                    songLabel.setText(songName);
                    mediaPlayer.start();
                } catch (Exception e) {
                }

            }
        });

        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                    }
                    // Example: at index 0 of 5 songs, 0 - 1 < 0 selects 4, the last track.
                    songIndex = (songIndex - 1) < 0 ? songs.size() - 1 : songIndex - 1;
                    Uri songResourceUri = Uri.parse(songs.get(songIndex));
                    mediaPlayer = MediaPlayer.create(getApplicationContext(), songResourceUri);
                    songName = new File(songs.get(songIndex)).getName();
                    songLabel.setText(songName);
                    mediaPlayer.start();
                } catch (Exception e) {
                }

            }
        });

    }

    /**
     * Two paths end the screen. With a loaded object it calls c with this activity and registers a
     * callback through b; that callback's a, also reached from b, starts a fresh load, releases
     * the player and finishes, while its c only clears the field. With none loaded it starts a
     * load, releases the player and finishes at once.
     */
    public void exitWithAd() {
        if (interstitialAd != null) {
            interstitialAd.c(ScreenPlayer.this);
            interstitialAd.b(new c.d.b.a.a.l() {
                @Override
                public void a() {
                    f adRequest = new f(new f.a_2());

                    c.d.b.a.a.a0.a_2.a(ScreenPlayer.this, getResources().getString(R.string.intrestial), adRequest,
                            new c.d.b.a.a.a0.b_2() {
                                @Override
                                public void b(c.d.b.a.a.a0.a_2 ad) {
                                    interstitialAd = ad;
                                }

                                @Override
                                public void a(m loadAdError) {
                                    interstitialAd = null;
                                }
                            }
                    );

                    try {
                        if (mediaPlayer != null) {
                            mediaPlayer.stop();
                            mediaPlayer.release();
                        }
                    } catch (Exception e) {

                    }
                    finish();
                }

                @Override
                public void b(c.d.b.a.a.a_2 adError) {
                    // An ad that fails to show ends the player as a closed one does.
                    a();
                }

                @Override
                public void c() {
                    interstitialAd = null;
                }
            });
        } else {
            f adRequest = new f(new f.a_2());

            c.d.b.a.a.a0.a_2.a(this, getResources().getString(R.string.intrestial), adRequest, new c.d.b.a.a.a0.b_2() {
                @Override
                public void b(c.d.b.a.a.a0.a_2 ad) {
                    interstitialAd = ad;
                }

                @Override
                public void a(m loadAdError) {
                    interstitialAd = null;
                }
            });

            try {
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                }
            } catch (Exception e) {

            }
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        exitWithAd();
    }

    @Override
    public void onDestroy() {
        // adView stays null if the posted runnable never ran, so every lifecycle call checks it
        // first.
        if (adView != null) {
            adView.a();
        }

        // Runs even after exitWithAd has already released the player, whose field is not cleared;
        // stop then throws IllegalStateException, which the empty catch absorbs.
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
        } catch (Exception e) {

        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            exitWithAd();
        }
        // The home item still reaches super after exitWithAd has finished the screen or registered
        // its callback.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // c is called before super.onPause and d after super.onResume, so the two calls mirror
        // each other around the time the screen is hidden.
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

}
