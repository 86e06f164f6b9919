package com.selnovia.wanyemarket.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.cj.BaseFragment;
import org.cj.http.protocol.HttpRequest;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = org.cj.MyApplication.class)
public class DeliveryTest {
    private TestScreen screen;

    @Before
    public void setUp() {
        screen = Robolectric.buildActivity(TestScreen.class).setup().get();
    }

    /** Idles the main looper until the condition holds (the request runs on another thread). */
    static void waitFor(List<?> list, int size) throws InterruptedException {
        for (int i = 0; i < 500 && list.size() < size; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(size, list.size());
    }

    @Test
    public void replyReachesTheScreensSuccessHookOnTheMainThread() throws Exception {
        TestScreen.FakeRequest request = new TestScreen.FakeRequest("<resp result=\"0\"/>", null);
        screen.sendRequest(request, -1);
        waitFor(screen.replies, 1);
        assertEquals("<resp result=\"0\"/>", screen.replies.get(0));
        assertTrue(screen.errors.isEmpty());
        assertFalse(request.ranOnMainThread);
        assertTrue(screen.deliveredOnMainThread);
    }

    @Test
    public void failedRequestReachesTheScreensFailureHook() throws Exception {
        IOException error = new IOException("no connection");
        screen.startRequest(new TestScreen.FakeRequest(null, error), 0);
        waitFor(screen.errors, 1);
        assertSame(error, screen.errors.get(0));
        assertTrue(screen.replies.isEmpty());
    }

    @Test
    public void exceptionOfASuccessHookGoesToTheFailureHooks() throws Exception {
        screen.failSuccessHookWith = new IllegalStateException("bad reply");
        screen.sendRequest(new TestScreen.FakeRequest("<resp/>", null));
        waitFor(screen.errors, 1);
        assertSame(screen.failSuccessHookWith, screen.errors.get(0));
    }

    public static class TestFragment extends BaseFragment {
        final List<Object> results = new ArrayList<Object>();

        @Override
        public void onResponse(HttpRequest request, String result) throws Exception {
            super.onResponse(request, result);
            if (result.equals("throw")) {
                throw new IllegalArgumentException(result);
            }
            results.add(result);
        }

        @Override
        public void onError(HttpRequest request, Throwable error) {
            super.onError(request, error);
            results.add(error);
        }
    }

    @Test
    public void fragmentGetsItsRepliesInOnResponseAndErrorsInOnError() throws Exception {
        TestFragment fragment = new TestFragment();
        screen.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        fragment.sendRequest(new TestScreen.FakeRequest("<resp/>", null), -1);
        waitFor(fragment.results, 1);
        fragment.sendRequest(new TestScreen.FakeRequest("throw", null), 0);
        waitFor(fragment.results, 2);
        assertEquals("<resp/>", fragment.results.get(0));
        assertTrue(fragment.results.get(1) instanceof IllegalArgumentException);
    }
}
