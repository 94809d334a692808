package com.alvalia.kt.ktandroid.journey;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.download.NewDownloadActivity;
import com.alvalia.kt.ktandroid.aui.ebook.detail.EBookDetailActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.alvalia.kt.ktandroid.journey.ActivitiesJourneyTest.hasText;
import static com.alvalia.kt.ktandroid.journey.ActivitiesJourneyTestDownloads.downloadedPage;
import static com.alvalia.kt.ktandroid.journey.ActivitiesJourneyTestDownloads.find;
import static com.alvalia.kt.ktandroid.journey.ActivitiesJourneyTestDownloads.label;
import static com.alvalia.kt.ktandroid.journey.ActivitiesJourneyTestDownloads.onWifi;
import static org.junit.Assert.assertTrue;

/**
 * J68-J69 for ebooks: two books downloaded from their detail pages against the server's stand-in are
 * listed in 已下载's 电子书, where 编辑 and a finger on one book's row choose it and 删除 removes it alone.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesJourneyTestDownloadsEbook extends ReadingJourneyTestBase {

    /** The detail page's 下载 (the bar shown, with or without a trial), until it reads 已下载. */
    private static void download(EBookDetailActivity detail) throws InterruptedException {
        TextView title = detail.findViewById(R.id.tv__layout_ebook_detail_header_title);
        Journey.waitFor(() -> title.getText().length() > 0);
        View bar = detail.findViewById(R.id.rl_activity_new_audio_book_detail_download);
        View button = bar.isShown() ? bar : detail.findViewById(R.id.rl_activity_new_audio_book_detail_download_with_trail);
        Journey.tap(button);
        TextView word = detail.findViewById(button == bar ? R.id.download_tv : R.id.download_tv_trail);
        Journey.waitFor(() -> "已下载".equals(word.getText().toString()));
    }

    @Test
    public void j68j69ChosenEbookIsDeletedAlone() throws Exception {
        onWifi();
        ReadingJourneyTest.signIn(journey, 1);
        download(ReadingJourneyTest.fromHome(journey, "bookWidthNModule", "城南草木"));
        ReadingJourneyTest.paidOrder(journey, 1, 202, "18");
        download(ReadingJourneyTest.openByJump(journey, 37, "202"));

        NewDownloadActivity downloads = ReadingJourneyTest.fromMine(journey, "我的下载");
        View screen = downloads.getWindow().getDecorView();
        Journey.tap(label(downloads.findViewById(R.id.tabs), 1, "已下载"));
        ViewPager kinds = downloads.findViewById(R.id.downloaded_view_pager);
        Journey.tap(label(downloads.<TabLayout>findViewById(R.id.downloaded_tabs), 2, "电子书"));
        Journey.waitFor(() -> MoneyJourneyTest.settled(screen) && kinds.getCurrentItem() == 2
                && hasText(screen, "城南草木") && hasText(screen, "商路千年"));

        Journey.tap(downloads.findViewById(R.id.open_select_tv));
        View row = find(screen, "城南草木");
        Journey.tap(row);
        // the tick shows beside the row's cover and title
        View item = (View) row.getParent();
        View tick = item.findViewById(R.id.select_status_iv);
        assertTrue(tick.isShown() && tick.getRight() <= row.getLeft() && item.findViewById(R.id.lesson_title_tv).getWidth() > 0);
        ViewGroup list = (ViewGroup) item.getParent();
        Journey.tap(downloadedPage(list).findViewById(R.id.delete_tv));
        Journey.waitFor(() -> !hasText(list, "城南草木") && hasText(list, "商路千年"));

        // 全选 takes the book left, 删除 removes it, and the label offers 全选 again
        TextView all = downloadedPage(list).findViewById(R.id.select_all_tv);
        Journey.tap(all);
        Journey.tap(downloadedPage(list).findViewById(R.id.delete_tv));
        Journey.waitFor(() -> !hasText(list, "商路千年") && "全选".equals(all.getText().toString()));
    }
}
