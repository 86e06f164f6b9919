package com.selnovia.wanyemarket.framework;

import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.cj.BaseAppCompatFragmentActivity;
import org.cj.http.protocol.HttpRequest;

/** A screen of the org.cj base that overrides one hook of each chain, as the app's screens do. */
public class TestScreen extends BaseAppCompatFragmentActivity {
    final List<String> replies = new ArrayList<String>();
    final List<Throwable> errors = new ArrayList<Throwable>();
    boolean deliveredOnMainThread = true;
    RuntimeException failSuccessHookWith;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String result) throws Exception {
        super.onRequestSuccess(request, result);
        deliveredOnMainThread &= Looper.myLooper() == Looper.getMainLooper();
        if (failSuccessHookWith != null) {
            throw failSuccessHookWith;
        }
        replies.add(result);
    }

    @Override
    public void onRequestError(HttpRequest request, Throwable e) {
        super.onRequestError(request, e);
        deliveredOnMainThread &= Looper.myLooper() == Looper.getMainLooper();
        errors.add(e);
    }

    /** A request whose execute() returns a text or throws, recording that it ran off the main thread. */
    static class FakeRequest extends HttpRequest {
        final String reply;
        final Exception error;
        volatile boolean ranOnMainThread = true;

        FakeRequest(String reply, Exception error) {
            this.reply = reply;
            this.error = error;
        }

        @Override
        public String execute() throws Exception {
            ranOnMainThread = Looper.myLooper() == Looper.getMainLooper();
            if (error != null) {
                throw error;
            }
            return reply;
        }
    }
}
