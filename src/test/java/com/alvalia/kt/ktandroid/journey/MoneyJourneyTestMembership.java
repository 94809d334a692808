package com.alvalia.kt.ktandroid.journey;

import android.view.View;
import android.widget.ImageView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Mine tab's VIP badges (J10) from the membership area's record (kind "vip_members"), the one every area reads:
 * while the user's VIP row runs, both badges are on; once its end time has passed, the tab shows no VIP.
 */
@RunWith(RobolectricTestRunner.class)
public class MoneyJourneyTestMembership {

    private Journey journey;

    @After
    public void tearDown() throws Exception {
        journey.route.restore();
    }

    @Test
    public void mineShowsTheMembershipUntilItsEndTime() throws Exception {
        journey = new Journey();
        Store store = journey.route.server.store;
        MoneyJourneyTest.signIn(store, 1);
        // the test's own call, as a paid VIP order would leave the record: VIP until 2030
        JsonObject member = new JsonObject();
        member.addProperty("uid", 1);
        member.addProperty("vipType", 1);
        member.addProperty("endTime", "2030-12-31 23:59");
        member.addProperty("autoRenew", 0);
        store.add("vip_members", member);
        MainActivity main = journey.toMain();
        View mine = MoneyJourneyTest.openMine(main);
        ImageView vip = mine.findViewById(R.id.img_personal_center_vip);
        ImageView listen = mine.findViewById(R.id.img_personal_center_listen_vip);
        Journey.waitFor(() -> image(listen) == R.drawable.ic_mine_audio_vip);
        assertEquals(View.VISIBLE, vip.getVisibility());
        assertEquals(R.drawable.ic_vip_on, image(vip));

        // the membership has ended: back on the tab, it reloads and shows no VIP
        member.addProperty("endTime", "2025-01-01 00:00");
        Journey.tap(main.findViewById(R.id.ll_main_tab_home));
        MoneyJourneyTest.openMine(main);
        Journey.waitFor(() -> image(listen) == R.drawable.ic_mine_not_audio_vip);
        assertEquals(View.GONE, vip.getVisibility());
    }

    private static int image(ImageView view) {
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
