/*
 * Runs a single screen that plays microphone audio live through the speaker, records microphone
 * audio to a file, scans for and pairs Bluetooth devices, and links out through a drawer, a popup
 * menu and an exit dialog. onCreate wires every view and listener, builds an 8000 Hz AudioRecord
 * and AudioTrack pair, and starts a background thread running streamAudio, which copies samples
 * only while isStreaming is true. Settings, the file list and starting live playback set
 * pendingAction to "a1", "a2" or "a3" and then call openNextScreen, which runs the action at once
 * when interstitialAd is null or later from a listener callback when it is set. Recording is armed
 * by the settings dialog through recordSwitchMode and recordingSwitchOn and then driven by taps on
 * micAnimation; the elapsed-time counters are shared between startTimer and every stop path.
 * discoveryReceiver fills foundDevices and deviceItems in step, onItemClick pairs or unpairs by
 * row position, and bondStateReceiver reports the outcome.
 */
package com.ValteRix.bluetoothmicloudspeaker.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;

import app.ui.adapter.BluetoothDeviceAdapter;
import app.speaker.ui.listener.OnDeviceClickListener;
import app.ui.model.DeviceItem;
import c.d.b.a.a.f;
import c.d.b.a.a.g;
import c.d.b.a.a.l;
import c.d.b.a.a.m;
import c.d.b.a.a.y.c_2;

import com.ValteRix.bluetoothmicloudspeaker.R;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements OnDeviceClickListener so the device adapter can report a tapped row by position
 * through onItemClick, which then indexes foundDevices with that position.
 */
public class ScreenMain extends AppCompatActivity implements OnDeviceClickListener {

    /**
     * Request code sent with the coarse-location permission request in onCreate; the
     * enable-Bluetooth request in the settings dialog uses the same number as a literal 1.
     */
    private static final int REQUEST_BLUETOOTH_CONNECT = 1;
    /**
     * Created in onCreate and configured again on each startRecording call; stopRecording releases
     * it and sets it to null, and its null check then makes any later stop call do nothing.
     */
    public MediaRecorder recorder;

    public LottieAnimationView speakerAnimation, micAnimation;
    public TextView timeCountText;
    /**
     * Folder inside the app's external files directory; onCreate creates it when missing, and
     * recordingFilePath is built from it.
     */
    public String recordingDir;
    public SeekBar volumeSeekBar;
    /**
     * Adjusts the STREAM_MUSIC volume from the seek bar and the plus and minus icons, which is the
     * stream speakerTrack plays on.
     */
    public AudioManager volumeManager;
    /**
     * Replaced by each startTimer call and cancelled by the stop paths; the three counters below
     * change only inside the runnable that startTimer posts to the UI thread.
     */
    public Timer recordTimer;
    public int secondsCount;
    public int minutesCount;
    public int hoursCount;
    public ImageView menuIcon, settingsIcon, moreIcon, plusIcon, minusIcon;
    /**
     * Arms recording: the mic tap starts recording while this is true and then clears it, so the
     * following tap takes the stop branch.
     */
    public boolean recordingSwitchOn = false;
    /**
     * 0 while live mic-to-speaker playback is off, 1 once openNextScreen has run the "a3" action;
     * the mic tap reads it to choose between starting and stopping playback.
     */
    public int playbackMode = 0;
    /**
     * 1 while the recording switch is on; it sends mic taps to the recording branch and sets the
     * switch's checked state each time the settings dialog opens.
     */
    public int recordSwitchMode = 0;
    public Dialog exitDialog;
    public ListView devicesListView;
    public BluetoothAdapter bluetoothAdapter;
    /**
     * Plain text rows of "name", a newline and the address, added for each named scan result
     * alongside the recycler's DeviceItem rows.
     */
    public ArrayAdapter<String> deviceNameAdapter;
    public RecyclerView deviceRecycler;
    public BluetoothDeviceAdapter deviceListAdapter;
    /**
     * Kept in step with foundDevices: both are appended together only, so index i in one matches
     * index i in the other and the adapter position that onItemClick receives.
     */
    public ArrayList<DeviceItem> deviceItems;
    public DeviceItem currentDevice;
    public TextView noDeviceText;
    public ImageView noDeviceIcon;
    public ProgressBar scanProgress;
    /**
     * A new dialog is created for each bonding start that bondStateReceiver sees; only the latest
     * one is held here for dismissal.
     */
    public ProgressDialog pairingDialog;
    public RelativeLayout settingButton;
    public c.d.b.a.a.i adView;
    public FrameLayout adContainer;
    /**
     * Volatile because streamAudio reads it on its own thread while click and callback code on the
     * UI thread writes it, so each write is seen by the loop's next check.
     */
    public volatile boolean isStreaming = false;
    public AudioManager audioManager = null;
    /**
     * Built in onCreate for 8000 Hz mono 16-bit capture; stays null if construction throws, since
     * that exception is caught and ignored.
     */
    public AudioRecord micRecord = null;
    public AudioTrack speakerTrack = null;
    /**
     * Replaced by each successful load callback and set to null by the failure callback and by
     * openNextScreen's listener; openNextScreen picks its branch by whether this is null.
     */
    public c.d.b.a.a.a0.a_2 interstitialAd;
    /**
     * "a1" opens SettingActivity, "a2" opens ScreenMusic and "a3" starts live playback; it must be
     * set before openNextScreen runs, since that method calls equals on it, and any other value
     * makes the dispatch do nothing.
     */
    public String pendingAction;
    public ActionBarDrawerToggle drawerToggle;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    /**
     * Built once per screen instance with the current time in milliseconds, so each instance
     * writes to its own file name.
     */
    public String recordingFilePath;
    public ArrayList<BluetoothDevice> foundDevices = new ArrayList<BluetoothDevice>();
    /**
     * True after a live session is stopped from the mic tap and false after openNextScreen starts
     * one.
     */
    public boolean needsReplay = false;

