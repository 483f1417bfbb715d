/*
 * Gates entry to ScreenDashboard on four runtime permissions: recording audio, reading external
 * storage, and fine and coarse location. Each click of the button checks all four and, when every
 * one is granted, opens the dashboard and finishes; otherwise askPermissions sends one request for
 * the set under request code 100. The system answers through onRequestPermissionsResult, which
 * reads grantResults by position in the order askPermissions listed them, so that array and the
 * indexes read there must change together.
 */
package com.ValteRix.bluetoothmicloudspeaker.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ValteRix.bluetoothmicloudspeaker.R;

public class ScreenPermission extends AppCompatActivity {
    /**
     * Bound in onCreate after setContentView, so it is null before that call.
     */
    public Button permissionButton;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screenpermission);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setNavigationBarColor(getResources().getColor(R.color.colorPrimary));
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }


        permissionButton = findViewById(R.id.permission);

        permissionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked on every click rather than once at create, so a permission granted from
                // system settings while this screen was open still counts.
                int result_record_audio = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO);
                int result_read_storage = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
                int result_access_fine_location = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);
                int result_access_coarse_location = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
                // All four must pass; if any is missing the whole set is requested again, and the
                // system returns already granted ones as granted without prompting for them.
                if((result_record_audio == PackageManager.PERMISSION_GRANTED) &&
                        (result_read_storage == PackageManager.PERMISSION_GRANTED)&&
                        (result_access_fine_location == PackageManager.PERMISSION_GRANTED)&&
                        (result_access_coarse_location == PackageManager.PERMISSION_GRANTED)){
                    Toast.makeText(ScreenPermission.this, "All Permissions Granted Successfully", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(ScreenPermission.this, ScreenDashboard.class);
                    startActivity(intent);
                    // finish drops this screen from the back stack, so Back from the dashboard
                    // does not come back here.
                    finish();
                }else {
                    askPermissions(ScreenPermission.this);
                }
            }
        });
    }
    /**
     * Static and given the activity explicitly; the request code 100 is a local constant here and
     * in onRequestPermissionsResult, so both values must be kept equal or the result is ignored.
     */
    public static void askPermissions(ScreenPermission activity) {
        final int MEMORY_RECORD_AUDIO = 100;
        // This order fixes the order of grantResults: index 0 storage, 1 audio, 2 fine location, 3
        // coarse location.
        String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
        ActivityCompat.requestPermissions(activity, permissions, MEMORY_RECORD_AUDIO);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        final int MEMORY_RECORD_AUDIO = 100;
        // An interrupted request can come back with empty arrays; the length check treats that as
        // a cancellation and shows no message.
        if(requestCode==MEMORY_RECORD_AUDIO && grantResults.length > 0){
            // Results follow the request order: storage, audio, fine location
            boolean result_read_storage = (grantResults[0]==PackageManager.PERMISSION_GRANTED);
            boolean result_record_audio = (grantResults[1]==PackageManager.PERMISSION_GRANTED);
            boolean result_access_fine_location = (grantResults[2]==PackageManager.PERMISSION_GRANTED);
            // Example: results {GRANTED, DENIED, GRANTED} make result_record_audio false, so the
            // denial toast shows and this screen stays open for the button to ask again.
            if(result_read_storage && result_record_audio && result_access_fine_location){
                Toast.makeText(ScreenPermission.this, "All Permissions Granted Successfully", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(ScreenPermission.this, ScreenDashboard.class);
                startActivity(intent);
                finish();
            }else {
                Toast.makeText(ScreenPermission.this, "Permission Denied", Toast.LENGTH_LONG).show();
            }
        }
    }
}
