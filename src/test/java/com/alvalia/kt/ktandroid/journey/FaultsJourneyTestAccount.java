package com.alvalia.kt.ktandroid.journey;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.blacklist.BlackListActivity;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.aui.personalhome.PersonalHomeActivity;
import com.alvalia.kt.ktandroid.aui.settting.SettingActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** J24: after one of two blocked users is taken off the blacklist, the list shows the other one. */
@RunWith(RobolectricTestRunner.class)
public class FaultsJourneyTestAccount extends AccountJourneyTestSteps {

    @Test
    public void j24AfterAnUnblockTheOtherBlockedUserIsStillListed() throws Exception {
        for (long other : new long[]{3, 2}) {
            JsonObject black = new JsonObject();
            black.addProperty("uid", 1);
            black.addProperty("blackUid", other);
            black.addProperty("sort", store.nextId("blacks"));
            store.add("blacks", black);
        }
        MainActivity main = toMainAs(journey, "token-user-1");
        later();
        Journey.tap(mineTab(main).findViewById(R.id.iv_fragment_mine_setting));
        SettingActivity settings = journey.next(main);
        Journey.tap(settings.findViewById(R.id.rl_black_list));
        BlackListActivity blacklist = journey.next(settings);
        RecyclerView list = blacklist.findViewById(R.id.recycler_view);
        Journey.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        tapRow(list, 0);
        PersonalHomeActivity blacked = journey.next(blacklist);
        Journey.waitFor(() -> "山月".equals(text(blacked, R.id.tv_nickname)));
        later();
        Journey.tap(blacked.findViewById(R.id.iv_person_info_black));
        Journey.waitFor(() -> "已移除黑名单".equals(toast()));

        // back on the list, reloaded from its first page
        Journey.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("知行书房", text(blacklist, R.id.nick_name_tv));
    }
}
