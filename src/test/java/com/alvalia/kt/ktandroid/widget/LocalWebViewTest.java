/*
 * Checks LocalWebView's link handling by calling its WebViewClient's shouldOverrideUrlLoading
 * directly, as a tapped link would, and then reading which activity the host Activity was asked to
 * start. Every tap must return true, so the WebView never loads the URL itself; whether an
 * activity starts depends on the link's path and on setShowInCourse.
 */
package com.alvalia.kt.ktandroid.widget;

import android.app.Activity;
import android.content.Intent;

import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity;
import com.alvalia.kt.ktandroid.aui.webview.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J44: links tapped in an article's text open the lesson page, or (inside a course) a web page;
 * the article view itself never navigates away.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocalWebViewTest {

    private Activity activity;
    private LocalWebView webView;

    @Before
    public void setUp() {
        BaseApplication.mAppContext = RuntimeEnvironment.getApplication();
        // The view is built on a real Robolectric activity, so any startActivity it makes is
        // recorded on that activity's shadow.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new LocalWebView(activity);
    }

    private boolean tap(String url) {
        return webView.getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    @Test
    public void lessonLink_opensTheLessonPage() {
        // The lesson id 123 sits in the path before the query string; the test only needs it
        // somewhere in the extras, under any key.
        assertTrue(tap("https://m.example.com/lesson/123?from=article"));

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getExtras().toString().contains("123"));
    }

    @Test
    public void otherLinks_openAWebPageOnlyInsideACourse() {
        // Outside a course, a link that is not a lesson is swallowed: the call returns true and
        // nothing starts.
        assertTrue(tap("https://m.example.com/about"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        webView.setShowInCourse(true);
        assertTrue(tap("https://m.example.com/about"));
        assertEquals(WebViewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
