// Stand-in for the org.cj preference store: the one store behind MyApplication's values/cache/preferences and both PreferenceHelpers. Values live in memory and in SharedPreferences (strings and booleans as they are, other Serializable objects as Base64 of Java serialization, so they survive a restart).
package org.cj.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.cj.MyApplication;

public class PreferenceHelper {
    private static final String FILE = "org.cj.store";
    private static final String SERIALIZED = "\u0000ser:";
    private static PreferenceHelper instance;

    private final MyApplication app;
    private final SharedPreferences preferences;
    private final Map<String, Object> memory = new HashMap<String, Object>();

    private PreferenceHelper(MyApplication app) {
        this.app = app;
        this.preferences = app.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceHelper getInstance() {
        MyApplication app = MyApplication.getInstance();
        if (instance == null || instance.app != app) {
            instance = new PreferenceHelper(app);
        }
        return instance;
    }

    /**
     * Stores value under key (null removes it). It is kept in memory at once; an object that cannot be
     * serialized stays in memory only and the IOException tells so.
     */
    public synchronized void put(String key, Object value) throws IOException {
        memory.put(key, value);
        SharedPreferences.Editor editor = preferences.edit().remove(key);
        try {
            if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value != null) {
                editor.putString(key, SERIALIZED + serialize(value));
            }
        } finally {
            editor.apply();
        }
    }

    public synchronized Object getObject(String key, Object defaultValue) {
        if (!memory.containsKey(key)) {
            memory.put(key, load(key));
        }
        Object value = memory.get(key);
        return value == null ? defaultValue : value;
    }

    /** A flag that was never stored counts as true (e.g. "First" on the first launch). */
    public boolean getBoolean(String key) {
        Object value = getObject(key, null);
        return !(value instanceof Boolean) || (Boolean) value;
    }

    public String getString(String key) {
        Object value = getObject(key, null);
        return value == null ? null : value.toString();
    }

    private Object load(String key) {
        Object stored = preferences.getAll().get(key);
        if (stored instanceof String && ((String) stored).startsWith(SERIALIZED)) {
            try {
                byte[] bytes = Base64.decode(((String) stored).substring(SERIALIZED.length()), Base64.NO_WRAP);
                ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
                try {
                    return in.readObject();
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                app.getLogger().log(e);
                return null; // written by an older version of the class
            }
        }
        return stored;
    }

    private static String serialize(Object value) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(value);
        out.close();
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }
}
