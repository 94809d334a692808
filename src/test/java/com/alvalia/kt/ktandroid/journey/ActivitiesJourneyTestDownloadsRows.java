/*
 * Runs the mobile-data download journey under Robolectric. The active network is set to mobile and
 * both download services are bound by hand, so confirming the chapter dialog reaches them. The
 * data warning is then refused, which leaves the chapters queued. The test checks that each queued
 * row's name and status lines are fully on screen. A tap on a queued row must raise the same
 * warning again.
 */
package com.alvalia.kt.ktandroid.journey;

import android.app.Dialog;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.download.NewDownloadActivity;
import com.alvalia.kt.ktandroid.aui.download.fragment.NewDownloadingFragment;
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.service.downloader.DownloadService;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.alvalia.kt.ktandroid.journey.ActivitiesJourneyTest.hasText;
import static com.alvalia.kt.ktandroid.journey.ActivitiesJourneyTest.openSignCalendar;
import static com.alvalia.kt.ktandroid.journey.ActivitiesJourneyTest.row;
import static com.alvalia.kt.ktandroid.journey.ActivitiesJourneyTest.signIn;
import static com.alvalia.kt.ktandroid.journey.ActivitiesJourneyTest.tapSignCard;
import static com.alvalia.kt.ktandroid.journey.ActivitiesJourneyTest.userPace;
import static com.alvalia.kt.ktandroid.journey.ActivitiesJourneyTestDownloads.download;
import static com.alvalia.kt.ktandroid.journey.ActivitiesJourneyTestDownloads.find;
import static com.alvalia.kt.ktandroid.journey.ActivitiesJourneyTestDownloads.onNetwork;
import static com.alvalia.kt.ktandroid.journey.ActivitiesJourneyTestDownloads.systemRuns;
import static org.junit.Assert.assertTrue;

/**
 * J68-J69 on mobile data: the chapters chosen in an audiobook's download dialog wait in 下载中, each row
 * readable and taken by a finger; from the launcher through MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesJourneyTestDownloadsRows extends JourneyPerTest {

    /**
     * warning() matches this exact text inside the latest dialog, so any change to the app's
     * wording makes that wait time out.
     */
    static final String MOBILE_DATA_WARNING = "当前为非WiFi网络，流量下载可能产生费用，是否继续下载";

    /** The showing mobile-data warning, once it has come. */
    static Dialog warning() throws InterruptedException {
        // ShadowDialog only reports the most recently shown dialog; requiring it to be showing and
        // to carry the warning text skips the chapter picker that came before it.
        Journey.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), MOBILE_DATA_WARNING));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void j69WaitingChaptersShowTheirRowsAndTakeAFinger() throws Exception {
        // Unlike the Wi-Fi journeys, the connection is mobile, and that is what this test expects
        // to bring up the warning.
        onNetwork(ConnectivityManager.TYPE_MOBILE);
        // Bound before any screen opens, since Robolectric starts no services itself.
        systemRuns(DownloadService.class);
        systemRuns(FileDownloadService.SeparateProcessService.class);
        signIn(journey, 1);
        MainActivity main = journey.toMain();
        tapSignCard(openSignCalendar(main), 3);
        ListenBookDetailActivity book = journey.next(main);
        // mobile data not allowed: the chapters wait in 下载中
        NewDownloadActivity downloads = download(journey, book, R.id.rl_download, "fragment_music_dialog", "第一章 渡口", "第二章 老宅");
        // Refusing rather than accepting keeps the chapters queued in 下载中, the state in which
        // their rows are checked.
        Journey.tap(find(warning().getWindow().getDecorView(), "取消"));
        // The downloading page is picked by type from the activity's fragments; get() throws if no
        // such fragment is attached.
        RecyclerView list = downloads.getSupportFragmentManager().getFragments().stream()
                .filter(page -> page instanceof NewDownloadingFragment).findFirst().get().getView().findViewById(R.id.recycler_view);
        Journey.waitFor(() -> hasText(list, "第一章 渡口") && hasText(list, "第二章 老宅"));
        // both rows read whole on screen: a chapter's name and state above the fold
        Rect seen = new Rect();
        for (String chapter : new String[]{"第一章 渡口", "第二章 老宅"}) {
            for (int word : new int[]{R.id.article_name, R.id.status_tv}) {
                View line = row(list, chapter).findViewById(word);
                // getGlobalVisibleRect returns false when the view is wholly off screen, and a
                // visible height below the view's own height means it is clipped; either fails,
                // with the chapter as the message.
                assertTrue(chapter, line.getGlobalVisibleRect(seen) && seen.height() == line.getHeight());
            }
        }
        // a finger on the second chapter's row asks before it downloads over mobile data
        userPace();
        // The tap goes to the row's container rather than its text.
        Journey.tap(row(list, "第二章 老宅").findViewById(R.id.container_downloading_item));
        // The warning coming back is the proof that the tap was taken; refusing it ends the
        // journey without a download.
        Journey.tap(find(warning().getWindow().getDecorView(), "取消"));
    }
}
