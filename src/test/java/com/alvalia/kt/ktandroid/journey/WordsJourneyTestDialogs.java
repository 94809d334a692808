/*
 * Robolectric tests, on a 360 by 640 dp screen with the page-layout shadow, that walk a job's path
 * into a dialog and check the dialog stands on an opaque panel. onPanel takes a dialog's decor
 * view and finds the root of its content. It asserts that either the window or that root has a
 * background that is not transparent, and returns the root for further lookups. The tests also
 * check each dialog's words, the on-screen order of its parts and its finger heights, and that its
 * main button leads on.
 */
package com.alvalia.kt.ktandroid.journey;

import android.app.Dialog;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.books.AudioBooksVipActivity;
import com.alvalia.kt.ktandroid.aui.checkout.CheckoutNewActivity;
import com.alvalia.kt.ktandroid.aui.ebook.ActNovel;
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity;
import com.alvalia.kt.ktandroid.share.dialog.ShareNewDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The dialogs met on the jobs' ways stand on a panel of their own, not as bare words over the dimmed
 * page (J38's ebook buy step, J07/J29's gift sheet and the sheets and dialogs around it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = ReadingJourneyTestPages.PageLayouts.class)
public class WordsJourneyTestDialogs extends ReadingJourneyTestBase {

    /** J38: the locked chapter's drawn 购买 opens the buy step, whose own 购买 (a finger high) opens the checkout. */
    @Test
    public void j38_theEbookBuyStepShowsTheBookAndPriceOnAPanelAndItsBuyOpensTheCheckout() throws Exception {
        // The drawn pages are recorded on the shadow class across tests, so they are cleared first
        // to keep earlier pages out of the lookups below.
        ReadingJourneyTestPages.PageLayouts.drawn.clear();
        ReadingJourneyTest.signIn(journey, 1);
        ActNovel reader = ReadingJourneyTest.openReader(journey, "202");
        ReadingJourneyTest.turnPages(reader, "驼铃", 3);
        ViewGroup pages = reader.findViewById(R.id.novel_basePageView);
        // Touches the first page at five sixths of its width and half its height; on a page 360
        // wide that is x 300.
        ReadingJourneyTest.touch(pages.getChildAt(0), pages.getChildAt(0).getWidth() * 5 / 6, pages.getChildAt(0).getHeight() / 2);
        // Waits for the locked-chapter page, known by its cover id, to be drawn, then taps where
        // its drawn 购买 text lies.
        Journey.waitFor(() -> ReadingJourneyTestPages.drawnPage(R.id.iv_layout_ebook_no_free_chapter_cover) != null);
        ReadingJourneyTestPages.tapDrawn(reader, ReadingJourneyTestPages.drawnText(
                ReadingJourneyTestPages.drawnPage(R.id.iv_layout_ebook_no_free_chapter_cover), "购买"));
        Journey.waitFor(() -> ReadingJourneyTestPages.shownDialog(reader, "EbookBuyDialog"));

        // The buy step is a DialogFragment found by its tag; its dialog's decor view is the window
        // checked for a panel.
        Dialog buyStep = ((DialogFragment) reader.getSupportFragmentManager().findFragmentByTag("EbookBuyDialog")).getDialog();
        View step = onPanel(buyStep.getWindow().getDecorView());
        assertEquals("《商路千年》", ((TextView) step.findViewById(R.id.book_name_tv)).getText().toString());
        assertEquals("￥15", ((TextView) step.findViewById(R.id.price_tv)).getText().toString());
        assertTrue(HomeViews.withText(step, "取消").isShown());
        View close = step.findViewById(R.id.iv_close);
        // The messages carry the measured heights, so a failing finger-height check shows the size
        // found.
        assertTrue("close " + close.getHeight(), close.isShown() && Journey.fingerHigh(close));
        TextView buy = step.findViewById(R.id.buy_tv);
        assertEquals("购买", buy.getText().toString());
        assertTrue("购买 " + buy.getHeight(), Journey.fingerHigh(buy));
        Journey.tap(buy);
        CheckoutNewActivity checkout = journey.next(reader);
        assertNotNull(checkout);
    }

