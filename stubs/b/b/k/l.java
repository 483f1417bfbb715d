// Stand-in for the ads SDK's start-up call (by its obfuscated name), and the battery level read.
package b.b.k;

import android.content.Context;
import android.os.BatteryManager;

import c.d.b.a.a.y.b_2;
import c.d.b.a.a.y.c_2;

public class l {
    public static class j {
        /** Starts the ads stand-in and tells the listener. */
        public static void c0(Context context, c_2 listener) {
            listener.a(new b_2());
        }

        /** The battery level in percent. */
        public static int M(Context context) {
            BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        }
    }
}
