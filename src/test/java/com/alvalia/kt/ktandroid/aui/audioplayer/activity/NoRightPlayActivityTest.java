package com.alvalia.kt.ktandroid.aui.audioplayer.activity;

import android.content.Intent;

import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.checkout.CheckoutNewActivity;
import com.alvalia.kt.ktandroid.aui.vip.VipBuyDetailActivity;
import com.alvalia.kt.ktandroid.music.model.MusicModel;
import com.alvalia.kt.ktandroid.task.home.LessonInfoBean;
import com.alvalia.kt.util.util.AppContextHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J28: when a track's preview ends, the prompt offers the VIP page or buying the book.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NoRightPlayActivityTest {

    private NoRightPlayActivity activity;

    @Before
    public void setUp() {
        BaseApplication.mAppContext = RuntimeEnvironment.getApplication();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        MusicModel model = new MusicModel("wa", "a9", "第九章");
        model.lessonId = "77";
        model.articleImgUrl = "c.png";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoRightPlayActivity.class)
                .putExtra(NoRightPlayActivity.MUSIC_MODEL, model);
        // Only created: the try-over request goes to no server, and its answer is never let in.
        activity = Robolectric.buildActivity(NoRightPlayActivity.class, intent).create().get();
    }

    @Test
    public void vipButtonOpensTheVipPageForTheBookAndCloses() {
        activity.findViewById(R.id.tv_buy_vip).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VipBuyDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("77", next.getStringExtra("Lesson_ID"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void buyButtonOpensTheCheckoutWithTheBook() {
        activity.findViewById(R.id.ll_buy_book).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CheckoutNewActivity.class.getName(), next.getComponent().getClassName());
        LessonInfoBean info = next.getParcelableExtra("LESSON_INFO");
        assertEquals("77", info.lessonId);
        assertEquals("第九章", info.title);
        assertTrue(activity.isFinishing());
    }
}
