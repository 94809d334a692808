/*
 * Two journeys sign in as user 1 and go from the Mine tab's settings icon into Settings, then
 * check what the next screen shows against records put in `store` beforehand. The blacklist
 * journey adds two block rows for user 1. It opens the first listed user's page and unblocks them,
 * then expects the still-open list to reload to the one row left. The update journey empties
 * "appVersions" and adds an older version, expecting the up-to-date toast. It then adds a newer
 * one and records the host of each request the updater makes after its dialog is confirmed.
 */
package com.alvalia.kt.ktandroid.journey;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.aboutwe.AboutWeActivity;
import com.alvalia.kt.ktandroid.aui.blacklist.BlackListActivity;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.aui.personalhome.PersonalHomeActivity;
import com.alvalia.kt.ktandroid.aui.settting.SettingActivity;
import com.alvalia.kt.corelibrary.net.OKHttpUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J24 blacklist and J76 update against the server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FaultsJourneyTestAccount extends AccountJourneyTestSteps {

    /** J24: after one of two blocked users is taken off the blacklist, the list shows the other one. */
    @Test
    public void j24AfterAnUnblockTheOtherBlockedUserIsStillListed() throws Exception {
        // Each pass adds one row blocking user 3, then user 2, for user 1, and takes its "sort"
        // from `store.nextId("blacks")` so the two rows get distinct sort values.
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
        // The tap on row 0 needs the adapter set and both rows loaded; tapping earlier could hit
        // an empty list.
        Journey.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        tapRow(list, 0);
        PersonalHomeActivity blacked = journey.next(blacklist);
        // Row 0 must be the user shown as 山月, so the row left after the unblock is the other one.
        Journey.waitFor(() -> "山月".equals(text(blacked, R.id.tv_nickname)));
        later();
        Journey.tap(blacked.findViewById(R.id.iv_person_info_black));
        // The toast confirms the unblock went through before the list is checked.
        Journey.waitFor(() -> "已移除黑名单".equals(toast()));

        // back on the list, reloaded from its first page
        Journey.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The single remaining row's nickname shows that the unblocked user is the one that went,
        // not the other.
        assertEquals("知行书房", text(blacklist, R.id.nick_name_tv));
    }

    /** J76: this app (600) is not offered an older version (599), and is offered a newer one (601) through the updater's own check. */
    @Test
    public void j76OnlyANewerVersionIsOffered() throws Exception {
        // The always-true predicate clears every version already in the collection, so only the
        // versions added here decide what the update check answers.
        store.removeIf("appVersions", seeded -> true);
        // Code 599 is below the app's own 600, so the first check must answer with the up-to-date
        // toast and no dialog.
        store.add("appVersions", version(599, "旧版本"));
        MainActivity main = toMainAs(journey, "token-user-1");
        later();
        Journey.tap(mineTab(main).findViewById(R.id.iv_fragment_mine_setting));
        SettingActivity settings = journey.next(main);
        Journey.tap(settings.findViewById(R.id.rl_about_us));
        AboutWeActivity about = journey.next(settings);
        Journey.tap(about.findViewById(R.id.rl_update));
        Journey.waitFor(() -> "您已是最新版本!".equals(toast()));

        // The same About screen is kept and tapped again, so the second check reads the collection
        // after 601 was added.
        store.add("appVersions", version(601, "修复了一些问题"));
        later();
        Journey.tap(about.findViewById(R.id.rl_update));
        Journey.waitFor(() -> dialogShows("确定更新版本吗？"));
        // the hosts the updater asks (the journey sends every request to the stand-in, whatever its host)
        List<String> hosts = new CopyOnWriteArrayList<>();
        // `sClient` is a private static field, so reflection opens it and `get(null)` and
        // `set(null, ...)` read and replace the shared client itself.
        Field shared = OKHttpUtils.class.getDeclaredField("sClient");
        shared.setAccessible(true);
        OkHttpClient.Builder client = ((OkHttpClient) shared.get(null)).newBuilder();
        // Put at index 0, this interceptor runs before the client's existing ones, so it records
        // each request's host before any of them change the request.
        client.interceptors().add(0, chain -> {
            hosts.add(chain.request().url().host());
            return chain.proceed(chain.request());
        });
        // The replacement must be in place before "确认" is tapped, or the updater's requests would
        // go through the old client unrecorded.
        shared.set(null, client.build());
        tapDialog("确认");
        Journey.waitFor(() -> dialogShows("下次再说"));
        assertTrue(dialogShows("修复了一些问题"));
        // Exactly one recorded entry means the updater made a single request after the confirm,
        // and that it was addressed to 127.0.0.1.
        assertEquals("[127.0.0.1]", hosts.toString());
    }

    /**
     * Builds one version record; for code 601 the download URL is "{host}/static/app/601.apk",
     * with "{host}" kept as literal text.
     */
    private static JsonObject version(int code, String content) {
        JsonObject version = new JsonObject();
        version.addProperty("appType", "3");
        version.addProperty("versionCode", code);
        version.addProperty("title", "发现新版本");
        version.addProperty("content", content);
        version.addProperty("downloadUrl", "{host}/static/app/" + code + ".apk");
        version.addProperty("isMust", 2);
        return version;
    }
}