    /**
     * J07/J29: the member's gift sheet shows its counts, then its share targets, then 取消, on a panel; its rules and
     * the book page's share sheet stand on one too.
     */
    @Test
    public void j07_theGiftSheetItsRulesAndTheBooksShareSheetStandOnAPanel() throws Exception {
        HomeViews.bindServices();
        AudioBooksVipActivity vip = HomeJourneyTestAudiobooks.memberVipList(journey);
        RecyclerView books = vip.findViewById(R.id.recycler_view);
        // The 赠送 button must be both found and shown in the list before it is tapped.
        Journey.waitFor(() -> HomeViews.withText(books, "赠送") != null && HomeViews.withText(books, "赠送").isShown());
        HomeViews.pace();
        Journey.tap(HomeViews.withText(books, "赠送"));
        View sheet = onPanel(HomeJourneyTestAudiobooks.giftShare(vip));
        RecyclerView targets = sheet.findViewById(R.id.recycler_view_dialog);
        Journey.waitFor(() -> HomeViews.withText(targets, "微信好友") != null);
        View counts = sheet.findViewById(R.id.tv_leftpresentcount);
        View cancel = sheet.findViewById(R.id.tv_cancel_share);
        assertTrue(((TextView) counts).getText().toString().startsWith("剩余赠送权益"));
        // Measured in screen coordinates, the counts must sit above the targets, and the targets'
        // bottom edge at or above the top of 取消.
        assertTrue("counts, targets, 取消", top(counts) < top(targets) && top(targets) + targets.getHeight() <= top(cancel));
        assertTrue(Journey.fingerHigh(cancel));

        HomeViews.pace();
        Journey.tap(HomeViews.withText(sheet, "赠送规则"));
        // The rules dialog is found by tag once it exists, then awaited until showing before its
        // close button on the panel is tapped.
        Journey.waitFor(() -> vip.getSupportFragmentManager().findFragmentByTag("ListenGiveBookRuleDialog") != null);
        DialogFragment rules = (DialogFragment) vip.getSupportFragmentManager().findFragmentByTag("ListenGiveBookRuleDialog");
        Journey.waitFor(() -> rules.getDialog() != null && rules.getDialog().isShowing());
        Journey.tap(onPanel(rules.getDialog().getWindow().getDecorView()).findViewById(R.id.iv_close));
        HomeViews.pace();
        // Cancelling the gift sheet returns to the list so the first book can be opened.
        Journey.tap(cancel);

        HomeViews.pace();
        Journey.tap(books.getChildAt(0));
        ListenBookDetailActivity detail = journey.next(vip);
        HomeViews.pace();
        Journey.tap(detail.findViewById(R.id.id_share));
        Dialog share = MoneyJourneyTestWallet.waitForDialog(detail, ShareNewDialog.class).getDialog();
        Journey.waitFor(share::isShowing);
        // The book page's share sheet only has to pass the panel check.
        onPanel(share.getWindow().getDecorView());
    }

    /**
     * The dialog's window stands on a panel: its own background, or its layout's, is not see-through. Answers the
     * layout (the content's root).
     */
    static View onPanel(View window) {
        // The first child of the content view is the root of the dialog's layout.
        View root = ((ViewGroup) window.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue("no panel under " + root, solid(window.getBackground()) || solid(root.getBackground()));
        return root;
    }

    private static boolean solid(Drawable background) {
        // A null background, or one reporting TRANSPARENT such as a colour drawable with zero
        // alpha, counts as see-through; TRANSLUCENT and OPAQUE both count as a panel.
        return background != null && background.getOpacity() != PixelFormat.TRANSPARENT;
    }

    private static int top(View view) {
        // getLocationOnScreen fills x then y, so index 1 is the view's top edge on screen.
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[1];
    }
}
