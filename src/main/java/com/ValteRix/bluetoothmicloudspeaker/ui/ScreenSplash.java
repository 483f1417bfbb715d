/*
 * Shows a splash of three animated images for 5000 ms, then routes by permission state: to
 * ScreenDashboard when recording audio, reading external storage and both location permissions are
 * all granted, otherwise to ScreenPermission. The delayed task is posted on delayHandler, which
 * onDestroy clears, and the splash finishes itself once it has started the next screen.
 */
package com.ValteRix.bluetoothmicloudspeaker.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.ValteRix.bluetoothmicloudspeaker.R;

public class ScreenSplash extends AppCompatActivity {

    public ImageView firstImage, secondImage, thirdImage;
    public Intent nextIntent;
    /**
     * Created on the main thread with no Looper argument, so it uses the main looper and the
     * delayed task runs on the UI thread.
     */
    public Handler delayHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screensplash);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.setNavigationBarColor(getResources().getColor(R.color.colorPrimary));
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        firstImage = findViewById(R.id.anim1);

        // The first and third images use fadeout and the second uses lefttoright; each call loads
        // its own Animation object, so the two fadeouts run independently.
        Animation myanim1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout);
        firstImage.startAnimation(myanim1);

        secondImage = findViewById(R.id.anim2);
        Animation myanim2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.lefttoright);
        secondImage.startAnimation(myanim2);



        thirdImage = findViewById(R.id.anim3);
        Animation myanim3 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout);
        thirdImage.startAnimation(myanim3);

        delayHandler = new Handler();
        delayHandler.postDelayed(new Runnable() {

            @Override

            public void run() {
                // Permissions are read when the delay ends rather than at create, so a change made
                // during the 5 seconds is seen.
                int result_record = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO);
                int result_read = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
                int result_location_fine = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);
                int result_location_coarse = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION);

                // All four must be granted; any single one missing sends the user to
                // ScreenPermission.
                boolean check = (result_record == PackageManager.PERMISSION_GRANTED) &&
                        (result_read == PackageManager.PERMISSION_GRANTED) &&
                        (result_location_coarse == PackageManager.PERMISSION_GRANTED) &&
                        (result_location_fine == PackageManager.PERMISSION_GRANTED);

                if(check){
                    nextIntent = new Intent(ScreenSplash.this, ScreenDashboard.class);
                } else {
                    nextIntent = new Intent(ScreenSplash.this, ScreenPermission.class);
                }
                startActivity(nextIntent);
                // finish keeps the splash off the back stack, so Back from the next screen does
                // not reopen it.
                finish();

            }

        }, 5000);

    }

    @Override
    public void onDestroy() {
        // A splash that closes before its delay ends opens nothing.
        delayHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
