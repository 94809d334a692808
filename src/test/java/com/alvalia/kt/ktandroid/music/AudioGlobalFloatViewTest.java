/*
 * Robolectric test that the floating mini player bar, built on a bare Activity, shows the title of
 * the model bound to it and turns its container visible. The container is hidden first, so the
 * visibility assertion proves bindModel changed it.
 */
package com.alvalia.kt.ktandroid.music;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.music.model.MusicModel;
import com.alvalia.kt.util.util.AppContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * J27: the floating mini player bar shows the item it is given and makes itself visible.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioGlobalFloatViewTest {

    @Test
    public void theBarShowsTheCurrentItem() {
        // The static app context and the context holder are both set to the test application
        // before any activity or view is built.
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.mAppContext = app;
        AppContextHolder.init(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AudioGlobalFloatView bar = new AudioGlobalFloatView(activity);
        bar.findViewById(R.id.fl_float_container).setVisibility(View.GONE);

        // Only the third constructor argument, the title, is asserted below.
        bar.bindModel(new MusicModel("w1", "a1", "第一回 甄士隐梦幻识通灵"));

        assertEquals("第一回 甄士隐梦幻识通灵", ((TextView) bar.findViewById(R.id.tv_float_title)).getText().toString());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.fl_float_container).getVisibility());
    }
}
