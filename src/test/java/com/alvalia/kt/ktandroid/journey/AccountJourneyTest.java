package com.alvalia.kt.ktandroid.journey;

import android.app.Activity;
import android.widget.TextView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.ad.AdActivity;
import com.alvalia.kt.ktandroid.aui.character.CharacterFollowActivity;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.aui.personalhome.PersonalHomeActivity;
import com.alvalia.kt.ktandroid.aui.young.YoungHomeActivity;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.util.util.PreferenceUtils;
import com.google.gson.JsonObject;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.alvalia.kt.ktandroid.journey.AccountJourneyTestSteps.later;
import static com.alvalia.kt.ktandroid.journey.AccountJourneyTestSteps.loginByPassword;
import static com.alvalia.kt.ktandroid.journey.AccountJourneyTestSteps.mineTab;
import static com.alvalia.kt.ktandroid.journey.AccountJourneyTestSteps.text;

/**
 * The start, account and settings jobs against the server's stand-in: J01 start settings and mode, J02 splash ad.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJourneyTest {

    private Journey journey;
    private Store store;

    @Before
    public void setUp() throws Exception {
        journey = new Journey();
        store = journey.route.server.store;
    }

    @After
    public void tearDown() throws Exception {
        journey.route.restore();
    }

    /** J01: a logged-in user whose mode on the server is teen mode starts in the teen home; the recall time is kept. */
    @Test
    public void startInTeenModeOpensTeenHome() throws Exception {
        JsonObject user = store.byId("users", 1);
        user.addProperty("userSettingMode", 1);
        user.addProperty("teenPassword", "1234");
        UserInfoUtil.setToken("token-user-1");
        PreferenceUtils.getInstance().putBoolean("is_to_interest", true);

        Activity next = journey.next(journey.launch());

        assertTrue(journey.screens.toString(), next instanceof YoungHomeActivity);
        assertTrue(UserInfoUtil.isYoungMode());
        Journey.waitFor(() -> user.has("recallTime"));
    }

    /** J02: the server's splash ad shows; tapping it opens main and then the ad's target (a personal home). */
    @Test
    public void splashAdTapOpensItsTarget() throws Exception {
        PreferenceUtils.getInstance().putBoolean("is_to_interest", true);
        AdActivity ad = journey.next(journey.launch());

        Journey.tap(ad.findViewById(R.id.iv_ad));
        MainActivity main = journey.next(ad);
        PersonalHomeActivity home = journey.next(main);

        Journey.waitFor(() -> "知行书房".contentEquals(((TextView) home.findViewById(R.id.tv_nickname)).getText()));
        assertEquals("[StartPageActivity, AdActivity, MainActivity, PersonalHomeActivity]", journey.screens.toString());
    }

    /**
     * J03: on the first start the offered accounts are followed (all picked), before any login; once the user logs in
     * they are the user's follows, seen on the personal home.
     */
    @Test
    public void interestsPickedOnFirstStartBecomeTheUsersFollows() throws Exception {
        PreferenceUtils.getInstance().putBoolean("is_to_interest", false);
        CharacterFollowActivity interests = journey.next(journey.launch());
        RecyclerView list = interests.findViewById(R.id.rv_item);
        Journey.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);

        Journey.tap(interests.findViewById(R.id.btn_go));
        MainActivity main = journey.next(interests);
        Journey.waitFor(() -> store.list("deviceFollows").size() == 3);

        loginByPassword(journey, main, "13800000005", "abc12345");
        Journey.waitFor(() -> UserInfoUtil.getUid() == 5);
        later();
        Journey.tap(mineTab(main).findViewById(R.id.tv_personal_center_avatar));
        PersonalHomeActivity home = journey.next(main);
        Journey.waitFor(() -> "3".equals(text(home, R.id.tv_attention_count)));
        assertEquals(3, store.where("follows", "fromUid", 5).size());
    }
}
