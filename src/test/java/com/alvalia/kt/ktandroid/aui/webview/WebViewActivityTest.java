/*
 * Builds WebViewActivity with a url and a title extra and uses Robolectric's ShadowWebView to
 * check the url the page loaded. It then calls the installed WebViewClient directly with a lesson
 * link. The single test sets up the app contexts itself rather than in an @Before. It asserts that
 * the link is handled and that a CourseDetailActivity intent carries the lesson id, then destroys
 * the activity.
 */
package com.alvalia.kt.ktandroid.aui.webview;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity;
import com.alvalia.kt.util.util.AppContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J84: the in-app web page loads the given address and opens a course natively for a /lesson/ link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebViewActivityTest {

    @Test
    public void thePageLoadsTheUrlAndOpensLessonLinksNatively() {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.mAppContext = app;
        BaseApplication.appContext = app;
        AppContextHolder.init(app);
        Intent intent = new Intent(app, WebViewActivity.class)
                .putExtra(WebViewActivity.WEB_URL, "http://127.0.0.1/page.html").putExtra(WebViewActivity.TITLE, "活动");
        ActivityController<WebViewActivity> controller =
                Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        WebViewActivity activity = controller.get();
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.web_view));
        // startsWith, not equals, lets the page add parameters to the url it loads, and the actual
        // url serves as the failure message.
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().startsWith("http://127.0.0.1/page.html"));

        // Robolectric's WebView loads no real page, so a link tap is simulated by calling the
        // client's shouldOverrideUrlLoading directly.
        boolean handled = web.getWebViewClient().shouldOverrideUrlLoading(
                (WebView) activity.findViewById(R.id.web_view), "http://127.0.0.1/lesson/4321?from=h5");
        // A true return means the app handled the url itself and the WebView does not load it.
        assertTrue(handled);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), started.getComponent().getClassName());
        // The id comes from the path segment after /lesson/ with the query ?from=h5 dropped, so
        // 4321 is passed on as a string.
        assertEquals("4321", started.getStringExtra("LESSON_ID"));
        // Destroying through the controller tears down the activity and its WebView before the
        // test ends.
        controller.destroy();
    }
}
