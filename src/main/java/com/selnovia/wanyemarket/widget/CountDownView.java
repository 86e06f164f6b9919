/*
 * Shows a countdown as two-digit day, hour, minute and second fields inflated from a layout. start
 * creates a TickTimer that ticks once per second and posts the remaining seconds to the view's
 * handler, which splits the count across the four fields. When the timer finishes it sends a
 * different message id, and the handler's default branch turns that into onCountdownFinished.
 * Calling start again cancels any running timer first.
 */
package com.selnovia.wanyemarket.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;

import org.cj.util.CountDownTimer;

public class CountDownView extends LinearLayout {

    private final static int MSG_TICK = 0x249;
    private static final int SECONDS_PER_DAY = 24 * 60 * 60;
    private static final int SECONDS_PER_HOUR = 60 * 60;
    private static final int SECONDS_PER_MINUTE = 60;
    TextView dayView;
    TextView hourView;
    TextView minuteView;
    TextView secondView;
    TextView titleView;
    TickTimer timer;
    OnCountdownListener callback;
    /**
     * Built with the Looper of the thread that constructs the view, so the text updates run on
     * that thread.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_TICK: {
                    long leftSeconds = (long) msg.obj;
                    // For example, 90061 seconds gives 1 day, leaving 3661. That is 1 hour,
                    // leaving 61, which is 1 minute and 1 second, shown as 01 01 01 01.
                    int day = (int) (leftSeconds / SECONDS_PER_DAY);
                    int hour = (int) ((leftSeconds % SECONDS_PER_DAY) / SECONDS_PER_HOUR);
                    int minute = (int) ((leftSeconds % SECONDS_PER_DAY % SECONDS_PER_HOUR) / SECONDS_PER_MINUTE);
                    int second = (int) ((leftSeconds % SECONDS_PER_DAY % SECONDS_PER_HOUR) % SECONDS_PER_MINUTE);
                    // %02d pads to two digits; a day count above 99 prints all of its digits.
                    dayView.setText(String.format("%02d", day));
                    hourView.setText(String.format("%02d", hour));
                    minuteView.setText(String.format("%02d", minute));
                    secondView.setText(String.format("%02d", second));
                    break;
                }
                // Any id other than MSG_TICK, including the -1 sent by onFinish, is treated as the
                // end of the countdown.
                default:
                    if (callback != null) callback.onCountdownFinished();
            }

            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_countdown_time, this);
    }

    public void setOnTimeCountDownCallback(OnCountdownListener callback) {
        this.callback = callback;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The fields are looked up only here, which runs when this view is inflated from XML.
        dayView = (TextView) findViewById(R.id.tv_day);
        hourView = (TextView) findViewById(R.id.tv_hour);
        minuteView = (TextView) findViewById(R.id.tv_min);
        secondView = (TextView) findViewById(R.id.tv_sec);
        titleView = (TextView) findViewById(R.id.tv_title);
    }


    /**
     * 开始倒计时
     */
    public void start(long totalSeconds) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // The interval is 1000 ms, so for example totalSeconds 5 runs the base timer for 5000 ms.
        timer = new TickTimer(totalSeconds, 1000, handler);
        timer.start();
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public interface OnCountdownListener {
        void onCountdownFinished();
    }

    class TickTimer extends CountDownTimer {

        /**
         * Starts at the full seconds value and drops by one on each onTick, no matter what
         * millisUntilFinished says.
         */
        long remainingTicks;
        Handler handler;

        /**
         * @param seconds           The number of seconds from the call
         *                          to {@link #start} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval in millis along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public TickTimer(long seconds, long countDownInterval, Handler handler) {
            // Converts seconds to milliseconds for the base timer.
            super(seconds * 1000, countDownInterval);
            remainingTicks = seconds;
            this.handler = handler;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The post-decrement sends the current value and then lowers it, so the first tick
            // shows the full count.
            handler.obtainMessage(MSG_TICK, remainingTicks--).sendToTarget();
        }

        @Override
        public void onFinish() {
            handler.sendEmptyMessage(-1);
        }
    }
}
