/*
 * Builds the settings screen: a view sized to adContainer after layout, a Bluetooth switch tied to
 * the default adapter, a row opening ScreenMusic, a back arrow, and two rows that open store pages
 * with a web fallback. The switch's starting state is read from the adapter at create and set
 * before its listener is attached, so that first setChecked neither enables the adapter nor opens
 * the confirmation dialog. Turning Bluetooth off goes through a dialog whose buttons are handled
 * by BluetoothOffListener and BluetoothCancelListener, each given this activity.
 */
package com.ValteRix.bluetoothmicloudspeaker.ui;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import b.b.k.l;

import app.setting.bluetooth.dialog.BluetoothCancelListener;
import app.setting.bluetooth.dialog.BluetoothOffListener;
import c.d.b.a.a.f;
import c.d.b.a.a.g;
import c.d.b.a.a.y.c_2;

import com.ValteRix.bluetoothmicloudspeaker.R;

public class SettingActivity extends AppCompatActivity {
    public ImageView backButton;
    public LinearLayout bluetoothLayout,musicLayout,rateLayout,moreLayout;
    public TextView bluetoothStatusText;
    public Switch bluetoothSwitch, audioRecordSwitch;
    /**
     * Read once in onCreate and checked for null before each use.
     */
    public BluetoothAdapter bluetoothAdapter;

    public FrameLayout adContainer;
    public c.d.b.a.a.i adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settingactivity);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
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
        // Posted so it runs after layout, when the container width can already be measured; a
        // width still 0 falls back to the screen width.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                adView = new c.d.b.a.a.i(SettingActivity.this);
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
                // Example: a 720 px container at density 2.0 gives 720 / 2.0 = 360 for g.a; the
                // cast drops any fraction.
                int adWidth = (int) (adWidthPixels / density);
                g adSize = g.a(SettingActivity.this, adWidth);
                adView.setAdSize(adSize);
                f adRequest = new f(new f.a_2());
                adView.b(adRequest);
            }
        });

        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish returns to whichever screen started this one.
                finish();
            }
        });

        bluetoothLayout = findViewById(R.id.bluetoothStatusLayout);
        // getDefaultAdapter returns null on devices without Bluetooth; the status and the switch
        // then keep their layout's state, and the switch does nothing.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        bluetoothStatusText = findViewById(R.id.txt_bluetooth_status);

        musicLayout = findViewById(R.id.lay_music);
        musicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, ScreenMusic.class));
            }
        });

        bluetoothSwitch = findViewById(R.id.switch_audio_record3);
        // The two checks exclude each other, so at most one sets the text and switch state.
        if(bluetoothAdapter != null && !bluetoothAdapter.isEnabled()){
            bluetoothStatusText.setText("Bluetooth is OFF");
            bluetoothSwitch.setChecked(false);
        }
        if(bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            bluetoothStatusText.setText("Bluetooth is ON");
            bluetoothSwitch.setChecked(true);
        }
        bluetoothSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Switched on, a disabled adapter is enabled; switched off, an enabled one asks
                // before turning off.
                if (bluetoothAdapter == null) {
                    return;
                }
                if(isChecked && !bluetoothAdapter.isEnabled()){
                    // enable turns the adapter on with no user prompt; this listener does not
                    // update bluetoothStatusText.
                    bluetoothAdapter.enable();
                }
                if(!isChecked && bluetoothAdapter.isEnabled()) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(SettingActivity.this);
                    dialog.setTitle("Alert!");
                    dialog.setMessage("Are sure you want to off the bluetooth ?");
                    // Cancelable, so Back or a tap outside dismisses it through neither button;
                    // the switch then stays unchecked while the adapter stays on.
                    dialog.setCancelable(true);
                    dialog.setPositiveButton("Yes", new BluetoothOffListener(SettingActivity.this));
                    dialog.setNegativeButton("Cancel", new BluetoothCancelListener(SettingActivity.this));
                    AlertDialog alertDialog = dialog.create();
                    alertDialog.show();
                    alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.white);
                }
            }
        });

        audioRecordSwitch = findViewById(R.id.switch_audio_record);
        // The listener is empty, so toggling this switch changes only its own checked state.
        audioRecordSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });

        rateLayout = findViewById(R.id.rate);
        moreLayout = findViewById(R.id.more);
        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The market: scheme opens the store app; when no activity handles it,
                    // ActivityNotFoundException falls back to the same page over https in a
                    // browser.
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.examplestudio.bluetoothmicloudspeaker")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.examplestudio.bluetoothmicloudspeaker")));
                }
            }
        });

        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same two-step launch as the rate row: the store app search first, then the web
                // search when no activity handles market:.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExampleStudio"));
                try {
                    startActivity(intent);
                } catch (android.content.ActivityNotFoundException anfe) {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://play.google.com/store/search?q=pub:ExampleStudio"));
                    startActivity(intent);
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        // adView stays null if the posted runnable has not run, so this and the onPause and
        // onResume calls check it first.
        if (adView != null) {
            adView.a();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // c is called before super.onPause and d after super.onResume, mirroring each other around
        // the time the screen is hidden.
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
