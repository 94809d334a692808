package com.alvalia.kt.ktandroid.journey;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.answerbook.AnswerBookActivity;
import com.alvalia.kt.ktandroid.aui.answerbook.AnswerRltActivity;
import com.alvalia.kt.ktandroid.aui.atlasdetail.AtlasDetailActivity;
import com.alvalia.kt.ktandroid.aui.comment.CommentReportActivity;
import com.alvalia.kt.ktandroid.aui.favorite.FavoriteActivity;
import com.alvalia.kt.ktandroid.aui.personalhome.PersonalHomeActivity;
import com.alvalia.kt.ktandroid.aui.pinterest.commentdetail.CommentDetailActivity;
import com.alvalia.kt.ktandroid.aui.pinterest.imagearticledetail.ImageArticleActivity;
import com.alvalia.kt.ktandroid.aui.pinterest.musicdetail.CoolMusicDetialActivity;
import com.alvalia.kt.ktandroid.aui.welfare.WelfareActivity;
import com.alvalia.kt.corelibrary.widget.BaseToolBar;
import com.alvalia.kt.ktandroid.share.dialog.ShareNewDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.helper.HomePopupProcessor;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.util.util.PreferenceUtils;
import com.alvalia.kt.ktandroid.widget.answerbook.CardSlidePanel;
import com.alvalia.kt.ktandroid.widget.homedialog.HomeSendBookDialog;
import com.alvalia.kt.ktandroid.widget.homedialog.HomeWelfareDialog;
import com.google.gson.JsonObject;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import server.Store;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.alvalia.kt.ktandroid.journey.SocialJourneyTest.button;
import static com.alvalia.kt.ktandroid.journey.SocialJourneyTest.layOut;
import static com.alvalia.kt.ktandroid.journey.SocialJourneyTest.login;
import static com.alvalia.kt.ktandroid.journey.SocialJourneyTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * More social jobs against the server's stand-in, each from the launcher: J78 the answer book, J82 share, the atlas and
 * feed-audio details (J73), the tag feed and my likes (J74), and the feed details' comment dialog (J70).
 */
@RunWith(RobolectricTestRunner.class)
public class SocialJourneyTestAnswerBookAndFeed extends JourneyPerTest {

    /** The main screen, with what its start left started (not a screen of these jobs) passed over. */
    private MainActivity toMain() throws Exception {
        MainActivity main = journey.toMain();
        while (shadowOf(main).getNextStartedActivity() != null) {
            Journey.idle();
        }
        return main;
    }

    /** User 1 signed in: the main screen -> the jump to the feed article 50101, once it shows its title. */
    private ImageArticleActivity feedArticleOfUser1() throws Exception {
        login(store, 1);
        ImageArticleActivity article = SocialJourneyTest.openPost(journey, journey.toMain(), "江南小镇的清晨");
        Journey.waitFor(() -> "江南小镇的清晨".equals(text(article, R.id.title_name)));
        return article;
    }

    /** The main screen from the launcher, its home pop-ups coming (privacy terms and first-run guide behind the user). */
    static MainActivity mainWithPopups(Journey journey) throws Exception {
        journey.homePopups = true;
        PreferenceUtils.getInstance().putBoolean("privacy_had_agree", true);
        PrefUtils.putValue("beginner_guid", true);
        return journey.toMain();
    }

    /** The home pop-up of the type, once the user has closed those shown over it (or before it). */
    static DialogFragment topPopup(MainActivity main, Class<? extends DialogFragment> type) throws InterruptedException {
        while (true) {
            Journey.waitFor(() -> top(main) != null);
            DialogFragment top = top(main);
            if (type.isInstance(top)) {
                return top;
            }
            Journey.tap(top.getDialog().findViewById(R.id.iv_close));
        }
    }

