// Stand-in for the org.cj count-down timer (the one timer logic): onTick every interval on the main thread, then onFinish.
package org.cj.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public abstract class CountDownTimer {
    private final long millisInFuture;
    private final long countDownInterval;
    private long stopTime;
    private Handler handler;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            Handler h = handler;
            long left = stopTime - SystemClock.elapsedRealtime();
            if (left <= 0) {
                handler = null;
                onFinish();
                return;
            }
            long tickStart = SystemClock.elapsedRealtime();
            onTick(left);
            if (h != handler) {
                return; // cancelled or restarted from onTick
            }
            long delay = Math.min(countDownInterval, left) - (SystemClock.elapsedRealtime() - tickStart);
            h.postDelayed(this, Math.max(delay, 0));
        }
    };

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    /** Starts the count-down from the full time, cancelling a run that is still going. */
    public synchronized void start() {
        cancel();
        stopTime = SystemClock.elapsedRealtime() + millisInFuture;
        handler = new Handler(Looper.getMainLooper());
        handler.post(tick);
    }

    public synchronized void cancel() {
        if (handler != null) {
            handler.removeCallbacks(tick);
            handler = null;
        }
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();
}
