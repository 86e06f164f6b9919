// Stand-in for the org.cj shared 60-second verify-code count-down: reports to the registered Handler what 1 (obj = remaining ms as a String) each second and what 2 when finished.
package org.cj.timer;

import android.os.Handler;

public class CountdownTimer extends CountDownTimer {
    private static final int WHAT_TICK = 1;
    private static final int WHAT_FINISH = 2;

    private static CountdownTimer instance;
    private Handler target;

    private CountdownTimer() {
        super(60000, 1000);
    }

    public static synchronized CountdownTimer getInstance() {
        if (instance == null) {
            instance = new CountdownTimer();
        }
        return instance;
    }

    /** The screen that now shows the count-down; it replaces the one registered before. */
    public void register(Handler handler) {
        target = handler;
    }

    /** A screen that goes away stops getting the count-down, unless another has replaced it. */
    public void unregister(Handler handler) {
        if (target == handler) {
            target = null;
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (target != null) {
            target.obtainMessage(WHAT_TICK, String.valueOf(millisUntilFinished)).sendToTarget();
        }
    }

    @Override
    public void onFinish() {
        if (target != null) {
            target.sendEmptyMessage(WHAT_FINISH);
        }
    }
}