    private static DialogFragment top(MainActivity main) {
        DialogFragment top = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()) {
                top = (DialogFragment) fragment;
            }
        }
        return top;
    }

    @Test
    public void j78_theQuizAnsweredCardByCardGivesTheLabelAndBooksOfTheChosenCategory() throws Exception {
        AnswerRltActivity result = answerResult(journey, store);
        JsonObject kept = store.find("answerResults", "userId", 1);
        assertEquals("[50212,50222]", kept.get("options").toString());

        Journey.waitFor(() -> "你是一位偏爱历史的读者".equals(text(result, R.id.tv_my_lable)));
        RecyclerView books = result.findViewById(R.id.recycler_item_book_list);
        layOut(result);
        // the audiobook and the ebook of the history category
        assertEquals(2, books.getAdapter().getItemCount());
        assertEquals("宋朝的烟火", ((TextView) books.getChildAt(0).findViewById(R.id.tv_title)).getText().toString().trim());
        View tags = result.findViewById(R.id.ly_features);
        assertEquals(2, ((android.view.ViewGroup) tags).getChildCount());
    }

    /** J78: in the free days after the quiz a recommended book shows as free beside its original price. */
    @Test
    public void j78_inTheFreeDaysARecommendedBookShowsAsFree() throws Exception {
        AnswerRltActivity result = answerResult(journey, store);
        Journey.waitFor(() -> "你是一位偏爱历史的读者".equals(text(result, R.id.tv_my_lable)));
        RecyclerView books = result.findViewById(R.id.recycler_item_book_list);
        layOut(result);
        View row = books.getChildAt(0);
        assertEquals("免费", ((TextView) row.findViewById(R.id.tv_discount_price)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_origin_price).getVisibility());
    }

    /** J78's way: user 1 answers the home pop-up's quiz card by card (a museum, a historian) -> the result screen. */
    static AnswerRltActivity answerResult(Journey journey, Store store) throws Exception {
        login(store, 1);
        // user 1 took the gift bag before: no gift pop-up; the others are closed until "answer and get a book" shows
        JsonObject claimed = new JsonObject();
        claimed.addProperty("uid", 1);
        store.add("gift_bag_claims", claimed);
        MainActivity main = mainWithPopups(journey);
        Journey.tap(topPopup(main, HomeSendBookDialog.class).getDialog().findViewById(R.id.iv_popup));
        AnswerBookActivity quiz = journey.next(main);
        CardSlidePanel cards = quiz.findViewById(R.id.csp_question_card);
        Journey.waitFor(() -> cards.getAdapter() != null);

        Journey.tap(button(cards, "逛一座博物馆"));
        Journey.tap(quiz.findViewById(R.id.tv_next_question));
        Journey.waitFor(() -> cards.getCurrentPageIndex() == 1);
        Journey.tap(button(cards, "一位史学家"));
        Journey.tap(quiz.findViewById(R.id.tv_finish_test));
        return journey.next(quiz);
    }

    /** The share sheet the screen opened, laid out as on a phone. */
    private static RecyclerView shareSheet(FragmentActivity screen) throws InterruptedException {
        Journey.waitFor(() -> find(screen, ShareNewDialog.class) != null);
        View sheet = find(screen, ShareNewDialog.class).getDialog().getWindow().getDecorView();
        sheet.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        sheet.layout(0, 0, 1080, sheet.getMeasuredHeight());
        return sheet.findViewById(R.id.recycler_view_dialog);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(FragmentActivity screen, Class<T> type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (T) fragment;
            }
        }
        return null;
    }

    @Test
    public void j82_aFeedArticlesShareSheetCopiesItsLinkAndReportsIt() throws Exception {
        ImageArticleActivity article = feedArticleOfUser1();

        // copy link: the feed's share page with the user's fields
        Journey.tap(article.findViewById(R.id.comment_like_share).findViewById(R.id.iv_share));
        Journey.tap(button(shareSheet(article), "复制链接"));
        String link = HomeJourneyTestAudiobooks.clip(article);
        assertEquals(true, link.contains("50101?client=3&nickname="));
        assertEquals(true, link.endsWith("&uid=1"));

        // report: the report screen for the feed item (content type 5), kept by the server
        Journey.tap(article.findViewById(R.id.comment_like_share).findViewById(R.id.iv_share));
        Journey.tap(button(shareSheet(article), "举报"));
        CommentReportActivity report = journey.next(article);
        Journey.tap(report.findViewById(R.id.cb_2_report));
        ((EditText) report.findViewById(R.id.et_input_report)).setText("图文内容与标题不符，像是搬运来的。");
        Journey.tap(report.findViewById(R.id.tv_confirm_report));
        Journey.waitFor(() -> store.list("reports").size() == 1);
        JsonObject kept = store.list("reports").get(0).getAsJsonObject();
        assertEquals("50101", kept.get("contentId").getAsString());
        assertEquals("5", kept.get("contentType").getAsString());
    }

    @Test
    public void j82_aShareToWeChatIsCountedOnlyOnceTheDeviceHasWeChat() throws Exception {
        login(store, 1);
        MainActivity main = mainWithPopups(journey);
        Journey.tap(topPopup(main, HomeWelfareDialog.class).getDialog().findViewById(R.id.iv_popup));
        WelfareActivity welfare = journey.next(main);
        Journey.waitFor(() -> "林间读者".equals(text(welfare, R.id.nick_name_tv)));
        // the share button the page adds to its tool bar
        java.lang.reflect.Field buttons = BaseToolBar.class.getDeclaredField("buttonContainer");
        buttons.setAccessible(true);
        View share = ((ViewGroup) buttons.get(toolBar(welfare.getWindow().getDecorView()))).getChildAt(0);
        Journey.tap(share);
        Journey.tap(button(giftShareSheet(welfare), "微信好友"));
        assertEquals(0, store.list("shares").size());

        android.content.pm.PackageInfo weChat = new android.content.pm.PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(welfare.getPackageManager()).installPackage(weChat);
        Journey.tap(share);
        Journey.tap(button(giftShareSheet(welfare), "微信好友"));
        Journey.waitFor(() -> store.list("shares").size() == 1);
        JsonObject counted = store.list("shares").get(0).getAsJsonObject();
        assertEquals("10", counted.get("productType").getAsString());
        assertEquals("1", counted.get("shareTo").getAsString());
    }

    private static BaseToolBar toolBar(View root) {
        if (root instanceof BaseToolBar) {
            return (BaseToolBar) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            BaseToolBar found = toolBar(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View giftShareSheet(FragmentActivity screen) throws InterruptedException {
        Journey.waitFor(() -> find(screen, com.alvalia.kt.ktandroid.share.dialog.NormalShareDialog.class) != null);
        return find(screen, com.alvalia.kt.ktandroid.share.dialog.NormalShareDialog.class).getDialog().getWindow().getDecorView();
    }

    @Test
    public void j70_aCommentWrittenOnAFeedArticlesCommentPageIsListedWhenItOpensAgain() throws Exception {
        ImageArticleActivity article = feedArticleOfUser1();
        Journey.tap(article.findViewById(R.id.comment_like_share).findViewById(R.id.iv_comment));
        CommentDetailActivity comments = journey.next(article);
        Journey.waitFor(() -> "最新评论 [0]".equals(text(comments, R.id.tv_newest_comment)));

        Journey.tap(comments.findViewById(R.id.ll_for_detail_comment));
        Journey.waitFor(() -> comments.getSupportFragmentManager().findFragmentByTag("videoCommentDialog") != null);
        android.app.Dialog dialog = ((DialogFragment) comments.getSupportFragmentManager().findFragmentByTag("videoCommentDialog")).getDialog();
        ((EditText) dialog.findViewById(R.id.dialog_comment_et)).setText("石桥和豆花，写出了小镇的味道。");
        ActivitiesJourneyTest.userPace(); // the send button drops a tap within a second of the last tap
        Journey.tap(dialog.findViewById(R.id.btn_send));
        Journey.waitFor(() -> store.find("comments", "content", "石桥和豆花，写出了小镇的味道。") != null);
        JsonObject mine = store.find("comments", "content", "石桥和豆花，写出了小镇的味道。");
        assertEquals("50101", mine.get("productId").getAsString());
        assertEquals(3, mine.get("commentType").getAsInt());

        // the page opened again lists it from the server
        comments.onBackPressed();
        // the system takes the finished page's window away (Robolectric keeps it until the screen is destroyed)
        comments.getWindowManager().removeViewImmediate(comments.getWindow().getDecorView());
        Journey.tap(article.findViewById(R.id.comment_like_share).findViewById(R.id.iv_comment));
        CommentDetailActivity again = journey.next(article);
        Journey.waitFor(() -> "最新评论 [1]".equals(text(again, R.id.tv_newest_comment)));
        layOut(again);
        assertEquals("石桥和豆花，写出了小镇的味道。", text(again, R.id.comment_item_content));
    }

    @Test
    public void j73_atlasAndFeedAudioPostsOfDiscoverOpenTheirDetails() throws Exception {
        login(store, 1);
        MainActivity main = journey.toMain();
        AtlasDetailActivity atlas = SocialJourneyTest.openPost(journey, main, "一组老宅的照片");
        Journey.waitFor(() -> "一组老宅的照片".equals(text(atlas, R.id.tv_title)));
        // back to Discover: the back key, and the system takes the finished page's window away
        atlas.onBackPressed();
        atlas.getWindowManager().removeViewImmediate(atlas.getWindow().getDecorView());
        CoolMusicDetialActivity music = SocialJourneyTest.openPost(journey, main, "睡前五分钟：安静的力量");
        Journey.waitFor(() -> "睡前五分钟：安静的力量".equals(text(music, R.id.tv_head_title)));
        // below it, more of its owner's posts (user 2's other two), not the page's error view
        com.alvalia.kt.ktandroid.widget.recommandfeed.RecommandFeedListView more = music.findViewById(R.id.recommand_feed_view);
        Journey.waitFor(() -> more.getVisibility() == View.VISIBLE && HomeViews.withText(more, "山月的更多内容") != null);
        // the post liked, its author (user 2) followed
        Journey.tap(music.findViewById(R.id.comment_like_share).findViewById(R.id.iv_like));
        Journey.waitFor(() -> store.filter("feed_likes", l -> Store.matches(l, "chipId", 50103) && Store.matches(l, "uid", 1)).size() == 1);
        ActivitiesJourneyTest.userPace();
        Journey.tap(music.findViewById(R.id.sd_follow));
        Journey.waitFor(() -> store.filter("follows", f -> Store.matches(f, "fromUid", 1) && Store.matches(f, "toUid", 2)).size() == 1);
    }

    @Test
    public void j74_myLikesListTheFeedItemsILiked() throws Exception {
        login(store, 2);
        MainActivity main = toMain();
        Journey.tap(AccountJourneyTestSteps.mineTab(main).findViewById(R.id.tv_personal_center_avatar));
        PersonalHomeActivity home = journey.next(main);
        Journey.tap(home.findViewById(R.id.rl_like));
        FavoriteActivity likes = journey.next(home);
        RecyclerView list = likes.findViewById(R.id.recyclerview_pinterest);
        Journey.waitFor(() -> list.getAdapter() != null && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
    }
}
