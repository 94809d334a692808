/*
 * Runs the personal-center fragment inside a minimal host activity under Robolectric, against a
 * local HTTP server whose canned JSON reply each test sets before the fragment loads. setUp points
 * both app-wide context holders at the Robolectric application, starts the server, routes requests
 * to it and clears the VIP flag. tearDown undoes the route and then stops the server, the reverse
 * of setUp's order. One test checks the row type given to each block in the reply and the VIP flag
 * stored from it. The other loads the page a second time by hiding and showing the fragment, and
 * checks that the VIP card's layout is not added twice.
 */
package com.alvalia.kt.ktandroid.aui.mine.fragment;

import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.net.LocalHttpServer;
import com.alvalia.kt.corelibrary.net.LocalServerRoute;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.util.util.AppContextHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;



import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J10: the Mine tab loads its blocks from the server, shows each known block in its own row type
 * (unknown blocks as blank rows) and keeps the VIP flags it was sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PersonalCenterFragmentTest {

    /**
     * A bare host activity with a blank layout; the fragment is added to android.R.id.content, the
     * window's content frame, so the layout needs no container of its own.
     */
    public static class Host extends BaseActivity {
        @Override
        protected int getContentView() {
            return R.layout.layout_blank;
        }

        @Override
        protected CharSequence getTitleText() {
            return null;
        }
    }

    private LocalHttpServer server;
    private LocalServerRoute route;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The context is set in both places the app reads it from before the fragment builds any
        // request.
        BaseApplication.mAppContext = app;
        AppContextHolder.init(app);
        server = new LocalHttpServer();
        route = new LocalServerRoute(server);
        // Each test starts as non-VIP, so the first test's VIP check can pass only if the reply's
        // isVip=true was stored.
        UserInfoUtil.setVip(false);
    }

    @After
    public void tearDown() throws Exception {
        route.restore();
        server.stop();
    }

    @Test
    public void blocksFromTheServerGetTheirRowTypes() throws Exception {
        // The reply has three blocks: two known types with empty lists and one type, "newBlock",
        // with no row of its own; the wait for three items shows that the unknown block still
        // takes a row.
        server.response = "{\"code\":\"A00000\",\"msg\":\"ok\",\"data\":{\"information\":{"
                + "\"userInfo\":{\"nickName\":\"读者\",\"isVip\":true},\"blockList\":["
                + "{\"type\":\"myPageAccount\",\"userAccountList\":[]},{\"type\":\"myPageService\",\"otherServiceList\":[]},{\"type\":\"newBlock\"}]}}}";
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        PersonalCenterFragment fragment = new PersonalCenterFragment();
        // commitNow attaches the fragment at once, so getView() on the next line already returns
        // its view.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        // The load is asynchronous, so the test polls until the adapter holds all three blocks
        // before it reads any view type.
        LocalHttpServer.waitFor(() -> list.getAdapter().getItemCount() == 3);

        assertEquals(MineChoseHolderFactory.TYPE_ACCOUNT, list.getAdapter().getItemViewType(0));
        assertEquals(MineChoseHolderFactory.TYPE_CONTENT, list.getAdapter().getItemViewType(1));
        // The unknown block gets view type 0, the blank row.
        assertEquals(0, list.getAdapter().getItemViewType(2));
        assertTrue(UserInfoUtil.isVip());
    }

    @Test
    public void theVipCardKeepsOneLayoutWhenTheTabLoadsAgain() throws Exception {
        // The %s goes into userInfo.text, which the page shows in the autograph view; the two
        // replies differ only there, so that text tells which load the view reflects.
        String mine = "{\"code\":\"A00000\",\"msg\":\"ok\",\"data\":{\"information\":{"
                + "\"userInfo\":{\"text\":\"%s\"},\"blockList\":[{\"type\":\"myPageVipCard\"}]}}}";
        server.response = String.format(mine, "first");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        PersonalCenterFragment fragment = new PersonalCenterFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TextView autograph = fragment.getView().findViewById(R.id.tv_personal_center_autograph);
        LocalHttpServer.waitFor(() -> "first".contentEquals(autograph.getText()));

        // the user leaves the tab and comes back: the page loads again
        server.response = String.format(mine, "second");
        // Hiding and then showing the fragment is what makes the page load a second time here.
        host.getSupportFragmentManager().beginTransaction().hide(fragment).commitNow();
        host.getSupportFragmentManager().beginTransaction().show(fragment).commitNow();
        LocalHttpServer.waitFor(() -> "second".contentEquals(autograph.getText()));
        // Runs the main looper one more second, so work posted late by the second load finishes
        // before the child count is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        ViewGroup vipView = fragment.getView().findViewById(R.id.my_vip_view);
        // One child means the VIP card's layout was kept and not added again on reload.
        assertEquals(1, vipView.getChildCount());
    }
}
