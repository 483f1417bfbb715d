/*
 * Runs the how-to-use screen, which shows a banner and tries to show an interstitial on the way
 * out. onCreate tints the system bars, builds the banner in a posted task and requests the first
 * interstitial into interstitialAd. The back arrow and the system back key both go through
 * finishWithAd. That method shows a loaded ad and finishes from its callback, or with none loaded
 * requests another and finishes at once.
 */
package com.ValteRix.bluetoothmicloudspeaker.ui;

import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import b.b.k.l;

import c.d.b.a.a.f;
import c.d.b.a.a.g;
import c.d.b.a.a.m;
import c.d.b.a.a.y.c_2;

import com.ValteRix.bluetoothmicloudspeaker.R;

public class ScreenHowtoUse extends AppCompatActivity {

    public ImageView backButton;

    public c.d.b.a.a.a0.a_2 interstitialAd;

    public c.d.b.a.a.i adView;
    public FrameLayout adContainer;


    @Override
    public void onDestroy() {
        // adView is assigned only in the posted Runnable, so these lifecycle calls skip it until
        // that has run.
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
        setContentView(R.layout.screenhowtouse);

        // The bar colors need API 21 and the FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag, so older
        // devices keep the default bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setNavigationBarColor(getResources().getColor(R.color.colorPrimary));
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        l.j.c0(this, new c_2() {
            @Override
            public void a(c.d.b.a.a.y.b_2 initializationStatus) {

            }
        });


        this.adContainer = findViewById(R.id.ad_view_container);
        // Same banner setup as the dashboard; for example, a 720 px container at density 2.0
        // passes 360 to g.a.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                adView = new c.d.b.a.a.i(ScreenHowtoUse.this);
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

                int adWidth = (int) (adWidthPixels / density);

                g adSize = g.a(ScreenHowtoUse.this, adWidth);
                adView.setAdSize(adSize);

                f.a_2 builder = new f.a_2();
                f adRequest = new f(builder);

                adView.b(adRequest);

            }
        });




        f.a_2 builder = new f.a_2();
        f adRequest = new f(builder);

        // The result is stored for finishWithAd; until it arrives, or if it fails, interstitialAd
        // stays null and leaving skips the ad.
        c.d.b.a.a.a0.a_2.a(this,getResources().getString(R.string.intrestial), adRequest, new c.d.b.a.a.a0.b_2() {
            @Override
            public void b(c.d.b.a.a.a0.a_2 ad) {
                interstitialAd = ad;
            }

            @Override
            public void a(m loadAdError) {
                interstitialAd= null;

            }
        });




        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             finishWithAd();
            }
        });
    }

    /**
     * Every path ends in finish(). With an ad loaded, that call is deferred to the ad callback's
     * a(), reached directly or through b(), so the activity stays open until a() runs.
     */
    public void finishWithAd() {
        if (interstitialAd != null) {
            interstitialAd.c(ScreenHowtoUse.this);
            interstitialAd.b(new c.d.b.a.a.l() {
                @Override
                public void a() {
                    // A fresh request is queued before finishing, and its callback writes to this
                    // activity's interstitialAd field.
                    f.a_2 builder = new f.a_2();
                    f adRequest = new f(builder);

                    c.d.b.a.a.a0.a_2.a(ScreenHowtoUse.this,getResources().getString(R.string.intrestial), adRequest, new
                            c.d.b.a.a.a0.b_2() {
                                @Override
                                public void b(c.d.b.a.a.a0.a_2 ad) {
                                    interstitialAd = ad;
                                }

                                @Override
                                public void a(m loadAdError) {
                                    interstitialAd = null;

                                }
                            });
                    finish();

                }

                // An ad that fails to show ends the screen as a closed one does.
                @Override
                public void b(c.d.b.a.a.a_2 adError) {
                    a();
                }

                @Override
                public void c() {
                    // After c() the field is null, so another back press takes the else branch and
                    // finishes at once instead of showing this ad again.
                    interstitialAd = null;

                }

            });
        }
        else{
            // With nothing loaded no ad is shown; a new load is requested and the screen closes at
            // once.
            f.a_2 builder = new f.a_2();
            f adRequest = new f(builder);


            c.d.b.a.a.a0.a_2.a(ScreenHowtoUse.this,getResources().getString(R.string.intrestial), adRequest, new
                    c.d.b.a.a.a0.b_2() {
                        @Override
                        public void b(c.d.b.a.a.a0.a_2 ad) {
                            interstitialAd = ad;
                        }

                        @Override
                        public void a(m loadAdError) {
                            interstitialAd = null;

                        }
                    });
            finish();

        }
    }
    /**
     * super is not called, so the default back handling never runs; the screen closes only through
     * finishWithAd.
     */
    @Override
    public void onBackPressed() {
        finishWithAd();
    }
}
