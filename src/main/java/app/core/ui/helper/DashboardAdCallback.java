package app.core.ui.helper;

import android.content.Intent;

import com.ValteRix.bluetoothmicloudspeaker.R;
import com.ValteRix.bluetoothmicloudspeaker.ui.ScreenDashboard;
import com.ValteRix.bluetoothmicloudspeaker.ui.ScreenMain;

import c.d.b.a.a.f;
import c.d.b.a.a.m;

/**
 * The dashboard's interstitial callback: once the ad is closed, the next one is loaded and
 * ScreenMain opens in place of the dashboard.
 */
public class DashboardAdCallback extends c.d.b.a.a.l {
    public final ScreenDashboard activity;

    public DashboardAdCallback(ScreenDashboard activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        c.d.b.a.a.a0.a_2.a(activity, activity.getResources().getString(R.string.intrestial), new f(new f.a_2()),
                new c.d.b.a.a.a0.b_2() {
                    @Override
                    public void b(c.d.b.a.a.a0.a_2 ad) {
                        activity.interstitialAd = ad;
                    }

                    @Override
                    public void a(m loadAdError) {
                        activity.interstitialAd = null;
                    }
                });
        activity.startActivity(new Intent(activity, ScreenMain.class));
        activity.finish();
    }

    @Override
    public void b(c.d.b.a.a.a_2 adError) {
        // An ad that fails to show goes on as a closed one does.
        a();
    }

    @Override
    public void c() {
        // Cleared so the same ad is not shown twice.
        activity.interstitialAd = null;
    }
}
