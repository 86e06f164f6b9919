/*
 * Gives each job test its own shop server and points the app at it through a system property,
 * which is cleared again after the test. Replies arrive on the main looper, so tests advance time
 * with idleFor and wait for results with waitUntil. waitUntil fails the test instead of hanging.
 * logIn goes through the real Login screen and returns once the app has cached the user with an
 * id.
 */
package com.selnovia.wanyemarket.jobs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.ui.Login;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ShopServer;

/** Base of the job tests: a fresh stand-in shop server for each test, and the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected ShopServer server;

    @Before
    public void startServer() {
        server = ShopServer.start(0);
        // Set before any screen is built, so requests go to this test's server.
        System.setProperty("wanyemarket.server", server.getUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared so that a later test cannot reach a server that has already stopped.
        System.clearProperty("wanyemarket.server");
    }

    /** Runs the main looper (where replies arrive from the request threads) until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        // Runs at most 1000 rounds of at least 10 ms each, about 10 s, before giving up.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            idleFor(10);
        }
        // The condition is checked once more, so a condition met on the last round still passes.
        assertTrue("timed out waiting", condition.getAsBoolean());
    }

    /** Lets the request threads and the main looper run for about the given time. */
    protected static void idleFor(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Catching the exception clears the interrupt flag, so it is set again here.
            Thread.currentThread().interrupt();
        }
        // idle runs only the tasks due now; replies posted meanwhile from other threads are picked
        // up on the next call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in through the Login screen as a user would, and waits until the app keeps the user. */
    protected static User logIn(String tel, String password) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.editText1)).setText(tel);
        ((EditText) login.findViewById(R.id.editText2)).setText(password);
        login.findViewById(R.id.btn2).performClick();
        // A cached User without an id does not count as logged in.
        waitUntil(() -> MyApplication.getInstance().getCache("USR") instanceof User
                && ((User) MyApplication.getInstance().getCache("USR")).getId() != null);
        return (User) MyApplication.getInstance().getCache("USR");
    }
}
