// Stand-in for org.cj.timer.CountDownTimer: the same count-down as org.cj.util.CountDownTimer.
package org.cj.timer;

public abstract class CountDownTimer extends org.cj.util.CountDownTimer {

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
