/*
 * On the main looper, a message whose what is 0 and whose obj is a SnackbarRecord makes the
 * handler, under the shared lock, call that record's callback with the timeout dismissal event.
 */
package c.d.b.b.v;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.android.material.snackbar.BaseTransientBottomBar;

import java.lang.ref.WeakReference;

public class SnackbarManager {
    public static SnackbarManager snackbarManager;
    public final Object lock = new Object();
    public final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Any other what code returns false, so this callback leaves that message unhandled.
            if (message.what != 0) {
                return false;
            }
            SnackbarRecord record = (SnackbarRecord) message.obj;
            synchronized (lock) {
                if (record != null) {
                    Callback callback = record.callback.get();
                    if (callback != null) {
                        // Under the lock, pending messages for this record are removed before the
                        // timeout dismissal runs. A cleared weak reference skips both.
                        handler.removeCallbacksAndMessages(record);
                        callback.dismiss(BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_TIMEOUT);
                    }
                }
            }
            // A what-0 message counts as handled even when its record is null or its callback is
            // gone.
            return true;
        }
    });

    public interface Callback {
        void dismiss(int event);
    }

    public static class SnackbarRecord {
        public WeakReference<Callback> callback;
    }
}
