/*
 * Opens another user's home page with an ownerId extra, then checks the request and the profile
 * shown from the local server's reply. A second test needs no reply: it clicks the fans row on the
 * own home page and reads the intent that the click starts. setUp points the app contexts at the
 * Robolectric application and routes requests to the server; tearDown undoes the route and then
 * stops it.
 */
package com.alvalia.kt.ktandroid.aui.personalhome;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alvalia.kt.corelibrary.net.LocalHttpServer;
import com.alvalia.kt.corelibrary.net.LocalServerRoute;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J22: another user's home page shows the profile and counts the server returns, with follow and
 * block buttons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PersonalHomeActivityTest {

    private LocalHttpServer server;
    private LocalServerRoute route;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.mAppContext = app;
        AppContextHolder.init(app);
        server = new LocalHttpServer();
        route = new LocalServerRoute(server);
    }

    @After
    public void tearDown() throws Exception {
        route.restore();
        server.stop();
    }

    @Test
    public void anotherUsersProfileIsShown() throws Exception {
        // fansCount "15" must appear in the fans counter, and allCount "0" goes with the expected
        // no-content text; blacked is 0 and both the follow and block buttons are expected to be
        // visible.
        server.response = "{\"code\":\"A00000\",\"data\":{\"information\":{\"nickName\":\"阿青\",\"groupId\":\"42\","
                + "\"fansCount\":\"15\",\"attentionCount\":\"3\",\"allCount\":\"0\",\"blacked\":0}}}";
        // The ownerId "42" from the intent must reach the request body as "ownerId":"42".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalHomeActivity.class)
                .putExtra("ownerId", "42");
        PersonalHomeActivity activity = Robolectric.buildActivity(PersonalHomeActivity.class, intent).setup().get();
        TextView nickname = activity.findViewById(R.id.tv_nickname);
        // The nickname is only set once the reply is applied, so it is the signal to wait on
        // before the other views are read.
        LocalHttpServer.waitFor(() -> "阿青".contentEquals(nickname.getText()));

        assertTrue(server.body, server.body.contains("\"ownerId\":\"42\""));
        assertEquals("15", ((TextView) activity.findViewById(R.id.tv_fans_count)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_attention).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_person_info_black).getVisibility());
        assertEquals("TA还没有发布内容哦", ((TextView) activity.findViewById(R.id.tv_no_data)).getText().toString());
    }

    /** The own home page's fans row opens the fans list of the logged-in user. */
    @Test
    public void ownHomeOpensTheUsersOwnFansList() {
        // The uid is stored as the long 7 and expected in the fans intent as the string "7".
        UserInfoUtil.setUid(7L);
        MyPersonalHomeActivity activity = Robolectric.buildActivity(MyPersonalHomeActivity.class).setup().get();

        activity.findViewById(R.id.ln_activity_my_personal_home_fans).performClick();
        // getNextStartedActivity returns, and consumes, the intent that the click started.
        assertEquals("7", shadowOf(activity).getNextStartedActivity().getStringExtra("USER_ID"));
    }
}
