/*
 * Checks that several preference helpers share one store: a value written through one helper under
 * a key is read back through another helper under that same key. setUp initialises
 * AppContextHolder, and the context-free getInstance helpers are used only after it.
 */
package com.alvalia.kt.util.util;

import android.content.Context;

import com.alvalia.kt.corelibrary.util.prefs.PrefsUtils;
import com.alvalia.kt.corelibrary.util.prefs.SharedPrefsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PreferenceUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppContextHolder.init(context);
    }

    @Test
    public void aValueStoredUnderOneNameIsReadUnderAnother() {
        // The onboarding flag is written by one screen and read by the start page.
        PreferenceUtils.getInstance().put("is_to_interest", true);
        // The value is written through PreferenceUtils and read through PreferenceUtil, two
        // separate classes.
        assertTrue(PreferenceUtil.getInstance().getBoolean("is_to_interest", false));

        // PrefsUtils takes the context explicitly, yet its value is visible to the context-free
        // PreferenceUtils.
        PrefsUtils.putString("queue", "[1,2]", context);
        assertEquals("[1,2]", PreferenceUtils.getInstance().getString("queue", ""));
    }

    @Test
    public void typedReadFollowsTheDefaultValue() {
        // Reads are typed by the default's type: an int default reads the int, 0L reads the long,
        // and a string default reads a string.
        SharedPrefsStore.put(context, "count", 3);
        SharedPrefsStore.put(context, "tm", 42L);
        assertEquals(3, SharedPrefsStore.get(context, "count", 0));
        // SpUtils reads a long that SharedPrefsStore stored.
        assertEquals(42L, SpUtils.get(context, "tm", 0L));
        assertEquals("none", SharedPrefsStore.get(context, "missing", "none"));

        SharedPrefsStore.remove(context, "count");
        // After remove, the key is absent, so the default 7 comes back.
        assertEquals(7, SharedPrefsStore.get(context, "count", 7));
    }
}
