package com.selnovia.wanyemarket.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.cj.MyApplication;
import org.cj.util.PreferenceHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** MyApplication's values, cache and preferences and both PreferenceHelpers are one store. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class StoreTest {

    @Test
    public void loginPutAsValueOrCacheIsReadByThePreferenceHelper() {
        MyApplication.getInstance().putValue("LOGIN", "13800000000,abc");
        assertEquals("13800000000,abc", PreferenceHelper.getInstance().getString("LOGIN"));
        MyApplication.getInstance().putCache("LOGIN", "13900000000,def");
        assertEquals("13900000000,def", PreferenceHelper.getInstance().getString("LOGIN"));
    }

    @Test
    public void pushIdAndRsaKeyAreReadBackAsValues() throws Exception {
        MyApplication.getInstance().putString("PUSH_CID", "cid-1");
        assertEquals("cid-1", MyApplication.getInstance().getValue("PUSH_CID", ""));
        MyApplication.getInstance().putPreference("rsaKey2", "key-2");
        assertEquals("key-2", MyApplication.getInstance().getValue("rsaKey2", ""));
        assertEquals("", MyApplication.getInstance().getValue("rsaKey1", ""));
        org.cj.prefs.PreferenceHelper.getInstance().put("POINT_NET1", "7");
        assertEquals("7", MyApplication.getInstance().getPreference("POINT_NET1", ""));
    }

    @Test
    public void firstLaunchFlagIsTrueUntilStoredFalse() throws Exception {
        assertTrue(PreferenceHelper.getInstance().getBoolean("First"));
        PreferenceHelper.getInstance().put("First", false);
        assertFalse(PreferenceHelper.getInstance().getBoolean("First"));
    }

    @Test
    public void serializableObjectIsPersistedAndReadBackAfterMemoryIsGone() throws Exception {
        ArrayList<String> user = new ArrayList<String>(Arrays.asList("13800000000", "addr"));
        MyApplication.getInstance().putCache("USR", user);
        String stored = MyApplication.getInstance().getSharedPreferences("org.cj.store", 0).getString("USR", null);
        assertTrue(stored != null && !stored.contains("13800000000"));
        assertEquals(user, MyApplication.getInstance().getObject("USR"));
    }
}
