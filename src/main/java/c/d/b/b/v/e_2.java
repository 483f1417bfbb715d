package c.d.b.b.v;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class e_2 {
    public static e_2 c;
    public final Object a = new Object();
    public final Handler b = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Only what 0 is handled. Returning false passes other messages on to the Handler's
            // own handleMessage.
            if (message.what != 0) {
                return false;
            }
            e_2 manager = e_2.this;
            c_2 record = (c_2) message.obj;
            synchronized (manager.a) {
                if (record != null) {
                    b_2 callback = record.a.get();
                    if (callback != null) {
                        // Under lock a, pending messages for this record are removed before a(2)
                        // runs. A cleared weak reference skips both.
                        manager.b.removeCallbacksAndMessages(record);
                        callback.a(2);
                    }
                }
            }
            return true;
        }
    });

    public interface b_2 {
        void a(int event);
    }

    public static class c_2 {
        public WeakReference<b_2> a;
    }
}
