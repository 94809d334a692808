/*
 * Shows SearchResultFragment inside a bare AppCompatActivity while every HTTP call of the app is
 * redirected to a LocalHttpServer. It then checks the result count text and the tab count after
 * the view is rebuilt. setUp swaps OKHttpUtils's static client, by reflection, for one whose
 * interceptor rewrites each request's address. tearDown puts the saved client back so later tests
 * in the process get the original.
 */
package com.alvalia.kt.ktandroid.aui.search;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alvalia.kt.corelibrary.net.LocalHttpServer;
import com.alvalia.kt.corelibrary.net.OKHttpUtils;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.util.util.AppContextHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;

/**
 * J71: a search shows its result tabs; the "全部" tab asks the server and the result count it
 * gets back is shown above the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchResultFragmentTest {

    private LocalHttpServer server;
    private Field clientField;
    private Object savedClient;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // @Config runs a plain Application, so BaseApplication's own setup never happens; the
        // static contexts the app code reads are assigned by hand before any screen is built.
        BaseApplication.mAppContext = app;
        AppContextHolder.init(app);
        server = new LocalHttpServer();
        // every request of the app goes to the local server, whatever host ApiPaths holds
        HttpUrl local = HttpUrl.parse(server.url("/"));
        // sClient is private and static: get(null) reads the current client so it can be restored,
        // and set(null, ...) replaces it for the whole process.
        clientField = OKHttpUtils.class.getDeclaredField("sClient");
        clientField.setAccessible(true);
        savedClient = clientField.get(null);
        // Only scheme, host and port are rewritten; path and query stay. For example, a request
        // for /search?q=x on any host goes over http to the local server's host and port with the
        // same path and query.
        clientField.set(null, new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(
                chain.request().newBuilder().url(chain.request().url().newBuilder()
                        .scheme("http").host(local.host()).port(local.port()).build()).build())).build());
    }

    @After
    public void tearDown() throws Exception {
        clientField.set(null, savedClient);
        server.stop();
    }

    /** The results of "三体": twelve in all. */
    private SearchResultFragment showResults() {
        // The answer is set before the fragment is added, so the first request the fragment makes
        // already receives it.
        server.response = "{\"code\":\"A00000\",\"data\":{\"information\":{\"totalCount\":12,"
                + "\"chips\":[],\"users\":[],\"audioBooks\":[]}}}";
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        SearchResultFragment fragment = SearchResultFragment.newInstance("三体");
        // commitNow runs the transaction synchronously, so the fragment's view exists when the
        // caller looks views up in it.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void theAllTabReportsTheServersTotalAboveTheResults() throws Exception {
        SearchResultFragment fragment = showResults();

        TextView count = fragment.getView().findViewById(R.id.search_result_count);
        // The count is filled in from a background request, so this polls until the view becomes
        // visible instead of reading it at once.
        LocalHttpServer.waitFor(() -> count.getVisibility() == View.VISIBLE);

        assertEquals("共12条结果", count.getText().toString());
    }

    @Test
    public void theTabsComeBackWhenTheResultsViewIsMadeAgain() throws Exception {
        SearchResultFragment fragment = showResults();
        AppCompatActivity activity = (AppCompatActivity) fragment.requireActivity();
        // as on coming back to it: the view is destroyed and made again
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();

        com.google.android.material.tabs.TabLayout tabs = fragment.getView().findViewById(R.id.search_tab_layout);
        assertEquals(5, tabs.getTabCount());
    }
}
