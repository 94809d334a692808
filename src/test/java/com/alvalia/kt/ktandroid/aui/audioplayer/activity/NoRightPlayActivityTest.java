/*
 * Checks the prompt shown when a track's preview ends. The screen asks the server which offer to
 * show, lays out its buttons, and on a tap starts the VIP or checkout screen and finishes itself.
 * open() sets the server's answer, launches the activity with a MusicModel extra and waits until
 * the content area is visible. Each test then reads the views and uses Robolectric's shadow to get
 * the next started intent. A server answer without an offer gives a toast and leaves only the VIP
 * button.
 */
package com.alvalia.kt.ktandroid.aui.audioplayer.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alvalia.kt.corelibrary.net.LocalHttpServer;
import com.alvalia.kt.corelibrary.net.LocalServerRoute;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.checkout.CheckoutNewActivity;
import com.alvalia.kt.ktandroid.aui.vip.VipBuyDetailActivity;
import com.alvalia.kt.ktandroid.music.model.MusicModel;
import com.alvalia.kt.ktandroid.task.home.LessonInfoBean;
import com.alvalia.kt.util.util.AppContextHolder;
import com.alvalia.kt.util.util.ShadowToastWithView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J28: when a track's preview ends, the prompt asks the server which offer to show and opens the
 * VIP page or the checkout for the book.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowToastWithView.class)
public class NoRightPlayActivityTest {

    private LocalHttpServer server;
    private LocalServerRoute route;

    @Before
    public void setUp() throws Exception {
        // The static context holders must point at the test application before the activity is
        // built.
        BaseApplication.mAppContext = RuntimeEnvironment.getApplication();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        server = new LocalHttpServer();
        route = new LocalServerRoute(server);
    }

    @After
    public void tearDown() throws Exception {
        route.restore();
        server.stop();
    }

    /**
     * The answer is set first because the offer request can go out while the activity is being set
     * up. The model carries id "wa", article "a9" and lessonId "77", which the follow-up screens
     * receive.
     */
    private NoRightPlayActivity open(String answer) throws Exception {
        server.response = answer;
        MusicModel model = new MusicModel("wa", "a9", "第九章");
        model.lessonId = "77";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoRightPlayActivity.class)
                .putExtra(NoRightPlayActivity.MUSIC_MODEL, model);
        NoRightPlayActivity activity = Robolectric.buildActivity(NoRightPlayActivity.class, intent).setup().get();
        // Waiting for rl_content to become visible ensures the offer answer has been handled
        // before a test reads the buttons.
        LocalHttpServer.waitFor(() -> activity.findViewById(R.id.rl_content).getVisibility() == View.VISIBLE);
        return activity;
    }

    /**
     * Builds a success answer whose trialBuyButton has the given type. The text fields are fixed,
     * so a test can check that the content string reaches tv_content.
     */
    private static String offer(int type) {
        return "{\"code\":\"A00000\",\"data\":{\"information\":{\"trialBuyButton\":{\"type\":" + type
                + ",\"title\":\"试听结束\",\"content\":\"购买后收听全书\",\"payText\":\"购买本书\",\"vipText\":\"开通会员\"}}}}";
    }

    @Test
    public void bookOfferShowsBothButtonsAndBuyingOpensTheCheckout() throws Exception {
        // Type 2 is expected to show both the VIP button and the buy-book button.
        NoRightPlayActivity activity = open(offer(2));

        // The request body must contain the model's id "wa", which shows the offer is asked for
        // this track.
        assertTrue(server.body, server.body.contains("wa"));
        assertEquals("购买后收听全书", ((TextView) activity.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_buy_vip).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_buy_book).getVisibility());

        activity.findViewById(R.id.ll_buy_book).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CheckoutNewActivity.class.getName(), next.getComponent().getClassName());
        // The checkout gets a LessonInfoBean under "LESSON_INFO" whose lessonId is copied from the
        // model's "77".
        LessonInfoBean info = next.getParcelableExtra("LESSON_INFO");
        assertEquals("77", info.lessonId);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAnOfferTheVipPromptStaysAndOpensTheVipPage() throws Exception {
        // The answer has a success code but an empty data object, so it contains no
        // trialBuyButton.
        NoRightPlayActivity activity = open("{\"code\":\"A00000\",\"data\":{}}");

        // That case shows the network error toast, and the shadow configured on the class captures
        // it.
        assertEquals("网络连接错误", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_buy_vip).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_buy_book).getVisibility());

        activity.findViewById(R.id.tv_buy_vip).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VipBuyDetailActivity.class.getName(), next.getComponent().getClassName());
        // The VIP page receives the lesson id under the "Lesson_ID" key.
        assertEquals("77", next.getStringExtra("Lesson_ID"));
        assertTrue(activity.isFinishing());
    }
}
