/*
 * Runs one step for a ConstraintTrackingWorker. If the worker's constraints are unmet, it marks
 * the worker's result for retry. Otherwise it makes the worker's own future follow the future
 * given here.
 */
package app.worker.constraint;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.google.common.util.concurrent.ListenableFuture;

public class ConstraintWorkerTask implements Runnable {
    public final ConstraintTrackingWorker worker;
    public final ListenableFuture future;

    public ConstraintWorkerTask(ConstraintTrackingWorker worker, ListenableFuture future) {
        this.worker = worker;
        this.future = future;
    }

    @Override
    public void run() {
            // Holding mLock keeps the constraint flag from changing between the check and the
            // action, for any code that takes the same lock.
            synchronized (worker.mLock) {
                if (worker.mAreConstraintsUnmet) {
                    worker.setFutureRetry();
                } else {
                    worker.mFuture.setFuture(future);
                }
            }

    }
}
