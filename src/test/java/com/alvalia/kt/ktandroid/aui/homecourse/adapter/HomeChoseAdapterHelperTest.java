package com.alvalia.kt.ktandroid.aui.homecourse.adapter;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.task.homechose.HomeChoseInfo;
import com.alvalia.kt.ktandroid.task.homelabel.BigBlockBean;
import com.alvalia.kt.util.util.AppContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A feed module (label page, home channel) turns into a row whose holder is the one its bind expects.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HomeChoseAdapterHelperTest {

    @Test
    public void bigBlockModule_bindsItsHeadImageWithoutACrash() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        BaseApplication.mAppContext = RuntimeEnvironment.getApplication();
        BaseApplication.context = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomeChoseInfo info = new HomeChoseInfo();
        info.type = "bigBlockModule";
        info.bigBlockModule = new BigBlockBean();
        info.bigBlockModule.imgUrl = "http://localhost/big.png";
        HomeChoseAdapter adapter = new HomeChoseAdapter(activity);
        adapter.setItems(new ArrayList<>(Collections.singletonList(info)));

        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(0));
        // the bind casts type 34 to BlockHeadViewHolder
        adapter.onBindViewHolder(holder, 0);
    }
}
