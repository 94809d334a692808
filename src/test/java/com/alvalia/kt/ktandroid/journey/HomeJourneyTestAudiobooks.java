package com.alvalia.kt.ktandroid.journey;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.books.AudioBooksAllActivity;
import com.alvalia.kt.ktandroid.aui.books.AudioBooksVipActivity;
import com.alvalia.kt.ktandroid.aui.books.adapter.AudioBooksAdapter;
import com.alvalia.kt.ktandroid.aui.classification.ClassificationDetailsNewActivity;
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.aui.newaudiobook.catalog.NewAudioBookDetailCatalogFragment;
import com.alvalia.kt.ktandroid.aui.vip.ListennerShareDialog;
import com.alvalia.kt.ktandroid.eventbean.WXshareParamsEvent;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.ktandroid.model.books.AudioBookModel;
import com.alvalia.kt.ktandroid.share.dialog.ShareNewDialog;
import com.alvalia.kt.ktandroid.widget.ShareDistributorView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Store;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The audiobook catalogue against the server's stand-in: detail and chapters (J29), the library and the
 * listening-VIP list (J07).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJourneyTestAudiobooks extends JourneyPerTest {

    @Before
    public void bindServices() {
        HomeViews.bindServices();
    }

    /** From the launcher, a finger on the home's second 每日精读 pick (安静的力量) opens its page. */
    static ListenBookDetailActivity secondPick(Journey journey) throws Exception {
        MainActivity main = journey.toMain();
        RecyclerView blocks = HomeViews.homeList(main);
        Journey.waitFor(() -> blocks.getAdapter().getItemCount() == 10);
        RecyclerView picks = HomeViews.block(blocks, "bookWidthNModule").findViewById(R.id.view_recycle);
        picks.scrollToPosition(1);
        Journey.waitFor(() -> picks.findViewHolderForAdapterPosition(1) != null);
        Journey.tap(picks.findViewHolderForAdapterPosition(1).itemView);
        return journey.next(main);
    }

    @Test
    public void audiobookDetailLocksChaptersBeyondTheTrialAndKeepsTheShelf() throws Exception {
        HomeViews.signedIn(journey, 1, false);
        ListenBookDetailActivity detail = secondPick(journey);

        // 安静的力量 is a VIP book: its free first chapter plays, the second asks for membership
        Journey.waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("catalog_info") != null);
        NewAudioBookDetailCatalogFragment catalog =
                (NewAudioBookDetailCatalogFragment) detail.getSupportFragmentManager().findFragmentByTag("catalog_info");
        RecyclerView chapters = catalog.getView().findViewById(R.id.recycler_view);
        Journey.waitFor(() -> chapters.getChildCount() == 2);
        Journey.tap(chapters.getChildAt(1).findViewById(R.id.catalog_container));
        assertEquals("加入会员，解锁所有章节~", ShadowToast.getTextOfLatestToast());

        // the shelf button keeps the book on the user's shelf, and takes it off again
        View shelfButton = detail.findViewById(R.id.ll_container);
        TextView shelfText = detail.findViewById(R.id.tv_add_to_shelf);
        assertEquals("加入书架", shelfText.getText().toString());
        Journey.tap(shelfButton);
        Journey.waitFor(() -> "已加书架".contentEquals(shelfText.getText()));
        assertEquals(1, store.filter("shelf", item -> Store.matches(item, "uid", 1) && Store.matches(item, "bookId", 103)).size());
        Journey.tap(shelfButton);
        HomeViews.tapInDialog("确定");
        Journey.waitFor(() -> "加入书架".contentEquals(shelfText.getText()));
        assertEquals(0, store.where("shelf", "uid", 1).size());

        // the page's 分享 shows its picture; its share sheet: 复制链接 puts the book's link on the clipboard
        ShareDistributorView pageShare = detail.findViewById(R.id.id_share);
        assertTrue(pageShare.getIv_share().isShown() && pageShare.getIv_share().getDrawable() != null && pageShare.getIv_share().getWidth() > 0);
        HomeViews.pace();
        Journey.tap(pageShare);
        android.app.Dialog share = MoneyJourneyTestWallet.waitForDialog(detail, ShareNewDialog.class).getDialog();
        Journey.waitFor(share::isShowing);
        Journey.tap(ActivitiesJourneyTestDownloads.find(share.getWindow().getDecorView(), "复制链接"));
        assertTrue(clip(detail).startsWith(journey.route.server.url() + "/audio_book/103?client=3"));
    }

    @Test
    public void allAudiobooksAreFilteredByTheTabsTapped() throws Exception {
        MainActivity main = journey.toMain();
        Journey.tap(main.findViewById(R.id.layout_all_books));
        AudioBooksAllActivity all = journey.next(main);

        // the filter tabs come from the server; the list first shows every audiobook
        TabLayout rights = all.findViewById(R.id.rights_type_tab);
        Journey.waitFor(() -> rights.getTabCount() == 3);
        RecyclerView list = all.findViewById(R.id.recycler_view);
        Journey.waitFor(() -> list.getAdapter() instanceof AudioBooksAdapter && ((AudioBooksAdapter) list.getAdapter()).getData().size() >= 3);
        AudioBooksAdapter books = (AudioBooksAdapter) list.getAdapter();
        assertTrue(titles(books).startsWith("[山河旧事, 宋朝的烟火, 安静的力量"));

        // 会员: only the VIP books
        Journey.tap(rights.getTabAt(1).view);
        Journey.waitFor(() -> books.getData().size() == 2);
        assertEquals("[宋朝的烟火, 安静的力量]", titles(books));

        // and of those, the 解读 audio type
        TabLayout audioType = all.findViewById(R.id.audio_type_tab);
        Journey.tap(audioType.getTabAt(3).view);
        Journey.waitFor(() -> books.getData().size() == 1);
        assertEquals("[安静的力量]", titles(books));
    }

    /** A push opens the audiobook categories while the server has none: the page shows 全部 and its audiobooks. */
    @Test
    public void categoryPageWithoutCategoriesListsAllAudiobooks() throws Exception {
        journey.route.server.store.removeIf("categories", category -> Store.matches(category, "type", 1));
        ClassificationDetailsNewActivity page = ReadingJourneyTest.openByJump(journey, 67, "");
        ReadingJourneyTest.waitForText(page, "宋朝的烟火");
    }

    /**
     * J07: the seed's year member, logged in by phone and password, on the listening-VIP list (全部听书): the selected
     * sort tab can be read, a book's 赠送 opens the gift share with the member's gifts, whose 复制链接 copies the gift
     * link and 微信好友 shares it to WeChat and gives the book, and the book's page offers 立即收听 as a button.
     */
    @Test
    public void aMemberGiftsABookFromTheVipListAndItsPageOffersListening() throws Exception {
        AudioBooksVipActivity vip = memberVipList(journey);
        TabLayout sort = vip.findViewById(R.id.sort_tab);
        Journey.waitFor(() -> sort.getTabCount() > 0);
        TextView hot = sort.getTabAt(0).getCustomView().findViewById(R.id.content_text);
        assertEquals("最热", hot.getText().toString());
        assertTrue("最热 can't be read", contrast(hot.getCurrentTextColor(),
                ((GradientDrawable) hot.getBackground()).getColor().getDefaultColor()) >= 2);

        RecyclerView list = vip.findViewById(R.id.recycler_view);
        // the first row, once the books replace the list's empty view
        Journey.waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.presented_text) != null
                && list.getChildAt(0).findViewById(R.id.presented_text).isShown());
        TextView gift = list.getChildAt(0).findViewById(R.id.presented_text);
        assertEquals("赠送", gift.getText().toString());
        HomeJourneyTestShelf.fitsOneLine(gift);
        assertTrue(gift.getBackground() instanceof GradientDrawable);
        HomeViews.pace();
        Journey.tap(gift);
        View share = giftShare(vip);
        assertTrue(((TextView) share.findViewById(R.id.tv_leftpresentcount)).getText().toString().startsWith("剩余赠送权益"));
        long book = ((AudioBooksAdapter) list.getAdapter()).getData().get(0).getId();
        Journey.tap(ActivitiesJourneyTestDownloads.find(share, "复制链接"));
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        String link = clip(vip);
        assertTrue(link, link.startsWith(journey.route.server.url() + "/audio_book/gift/" + book + "?client=3") && link.endsWith("&uid=2"));
        // 微信好友: the WeChat share, its book kept for WeChat's answer
        HomeViews.pace();
        Journey.tap(gift);
        Journey.tap(ActivitiesJourneyTestDownloads.find(giftShare(vip), "微信好友"));
        assertEquals(String.valueOf(book), PrefUtils.getObject("wx_share_param", WXshareParamsEvent.class).getProductId());
        // the share's success sends the member's gift, which the server keeps
        Journey.waitFor(() -> journey.route.server.store.find("book_gifts", "uid", 2) != null);
        assertEquals(book, journey.route.server.store.find("book_gifts", "uid", 2).get("lessonId").getAsLong());

        HomeViews.pace();
        Journey.tap(list.getChildAt(0));
        ListenBookDetailActivity detail = journey.next(vip);
        // the bottom bar comes with the book
        Journey.waitFor(() -> detail.findViewById(R.id.tv_play) != null && detail.findViewById(R.id.tv_play).isShown()
                && "立即收听".contentEquals(((TextView) detail.findViewById(R.id.tv_play)).getText()));
        TextView play = detail.findViewById(R.id.tv_play);
        HomeJourneyTestShelf.fitsOneLine(play);
        assertTrue(detail.findViewById(R.id.ll_play).getBackground() instanceof GradientDrawable);
    }

    /** The seed's year member (13800000002), logged in by phone and password, on the listening-VIP list (全部听书). */
    static AudioBooksVipActivity memberVipList(Journey journey) throws Exception {
        AccountJourneyTestSteps.newProcess();
        AccountJourneyTestSteps.grantPhoneState();
        MainActivity main = journey.toMain();
        AccountJourneyTestSteps.loginByPassword(journey, main, "13800000002", "abc12345");
        Journey.tap(main.findViewById(R.id.ll_main_tab_home));
        return HomeViews.openQuickEntry(journey, main, "全部听书");
    }

    /** The gift share that 赠送 opened, once the one before it has closed. */
    static View giftShare(AudioBooksVipActivity vip) throws InterruptedException {
        Journey.waitFor(() -> vip.getSupportFragmentManager().findFragmentByTag("shareNewDialog") instanceof ListennerShareDialog
                && ((ListennerShareDialog) vip.getSupportFragmentManager().findFragmentByTag("shareNewDialog")).getDialog() != null
                && ((ListennerShareDialog) vip.getSupportFragmentManager().findFragmentByTag("shareNewDialog")).getDialog().isShowing());
        return ((ListennerShareDialog) vip.getSupportFragmentManager().findFragmentByTag("shareNewDialog")).getDialog().getWindow().getDecorView();
    }

    /** The text the screen put on the clipboard. */
    static String clip(android.app.Activity screen) {
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** WCAG's contrast ratio of two colours, 1 (none) to 21. */
    private static double contrast(int one, int other) {
        double a = Color.luminance(one) + 0.05;
        double b = Color.luminance(other) + 0.05;
        return Math.max(a, b) / Math.min(a, b);
    }

    private static String titles(AudioBooksAdapter books) {
        List<String> titles = new ArrayList<>();
        for (AudioBookModel book : books.getData()) {
            titles.add(book.getTitle());
        }
        return titles.toString();
    }

    /**
     * J07/J29: the seed's member (13800000002), who gave one book before, sees the gift counted on the VIP list's gift
     * sheet, and the book's page offers its own 赠送 with the gifts left, which opens the same sheet.
     */
    @Test
    public void j07_aMembersKeptGiftIsCountedOnTheGiftSheetAndThePageOffersGiving() throws Exception {
        JsonObject kept = new JsonObject();
        kept.addProperty("uid", 2);
        kept.addProperty("lessonId", 101);
        kept.addProperty("createTime", "2025-07-01 10:00");
        store.add("book_gifts", kept);
        AudioBooksVipActivity vip = HomeJourneyTestAudiobooks.memberVipList(journey);
        RecyclerView list = vip.findViewById(R.id.recycler_view);
        Journey.waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.presented_text) != null
                && list.getChildAt(0).findViewById(R.id.presented_text).isShown());
        HomeViews.pace();
        Journey.tap(list.getChildAt(0).findViewById(R.id.presented_text));
        View sheet = HomeJourneyTestAudiobooks.giftShare(vip);
        assertEquals("剩余赠送权益：4本", ((TextView) sheet.findViewById(R.id.tv_leftpresentcount)).getText().toString());
        assertEquals("已赠送：1本", ((TextView) sheet.findViewById(R.id.tv_alreadypresentcount)).getText().toString());
        Journey.tap(sheet.findViewById(R.id.tv_cancel_share));

        HomeViews.pace();
        Journey.tap(list.getChildAt(0));
        ListenBookDetailActivity detail = journey.next(vip);
        View give = detail.findViewById(R.id.rl_give);
        Journey.waitFor(() -> give.isShown() && "4本".contentEquals(((TextView) detail.findViewById(R.id.tv_give)).getText()));
        assertEquals(give, SocialJourneyTest.button(give, "赠送"));
        assertTrue(Journey.fingerHigh(give));
        HomeViews.pace();
        Journey.tap(give);
        Journey.waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("shareNewDialog") instanceof ListennerShareDialog
                && ((ListennerShareDialog) detail.getSupportFragmentManager().findFragmentByTag("shareNewDialog")).getDialog() != null);
        View pageSheet = ((ListennerShareDialog) detail.getSupportFragmentManager().findFragmentByTag("shareNewDialog"))
                .getDialog().getWindow().getDecorView();
        assertEquals("已赠送：1本", ((TextView) pageSheet.findViewById(R.id.tv_alreadypresentcount)).getText().toString());
    }
}
