package com.alvalia.kt.ktandroid.journey;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.blacklist.BlackListActivity;
import com.alvalia.kt.ktandroid.aui.followandfans.FollowAndFansActivity;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.aui.mymessage.MyMessageActivity;
import com.alvalia.kt.ktandroid.aui.personalhome.PersonalHomeActivity;
import com.alvalia.kt.ktandroid.aui.personalinfo.PersonalInfoEditActivity;
import com.alvalia.kt.ktandroid.aui.personalinfo.PersonalInformationActivity;
import com.alvalia.kt.ktandroid.aui.settting.SettingActivity;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.lzy.imagepicker.bean.ImageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Store;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile and people jobs against the server's stand-in: J21 profile and head, J22 personal home, J23 fans, J24 blacklist. */
@RunWith(RobolectricTestRunner.class)
public class AccountJourneyTestPeople extends AccountJourneyTestSteps {

    /** J21: from the own personal home the profile is edited (nickname) and a new head picture is uploaded and served back. */
    @Test
    public void profileEditAndHeadUploadAreKept() throws Exception {
        MainActivity main = toMainAs(journey, "token-user-1");
        later();
        Journey.tap(mineTab(main).findViewById(R.id.tv_personal_center_avatar));
        PersonalHomeActivity home = journey.next(main);
        Journey.waitFor(() -> "林间读者".equals(text(home, R.id.tv_nickname)));
        store.byId("users", 1).addProperty("birthday", "1992-05-02");
        Journey.tap(home.findViewById(R.id.iv_person_info_edit));
        PersonalInformationActivity profile = journey.next(home);
        RecyclerView rows = profile.findViewById(R.id.recycler_personal_information_activity);
        // the rows take the server's profile a moment after the screen shows (a row tapped while the list
        // redraws is dropped): the user taps the nickname row once the birthday, changed on the server since
        // the app kept it, shows and the screen has laid the rows out
        Journey.waitFor(() -> ActivitiesJourneyTestDownloads.find(rows, "1992-05-02") != null
                && !rows.isLayoutRequested() && !rows.hasPendingAdapterUpdates()
                && rows.findViewHolderForAdapterPosition(0) != null);
        Journey.tap(rows.findViewHolderForAdapterPosition(0).itemView);
        PersonalInfoEditActivity nickname = journey.next(profile);
        type(nickname, R.id.edit_personal_info, "林间新读者");
        tapText(nickname, "完成");
        Journey.waitFor(nickname::isFinishing);
        closed();
        assertEquals("林间新读者", store.byId("users", 1).get("nickname").getAsString());
        assertEquals("林间新读者", UserInfoUtil.getNickName());

        later();
        Journey.tap(profile.findViewById(R.id.rl_head_personal_information_activity));
        Intent picker = shadowOf(profile).getNextStartedActivityForResult().intent;
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Files.copy(new File(store.dataDir(), "cover.png").toPath(), photo.toPath());
        ImageItem picked = new ImageItem();
        picked.path = photo.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(picked);
        shadowOf(profile).receiveResult(picker, 1004, new Intent().putExtra("extra_result_items", items));

        Journey.waitFor(() -> UserInfoUtil.getAvatar().contains("/static/upload/"));
        assertEquals("提交成功", toast());
        assertEquals(store.byId("users", 1).get("avatar").getAsString(), UserInfoUtil.getAvatar());
        assertTrue(fetch(UserInfoUtil.getAvatar()).length() > 0);
    }

    /**
     * J22, J23: a message opens a user's personal home; following the user there is kept, and the user's fans list shows
     * the follower.
     */
    @Test
    public void followOnPersonalHomeShowsInTheFansList() throws Exception {
        PersonalHomeActivity home = homeOfMessageSender(toMainAs(journey, "token-user-1"));
        Journey.waitFor(() -> "0".equals(text(home, R.id.tv_fans_count)));

        Journey.tap(home.findViewById(R.id.btn_attention));
        Journey.waitFor(() -> store.filter("follows", f -> Store.matches(f, "fromUid", 1) && Store.matches(f, "toUid", 2)).size() == 1);

        later();
        Journey.tap(home.findViewById(R.id.ll_fans));
        FollowAndFansActivity fans = journey.next(home);
        RecyclerView list = fans.findViewById(R.id.recycler_view);
        Journey.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        tapRow(list, 0);
        assertEquals("林间读者", text(fans, R.id.tv_item_follow_and_fans_nick));
    }

