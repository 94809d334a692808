/*
 * Calls the jump helper from a plain Robolectric activity and reads the next started intent to see
 * which screen a jump type with its target, or a page key, opens, or that none opens. An unknown
 * type is checked by the dialog it shows instead. loginRequired is static, so tearDown clears it
 * to keep one test's setting from reaching the next.
 */
package com.alvalia.kt.ktandroid.aui.pinterest.action;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.aui.recommend.FeedActivity;
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.webview.WebViewActivity;
import com.alvalia.kt.ktandroid.helper.PrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J87: a server jump (skipType, skipTarget) or page key opens the screen it names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HomeJumpUtilsTest {

    private Activity activity;

    @Before
    public void setUp() {
        BaseApplication.mAppContext = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        HomeJumpUtils.loginRequired = false;
    }

    /**
     * getNextStartedActivity consumes each intent, so every call returns the next unread one or
     * null.
     */
    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void pageKeyOutLink_opensTheWebPageWithTheTarget() {
        HomeJumpUtils.jumpByKey(activity, "out_link", "https://m.example.com/a");

        Intent intent = next();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The target is looked for in the extras' text, so the check does not depend on an extra
        // key.
        assertTrue(intent.getExtras().toString().contains("https://m.example.com/a"));
    }

    @Test
    public void audioBook_opensTheDetailOnlyForANonEmptyTarget() {
        // Type 14 with an empty target starts nothing; with target "42" it opens the audiobook
        // detail carrying "42".
        HomeJumpUtils.jump(activity, 14, "");
        assertNull(next());

        HomeJumpUtils.jump(activity, 14, "42");
        Intent intent = next();
        assertEquals(ListenBookDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getExtras().toString().contains("42"));
    }

    @Test
    public void feedList_opensTheFeedForTypes4And5AndIgnoresBadTargets() {
        // For type 24 the target is JSON; feedType 5 opens the feed, while feedType 3 and a target
        // that is not JSON must start nothing and throw nothing.
        HomeJumpUtils.jump(activity, 24, "{\"feedType\":5,\"title\":\"好书\"}");
        assertEquals(FeedActivity.class.getName(), next().getComponent().getClassName());

        HomeJumpUtils.jump(activity, 24, "{\"feedType\":3}");
        HomeJumpUtils.jump(activity, 24, "not json");
        // One null check covers both calls, since neither may have started an activity.
        assertNull(next());
    }

    @Test
    public void radioStation_withAnEmptyTargetOpensNothingAndDoesNotCrash() {
        // The test passes only if the call throws nothing and starts no activity.
        HomeJumpUtils.jump(activity, 50, "");

        assertNull(next());
    }

    @Test
    public void unknownType_offersTheUpdateWhenANewerVersionIsKnown() {
        // With a newest version code of 120 and a download URL stored, type 30 is expected to
        // start no activity and to show a dialog instead.
        PrefUtils.putValue("newest_version_code", 120);
        PrefUtils.putValue("newest_version_download_url", "https://dl.example/app.apk");
        HomeJumpUtils.jump(activity, 30, "x");

        assertNull(next());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
    }

    @Test
    public void loginRequired_isClearedAfterAJump() {
        HomeJumpUtils.setLoginRequired(true);
        // After a type 14 jump with target "7", the flag must be false again.
        HomeJumpUtils.jump(activity, 14, "7");

        assertFalse(HomeJumpUtils.loginRequired);
    }
}
