/*
 * Calls WeChatApi.loginWeChat on a plain Robolectric application, where no WeChat client is
 * installed, and checks that the user gets a toast instead of an auth request.
 */
package com.alvalia.kt.ktandroid.helper;

import android.content.Context;
import android.os.Looper;

import com.alvalia.kt.util.util.ShadowToastWithView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J13: the WeChat login button goes through WeChatApi.loginWeChat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowToastWithView.class)
public class WeChatApiTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void loginWithoutWeChatInstalled_tellsTheUserInsteadOfSendingAuth() {
        WeChatApi.loginWeChat(context);
        // Runs the tasks queued on the main looper, so that a toast posted there is shown before
        // the assertion reads it.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("您还未安装微信客户端！", ShadowToast.getTextOfLatestToast());
    }
}
