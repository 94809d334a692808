package com.alvalia.kt.ktandroid.journey;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.ktandroid.aui.comment.CommentActivity;
import com.alvalia.kt.ktandroid.aui.comment.CommentReportActivity;
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.aui.discover.adapter.RecommendAdapter;
import com.alvalia.kt.ktandroid.aui.discover.recommend.RecommendFragmentAdapter;
import com.alvalia.kt.ktandroid.task.discover.follow.FollowFragmentResult;
import androidx.viewpager.widget.ViewPager;
import com.alvalia.kt.ktandroid.aui.pinterest.imagearticledetail.ImageArticleActivity;
import com.alvalia.kt.ktandroid.aui.recommend.RecommendActivity;
import com.alvalia.kt.ktandroid.aui.search.SearchActivity;
import com.alvalia.kt.ktandroid.aui.webview.WebViewActivity;
import com.alvalia.kt.ktandroid.aui.search.SearchPinterestFragment;
import com.alvalia.kt.ktandroid.task.discover.pinterest.SafePinterest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.google.gson.JsonObject;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Set;
import java.util.TreeSet;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The social jobs against the server's stand-in, each from the launcher: J70 comments, J71 search, J72 reports,
 * J73 feed details, J74 the recommend feed and its likes.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialJourneyTest extends JourneyPerTest {

    /** The user (seed user 1) logged in as a login leaves it: a token the server knows, the profile kept. */
    static void login(Store store, long uid) {
        JsonObject user = store.byId("users", uid);
        user.addProperty("token", "social-token-" + uid);
        UserInfoUtil.setToken("social-token-" + uid);
        UserInfoUtil.setUid(uid);
        UserInfoUtil.setNickName(user.get("nickname").getAsString());
        UserInfoUtil.setMobile(user.get("phone").getAsString());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lays the screen out as on a phone, so that lists make their rows. */
    static void layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The rows the comment list shows (laid out as on screen). */
    static ExpandableListView list(Activity activity, int commentViewId) {
        layOut(activity);
        return activity.findViewById(commentViewId).findViewById(R.id.view_comment_grouplist);
    }

    /** The row of the comment (group) whose text is given, among the list's laid-out children. */
    static View row(ExpandableListView list, String content) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView text = child.findViewById(R.id.tv_content);
            if (text != null && content.equals(text.getText().toString())) {
                return child;
            }
        }
        throw new AssertionError("no row " + content);
    }

    /** Writes in the comment dialog the fragment opened, and sends it. */
    static void write(FragmentActivity activity, String content) throws InterruptedException {
        Fragment comments = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container_comment);
        Journey.waitFor(() -> comments.getChildFragmentManager().findFragmentByTag("comment_dialog") != null);
        Dialog dialog = ((DialogFragment) comments.getChildFragmentManager().findFragmentByTag("comment_dialog")).getDialog();
        ((EditText) dialog.findViewById(R.id.et_content)).setText(content);
        Journey.tap(dialog.findViewById(R.id.btn_send));
        Journey.waitFor(() -> !dialog.isShowing());
    }

    static int count(Store store, String kind, String field, Object value) {
        return store.where(kind, field, value).size();
    }

    @Test
    public void j70_commentsOfAnAudiobookAreWrittenRepliedLikedAndDeleted() throws Exception {
        login(store, 1);
        MainActivity main = journey.toMain();
        // the player's comment button: CommentActivity for the audiobook (type 4) playing (the only other way in is a
        // comment message, which the seeds have none of; the player needs the player service ListenJourneyTest binds)
        CommentActivity.launch(main, 4, "101", null, null, true);
        CommentActivity screen = journey.next(main);
        Journey.waitFor(() -> "2条".equals(text(screen, R.id.tv_all_comment_cnt)));

        // a new comment: the comment area opens the dialog
        Journey.tap(screen.findViewById(R.id.fl_comment));
        write(screen, "第三章的结尾让我想了很久。");
        Journey.waitFor(() -> store.find("comments", "content", "第三章的结尾让我想了很久。") != null);
        JsonObject mine = store.find("comments", "content", "第三章的结尾让我想了很久。");
        assertEquals(1, mine.get("userId").getAsLong());
        assertEquals("101", mine.get("productId").getAsString());
        Journey.waitFor(() -> "3条".equals(text(screen, R.id.tv_all_comment_cnt)));
        assertEquals("1条", text(screen, R.id.tv_my_comment_cnt));

        // a reply to another user's comment
        ExpandableListView all = list(screen, R.id.cv_all_comment);
        Journey.tap(row(all, "主播的声音很稳，适合睡前听。").findViewById(R.id.ll_replay));
        write(screen, "我也是每晚都听。");
        Journey.waitFor(() -> store.find("comments", "content", "我也是每晚都听。") != null);
        JsonObject reply = store.find("comments", "content", "我也是每晚都听。");
        assertEquals(50002, reply.get("parentId").getAsLong());
        assertEquals(3, reply.get("replyUserId").getAsLong());

        // a like, and a like taken back
        Journey.tap(row(list(screen, R.id.cv_all_comment), "老宅那一章写得真好，听得人想家。").findViewById(R.id.ll_like));
        Journey.waitFor(() -> count(store, "comment_likes", "commentId", 50001) == 2);
        Journey.tap(row(list(screen, R.id.cv_all_comment), "老宅那一章写得真好，听得人想家。").findViewById(R.id.ll_like));
        Journey.waitFor(() -> count(store, "comment_likes", "commentId", 50001) == 1);

        // deleting my own comment: its sheet, then the confirm dialog
        Journey.tap(row(list(screen, R.id.cv_my_comment), "第三章的结尾让我想了很久。").findViewById(R.id.iv_item_report));
        Dialog sheet = ShadowDialog.getLatestDialog();
        Journey.tap(sheet.findViewById(R.id.tv_delete_item));
        Journey.tap(button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认"));
        Journey.waitFor(() -> store.find("comments", "content", "第三章的结尾让我想了很久。") == null);
        Journey.waitFor(() -> "2条".equals(text(screen, R.id.tv_all_comment_cnt)));
    }

    @Test
    public void j72_anotherUsersCommentIsReportedWithAReason() throws Exception {
        login(store, 1);
        MainActivity main = journey.toMain();
        // the player's comment button, as in the J70 journey
        CommentActivity.launch(main, 4, "101", null, null, true);
        CommentActivity screen = journey.next(main);
        Journey.waitFor(() -> "2条".equals(text(screen, R.id.tv_all_comment_cnt)));

        Journey.tap(row(list(screen, R.id.cv_all_comment), "主播的声音很稳，适合睡前听。").findViewById(R.id.iv_item_report));
        Journey.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_report));
        CommentReportActivity report = journey.next(screen);
        Journey.tap(report.findViewById(R.id.cb_2_report));
        ((EditText) report.findViewById(R.id.et_input_report)).setText("这条评论与内容无关，像是广告。");
        Journey.tap(report.findViewById(R.id.tv_confirm_report));
        Journey.waitFor(() -> store.list("reports").size() == 1);
        JsonObject kept = store.list("reports").get(0).getAsJsonObject();
        assertEquals("50002", kept.get("contentId").getAsString());
        assertEquals("3", kept.get("reportedUserId").getAsString());
        assertEquals("2", kept.get("type").getAsString());
        assertEquals(1, kept.get("reporterUid").getAsLong());
    }

    @Test
    public void j71_theHomeSearchFindsFeedItemsAndAudiobooksByKeyword() throws Exception {
        SearchActivity search = search("安静");
        // the words bring up the suggestion pop-up (not touch-modal: it is not focusable), which
        // Journey.tap takes for a window over the whole screen; the keyboard's search key starts the same search
        ((EditText) search.findViewById(R.id.edit_search)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        Journey.idle();

        SearchPinterestFragment all = null;
        for (Fragment fragment : search.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SearchPinterestFragment && "全部".equals(fragment.getArguments().getString("tab"))) {
                all = (SearchPinterestFragment) fragment;
            }
        }
        assertNotNull(all);
        RecyclerView results = all.getView().findViewById(R.id.recyclerview_pinterest);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) results.getAdapter();
        Journey.waitFor(() -> adapter.getData().size() > 0);
        // the audio 50103 by its title, the Discover tab's post 2103 by its text
        Set<Integer> found = new TreeSet<>();
        for (Object item : adapter.getData()) {
            found.add(((SafePinterest) item).getChipId());
        }
        assertEquals("[2103, 50103]", found.toString());
        // the audiobook that matches heads the list
        assertTrue(adapter.hasHeaderLayout());

        // the result tabs show each word whole on one line
        TabLayout tabs = search.findViewById(R.id.search_tab_layout);
        String[] names = {"全部", "课程", "听书", "电子书", "用户"};
        assertEquals(names.length, tabs.getTabCount());
        for (int i = 0; i < names.length; i++) {
            HomeJourneyTestShelf.fitsOneLine(ActivitiesJourneyTestDownloads.label(tabs, i, names[i]));
        }
    }

    @Test
    public void j71_aCampaignWordOpensItsPageInsteadOfResultsAndTheTapIsTraced() throws Exception {
        SearchActivity search = search("读书节");
        Journey.tap(search.findViewById(R.id.search_btn));
        WebViewActivity page = journey.next(search);
        assertEquals(journey.route.server.url() + "/h5/activity/40301", page.getIntent().getStringExtra(WebViewActivity.WEB_URL));
        Journey.waitFor(() -> store.filter("traces", t -> "activity_keywords".equals(t.get("kind").getAsString())
                && Store.matches(t.getAsJsonObject("params"), "id", 50301)).size() > 0);
    }

    /** The home tab's search box -> the search screen, the words typed. */
    private SearchActivity search(String words) throws Exception {
        MainActivity main = journey.toMain();
        Journey.tap(main.findViewById(R.id.rl_search));
        SearchActivity search = journey.next(main);
        ((EditText) search.findViewById(R.id.edit_search)).setText(words);
        Thread.sleep(1100); // the search button ignores taps within a second of the last
        return search;
    }

    @Test
    public void j73_aDiscoverImageTextPostOpensItsDetail() throws Exception {
        HomeViews.bindServices();
        MainActivity main = journey.toMain();
        ImageArticleActivity article = openPost(journey, main, "江南小镇的清晨");
        Journey.waitFor(() -> "江南小镇的清晨".equals(text(article, R.id.title_name)));
        assertEquals("浏览 13", text(article, R.id.tv_look_times));
        assertEquals(13, store.byId("feeds", 50101).get("viewCount").getAsInt());
        // its product card: the linked audiobook's page
        Journey.waitFor(() -> article.findViewById(R.id.ll_product).isShown());
        Journey.tap(article.findViewById(R.id.ll_product));
        ListenBookDetailActivity book = journey.next(article);
        assertEquals("101", book.getIntent().getStringExtra(ListenBookDetailActivity.FLAG_BOOK_ID));
    }

    /** J73: the first post a user opens shows the guide to swipe up, and a swipe up on it closes it and goes back from the post. */
    @Test
    public void j73_theFirstPostOpenedShowsTheSwipeUpGuide() throws Exception {
        MainActivity main = journey.toMain();
        PrefUtils.putValue("detailIntroShow", true);
        ImageArticleActivity article = openPost(journey, main, "江南小镇的清晨");
        Journey.idle();
        PopupWindow guide = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no guide shown", guide);
        assertTrue(guide.isShowing());
        assertNotNull(guide.getContentView().findViewById(R.id.iv_dialog_detail_intro_popup_arrow));
        ReadingJourneyTest.swipeUp(guide.getContentView());
        assertTrue(article.isFinishing());
        assertFalse("the guide stays over the screen", guide.isShowing());
    }

    @Test
    public void j73_aTapOnTheSwipeUpGuideIsNoSwipe() throws Exception {
        MainActivity main = journey.toMain();
        PrefUtils.putValue("detailIntroShow", true);
        ImageArticleActivity article = openPost(journey, main, "江南小镇的清晨");
        Journey.idle();
        Journey.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        assertFalse(article.isFinishing());
    }

    @Test
    public void j74_theRecommendFeedListsItemsAndALikeTappedTwiceIsUndone() throws Exception {
        login(store, 1);
        MainActivity main = journey.toMain();
        // Discover's head banner of jump 17 (menu): the full-page recommend feed
        RecommendActivity feed = openDiscoverBanner(journey, main, 17);
        RecyclerView items = feed.findViewById(R.id.recyclerview_recommend);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) items.getAdapter();
        Journey.waitFor(() -> adapter.getData().size() == 7);
        layOut(feed);
        // newest first: the first card is feed item 50104
        View like = items.getChildAt(0).findViewById(R.id.ll_like);
        HomeViews.pace();
        Journey.tap(like);
        Journey.waitFor(() -> store.filter("feed_likes", l -> l.get("chipId").getAsLong() == 50104 && l.get("uid").getAsLong() == 1).size() == 1);
        Thread.sleep(400); // the list ignores a second tap within 300 ms
        Journey.tap(like);
        Journey.waitFor(() -> store.where("feed_likes", "chipId", 50104).size() == 0);
    }

    /** The Discover tab's recommended post of that title, tapped open (the list scrolled to it as a finger does). */
    static <T extends Activity> T openPost(Journey journey, MainActivity main, String title) throws Exception {
        // what the start left started (not a screen of these jobs) is passed over
        while (org.robolectric.Shadows.shadowOf(main).getNextStartedActivity() != null) {
            Journey.idle();
        }
        RecyclerView posts = HomeJourneyTestFeed.feedList(main, HomeJourneyTestFeed.discover(main), 1, RecommendFragmentAdapter.class);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) posts.getAdapter();
        Journey.waitFor(() -> adapter.getData().size() > 0);
        int at = 0;
        while (!title.equals(((FollowFragmentResult.DataBean.InformationBean) adapter.getData().get(at)).getTchip().getTitle())) {
            at++;
        }
        int position = at;
        posts.scrollToPosition(position);
        Journey.waitFor(() -> posts.getLayoutManager().findViewByPosition(position) != null);
        Thread.sleep(300); // the list drops a tap within 300 ms of the last
        Journey.tap(posts.getLayoutManager().findViewByPosition(position));
        return journey.next(main);
    }

    /** Discover's head banner that jumps to the type, tapped (its row swiped to it as a finger does): the screen it opens. */
    static <T extends Activity> T openDiscoverBanner(Journey journey, MainActivity main, int skipType) throws Exception {
        // what the start left started (not a screen of these jobs) is passed over
        while (org.robolectric.Shadows.shadowOf(main).getNextStartedActivity() != null) {
            Journey.idle();
        }
        Journey.tap(main.findViewById(R.id.ll_main_tab_discover));
        RecyclerView banners = main.findViewById(R.id.rv_recommend);
        Journey.waitFor(() -> banners.isShown() && banners.getAdapter().getItemCount() > 0);
        int at = 0;
        while (((RecommendAdapter) banners.getAdapter()).getData().get(at).getSkipType() != skipType) {
            at++;
        }
        int position = at;
        banners.scrollToPosition(position);
        Journey.waitFor(() -> banners.getLayoutManager().findViewByPosition(position) != null);
        HomeViews.pace();
        Journey.tap(banners.getLayoutManager().findViewByPosition(position));
        return journey.next(main);
    }

    /** The button showing the text, in the tree: the view itself or the nearest parent that takes its taps. */
    static View button(View root, String label) {
        if (root instanceof TextView && label.contentEquals(((TextView) root).getText())) {
            View button = root;
            while (!button.hasOnClickListeners() && button.getParent() instanceof View) {
                button = (View) button.getParent();
            }
            return button;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = button(((ViewGroup) root).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