    /**
     * Builds the whole screen in one pass. setContentView must come first so every findViewById
     * below resolves; the streaming thread is started before micRecord and speakerTrack exist,
     * which is harmless only because isStreaming is still false at that point.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screenmain);
        // Color Status Bar and Navigation Bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.colorPrimary));
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        b.b.k.l.j.c0(this, new c_2() {
            @Override
            public void a(c.d.b.a.a.y.b_2 status) {

            }
        });
        // The value returned by b.b.k.l.j.M is only logged here; the settings dialog reads it
        // again each time it opens and shows it there.
        int batteryLevel = b.b.k.l.j.M(ScreenMain.this);
        Log.e("Battery Level", "" + batteryLevel);
        // Banner Implement
        adContainer = findViewById(R.id.ad_view_container);
        // Deferred with post so it runs after the first layout pass, when getWidth returns the
        // container's measured width; it can still be 0, which the fallback to the screen width
        // covers.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                adView = new c.d.b.a.a.i(ScreenMain.this);
                adView.setAdUnitId(getString(R.string.banner));
                adContainer.removeAllViews();
                adContainer.addView(adView);
                // Size the banner to the container width, falling back to the screen width
                Display display = getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);
                float density = outMetrics.density;
                float adWidthPixels = adContainer.getWidth();
                if (adWidthPixels == 0f) {
                    adWidthPixels = outMetrics.widthPixels;
                }
                // Pixels divided by density gives density-independent units, truncated: a 1080 px
                // wide container at density 2.75 gives 392.
                int adWidth = (int) (adWidthPixels / density);
                g adSize = g.a(ScreenMain.this, adWidth);
                adView.setAdSize(adSize);
                // Create an ad request.
                f.a_2 builder = new f.a_2();
                f request = new f(builder);
                // Start loading the ad in the background.
                adView.b(request);
            }
        });
        // Starts the first load for interstitialAd as the screen opens, so an openNextScreen call
        // made afterwards can find the field set; the b callback stores its argument and the a
        // callback clears the field.
        f.a_2 builder = new f.a_2();
        f request = new f(builder);
        c.d.b.a.a.a0.a_2.a(this, getResources().getString(R.string.intrestial), request,
                new c.d.b.a.a.a0.b_2() {
                    @Override
                    public void b(c.d.b.a.a.a0.a_2 interstitialAd) {
                        ScreenMain.this.interstitialAd = interstitialAd;
                    }
                    @Override
                    public void a(m loadAdError) {
                        interstitialAd = null;
                    }
                });
        // Bluetooth Device Search Implement
        noDeviceText = findViewById(R.id.nodevicetext);
        noDeviceIcon = findViewById(R.id.icon);
        scanProgress = findViewById(R.id.progress);
        deviceRecycler = findViewById(R.id.myrecycler);
        deviceItems = new ArrayList<>();
        // The recycler's adapter is not attached here: discoveryReceiver calls setAdapter on its
        // first result, and the row-click callback is this activity's onItemClick.
        deviceListAdapter = new BluetoothDeviceAdapter(deviceItems, ScreenMain.this, this::onItemClick);
        deviceRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        deviceNameAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        devicesListView = findViewById(R.id.devices_list_view);
        devicesListView.setAdapter(deviceNameAdapter);
        // Registered for the screen's whole life and unregistered in onDestroy, so bond changes
        // are reported even when no scan is running.
        registerReceiver(bondStateReceiver, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));
        // Bluetooth scan results need location permission on Android 6 and later;
        // requestPermissions returns at once, so the scan below starts without waiting for the
        // user's answer.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    REQUEST_BLUETOOTH_CONNECT); }
        // Check if the deviceItems list is empty or not
        if (deviceItems.size() == 0) {
            noDeviceText.setVisibility(View.VISIBLE);
            noDeviceText.setText("No Device Found\n" + "Try Again !");
            noDeviceIcon.setVisibility(View.VISIBLE);
        } else {
            noDeviceText.setVisibility(View.GONE);
            noDeviceIcon.setVisibility(View.GONE);
        }
        if (deviceNameAdapter == null) {
            Toast.makeText(getApplicationContext(), "Bluetooth device not found!\n" + "Try Again", Toast.LENGTH_SHORT).show();
        }
        // A discovery that is already running is cancelled rather than restarted, and on that
        // branch discoveryReceiver is not registered at all.
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        } else {
            if (bluetoothAdapter.isEnabled()) {
                deviceNameAdapter.clear();
                bluetoothAdapter.startDiscovery();
                // discoveryReceiver acts only on ACTION_FOUND and ACTION_DISCOVERY_FINISHED; the
                // state-changed and discovery-started broadcasts also reach it but match neither
                // of its branches.
                IntentFilter discoverDevicesIntent = new IntentFilter();
                discoverDevicesIntent.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
                discoverDevicesIntent.addAction(BluetoothDevice.ACTION_FOUND);
                discoverDevicesIntent.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
                discoverDevicesIntent.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
                registerReceiver(discoveryReceiver, discoverDevicesIntent);
            } else
                Toast.makeText(getApplicationContext(), "Bluetooth not On\n" + "Before Using App you Must on Bluetooth", Toast.LENGTH_SHORT).show();
        }
        // Rate Dialog Implement
        exitDialog = new Dialog(this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setCancelable(true);
        exitDialog.setContentView(R.layout.dlg_exit1);

        RelativeLayout app1 = exitDialog.findViewById(R.id.app1);
        app1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.exampledev.noisedetector_soundmeter")));
            }
        });
        RelativeLayout app2 = exitDialog.findViewById(R.id.app2);
        app2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.exampledev.bluetoothsharefilesender")));
            }
        });
        RelativeLayout app3 = exitDialog.findViewById(R.id.app3);
        app3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.exampledev.languageidentification")));
            }
        });

        RelativeLayout app4 = exitDialog.findViewById(R.id.app4);
        app4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.exampledev.offlinelanguagetranslaterspeak")));
            }
        });

        LinearLayout rateus= exitDialog.findViewById(R.id.rateus);
        rateus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            }
        });
        LinearLayout nothnks = exitDialog.findViewById(R.id.nothnks);
        nothnks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before finish so the dialog window is not left attached to an activity
                // that is closing.
                exitDialog.dismiss();
                finish();
            }
        });
        // Navigation Drawer Implement
        navigationView = findViewById(R.id.navigation_view);
        drawerLayout = findViewById(R.id.drawer);
        timeCountText = findViewById(R.id.timeCountTV);
        volumeSeekBar = findViewById(R.id.seekbar_volume);
        volumeManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        try {
            // getExternalFilesDir can return null when shared storage is unavailable; the
            // exception that follows is caught, and recordingDir then keeps its earlier value.
            recordingDir = getExternalFilesDir(null).getAbsolutePath() + "/Bluetooth Mic Speaker";
            File recordingsFolder = new File(recordingDir);
            if(!recordingsFolder.exists())
            recordingsFolder.mkdirs();

        } catch (Exception exception) {
        }

        try {
            recorder = new MediaRecorder();
        } catch (Exception exception) {
        }
        settingButton = findViewById(R.id.setting);
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on every tap, so each one reads the current recording mode
                // and adapter state as it opens.
                final Dialog settingDialog = new Dialog(ScreenMain.this);
                settingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                settingDialog.setContentView(R.layout.settingdialog);
                settingDialog.setCanceledOnTouchOutside(false);
                settingDialog.setCancelable(false);
                ImageView back_btn = settingDialog.findViewById(R.id.back_btn);
                back_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        settingDialog.dismiss();
                    }
                });
                // The checked state is set before the listener is attached, so restoring it does
                // not fire onCheckedChanged and stop or restart anything.
                Switch recordingSwitch = settingDialog.findViewById(R.id.switch_audio_record);
                if (recordSwitchMode == 1)
                    recordingSwitch.setChecked(true);
                else recordingSwitch.setChecked(false);

                recordingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                        // Switching on only arms recording; startRecording waits for the next mic
                        // tap. Switching off calls stopRecording, which restarts the screen only
                        // when recorder.stop succeeds, and a recorder that never started throws
                        // there and is left as is.
                        recordingSwitchOn = isChecked;
                        try {
                            if (recordingSwitchOn) {
                                micAnimation.setEnabled(false);
                                micAnimation.setEnabled(true);
                                micAnimation.setAnimation(R.raw.mic);
                                speakerAnimation.setAnimation(R.raw.recodingtwo);
                                recordSwitchMode = 1;
                            }else{
                                stopRecording();
                                micAnimation.setEnabled(true);
                                micAnimation.setClickable(true);
                                micAnimation.setAnimation(R.raw.mic);
                                micAnimation.loop(false);
                                speakerAnimation.loop(false);
                                recordSwitchMode = 0;
                            }
                        } catch (Exception exception) {
                        }
                        // Every change closes the dialog, so the user sees the new mic animation
                        // right away.
                        settingDialog.dismiss();
                    }
                });
                Switch switch_noise_record = settingDialog.findViewById(R.id.switch_noise_record);
                switch_noise_record.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        settingDialog.dismiss();
                    }
                });
                Switch switch_bluetooth_record = settingDialog.findViewById(R.id.switch_bluetooth_record);
                // As with the recording switch, the checked state is set before the listener is
                // attached, so showing the adapter's current state neither enables nor disables
                // it.
                if (bluetoothAdapter == null) {
                    // Device does not support Bluetooth
                    Toast.makeText(ScreenMain.this, "Bluetooth Not Available", Toast.LENGTH_SHORT).show();
                } else if (!bluetoothAdapter.isEnabled()) {
                    switch_bluetooth_record.setChecked(false);
                } else {
                    switch_bluetooth_record.setChecked(true);
                }
                switch_bluetooth_record.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Switching on asks the user through the system enable request with
                        // request code 1; switching off disables the adapter directly. In both
                        // directions nothing is done when the adapter is already in the requested
                        // state.
                        if (isChecked) {
                            if (!bluetoothAdapter.isEnabled()) {
                                Intent turnOn = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                startActivityForResult(turnOn, 1);
                                Toast.makeText(getApplicationContext(), "Bluetooth turned on", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (bluetoothAdapter.isEnabled()) {
                                bluetoothAdapter.disable();
                                Toast.makeText(getApplicationContext(), "Bluetooth turned Off", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
                // Read fresh each time the dialog opens and shown with a percent sign after it.
                int batteryLevel = b.b.k.l.j.M(ScreenMain.this);
                TextView batteryvalue = settingDialog.findViewById(R.id.batteryvalue);
                Log.e("Battery Level", "" + batteryLevel);
                batteryvalue.setText(batteryLevel + " %");
                settingDialog.show();
            }
        });

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        // Set the Drawer Toggle Color
        DrawerArrowDrawable arrowDrawable = drawerToggle.getDrawerArrowDrawable();
        int toggleColor = getResources().getColor(R.color.white);
        // The arrow is recolored and redrawn only when its color differs from the white resource.
        if (toggleColor != arrowDrawable.getColor()) {
            arrowDrawable.setColor(toggleColor);
            arrowDrawable.invalidateSelf();
        }
        // Register the toggle as a drawer listener
        if (drawerToggle != null) {
            drawerLayout.addDrawerListener(drawerToggle);
        }
        // Sync the toggle indicator with the current drawer state
        drawerToggle.syncState();
        // Returns false for every item, so NavigationView does not mark the tapped item as
        // selected.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    // Finishing and then starting the same intent gives a fresh instance that runs
                    // onCreate again, with new audio objects, receivers and file name.
                    case R.id.home: {
                        finish();
                        Intent intent = getIntent();
                        startActivity(intent);
                        break;
                    }
                    case R.id.share: {
                        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        String shareBody = "https://play.google.com/store/apps/details?id=com.exampledev.bluetoothmicloudspeaker";
                        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                        startActivity(Intent.createChooser(sharingIntent, "Share via"));
                        break;
                    }

                    // Tries the store app's URI first and falls back to the web page when no app
                    // can handle it.
                    case R.id.rate: {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.exampledev.bluetoothmicloudspeaker")));
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.exampledev.bluetoothmicloudspeaker")));
                        }
                        break;
                    }
                    case R.id.privacy: {
                        Uri uri = Uri.parse("https://policy.example/privacy");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        break;
                    }
                    case R.id.other_app: {
                        Uri uri = Uri.parse("market://search?q=pub:ExampleDev");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/search?q=pub:ExampleDev")));
                        }
                        break;
                    }
                    case R.id.feedback: {
                        Intent email = new Intent(Intent.ACTION_SEND);
                        email.setType("text/email");
                        email.putExtra(Intent.EXTRA_EMAIL,
                                new String[]{"feedback@mail.example"});
                        email.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
                        email.putExtra(Intent.EXTRA_TEXT, "Dear ...," + "");
                        startActivity(Intent.createChooser(email, "Send Feedback:"));
                        break;
                    }
                    // Settings and the file list both go through openNextScreen, so the
                    // interstitialAd check runs before the new screen opens.
                    case R.id.settings: {
                        pendingAction = "a1";
                        openNextScreen();
                        break;
                    }
                    case R.id.allfile: {
                        pendingAction = "a2";
                        openNextScreen();
                        break;
                    }
                }
                return false;
            }
        });
        recordingFilePath = recordingDir + "/" + "recording" + System.currentTimeMillis() + ".3gp";
        speakerAnimation = findViewById(R.id.lotti_speaker);
        micAnimation = findViewById(R.id.lottieAnimationView);
        // Two state machines share this tap. With recordSwitchMode 1 and recordingSwitchOn true
        // the tap starts recording and clears the flag, so the next tap stops it. With
        // recordSwitchMode 0, playbackMode 0 starts live playback through openNextScreen with
        // "a3", and playbackMode 1 stops it. Any exception is swallowed by the outer catch.
        micAnimation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (recordSwitchMode == 1) {
                        if (recordingSwitchOn) {
                            startRecording();
                            micAnimation.setEnabled(false);
                            micAnimation.setEnabled(true);
                            micAnimation.setAnimation(R.raw.mic);
                            micAnimation.loop(true);
                            micAnimation.playAnimation();
                            micAnimation.setSpeed(2);
                            speakerAnimation.setAnimation(R.raw.recodingtwo);
                            speakerAnimation.playAnimation();
                            speakerAnimation.loop(true);
                            speakerAnimation.setSpeed(2);
                            recordingSwitchOn = false;
                        } else {
                            stopRecording();
                            micAnimation.loop(false);
                            speakerAnimation.loop(false);
                            micAnimation.setEnabled(true);
                            micAnimation.setClickable(true);
                            micAnimation.loop(false);
                            recordSwitchMode = 0;
                        }
                    } else {
                        if (playbackMode == 0) {
                            pendingAction = "a3";
                            openNextScreen();
                        } else {
                            micAnimation.loop(false);
                            // Stop routing microphone input to the speaker
                            try {
                                // Capture is stopped and the track paused, after which isStreaming
                                // is cleared so streamAudio's loop goes back to idling.
                                micRecord.stop();
                                speakerTrack.pause();
                                isStreaming = false;
                            } catch (Exception exception) {
                            }
                            // recordTimer was created by startTimer when playback began; resetting
                            // the counters makes the next session count from zero.
                            recordTimer.cancel();
                            secondsCount = 0;
                            minutesCount = 0;
                            hoursCount = 0;
                            timeCountText.setText("00:00:00");
                            speakerAnimation.loop(false);
                            // Marks a stopped live session.
                            needsReplay = true;
                            playbackMode = 0;
                        }
                    }
                } catch (Exception exception) {}
            }
        });
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Routes output to the loudspeaker rather than the earpiece, which MODE_IN_COMMUNICATION
        // set by streamAudio would otherwise tend to use.
        audioManager.setSpeakerphoneOn(true);
        // The thread is not held in a field, so nothing can join or interrupt it; its loop ends
        // through isDestroyed or an exception.
        Thread streamThread = new Thread() {
            @Override
            public void run() {
                streamAudio();
            }
        };
        streamThread.start();
        try {
            // The minimum size is in bytes: 640 bytes, for example, holds 320 16-bit samples, 40
            // ms at 8000 Hz. If the format is unsupported the call returns a negative error code,
            // the constructor then throws, and the catch leaves both fields null.
            int bufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            // VOICE_COMMUNICATION selects the capture path tuned for calls, which is why
            // streamAudio switches the audio mode to MODE_IN_COMMUNICATION.
            micRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, 8000,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            AcousticEchoCanceler.isAvailable();
            int maxJitter = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            // STREAM_MUSIC ties playback to the volume that the seek bar and icons set;
            // MODE_STREAM lets streamAudio write it in chunks as they are read.
            speakerTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, maxJitter, AudioTrack.MODE_STREAM);
        } catch (Exception exception) {
        }

        minusIcon = findViewById(R.id.minus);
        plusIcon = findViewById(R.id.plus);
        // The tap steps the seek bar by one; setProgress keeps the bar inside its range and fires
        // onProgressChanged, which applies the volume again with the bar's clamped value.
        minusIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int updatedProgress = volumeSeekBar.getProgress() - 1;
                    volumeSeekBar.setProgress(updatedProgress);
                    volumeManager.setStreamVolume(AudioManager.STREAM_MUSIC, updatedProgress, 0);
                } catch (Exception exception) {}
            }
        });
        plusIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int updatedProgress = volumeSeekBar.getProgress() + 1;
                    volumeSeekBar.setProgress(updatedProgress);
                    volumeManager.setStreamVolume(AudioManager.STREAM_MUSIC, updatedProgress, 0);
                } catch (Exception exception) {}
            }
        });
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    volumeManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                } catch (Exception exception) {}
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        menuIcon = findViewById(R.id.menuicon);
        moreIcon = findViewById(R.id.more);
        settingsIcon = findViewById(R.id.settings);
        // Opens the drawer when it is closed and closes it otherwise, so the icon acts as a
        // toggle.
        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onClick(View v) {
                //Check whether the drawer is shown
                if (!drawerLayout.isDrawerOpen(Gravity.START)) {
                    //show the drawer
                    drawerLayout.openDrawer(Gravity.START);
                } else {
                    drawerLayout.closeDrawer(Gravity.START);
                }
            }
        });
        moreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowPopMenu(v);
            }
        });
        settingsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingAction = "a1";
                openNextScreen();
            }
        });
    }
    /**
     * The drawer toggle consumes the home button when its indicator is enabled; anything else goes
     * to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Let the drawer toggle handle the home button when its indicator is enabled
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Creates a daemon Timer, second argument true, that fires every 1000 ms after a first delay
     * of 1000 ms; each tick posts to timeCountText so the counters change only on the UI thread.
     * It does not reset them, so callers that stop the timer also zero them.
     */
    public final void startTimer() {
        try {
            recordTimer = new Timer("hello", true);
            recordTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timeCountText.post(new Runnable() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void run() {
                            secondsCount++;
                            // Carries over on each tick: from 00:59:59 seconds go 60 to 0, minutes
                            // 60 to 0 and hours to 1. Hours have no limit.
                            if (secondsCount == 60) {
                                secondsCount = 0;
                                minutesCount++;
                            }
                            if (minutesCount == 60) {
                                minutesCount = 0;
                                hoursCount++;
                            }
                            // Values of 9 or less get a leading zero: after 3725 ticks the
                            // counters are 1, 2 and 5 and the text reads 01 : 02 : 05.
                            timeCountText.setText("" + (hoursCount > 9 ? hoursCount : "0" + hoursCount)
                                    + " : " + (minutesCount > 9 ? minutesCount : "0" + minutesCount) +
                                    " : " + (secondsCount > 9 ? secondsCount : "0" + secondsCount));
                        }
                    });
                }
            }, 1000, 1000);
        } catch (Exception exception) {
        }
    }
    /**
     * Each handled item returns true to consume the click; unknown ids return false.
     */
    @SuppressLint("NonConstantResourceId")
    public void ShowPopMenu(View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.inflate(R.menu.menu3);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.rateus:
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.exampledev.bluetoothmicloudspeaker")));
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.exampledev.bluetoothmicloudspeaker")));
                        }
                        return true;
                    case R.id.moreapps:
                        Uri uri = Uri.parse("market://search?q=pub:ExampleDev");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/search?q=pub:ExampleDev")));
                        }
                        return true;
                    case R.id.feedback:
                        Intent email = new Intent(Intent.ACTION_SEND);
                        email.setType("text/email");
                        email.putExtra(Intent.EXTRA_EMAIL,
                                new String[]{"feedback@mail.example"});
                        email.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
                        email.putExtra(Intent.EXTRA_TEXT, "Dear ...," + "");
                        startActivity(Intent.createChooser(email, "Send Feedback:"));
                        return true;
                    case R.id.use:
                        Intent intent1 = new Intent(ScreenMain.this, ScreenHowtoUse.class);
                        startActivity(intent1);
                        return true;
                    default:
                        return false;
                }
            }
        });
        popupMenu.show();
    }
    /**
     * When interstitialAd is set, the action is not run here but later from the listener's a
     * method, which the b method also calls, so pendingAction is read at that later time and a
     * newer value wins. Both branches start a fresh load so a later call can find the field set
     * again.
     */
    public void openNextScreen() {
        if (interstitialAd != null) {
            interstitialAd.c(ScreenMain.this);
            interstitialAd.b(new l() {
                @Override
                public void a() {
                    f.a_2 builder = new f.a_2();
                    f request = new f(builder);
                    c.d.b.a.a.a0.a_2.a(ScreenMain.this, getResources().getString(R.string.intrestial),
                            request, new c.d.b.a.a.a0.b_2() {
                                @Override
                                public void b(c.d.b.a.a.a0.a_2 interstitialAd) {
                                    ScreenMain.this.interstitialAd = interstitialAd;
                                }
                                @Override
                                public void a(m loadAdError) {
                                    interstitialAd = null;
                                }
                            });
                    // Same dispatch as the null branch below; it runs after the new load request
                    // has been sent, so it does not wait for that load's result.
                    if (pendingAction.equals("a1")) {
                        Intent intent1 = new Intent(ScreenMain.this, SettingActivity.class);
                        startActivity(intent1);
                    } else if (pendingAction.equals("a2")) {
                        Intent intent1 = new Intent(ScreenMain.this, ScreenMusic.class);
                        startActivity(intent1);
                    } else if (pendingAction.equals("a3")) {
                        try {
                            // playbackMode becomes 1 even when isStreaming was already true, so
                            // the next mic tap always takes the stop branch.
                            playbackMode = 1;
                            if (!isStreaming) {
                                // Start routing microphone input to the speaker
                                try {
                                    micRecord.startRecording();
                                    speakerTrack.play();
                                    isStreaming = true;
                                } catch (Exception exception) {
                                }
                                startTimer();
                                micAnimation.playAnimation();
                                micAnimation.loop(true);
                                micAnimation.setSpeed(2);
                                speakerAnimation.playAnimation();
                                speakerAnimation.loop(true);
                                speakerAnimation.setSpeed(2);
                            }
                            // Cleared whenever an "a3" action runs, started or not.
                            needsReplay = false;
                        } catch (Exception exception) {
                        }
                    }
                }
                @Override
                public void b(c.d.b.a.a.a_2 adError) {
                    // An ad that fails to show runs the action as a closed one does.
                    a();
                }
                @Override
                public void c() {
                    // Set the ad reference to null so you don't show the ad a second time.
                    interstitialAd = null;
                }
            });
        } else {
            // Nothing to wait for, so the load is started and the action runs immediately in the
            // same call.
            f.a_2 builder = new f.a_2();
            f request = new f(builder);
            c.d.b.a.a.a0.a_2.a(ScreenMain.this, getResources().getString(R.string.intrestial),
                    request, new c.d.b.a.a.a0.b_2() {
                        @Override
                        public void b(c.d.b.a.a.a0.a_2 interstitialAd) {
                            ScreenMain.this.interstitialAd = interstitialAd;
                        }

                        @Override
                        public void a(m loadAdError) {
                            interstitialAd = null;
                        }
                    });
            if (pendingAction.equals("a1")) {
                Intent intent1 = new Intent(ScreenMain.this, SettingActivity.class);
                startActivity(intent1);
            } else if (pendingAction.equals("a2")) {
                Intent intent1 = new Intent(ScreenMain.this, ScreenMusic.class);
                startActivity(intent1);
            } else if (pendingAction.equals("a3")) {
                try {
                    // If micRecord.startRecording throws, the inner catch leaves isStreaming
                    // false, but the timer and animations below still start.
                    playbackMode = 1;
                    if (!isStreaming) {
                        // Start routing microphone input to the speaker
                        try {
                            micRecord.startRecording();
                            speakerTrack.play();
                            isStreaming = true;
                        } catch (Exception exception) {
                        }
                        startTimer();
                        micAnimation.playAnimation();
                        micAnimation.loop(true);
                        micAnimation.setSpeed(2);
                        speakerAnimation.playAnimation();
                        speakerAnimation.loop(true);
                        speakerAnimation.setSpeed(2);
                    }
                    needsReplay = false;
                } catch (Exception exception) {
                }
            }
        }
    }
    /**
     * Back shows the exit dialog instead of closing the screen; only its decline row calls finish.
     */
    @Override
    public void onBackPressed() {
        exitDialog.show();
    }
    /**
     * MediaRecorder needs this order: source, then output format, then encoder and file, then
     * prepare and start; setting the encoder before the format throws IllegalStateException. The
     * 3GP container holds AAC audio, matching the .3gp file name.
     */
    public void startRecording() {
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(recordingFilePath);
            // Prepare and Start Audio Recording
            try {
                recorder.prepare();
                recorder.start();
                // The timer starts only after start succeeded, on the same counters that live
                // playback uses.
                startTimer();
                // Shown only when prepare and start succeeded.
                Toast.makeText(getApplicationContext(), "Recording started...", Toast.LENGTH_SHORT).show();
            } catch (IllegalStateException | IOException e) {
            }
        } catch (Exception e) {
        }

    }
    /**
     * stop finishes the file at recordingFilePath, and release frees the native recorder, after
     * which it can't be reused, so the field is cleared.
     */
    public void stopRecording() {
        try {
            if (recorder != null) {
                recorder.stop();
                recorder.release();
                recorder = null;
                // recordTimer was started by startRecording; the counters are not zeroed here
                // because the screen is about to be replaced.
                recordTimer.cancel();
                timeCountText.setText("00:00:00");
                Toast.makeText(this, "Audio saved successfully", Toast.LENGTH_LONG).show();
                // The released recorder is not rebuilt here. A fresh instance of this screen
                // takes this one's place, with a new MediaRecorder and a new timestamped
                // recordingFilePath.
                finish();
                startActivity(getIntent());
            }
        } catch (RuntimeException e) {
        } catch (Exception e) {
        }
    }
    /**
     * Loops on its own thread until this screen is destroyed or an exception ends it. It uses
     * micRecord and speakerTrack only while isStreaming is true, and isStreaming is set only after
     * both have started, so the thread may start before they are built in onCreate. Each pass
     * moves up to 1024 samples, which is 128 ms of audio at 8000 Hz.
     */
    public void streamAudio() {
        try {
            short[] buffer = new short[1024];
            // Switches the audio mode once, when the thread starts, matching the call-tuned
            // capture source.
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            while (!isDestroyed()) {
                if (isStreaming) {
                    // read blocks until samples are available and returns how many it read, and
                    // write sends exactly that many, so a short read writes a short chunk.
                    int bufferReadResult = micRecord.read(buffer, 0, buffer.length);
                    speakerTrack.write(buffer, 0, bufferReadResult);
                }
            }
        } catch (Exception exception) {
        }
    }
    /**
     * adView is created only in the runnable posted from onCreate, so it can still be null if the
     * screen closes before that runs.
     */
    public void onDestroy() {
        try {
            if (adView != null) {
                adView.a();
            }
            super.onDestroy();
            // Ends streamAudio's loop and frees the audio session and the receivers;
            // discoveryReceiver goes last, since only a started scan registered it.
            isStreaming = false;
            unregisterReceiver(bondStateReceiver);
            micRecord.release();
            speakerTrack.release();
            unregisterReceiver(discoveryReceiver);
        } catch (Exception exception) {
        }
    }
    /**
     * adView gets c here and d in onResume, each after the same null check as in onDestroy.
     */
    @Override
    public void onPause() {
        if (adView != null) {
            adView.c();
        }
        super.onPause();
    }

    /**
     * Called when returning to the activity
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.d();
        }
    }
    /**
     * An exception from super.onStop is caught here and not passed on.
     */
    @Override
    public void onStop(){
        try {
        super.onStop();
        } catch (Exception exception) {
        }
    }
    /**
     * Handles scan results. A named device not yet listed is appended to foundDevices and
     * deviceItems together, so the two lists keep one order; unnamed devices are left out.
     */
    public final BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only ACTION_FOUND and ACTION_DISCOVERY_FINISHED are handled; other registered
            // actions fall through without effect.
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // Discovery has found a device. Get the BluetoothDevice
                // object and its info from the Intent.
                BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Keeps the adapter's devices field pointing at foundDevices, the same list
                // onItemClick indexes by row position.
                deviceListAdapter.devices = foundDevices;
                if (bluetoothDevice.getName() != null) {
                    try {
                        // This row is added before the contains check, so a device reported twice
                        // appears twice in the plain list; whether deviceItems rejects the repeat
                        // depends on DeviceItem's equals.
                        deviceNameAdapter.add(bluetoothDevice.getName() + "\n" + bluetoothDevice.getAddress());
                        currentDevice = new DeviceItem(bluetoothDevice.getName(), bluetoothDevice.getAddress());
                        //check for deviceItems list if the device is not present in the list
                        if (!deviceItems.contains(currentDevice)) {
                            foundDevices.add(bluetoothDevice);
                            deviceItems.add(currentDevice);
                        }
                        // Called on every result; the first call is what attaches the list to the
                        // recycler, since onCreate only set its layout manager.
                        deviceRecycler.setAdapter(deviceListAdapter);
                        deviceListAdapter.notifyDataSetChanged();

                        // Check if the deviceItems list is empty or not
                        if (deviceItems.size() == 0) {
                            noDeviceText.setVisibility(View.VISIBLE);
                            noDeviceText.setText("No Device Found\n" + "Try Again !");
                            noDeviceIcon.setVisibility(View.VISIBLE);
                        } else {
                            noDeviceText.setVisibility(View.GONE);
                            noDeviceIcon.setVisibility(View.GONE);
                        }
                        deviceNameAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                    }
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // Bonded devices are added when the scan ends; unlike scan results they are added
                // without a null-name check.
                scanProgress.setVisibility(View.GONE);
                // Bonded devices not yet listed are appended to foundDevices and deviceItems
                // together, as in the scan results above.
                Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
                if (bluetoothAdapter.isEnabled()) {
                    for (BluetoothDevice bt : bondedDevices) {
                        deviceListAdapter.devices = foundDevices;
                        currentDevice = new DeviceItem(bt.getName(), bt.getAddress());
                        Log.d("myjfdsgjndsf", "listPairedDevices: " + bt.getName());
                        if (!deviceItems.contains(currentDevice)) {
                            foundDevices.add(bt);
                            deviceItems.add(currentDevice);
                        }
                        deviceRecycler.setAdapter(deviceListAdapter);
                        deviceListAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    };

    /**
     * position must be below foundDevices.size, which holds because rows and foundDevices are
     * appended together. A bonded device is unpaired and any other is paired, each through a
     * method looked up by name with reflection; a failure is only printed, and the result arrives
     * later through bondStateReceiver.
     */
    @Override
    public void onItemClick(int position) {

        Log.e("PairLog",position+"");
        BluetoothDevice device = foundDevices.get(position);
        device.getBluetoothClass();
        String deviceName = device.getName();
        String deviceHardwareAddress = device.getAddress(); // MAC address

        if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
            try {
                device.getClass().getMethod("removeBond").invoke(device);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "Paring... \n" +
                    "Wait for While", Toast.LENGTH_SHORT).show();
            try {
                device.getClass().getMethod("createBond").invoke(device);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Redraws the rows at once; the bond state itself changes later, and bondStateReceiver
        // redraws again then.
        deviceListAdapter.notifyDataSetChanged();
    }

    /**
     * Receives bond changes for every device on the system, not only the ones tapped in this list.
     */
    public final BroadcastReceiver bondStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("PairLog", "PairLog");
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                // A missing extra defaults to ERROR, which matches none of the checks below, so
                // only the adapter refresh runs.
                int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
                int prevState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.ERROR);
                Log.e("PairLog", "11");
                // Broadcast receivers registered this way run on the main thread, and
                // runOnUiThread called from it runs its runnable at once, so both nested calls
                // execute immediately. isFinishing keeps the dialog off a closing window, and
                // BadTokenException covers a window that is already gone.
                if (state == BluetoothDevice.BOND_BONDING) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFinishing()) {
                                        try {
                                            pairingDialog = new ProgressDialog(ScreenMain.this);
                                            pairingDialog.setTitle("Pairing...");
                                            pairingDialog.show();
                                        } catch (WindowManager.BadTokenException e) {

                                            Log.e("WindowManagerBad ", e.toString());
                                        }

                                    }

                                }
                            });

                        }
                    });
                }
                // The paired toast is shown first, then the dialog opened for the bonding start is
                // dismissed.
                if (state == BluetoothDevice.BOND_BONDED) {
                    showToast("Paired");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // No dialog is open when this screen saw no bonding start.
                                    if (!isFinishing() && pairingDialog != null) {
                                        try {
                                            pairingDialog.dismiss();
                                        } catch (WindowManager.BadTokenException e) {

                                            Log.e("WindowManagerBad ", e.toString());
                                        }

                                    }

                                }
                            });
                        }
                    });
                } else if (state == BluetoothDevice.BOND_NONE && prevState == BluetoothDevice.BOND_BONDED) {
                    showToast("Unpaired");
                }
                // Runs for every bond change so rows can reflect the new state.
                deviceListAdapter.notifyDataSetChanged();

            }

        }
    };

    /**
     * Uses the application context, so a toast queued just before the screen finishes still shows.
     */
    public void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
