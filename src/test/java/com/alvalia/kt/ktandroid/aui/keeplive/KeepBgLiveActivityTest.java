/*
 * Checks that the keep-alive guide picks its texts and its number of steps from
 * Build.MANUFACTURER. With Robolectric's default manufacturer, the activity shows the generic
 * phone name and title and a single step. With the manufacturer set to HUAWEI, it shows that
 * vendor's title and four steps.
 */
package com.alvalia.kt.ktandroid.aui.keeplive;

import android.app.Application;
import android.os.Build;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.util.util.AppContextHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;

/**
 * J90: the keep-alive guide shows the steps for the phone's vendor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeepBgLiveActivityTest {

    @Before
    public void setUp() {
        // The static context fields are filled before the activity is built, because the test runs
        // with a plain Application.
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.mAppContext = app;
        BaseApplication.appContext = app;
        AppContextHolder.init(app);
    }

    @Test
    public void anOtherPhoneGetsTheGenericSteps() {
        KeepBgLiveActivity activity = Robolectric.buildActivity(KeepBgLiveActivity.class).setup().get();
        assertEquals("当前手机：其他手机", ((TextView) activity.findViewById(R.id.tv_phone_name)).getText().toString());
        assertEquals("其他手机设置方法", ((TextView) activity.findViewById(R.id.tv_phone_title)).getText().toString());
        // The generic guide is a single item in the list.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rv_view)).getAdapter().getItemCount());
    }

    @Test
    public void aHuaweiPhoneGetsItsFourSteps() {
        // MANUFACTURER is a static final field of Build, so it is set through reflection, and this
        // must happen before the activity is built because the activity reads it then.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "HUAWEI");
        KeepBgLiveActivity activity = Robolectric.buildActivity(KeepBgLiveActivity.class).setup().get();
        assertEquals("华为EMUI设置方法", ((TextView) activity.findViewById(R.id.tv_phone_title)).getText().toString());
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.rv_view)).getAdapter().getItemCount());
    }
}
