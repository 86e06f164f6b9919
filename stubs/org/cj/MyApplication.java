// Stand-in for the org.cj framework application: the one value store, server address, logger, error handler, reply checker, browse record, photo cache and the list of live activities.
package org.cj;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.cj.http.protocol.BaseParser;
import org.cj.log.Logger;
import org.cj.util.PreferenceHelper;

public class MyApplication extends Application {
    private static MyApplication instance;

    private final List<Activity> activities = new ArrayList<Activity>();
    private final ErrorHandler errorHandler = new ErrorHandler();
    private final ResponseChecker responseChecker = new ResponseChecker();
    private final BrowseRecord browseRecord = new BrowseRecord();
    private final List<String> photoCache = new ArrayList<String>();

    public MyApplication() {
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        BaseAppCompatFragmentActivity.ImageDisplayer.loader(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /** Address the requests are posted to; the system property points a run at this machine. */
    public String getServerUrl() {
        return System.getProperty("wanyemarket.server", "http://localhost:8321/");
    }

    /** The signed-in user's id; the app's subclass knows its user. */
    public String getUserId() {
        return "";
    }

    public Logger getLogger() {
        return Logger.getInstance();
    }

    // ---- the one store (org.cj.util.PreferenceHelper); every name below reads and writes the same values

    public void putValue(String key, Object value) {
        try {
            PreferenceHelper.getInstance().put(key, value);
        } catch (IOException e) {
            getLogger().log(e); // kept in memory only
        }
    }

    public Object getValue(String key, Object defaultValue) {
        return PreferenceHelper.getInstance().getObject(key, defaultValue);
    }

    public Object getObject(String key) {
        return getValue(key, null);
    }

    public Object get(String key) {
        return getValue(key, null);
    }

    public void putCache(String key, Object value) {
        putValue(key, value);
    }

    public Object getCache(String key) {
        return getValue(key, null);
    }

    public void putString(String key, String value) {
        putValue(key, value);
    }

    public void putPreference(String key, String value) {
        putValue(key, value);
    }

    public Object getPreference(String key, Object defaultValue) {
        return getValue(key, defaultValue);
    }

    // ---- helpers

    public ErrorHandler getErrorHandler() {
        return errorHandler;
    }

    public ErrorHandler getErrorReporter() {
        return errorHandler;
    }

    public ResponseChecker getResponseChecker() {
        return responseChecker;
    }

    public BrowseRecord getBrowseRecord() {
        return browseRecord;
    }

    public List<String> getPhotoCache() {
        return photoCache;
    }

    /** The newest live activity of that class, or null. */
    public Activity findActivity(String className) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).getClass().getName().equals(className)) {
                return activities.get(i);
            }
        }
        return null;
    }

    /** Finishes every live activity. */
    public void exitApp() {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
    }

    /** Where errors caught outside the request machinery go: the log. */
    public class ErrorHandler {
        public void handle(Throwable error) {
            getLogger().log(error);
        }

        public void report(Exception error) {
            handle(error);
        }
    }

    /** Checks the status of a reply before a screen reads it; throws the error the server reported. */
    public static class ResponseChecker {
        public void check(String response) throws Exception {
            new BaseParser().parse(response);
        }
    }

    /** Goods the user opened, newest first, each once. */
    public static class BrowseRecord {
        private static final int MAX = 50;
        private final LinkedList<String> goodIds = new LinkedList<String>();

        public synchronized void addGoodId(String goodId) {
            goodIds.remove(goodId);
            goodIds.addFirst(goodId);
            if (goodIds.size() > MAX) {
                goodIds.removeLast();
            }
        }
    }
}
