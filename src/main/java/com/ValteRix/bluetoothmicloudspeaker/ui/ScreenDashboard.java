/*
 * Runs the dashboard screen: it tints the system bars, builds a banner adView sized to its
 * container, and requests an interstitial whose result lands in the interstitialAd field. It sets
 * a Bluetooth switch and a location switch from the current device state, then wires their
 * listeners and the start button. The lifecycle methods forward to adView, which exists only once
 * the posted setup has run. The start button reads interstitialAd: with one loaded it shows it,
 * otherwise it requests another and moves straight to ScreenMain.
 */
package com.ValteRix.bluetoothmicloudspeaker.ui;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.Toast;

import app.core.ui.helper.DashboardAdCallback;

import androidx.appcompat.app.AppCompatActivity;
import b.b.k.l;

import c.d.b.a.a.f;
import c.d.b.a.a.g;
import c.d.b.a.a.m;
import c.d.b.a.a.y.c_2;

import com.ValteRix.bluetoothmicloudspeaker.R;

public class ScreenDashboard extends AppCompatActivity {

    /**
     * Null until a load callback delivers an ad, and set back to null when a load fails; the start
     * button treats null as nothing ready to show.
     */
    public c.d.b.a.a.a0.a_2 interstitialAd;

    public c.d.b.a.a.i adView;
    public FrameLayout adContainer;

    public Switch bluetoothSwitch;

    public Switch locationSwitch;
    public BluetoothAdapter bluetoothAdapter;

    public Button startButton;

    @Override
    public void onDestroy() {
        // adView is created inside a posted Runnable, so it can still be null if the activity is
        // torn down before that Runnable runs.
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
        setContentView(R.layout.screendashboard);

        // setStatusBarColor and setNavigationBarColor exist only from API 21, and the window needs
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS for those colors to be drawn.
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
        // Posting defers the setup until the container's queued layout has had a chance to run, so
        // getWidth can report a real width.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                adView = new c.d.b.a.a.i(ScreenDashboard.this);
                adView.setAdUnitId(getString(R.string.banner));

                // Clearing first leaves the container holding only the new banner.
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

                // Converts pixels to density-independent units, truncating: a 1080 px width at
                // density 2.75 gives 392.7, stored as 392.
                int adWidth = (int) (adWidthPixels / density);

                g adSize = g.a(ScreenDashboard.this, adWidth);
                adView.setAdSize(adSize);

                f.a_2 builder = new f.a_2();
                f adRequest = new f(builder);

                adView.b(adRequest);

            }
        });


        f.a_2 builder = new f.a_2();
        f adRequest = new f(builder);

        // Requested at creation so that an ad may already be loaded by the time the start button
        // is tapped.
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




        bluetoothSwitch = findViewById(R.id.onoffbluetooth);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();



        // The switch is set before its listener is attached, so these setChecked calls do not turn
        // Bluetooth on or off. With no adapter the switch keeps its layout state.
        if (bluetoothAdapter == null) {
            Toast.makeText(ScreenDashboard.this, "Bluetooth Not Available", Toast.LENGTH_SHORT).show();
        } else if (!bluetoothAdapter.isEnabled()) {
            bluetoothSwitch.setChecked(false);

        } else {
            bluetoothSwitch.setChecked(true);

        }

        bluetoothSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(final CompoundButton buttonView,
                                         final boolean isChecked) {


                if (isChecked == true) {
                    // Checking does not switch Bluetooth on directly; enableBluetooth launches the
                    // system request and does nothing if the adapter is missing or already on.
                    enableBluetooth(ScreenDashboard.this);
                } else {
                    // disable() and its toast run only if Bluetooth is on, so unchecking while it
                    // is off, or on a device without it, does nothing.
                    if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                        bluetoothAdapter.disable();
                        Toast.makeText(getApplicationContext(), "Bluetooth turned Off", Toast.LENGTH_SHORT).show();

                    }
                }

            }

        });




        locationSwitch = findViewById(R.id.onofflocation);

        // If the setting cannot be read the value stays 0, the same as LOCATION_MODE_OFF, so the
        // switch starts unchecked.
        int locationMode = 0;
        try {
            locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        boolean switchStatus = false;
        if (locationMode != Settings.Secure.LOCATION_MODE_OFF) {
            switchStatus = true;
        }
        if (switchStatus == true) {
            locationSwitch.setChecked(true);
        } else {
            locationSwitch.setChecked(false);
        }

        locationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(final CompoundButton buttonView,
                                         final boolean isChecked) {

                // Either direction of the toggle only opens the system location settings; the
                // switch itself never changes the setting.
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));


            }

        });



        startButton = findViewById(R.id.start);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks are needed: getDefaultAdapter returns null on devices without
                // Bluetooth.
                if(bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                    if (interstitialAd != null) {
                        // With an ad loaded, this branch neither starts ScreenMain nor finishes.
                        // It shows the ad and hands this activity to a DashboardAdCallback,
                        // leaving interstitialAd set.
                        interstitialAd.c(ScreenDashboard.this);
                        interstitialAd.b(new DashboardAdCallback(ScreenDashboard.this));

                    } else {
                        f.a_2 builder = new f.a_2();
                        f adRequest = new f(builder);

                        // The replacement request is fired without waiting, so its callback may
                        // arrive after finish() below has run.
                        c.d.b.a.a.a0.a_2.a(ScreenDashboard.this,getResources().getString(R.string.intrestial), adRequest, new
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

                        startActivity(new Intent(ScreenDashboard.this, ScreenMain.class));
                        finish();
                    }
                }
                else {
                    // Start cannot proceed while Bluetooth is off or missing; tapping it only asks
                    // to enable it.
                    enableBluetooth(ScreenDashboard.this);

                }
            }
        });


    }

    /**
     * Although static, it reads the given activity's bluetoothAdapter field, so a call made before
     * onCreate assigns that field does nothing.
     */
    public static void enableBluetooth(ScreenDashboard activity) {
        // Does nothing when Bluetooth is already on or missing. The toast appears as soon as the
        // request (code 1) is launched, before the user answers.
        if (activity.bluetoothAdapter != null && !activity.bluetoothAdapter.isEnabled()) {
            Intent turnOn = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            activity.startActivityForResult(turnOn, 1);
            Toast.makeText(activity.getApplicationContext(), "Bluetooth turned on", Toast.LENGTH_SHORT).show();

        }
    }

}
