/*
 * Robolectric tests that build feed, download, history, shop, wallet and answer-result screens and
 * check that their layouts hold what their code looks up. Each test builds an activity or view
 * from an intent aimed at the application and lets queued work run through Journey. It then reads
 * views by id and casts them. A failed cast, a null lookup or a view with no height fails the
 * test.
 */
package com.alvalia.kt.ktandroid.journey;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.answerbook.AnswerRltRemainTimeView;
import com.alvalia.kt.ktandroid.aui.audiobook.FeaturedPackageActivity;
import com.alvalia.kt.ktandroid.aui.download.NewDownloadActivity;
import com.alvalia.kt.ktandroid.aui.haowu.YouzanActivity;
import com.alvalia.kt.ktandroid.aui.history.HistoryActivity;
import com.alvalia.kt.ktandroid.aui.recommend.RecommendActivity;
import com.alvalia.kt.ktandroid.aui.wallet.revision.WalletActivity;
import com.alvalia.kt.ktandroid.aui.yongmode.YongModeTimeOutActivity;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.service.downloader.DownloadService;
import com.alvalia.kt.ktandroid.task.discover.follow.FollowFragmentResult;
import com.alvalia.kt.ktandroid.test.TestEbookInfoActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Feed, download, history and other screens whose layouts must fit their code (J46, J48, J69,
 * J74, J78, J81, J86, J88).
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsAndFeedLayoutFitTest extends JourneyPerTest {

    /**
     * Builds an explicit intent for the screen on the Robolectric application context with no
     * extras; tests that need extras add them to the returned intent.
     */
    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    @Test
    public void likeInTheRecommendFeedTogglesItsCount() throws Exception {
        UserInfoUtil.setToken("token-1");
        RecommendActivity feed = Robolectric.buildActivity(RecommendActivity.class, intent(RecommendActivity.class)).setup().get();
        RecyclerView list = feed.findViewById(R.id.recyclerview_recommend);
        // getAdapter returns a plain RecyclerView.Adapter, so this cast to the feed's item type is
        // unchecked.
        @SuppressWarnings("unchecked")
        BaseQuickAdapter<FollowFragmentResult.DataBean.InformationBean, ?> adapter =
                (BaseQuickAdapter<FollowFragmentResult.DataBean.InformationBean, ?>) list.getAdapter();
        // the screen's own load (the seeded recommended feeds) lands first, then this item replaces it
        Journey.waitFor(() -> adapter.getData().size() > 0);
        // The item is parsed from JSON so its nested fuser and tchip beans are filled as a server
        // answer fills them, with likeCount starting at 3; setList drops the feed's own items and
        // leaves only this one at position 0.
        adapter.setList(new ArrayList<>(Collections.singletonList(new Gson().fromJson(
                "{\"showType\":1,\"type\":1,\"fuser\":{\"nickName\":\"小明\"},\"tchip\":{\"chipId\":7,\"likeCount\":3}}",
                FollowFragmentResult.DataBean.InformationBean.class))));
        // Lets the list bind the new item before its first child is read below.
        Journey.idle();

        View like = list.getChildAt(0).findViewById(R.id.ll_like);
        // Calls the activity's child-click handler directly with the like row and position 0, as
        // the adapter would on a tap.
        feed.onItemChildClick(adapter, like, 0);
        // One like on a count of 3 must show 4 in the row's count text.
        assertEquals("4", ((TextView) like.findViewById(R.id.tv_praise_pinterest)).getText().toString());
        assertTrue(like.findViewById(R.id.iv_praise_pinterest) instanceof ImageView);
    }

    @Test
    public void historyTeenTimeOutAndEbookInfoTestOpen() {
        // These screens only have to set up without throwing; the test has no assertions.
        Robolectric.buildActivity(HistoryActivity.class, intent(HistoryActivity.class)).setup();
        Robolectric.buildActivity(YongModeTimeOutActivity.class, intent(YongModeTimeOutActivity.class)).setup();
        // J88's screens: the settings' developer entry is hidden for good (SettingActivity), so no journey reaches them
        Robolectric.buildActivity(TestEbookInfoActivity.class, intent(TestEbookInfoActivity.class)).setup();
        Journey.idle();
    }

    @Test
    public void downloadTabsUnderlineTheChosenTab() {
        // The download manager binds its service as the app does.
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        // Hands the created service's binder to the shadow application, so the activity's
        // bindService for DownloadService connects to this in-process instance.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DownloadService.class), service.onBind(null));
        NewDownloadActivity downloads = Robolectric.buildActivity(NewDownloadActivity.class, intent(NewDownloadActivity.class)).setup().get();
        Journey.idle();
        TabLayout tabs = downloads.findViewById(R.id.tabs);
        // Selects the second tab; its custom view's underline must then be visible.
        tabs.getTabAt(1).select();
        Journey.idle();
        assertEquals(View.VISIBLE, tabs.getTabAt(1).getCustomView().findViewById(R.id.line).getVisibility());
    }

    @Test
    public void featuredPackageListGetsTheRoomBelowTheToolBar() {
        FeaturedPackageActivity packages = Robolectric.buildActivity(FeaturedPackageActivity.class, intent(FeaturedPackageActivity.class)).setup().get();
        Journey.idle();
        // The container must get some height, and the toolbar must take less than half the window,
        // leaving room below it for the list.
        assertTrue(packages.findViewById(R.id.fragment_container).getHeight() > 0);
        assertTrue(packages.findViewById(R.id.tool_bar).getHeight() < packages.getWindow().getDecorView().getHeight() / 2);
    }

    /** J78: the answer result's remaining time shows its days and hours with their words. */
    @Test
    public void answerResultRemainingTimeShowsItsWords() {
        AnswerRltRemainTimeView remain = new AnswerRltRemainTimeView(RuntimeEnvironment.getApplication());
        // Six days, 23 hours and 60 seconds in milliseconds: (6 × 24 + 23) × 3600 + 60 = 601260 s,
        // so 601260000 ms; the extra minute is below the hour unit and does not appear in the
        // expected words.
        remain.setData(((6 * 24 + 23) * 3600 + 60) * 1000L);
        StringBuilder words = new StringBuilder();
        // The view's first child is the row whose text children hold the numbers and their words
        // in order, so joining them yields the whole phrase.
        ViewGroup row = (ViewGroup) remain.getChildAt(0);
        for (int i = 0; i < row.getChildCount(); i++) {
            words.append(((TextView) row.getChildAt(i)).getText());
        }
        assertEquals("剩余6天23小时", words.toString());
    }

    /** J86's shop page: back, home, close and share each show their word, each on its own colour. */
    @Test
    public void shopPageControlsShowTheirWords() {
        YouzanActivity shop = Robolectric.buildActivity(YouzanActivity.class, intent(YouzanActivity.class)
                .putExtra(YouzanActivity.WEB_URL, journey.route.server.url() + "/h5/mall")).setup().get();
        StringBuilder words = new StringBuilder();
        java.util.Set<Integer> colours = new java.util.HashSet<>();
        for (int id : new int[]{R.id.iv_back, R.id.iv_home, R.id.iv_close, R.id.iv_share}) {
            View button = shop.findViewById(id);
            // Each control's word is read from the second child of the control's parent, so the
            // layout must keep the icon and its word in one parent with the word at index 1.
            words.append(((TextView) ((ViewGroup) button.getParent()).getChildAt(1)).getText());
            // The cast needs a plain colour drawable as the background; the set keeps only
            // distinct colours.
            colours.add(((ColorDrawable) button.getBackground()).getColor());
        }
        assertEquals("返回首页关闭分享", words.toString());
        // Four controls with four distinct colours means no two share one.
        assertEquals(4, colours.size());
    }

    /** J52 (Huawei builds only, so no finger reaches it): the wallet's 点币 and 余额 tabs show their words, a finger high. */
    @Test
    public void huaweiWalletTabsShowTheirWordsAFingerHigh() {
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class, intent(WalletActivity.class)
                .putExtra(WalletActivity.ARG_WALLET_TYPE, WalletActivity.typeHwDot)).setup().get();
        Journey.idle();
        assertEquals("点币", ((TextView) wallet.findViewById(R.id.dot_text)).getText().toString());
        // Finds the view carrying the word 余额; it must be the balance layout itself and tall
        // enough for a finger.
        View balance = SocialJourneyTest.button(wallet.getWindow().getDecorView(), "余额");
        assertEquals(R.id.balance_Layout, balance.getId());
        assertTrue(Journey.fingerHigh(balance));
    }
}
