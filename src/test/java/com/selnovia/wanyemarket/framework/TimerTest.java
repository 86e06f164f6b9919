package com.selnovia.wanyemarket.framework;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cj.timer.CountdownTimer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = org.cj.MyApplication.class)
public class TimerTest {

    @Test
    public void sharedCountdownTicksEverySecondThenFinishes() {
        final List<String> events = new ArrayList<String>();
        CountdownTimer.getInstance().register(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                events.add(msg.what == 1 ? (String) msg.obj : "finished");
            }
        });
        CountdownTimer.getInstance().start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[60000]", events.toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("[60000, 59000, 58000]", events.toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58));
        assertEquals(61, events.size());
        assertEquals("1000", events.get(59));
        assertEquals("finished", events.get(60));

        CountdownTimer.getInstance().start();
        CountdownTimer.getInstance().cancel();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(61, events.size());
    }
}
