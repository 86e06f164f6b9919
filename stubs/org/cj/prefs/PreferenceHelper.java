// Stand-in for org.cj.prefs.PreferenceHelper: the same store as org.cj.util.PreferenceHelper under other names.
package org.cj.prefs;

import java.io.IOException;

public class PreferenceHelper {
    private static final PreferenceHelper INSTANCE = new PreferenceHelper();

    public static PreferenceHelper getInstance() {
        return INSTANCE;
    }

    public Object get(String key, Object defaultValue) {
        return org.cj.util.PreferenceHelper.getInstance().getObject(key, defaultValue);
    }

    public void put(String key, Object value) throws IOException {
        org.cj.util.PreferenceHelper.getInstance().put(key, value);
    }
}