    /** J22: the personal home shows a tab per kind of the owner's posts, and a tapped tab lists her posts of that kind. */
    @Test
    public void personalHomeTabsListTheOwnersPostsOfTheirKind() throws Exception {
        PersonalHomeActivity home = homeOfMessageSender(toMainAs(journey, "token-user-1"));
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        ViewPager pages = home.findViewById(R.id.vp_content);
        Journey.waitFor(() -> tabs.getTabCount() == 3);
        String[] names = {"全部 3", "视频 1", "图文 2"};
        for (int i = 0; i < names.length; i++) {
            View tab = tabs.getTabAt(i).getCustomView();
            assertEquals(names[i], ((TextView) tab.findViewById(R.id.tv_column_name)).getText() + " "
                    + ((TextView) tab.findViewById(R.id.tv_column_num)).getText());
        }
        assertEquals("[汴京夜市里的小吃, 睡前五分钟：安静的力量, 宋朝人的一天]", shownTitles(pages, 0).toString());

        later();
        Journey.tap(tabs.getTabAt(2).view);
        HomeViews.settle(pages, 2);
        assertEquals("[汴京夜市里的小吃, 宋朝人的一天]", shownTitles(pages, 2).toString());
    }

    /** The titles of the posts the page's list shows (newest first), once it shows them all. */
    private static List<String> shownTitles(ViewPager pages, int page) throws Exception {
        List<String> titles = new ArrayList<>();
        Journey.waitFor(() -> {
            View root = ((Fragment) pages.getAdapter().instantiateItem(pages, page)).getView();
            RecyclerView list = root == null ? null : root.findViewById(R.id.recyclerview_recommend);
            titles.clear();
            for (int i = 0; list != null && i < ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size(); i++) {
                RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
                titles.add(row == null ? null : ((TextView) row.itemView.findViewById(R.id.tv_title_pinterest)).getText().toString());
            }
            return titles.size() > 0 && !titles.contains(null);
        });
        return titles;
    }

    /** J24: a user put on the blacklist from the personal home is listed in the settings' blacklist, and taken off again. */
    @Test
    public void blacklistIsKeptAndUndone() throws Exception {
        MainActivity main = toMainAs(journey, "token-user-1");
        PersonalHomeActivity home = homeOfMessageSender(main);
        later();
        Journey.tap(home.findViewById(R.id.iv_person_info_black));
        tapDialog("拉黑");
        Journey.waitFor(() -> store.where("blacks", "uid", 1).size() == 1);

        // back to the Mine tab (a back press while the home reloads her posts only stops the loading, BaseActivity.onBack)
        back(home);
        if (!home.isFinishing()) {
            back(home);
        }
        back(messages);
        later();
        Journey.tap(main.findViewById(R.id.iv_fragment_mine_setting));
        SettingActivity settings = journey.next(main);
        Journey.tap(settings.findViewById(R.id.rl_black_list));
        BlackListActivity blacklist = journey.next(settings);
        RecyclerView list = blacklist.findViewById(R.id.recycler_view);
        Journey.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        tapRow(list, 0);
        assertEquals("山月", text(blacklist, R.id.nick_name_tv));
        PersonalHomeActivity blacked = journey.next(blacklist);
        Journey.waitFor(() -> "山月".equals(text(blacked, R.id.tv_nickname)));

        later();
        Journey.tap(blacked.findViewById(R.id.iv_person_info_black));
        Journey.waitFor(() -> "已移除黑名单".equals(toast()));
        assertEquals(0, store.where("blacks", "uid", 1).size());
    }

    private MyMessageActivity messages;

    /** Mine -> messages -> the follow message of 山月 -> 山月's personal home. */
    private PersonalHomeActivity homeOfMessageSender(MainActivity main) throws Exception {
        later();
        Journey.tap(mineTab(main).findViewById(R.id.ll_personal_center_msg));
        messages = journey.next(main);
        RecyclerView list = messages.findViewById(R.id.recycler_msg);
        Journey.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        tapRow(list, 1);
        PersonalHomeActivity home = journey.next(messages);
        Journey.waitFor(() -> "山月".equals(text(home, R.id.tv_nickname)));
        return home;
    }
}
